/*
 * Declares the events the login view forwards: clicks, a password reset request for an email, and
 * the device admin activation outcome.
 */
package com.sollarex.alwayson.view.login;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    void onLoginEnterButtonClicked();

    void onLoginRegisterButtonClicked();

    void onForgotPasswordClicked();

    void onRedefinePasswordClicked(String email);

    void onDeviceAdminEnabled();

    void onDeviceAdminNotEnabled();

}
