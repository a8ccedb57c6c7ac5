/*
 * Declares the login screen's data operations: server calls for login, the current user and
 * password reset, which answer through Retrofit callbacks, plus local user storage and matching
 * this device against a user's device list.
 */
package com.sollarex.alwayson.view.login;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;
import com.google.gson.JsonElement;

import io.realm.RealmList;

import retrofit.Callback;

public interface LoginInteractor {

    void requestLogin(String email, String password, Callback<User> callback);

    void requestMe(Callback<User> callback);

    void requestRedefinePassword(String email, Callback<JsonElement> callback);

    void clearUsers();

    void saveLoggedUser(User user);

    boolean checkIfMyDeviceIsActive(RealmList<Device> devices);

}
