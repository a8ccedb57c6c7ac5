/*
 * Contact-us screen that inflates its layout, binds its views, and builds a ContactUsPresenterImpl
 * with this activity as both context and view. The presenter calls back through the ContactUsView
 * methods here. These forward to BaseActivity, to finish(), or to the message field.
 */
package com.sollarex.alwayson.view.contact_us;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Screen with a message field whose text the send button hands to the presenter.
 */
public class ContactUsActivity extends BaseActivity implements ContactUsView {

    /**
     * Package-visible, not private, because the binder assigns these fields directly.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.contact_us_message_edit) EditText contactUsMessageEdit;

    private ContactUsPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Must come after setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        // Created in onCreate, before onResume, where BaseActivity first calls getPresenter.
        mPresenter = new ContactUsPresenterImpl(this, this);
    }

    @OnClick(R.id.contact_us_send_button) void sendButtonClicked() {
        mPresenter.onSendClicked(contactUsMessageEdit.getText().toString());
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void goToActivity(Class<?> activity) {
        super.goToActivity(activity);
    }

    @Override
    public void goToActivity(Intent intent) {
        super.goToActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showProgressDialog(String message) {
        // BaseActivity's version also takes a context; this activity passes itself to match the
        // one-argument view method.
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void clearText() {
        // Called by the presenter, for example once a message has been handled.
        contactUsMessageEdit.setText("");
    }
}
