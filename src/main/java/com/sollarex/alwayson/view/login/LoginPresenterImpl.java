/*
 * Drives the login screen: it validates the email and password fields from the view's text
 * streams, logs in through the interactor, then fetches the full profile and asks the view for
 * device-admin activation. The login callback (this class) keeps the returned token, and
 * meCallback later copies it, with the typed email and password, onto the profile user it saves,
 * so the two requests must run in that order. onDestroy nulls mView and the network callbacks
 * check it, so late replies are dropped.
 */
package com.sollarex.alwayson.view.login;

import android.content.Context;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.ResponseError;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.view.device_access.DeviceAccessActivity;
import com.sollarex.alwayson.view.main.MainActivity;
import com.sollarex.alwayson.view.register.RegisterActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.realm.RealmList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.Observable;

public class LoginPresenterImpl implements LoginPresenter, Callback<User>{
    private static final String TAG = "LoginPresenterImpl";
    private LoginView mView;
    private Context mContext;
    private final LoginInteractorImpl mInteractor;

    /**
     * Updated on every email emission, valid or not, and sent as typed on login.
     */
    private String mEmail;
    private String mPassword;
    /**
     * Stays false until both fields have emitted past their first value, because combineLatest
     * waits for each source.
     */
    private boolean mIsFormValidated;
    /**
     * Token from the login response, kept so meCallback can put it on the profile user.
     */
    private String mToken;

    /**
     * Null until meCallback succeeds; onDeviceAdminEnabled reads it.
     */
    private RealmList<Device> mUserDevices;

    public LoginPresenterImpl(LoginView view, Context context) {
        mInteractor = new LoginInteractorImpl(context);
        mContext = context;
        mView = view;
        setupObservables();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    /**
     * Must run after mView is set, since it subscribes to the view's streams at once.
     */
    void setupObservables() {
        Observable<Boolean> emailObservable = mView.registerEmailObservable()
                .map(inputText -> {
                    mEmail = inputText.toString();
                    return inputText.toString()
                            .matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+" +
                                    "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                }).skip(1).distinctUntilChanged();

        emailObservable.subscribe(isValid -> {
            if (isValid) {
                if (mView != null)
                    mView.toggleEmailInputError(null, !isValid);
            } else {
                if (mView != null)
                    mView.toggleEmailInputError(mContext.getString(R.string.error_invalid_email), !isValid);
            }
        });

        // Emits true while the password is too short
        Observable<Boolean> passwordObservable = mView.registerPasswordObservable()
                .map(inputText -> {
                    mPassword = inputText.toString();
                    // For example "abc12" (5 characters) gives true and shows the error, while
                    // "abc123" gives false and clears it.
                    return inputText.toString().length() < 6;
                }).skip(1).distinctUntilChanged();

        passwordObservable.subscribe(isTooShort -> {
            if (isTooShort) {
                if (mView != null)
                    mView.togglePasswordInputError(mContext.getString(R.string.error_invalid_password), isTooShort);
            } else {
                if (mView != null)
                    mView.togglePasswordInputError(null, isTooShort);
            }
        });

        // The form counts as valid only when the latest email is valid and the latest password is
        // long enough; the result is stored for onLoginEnterButtonClicked.
        Observable.combineLatest(emailObservable, passwordObservable, (loginValid, passwordTooShort) -> loginValid && !passwordTooShort)
                .distinctUntilChanged().subscribe(isValid -> {
                    mIsFormValidated = isValid;
                });
    }

    @Override
    public void onForgotPasswordClicked() {
        mView.showForgotPasswordDialog();
    }

    @Override
    public void onRedefinePasswordClicked(String email) {
        mView.showProgressDialog(mContext.getString(R.string.progress_wait));
        mInteractor.requestRedefinePassword(email, redefinePasswordCallback);
    }

    @Override
    public void onLoginEnterButtonClicked() {
        if (mIsFormValidated) {
            mView.showProgressDialog(mContext.getString(R.string.progress_logging_user));
            // Passes this presenter as the callback; its success starts the profile request, and
            // the progress dialog stays open until meCallback finishes.
            mInteractor.requestLogin(mEmail, mPassword, this);
        }
        else {
            mView.showToast(mContext.getString(R.string.login_error_invalid_form));
        }
    }

    @Override
    public void onLoginRegisterButtonClicked() {
        mView.goToActivity(RegisterActivity.class);
    }

    @Override
    public void onDeviceAdminEnabled() {

        // mUserDevices is null here unless meCallback has succeeded.
        if (mInteractor.checkIfMyDeviceIsActive(mUserDevices))
            mView.goToActivity(MainActivity.class);
        else
            mView.goToActivity(DeviceAccessActivity.class);

        // The login screen is finished whichever screen opens.
        mView.finishActivity();
    }

    @Override
    public void onDeviceAdminNotEnabled() {
        mView.showAdminDialog(mContext.getString(R.string.device_admin_is_necessary));
    }

    @Override
    public void success(User user, Response response) {

        if (mView != null) {
            // Clears stored users before saving, so only this user is kept; meCallback repeats
            // this with the full profile.
            mInteractor.clearUsers();
            mInteractor.saveLoggedUser(user);
            mToken = user.getToken();
            mInteractor.requestMe(meCallback);
        }
    }

    @Override
    public void failure(RetrofitError error) {

        if (mView == null)
            return;

        mView.dismissProgressDialog();

        // A null response means no HTTP reply arrived, such as a network failure, and gets the
        // generic server message; status 400 means wrong credentials, any other status a server
        // error.
        if (error.getResponse() != null) {
            try {
                if (error.getResponse().getStatus() == 400) {
                    mView.showToast(mContext.getString(R.string.toast_login_incorrect));
                } else {
                    mView.showToast(mContext.getString(R.string.error_500_server));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        } else {
            mView.showToast(mContext.getString(R.string.error_500_server));
        }
    }


    Callback<User> meCallback = new Callback<User>() {
        @Override
        public void success(User user, Response response) {

            if (mView != null) {

                mView.dismissProgressDialog();
                mInteractor.clearUsers();

                // Token, email and password come from the login step and are set before this user
                // replaces the saved one.
                user.setToken(mToken);
                user.setEmail(mEmail);
                user.setPassword(mPassword);

                mInteractor.saveLoggedUser(user);
                mUserDevices = user.getDevices();

                // Routing continues in onDeviceAdminEnabled or onDeviceAdminNotEnabled.
                mView.requestAdminActivation();
            }
        }

        @Override
        public void failure(RetrofitError error) {

            if (mView != null) {

                mView.dismissProgressDialog();

                if (error.getResponse() != null) {
                    try {
                        // Parses the error body as JSON into ResponseError and shows its message;
                        // a body that is not a TypedByteArray, bad JSON, or an empty body (Gson
                        // gives null, so getMessage throws) falls to the generic toast.
                        String body = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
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
    };

    /**
     * Answers the reset request from onRedefinePasswordClicked; failures are reported as in
     * meCallback.
     */
    Callback<JsonElement> redefinePasswordCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement jsonObject, Response response) {

            if (mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.toast_email_sent));
            }
        }

        @Override
        public void failure(RetrofitError error) {

            if (mView != null) {

                mView.dismissProgressDialog();

                if (error.getResponse() != null) {
                    try {
                        String body = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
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
    };

}
