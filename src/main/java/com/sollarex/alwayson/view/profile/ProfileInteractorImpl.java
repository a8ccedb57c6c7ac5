/*
 * Implements the profile operations over a user repository, a REST client and string resources
 * taken from the given context.
 */
package com.sollarex.alwayson.view.profile;

import android.content.Context;
import android.text.TextUtils;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.sollarex.alwayson.network.RestClient;
import com.google.gson.JsonElement;

import retrofit.Callback;

public class ProfileInteractorImpl implements ProfileInteractor {

    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    /**
     * The context is used only for string lookups, and each interactor creates its own repository.
     */
    public ProfileInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public User getUser() {
        return mUserRepository.getUser();
    }

    @Override
    public void updateRealmUser(String name, String cpf) {
        mUserRepository.updateUser(name, cpf);
    }

    @Override
    public void validateForms(String name, String cpf, OnValidateCallback callback) {
        // Checks run in order and report only the first failure, through exactly one callback:
        // empty name, then empty CPF, then a CPF that GenericUtils rejects. For example, an empty
        // name with any CPF gives the invalid-name message. TextUtils.isEmpty treats null as empty
        // too.
        if(TextUtils.isEmpty(name)) {
            callback.onValidateError(mContext.getString(R.string.validate_error_invalid_name));
        } else if(TextUtils.isEmpty(cpf)) {
            callback.onValidateError(mContext.getString(R.string.validate_error_invalid_cpf));
        } else if(!GenericUtils.isValidCPF(cpf)) {
            callback.onValidateError(mContext.getString(R.string.error_invalid_cpf));
        } else {
            callback.onValidateSuccess();
        }
    }

    @Override
    public void updateUser(String name, String cpf, Callback<JsonElement> callback) {
        // The request is authorised with the token of the user currently in the repository; the
        // result goes only to the callback, and nothing is stored locally here.
        RestClient.get(getUser().getToken()).updateMeUser(name, cpf, callback);
    }
}
