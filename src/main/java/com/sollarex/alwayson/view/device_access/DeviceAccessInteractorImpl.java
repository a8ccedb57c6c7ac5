/*
 * Backs the device-access presenter with data and checks. The user and the current device come
 * from a repository created once per interactor, CPF input is checked locally, and the two server
 * calls go through RestClient with the stored user's token. Results go back through the caller's
 * callbacks, and validateCpf answers right away on the calling thread.
 */
package com.sollarex.alwayson.view.device_access;

import android.content.Context;
import android.text.TextUtils;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.DeviceDetailUtil;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.sollarex.alwayson.network.RestClient;
import com.google.gson.JsonElement;

import retrofit.Callback;

public class DeviceAccessInteractorImpl implements DeviceAccessInteractor {

    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    public DeviceAccessInteractorImpl(Context context) {
        mContext = context;
        // This one repository, created with no arguments, serves every read and the CPF update.
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public User getUser() {
        return mUserRepository.getUser();
    }

    @Override
    public Device getCurrentDevice() {
        return mUserRepository.getCurrentDevice();
    }

    @Override
    public void validateCpf(String cpf, OnValidateCallback callback) {
        // A null or empty string gets its own message before the format check, so isValidCPF never
        // receives it.
        if (TextUtils.isEmpty(cpf)) {
            callback.onValidateError(mContext.getString(R.string.validate_error_invalid_cpf));
        } else if (!GenericUtils.isValidCPF(cpf)) {
            callback.onValidateError(mContext.getString(R.string.error_invalid_cpf));
        } else {
            callback.onValidateSuccess();
        }
    }

    @Override
    public void requestUpdateUser(String cpf, Callback<User> callback) {
        // Needs a stored user, whose token authorises the request.
        RestClient.get(getUser().getToken()).updateUser(cpf, callback);
    }

    @Override
    public void requestActivateDevice(Device device, String cpf, Callback<JsonElement> callback) {
        // The server identifies the device by the digits of its URL.
        RestClient.get(getUser().getToken()).activateDevice(GenericUtils.getNumbersFromString(device.getUrl()),
                cpf, DeviceDetailUtil.getDeviceIMEI(mContext), callback);
    }

    @Override
    public void updateRealmUser(String cpf) {
        // Passes the stored name back unchanged together with the new CPF.
        mUserRepository.updateUser(getUser().getName(), cpf);
    }
}
