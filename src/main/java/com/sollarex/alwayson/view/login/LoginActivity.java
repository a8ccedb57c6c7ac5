/*
 * Shows the login screen and passes every user action to a LoginPresenterImpl, which calls back
 * through the LoginView methods to show errors, progress, dialogs and navigation. onCreate binds
 * the views, builds the presenter with this activity as both context and view, and makes the enter
 * key in the password field log in like the button. Email and password text are offered as
 * observables for the presenter to validate, and the presenter sets the login button state and
 * input errors from the results. Device admin activation goes through a system intent whose result
 * comes back in onActivityResult and is reported to the presenter.
 */
package com.sollarex.alwayson.view.login;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.util.DeviceAdminBroadcastReceiver;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

public class LoginActivity extends BaseActivity implements LoginView {

    private static final String TAG = "LoginActivity";
    /**
     * Request code that ties the device admin activation intent to its result in onActivityResult.
     */
    private static final int ACTIVATION_REQUEST = 47;

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.login_email_edit) TextInputEditText loginEmailEdit;
    @Bind(R.id.login_email_input) TextInputLayout loginEmailInput;
    @Bind(R.id.login_password_edit) TextInputEditText loginPasswordEdit;
    @Bind(R.id.login_password_input) TextInputLayout loginPasswordInput;

    @Bind(R.id.login_button_enter) Button loginButtonEnter;

    /**
     * Component of the device admin receiver, built once in onCreate and passed to the activation
     * intent.
     */
    private ComponentName mDeviceAdmin;

    private LoginPresenterImpl mPresenter;

    /**
     * Hands BaseActivity the presenter created in onCreate; it is null until onCreate has run.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Binding has to follow setContentView, because the binder looks each view up in the
        // inflated layout. It also has to come before setSupportActionBar, which needs the bound
        // toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        loginPasswordEdit.setTypeface(Typeface.DEFAULT);

        mDeviceAdmin = new ComponentName(this, DeviceAdminBroadcastReceiver.class);
        // The presenter is built after binding and before the key listener, which calls it.
        mPresenter = new LoginPresenterImpl(this, this);

        // Pressing enter in the password field triggers the login
        loginPasswordEdit.setOnKeyListener((view, keyCode, event) -> {
            boolean handled = false;
            // Only the key-down event counts, so one enter press does not log in twice on down and
            // up; other keys return false and carry on to normal typing.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                mPresenter.onLoginEnterButtonClicked();
                handled = true;
            }
            return handled;
        });
    }

    /**
     * These overrides expose BaseActivity's helpers through the LoginView interface for the
     * presenter.
     */
    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void goToActivity(Class<?> klass) {
        super.goToActivity(klass);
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

    @OnClick(R.id.login_forgot_password_text) void forgotPasswordClicked() {
        mPresenter.onForgotPasswordClicked();
    }

    @OnClick(R.id.login_button_enter) void loginEnterButtonClicked() {
        mPresenter.onLoginEnterButtonClicked();
    }

    @OnClick(R.id.login_create_account_text) void loginRegisterButtonClicked() {
        mPresenter.onLoginRegisterButtonClicked();
    }

    @Override
    public Observable<CharSequence> registerEmailObservable() {
        // Emits the email field's current text on subscription and again on each change.
        return RxTextView.textChanges(loginEmailEdit);
    }

    @Override
    public void toggleEmailInputError(String text, boolean errorEnabled) {
        // The message is set first and the enabled flag last, so errorEnabled false hides the
        // error area even when text is given.
        loginEmailInput.setError(text);
        loginEmailInput.setErrorEnabled(errorEnabled);
    }

    @Override
    public Observable<CharSequence> registerPasswordObservable() {
        return RxTextView.textChanges(loginPasswordEdit);
    }

    @Override
    public void togglePasswordInputError(String text, boolean errorEnabled) {
        loginPasswordInput.setError(text);
        loginPasswordInput.setErrorEnabled(errorEnabled);
    }

    @Override
    public void setLoginButtonEnabled(boolean enabled) {
        loginButtonEnter.setEnabled(enabled);
    }

    @Override
    public void requestAdminActivation() {
        // The system device admin screen gets the receiver component and an explanation string,
        // and its outcome comes back under ACTIVATION_REQUEST.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admin_description));
        startActivityForResult(intent, ACTIVATION_REQUEST);
    }

    @Override
    public void showAdminDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.necessary_action));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.permit_admin), (dialog, which) -> requestAdminActivation());
        // The dialog cannot be closed by back or an outside tap, so the only way out is the permit
        // button, which starts activation.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void showForgotPasswordDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_redefine_password_layout, null);
        final EditText emailEdit = (EditText) dialogView.findViewById(R.id.dialog_email_edit_text);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.redefine_password));
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.dialog_redefine), null);
        builder.setNegativeButton(getString(R.string.dialog_button_cancel), null);
        final AlertDialog alertDialog = builder.create();
        // Button listeners are set on show so the dialog stays open on an invalid email
        alertDialog.setOnShowListener(dialog -> {
            // AlertDialog creates its buttons only when shown, so getButton is called here rather
            // than right after create.
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            positiveButton.setOnClickListener(v -> {
                String email = emailEdit.getText().toString();
                // A valid email goes to the presenter before the dialog closes; otherwise a toast
                // reports the error and the typed text stays in place.
                if (GenericUtils.isValidEmail(email)) {
                    mPresenter.onRedefinePasswordClicked(email);
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.error_invalid_email));
                }
            });

            negativeButton.setOnClickListener(v -> dialog.dismiss());
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVATION_REQUEST:
                // Only RESULT_OK counts as activation; a cancelled or any other result is reported
                // as not enabled.
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.onDeviceAdminEnabled();
                } else {
                    mPresenter.onDeviceAdminNotEnabled();
                }
                break;
            default:
                // Request codes other than activation go to BaseActivity's handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
