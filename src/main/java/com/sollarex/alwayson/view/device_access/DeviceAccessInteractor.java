package com.sollarex.alwayson.view.device_access;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.google.gson.JsonElement;

import retrofit.Callback;

/**
 * Stored user and current device, CPF validation, and the server calls that send the CPF and
 * activate this phone.
 */
public interface DeviceAccessInteractor {

    User getUser();

    Device getCurrentDevice();

    void validateCpf(String cpf, OnValidateCallback callback);

    void requestUpdateUser(String cpf, Callback<User> callback);

    void requestActivateDevice(Device device, String cpf, Callback<JsonElement> callback);

    void updateRealmUser(String cpf);
}
