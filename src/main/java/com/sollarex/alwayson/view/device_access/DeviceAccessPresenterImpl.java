/*
 * Chains the CPF flow through callbacks. onActivateClicked stores the CPF and asks the interactor
 * to validate it, onValidateSuccess starts the user update, updateUserCallback either activates
 * the current device or finishes at once, and onAccessGranted saves the CPF and navigates. mCpf is
 * the state all these steps share. Each network callback checks mView first, because onDestroy
 * clears it while a request may still be running.
 */
package com.sollarex.alwayson.view.device_access;

import android.content.Context;
import android.content.Intent;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.sollarex.alwayson.view.main.MainActivity;
import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the validated CPF to the user's account, then activates the current device with it when
 * there is one, stores the CPF and opens the main screen.
 */
public class DeviceAccessPresenterImpl implements DeviceAccessPresenter, OnValidateCallback {

    private DeviceAccessInteractorImpl mInteractor;
    private DeviceAccessView mView;
    private Context mContext;
    /**
     * Written on every tap before validation, so the later callbacks read whatever was typed at
     * the latest tap.
     */
    private String mCpf;

    Callback<User> updateUserCallback = new Callback<User>() {
        @Override
        public void success(User user, Response response) {
            if (mView != null) {
                Device device = mInteractor.getCurrentDevice();
                if (device != null) {
                    // Activation reuses mCpf, and the progress dialog stays up until
                    // activateDeviceCallback settles.
                    mInteractor.requestActivateDevice(device, mCpf, activateDeviceCallback);
                } else {
                    // This phone is not registered yet; the main screen registers it.
                    onAccessGranted(false);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    Callback<JsonElement> activateDeviceCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement jsonElement, Response response) {
            if (mView != null) {
                onAccessGranted(true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    public DeviceAccessPresenterImpl(DeviceAccessView view, Context context) {
        mInteractor = new DeviceAccessInteractorImpl(context);
        mContext = context;
        mView = view;

        User user = mInteractor.getUser();
        if (user != null) {
            // Runs inside the constructor, so the view's fields must already be bound when the
            // presenter is created.
            mView.setCpfText(user.getCpf());
        }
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

    @Override
    public void onActivateClicked(String cpf) {
        mCpf = cpf;
        // validateCpf calls straight back into this object with either onValidateSuccess or
        // onValidateError.
        mInteractor.validateCpf(cpf, this);
    }

    @Override
    public void onValidateSuccess() {
        // The dialog is dismissed only in the failure callbacks or in onAccessGranted, so every
        // path after this line has to end in one of them.
        mView.showProgressDialog(mContext.getString(R.string.progress_wait));
        mInteractor.requestUpdateUser(mCpf, updateUserCallback);
    }

    @Override
    public void onValidateError(String error) {
        mView.showToast(error);
    }

    private void onAccessGranted(boolean deviceActivated) {
        // The CPF reaches the local user only after the server has accepted it, so a failed
        // request leaves the stored CPF unchanged.
        mInteractor.updateRealmUser(mCpf);
        if (deviceActivated) {
            // Location updates start only for an activated device, not on the path where there is
            // no current device.
            mView.activateUpdateBroadcast();
        }
        mView.dismissProgressDialog();
        // Back to the main screen below, if there is one, instead of a second one over it.
        mView.goToActivity(new Intent(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing this screen as well keeps it off the back stack once access is granted.
        mView.finishActivity();
    }
}
