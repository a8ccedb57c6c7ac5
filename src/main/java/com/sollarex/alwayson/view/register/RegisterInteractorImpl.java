/*
 * Checks the register form's four text fields in a fixed order and reports only the first failure,
 * as a localized message, through the callback, or reports success once every check passes. It
 * also builds a User from the form values and hands it, with a Retrofit callback, to the REST
 * client. The Context is held only for string lookups.
 */
package com.sollarex.alwayson.view.register;

import android.content.Context;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.sollarex.alwayson.network.RestClient;

import retrofit.Callback;

/**
 * Interactor implementation of {@link RegisterActivity}
 */

public class RegisterInteractorImpl implements RegisterInteractor {

    /**
     * Needed for the getString lookups of error messages; it is held for the lifetime of this
     * interactor.
     */
    private Context mContext;

    public RegisterInteractorImpl(Context context) {
        mContext = context;
    }

    @Override
    public void validateAllFields(String email, String confirmEmail, String password, String confirmPassword, OnValidateCallback onValidateCallback) {
        if (email.isEmpty()) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_empty_email));
            return;
        }

        if (!GenericUtils.isValidEmail(email)) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_invalid_email));
            return;
        }

        if (confirmEmail.isEmpty()) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_empty_confirm_email));
            return;
        }

        if (!email.equals(confirmEmail)) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_invalid_confirm_email));
            return;
        }

        if (password.isEmpty()) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_empty_password));
            return;
        }

        // Minimum length is six: "abc12" (length 5) fails here, while "abc123" moves on to the
        // confirmation checks.
        if (password.length() < 6) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_invalid_password));
            return;
        }

        if (confirmPassword.isEmpty()) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_empty_confirm_password));
            return;
        }

        if (!password.equals(confirmPassword)) {
            onValidateCallback.onValidateError(mContext.getString(R.string.error_invalid_confirm_password));
            return;
        }
        onValidateCallback.onValidateSuccess();
    }

    /**
     * The User carries the values exactly as given, with no trimming or checks here.
     */
    @Override
    public void createUser(String name, String cpf, String email, String password, Callback<User> callback) {
        User user = new User();
        user.setName(name);
        user.setCpf(cpf);
        user.setEmail(email);
        user.setPassword(password);
        // The outcome reaches the caller only through the callback, as success or failure.
        RestClient.get(null).createUser(user, callback);
    }
}
