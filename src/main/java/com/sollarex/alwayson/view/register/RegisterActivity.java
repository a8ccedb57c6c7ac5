package com.sollarex.alwayson.view.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Account creation screen. It forwards the four field texts and the terms and privacy links to
 * the presenter.
 */
public class RegisterActivity extends BaseActivity implements RegisterView {

    private RegisterPresenterImpl mPresenter;

    private EditText mEmailEdit;
    private EditText mConfirmEmailEdit;
    private EditText mPasswordEdit;
    private EditText mConfirmPasswordEdit;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        mEmailEdit = (EditText) findViewById(R.id.register_email_edit);
        mConfirmEmailEdit = (EditText) findViewById(R.id.register_confirm_email_edit);
        mPasswordEdit = (EditText) findViewById(R.id.register_password_edit);
        mConfirmPasswordEdit = (EditText) findViewById(R.id.register_confirm_password_edit);

        mPresenter = new RegisterPresenterImpl(this, this);

        findViewById(R.id.register_button).setOnClickListener((View view) ->
                mPresenter.registerButtonClicked(mEmailEdit.getText().toString(),
                        mConfirmEmailEdit.getText().toString(),
                        mPasswordEdit.getText().toString(),
                        mConfirmPasswordEdit.getText().toString()));
        findViewById(R.id.register_terms_text).setOnClickListener((View view) -> mPresenter.onTermsClicked());
        findViewById(R.id.register_privacy_text).setOnClickListener((View view) -> mPresenter.onPrivacyClicked());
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
