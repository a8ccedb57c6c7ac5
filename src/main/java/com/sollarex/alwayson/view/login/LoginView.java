/*
 * Contract the login screen fulfils for its presenter: it supplies email and password text
 * streams, shows field errors, toasts and dialogs, and starts device-admin activation when asked.
 */
package com.sollarex.alwayson.view.login;

import com.sollarex.alwayson.view.base.BaseView;

import rx.Observable;

public interface LoginView extends BaseView.BaseProgressView {

    void toggleEmailInputError(String errorText, boolean error);

    void togglePasswordInputError(String errorText, boolean error);

    void setLoginButtonEnabled(boolean isEnabled);

    Observable<CharSequence> registerEmailObservable();

    Observable<CharSequence> registerPasswordObservable();

    void showForgotPasswordDialog();

    void requestAdminActivation();

    void showAdminDialog(String message);
}
