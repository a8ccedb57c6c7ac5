/*
 * Drives the register screen. A button click stores the email and password and asks the interactor
 * to validate. Because this object is also the validation callback and the Retrofit callback, the
 * same instance goes on to request the new user and then handles the reply. Validation and server
 * errors both end as toasts on the view, and success moves to the login screen. mEmail and
 * mPassword carry the click's values to the argument-less onValidateSuccess, so they must be set
 * before validation starts.
 */
package com.sollarex.alwayson.view.register;

import android.content.Context;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.ResponseError;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.terms_privacy.PrivacyActivity;
import com.sollarex.alwayson.view.terms_privacy.TermsActivity;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Presenter implementation of {@link RegisterActivity}
 */

public class RegisterPresenterImpl implements RegisterPresenter, OnValidateCallback, Callback<User> {

    private static final String TAG = "RegisterPresenterImpl";

    private RegisterView mView;
    private Context mContext;
    private String mEmail;
    private String mPassword;
    private RegisterInteractorImpl mInteractor;

    public RegisterPresenterImpl(RegisterView view, Context context) {
        this.mView = view;
        mContext = context;
        mInteractor = new RegisterInteractorImpl(context);
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onTermsClicked() {
        mView.goToActivity(TermsActivity.class);
    }

    @Override
    public void onPrivacyClicked() {
        mView.goToActivity(PrivacyActivity.class);
    }

    @Override
    public void registerButtonClicked(String email, String confirmEmail, String password, String confirmPassword) {
        // Stored first because onValidateSuccess takes no arguments and reads these fields.
        // Validation runs synchronously, so assigning them after the validate call would send the
        // previous click's values.
        mEmail = email;
        mPassword = password;
        mInteractor.validateAllFields(email, confirmEmail, password, confirmPassword, this);
    }

    @Override
    public void onValidateSuccess() {
        // Shown before the request so it covers the wait; success and failure both dismiss it
        // before anything else.
        mView.showProgressDialog(mContext.getString(R.string.progress_creating_user));
        mInteractor.createUser("", "", mEmail, mPassword, this);
    }

    @Override
    public void onValidateError(String error) {
        mView.showToast(error);
    }

    @Override
    public void success(User user, Response response) {
        mView.dismissProgressDialog();
        mView.goToActivity(LoginActivity.class);
        // After starting the login screen, the view is asked to finish the register screen.
        mView.finishActivity();
    }

    @Override
    public void failure(RetrofitError error) {
        mView.dismissProgressDialog();
        // A null response means no HTTP reply was received, so there is no body to read and the
        // generic server message is shown.
        if (error.getResponse() != null) {
            try {
                // Any exception while casting, decoding or reading the message falls back to the
                // generic server message. This includes a body that parses to null.
                TypedByteArray byteArray = (TypedByteArray) error.getResponse().getBody();
                String body = new String(byteArray.getBytes());
                // The body is read as JSON shaped like ResponseError, and its message is shown as
                // is.
                ResponseError responseError = new Gson().fromJson(body, ResponseError.class);
                mView.showToast(responseError.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        } else {
            mView.showToast(mContext.getString(R.string.error_500_server));
        }
    }
}
