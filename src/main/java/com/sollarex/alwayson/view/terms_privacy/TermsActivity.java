/*
 * Shows a remote terms-of-use page in a WebView, with a toolbar back arrow that finishes the
 * activity. A progress dialog opens before the load and closes when the WebView client reports a
 * finished page. Loading is cancelled on any certificate error. The back key steps through the
 * page history first and only closes the screen when there is none.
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

public class TermsActivity extends AppCompatActivity {

    /**
     * Set by ButterKnife.bind in onCreate. Unlike the WebView, the toolbar is looked up by hand
     * below.
     */
    @Bind(R.id.terms_web_view)
    WebView termsWebView;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Must follow setContentView, since the binding needs the inflated layout.
        ButterKnife.bind(this);

        // findViewById only finds the toolbar once the layout is set, so this must stay after
        // setContentView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_terms));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.progress_loading));
        // Opened before loadUrl so the first load runs behind it.
        mProgressDialog.show();
        termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler rejects the page instead of continuing past the
                // certificate error.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called for every finished page, including later ones. Exceptions from dismiss
                // are deliberately ignored.
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    //Ignore
                }
            }
        });
        String url = "http://app-host.example/termos-de-uso.html";
        Log.d("terms", "url = "+url);
        // These settings take effect from the first load only because they are applied before
        // loadUrl.
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setDomStorageEnabled(true);
        termsWebView.loadUrl(url);
        // The WebView must hold focus to receive key events. Otherwise the listener below never
        // sees the back key.
        termsWebView.setFocusableInTouchMode(true);
        termsWebView.requestFocus();
        termsWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back navigates the web history while possible. Otherwise false is returned so
                // the activity's own back handling closes it. Only the key-down steps back, so
                // one press goes back one page.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && termsWebView.canGoBack()) {
                    termsWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }
}
