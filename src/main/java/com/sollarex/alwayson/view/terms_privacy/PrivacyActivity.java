/*
 * Shows a remote privacy page in a WebView under a toolbar whose back arrow closes the screen. A
 * progress dialog opens before loading starts, and the WebView client closes it once a page
 * finishes. Certificate errors cancel the load. The hardware back key walks the page history
 * before it lets the activity close.
 */
package com.sollarex.alwayson.view.terms_privacy;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class PrivacyActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.privacy_web_view)
    WebView privacyWebView;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.title_activity_privacy));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.progress_loading));
        // Shown before loadUrl so it is visible during the first page load.
        mProgressDialog.show();
        privacyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page from loading on any certificate error instead of
                // proceeding.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished page, not only the first. Any exception thrown by
                // dismiss is ignored.
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    //Ignore
                }
            }
        });
        String url = "http://app-host.example/politica-de-privacidade.html";
        Log.d("privacy", "url = "+url);
        // Scripts and DOM storage are enabled before loadUrl so they apply from the first load.
        privacyWebView.getSettings().setJavaScriptEnabled(true);
        privacyWebView.getSettings().setDomStorageEnabled(true);
        privacyWebView.loadUrl(url);
        // Key events go to the focused view, so without focus the back-key listener below would
        // not run.
        privacyWebView.setFocusableInTouchMode(true);
        privacyWebView.requestFocus();
        privacyWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through the page history first. Returning false when there is none
                // lets the activity handle back and close. Only the key-down steps back, so one
                // press goes back one page.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && privacyWebView.canGoBack()) {
                    privacyWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }
}
