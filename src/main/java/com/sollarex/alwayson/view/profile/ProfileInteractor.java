/*
 * Declares the profile operations the presenter relies on: reading the stored user, validating
 * name and CPF, sending the update to the server, and saving it locally.
 */
package com.sollarex.alwayson.view.profile;

import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.util.listeners.OnValidateCallback;
import com.google.gson.JsonElement;

import retrofit.Callback;

public interface ProfileInteractor {
    User getUser();
    void updateRealmUser(String name, String cpf);
    void updateUser(String name, String cpf, Callback<JsonElement> callback);
    void validateForms(String name, String cpf, OnValidateCallback callback);
}
