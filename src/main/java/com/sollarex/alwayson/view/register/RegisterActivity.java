/*
 * Shows the registration form and passes the two e-mail and two password entries to
 * RegisterPresenterImpl when the register button is pressed. It also passes the terms and privacy
 * taps on to the presenter. The presenter drives the screen back through the RegisterView methods,
 * each of which delegates to BaseActivity or finishes the activity. onCreate must bind the views
 * before it creates the presenter, and getPresenter returns null until onCreate has run.
 */
package com.sollarex.alwayson.view.register;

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
 * Account creation screen. It forwards the four field texts and the terms and privacy links to
 * the presenter.
 */
public class RegisterActivity extends BaseActivity implements RegisterView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.register_email_edit) EditText registerEmailEdit;
    @Bind(R.id.register_confirm_email_edit) EditText registerConfirmEmailEdit;
    @Bind(R.id.register_password_edit) EditText registerPasswordEdit;
    @Bind(R.id.register_confirm_password_edit) EditText registerConfirmPasswordEdit;

    private RegisterPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it and
        // fails on any that is absent.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow closes the screen directly, without going through the presenter.
        toolbar.setNavigationOnClickListener((View view) -> finish());

        mPresenter = new RegisterPresenterImpl(this, this);
    }

    @OnClick(R.id.register_button) void registerButtonClicked() {
        // The texts go in the order e-mail, confirm e-mail, password, confirm password. The
        // presenter's parameters must keep that order, since all four are plain strings and a swap
        // would still compile.
        mPresenter.registerButtonClicked(registerEmailEdit.getText().toString(),
                registerConfirmEmailEdit.getText().toString(),
                registerPasswordEdit.getText().toString(),
                registerConfirmPasswordEdit.getText().toString());
    }

    @OnClick(R.id.register_terms_text) void termsClicked() {
        mPresenter.onTermsClicked();
    }

    @OnClick(R.id.register_privacy_text) void privacyClicked() {
        mPresenter.onPrivacyClicked();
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
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }
}
