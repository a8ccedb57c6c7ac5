/*
 * Drives the profile screen. On resume it fills the view from the stored user. On an edit click it
 * validates the typed name and CPF, sends them to the server, and saves them locally once the
 * server succeeds. It serves as its own validation callback and keeps the edited values in fields,
 * so the asynchronous callback stores what was sent.
 */
package com.sollarex.alwayson.view.profile;

import android.content.Context;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfilePresenterImpl implements ProfilePresenter, OnValidateCallback {

    private Context mContext;
    private ProfileInteractorImpl mInteractor;
    private ProfileView mView;
    private User mUser;
    /**
     * Set by onMenuEditClicked and read later by onValidateSuccess and by the success callback; a
     * newer edit click replaces them.
     */
    private String mName;
    private String mCpf;

    @Override
    public void onResume() {
        mUser = mInteractor.getUser();
        mView.setNameText(mUser.getName());
        mView.setEmailText(mUser.getEmail());
        mView.setCpfText(mUser.getCpf());
        mView.setPasswordText(mUser.getPassword());
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes both network callbacks below skip their work if the reply
        // arrives after the screen is gone.
        mView = null;
    }

    public ProfilePresenterImpl(ProfileView view, Context context) {
        mInteractor = new ProfileInteractorImpl(context);
        mContext = context;
        mView = view;
    }

    @Override
    public void onMenuEditClicked() {
        mName = mView.getEditedName();
        mCpf = mView.getEditedCpf();

        mInteractor.validateForms(mName, mCpf, this);
    }

    @Override
    public void onValidateSuccess() {
        mView.showProgressDialog(mContext.getString(R.string.progress_updating_user));
        mInteractor.updateUser(mName, mCpf, updateUserCallback);
    }

    @Override
    public void onValidateError(String error) {
        mView.showToast(error);
    }

    Callback<JsonElement> updateUserCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement user, Response response) {
            if(mView != null) {
                mView.dismissProgressDialog();

                // The local update sits inside the null check, so a reply arriving after onDestroy
                // leaves the stored user unchanged.
                mInteractor.updateRealmUser(mName, mCpf);
                mView.showToast(mContext.getString(R.string.toast_user_updated));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.dismissProgressDialog();

                // Every failure, whatever its cause, shows the same server-error message.
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };
}
