/*
 * Carries out the login data work. Server requests go through RestClient, user records through a
 * UserRepositoryImpl created with the interactor, and device matching uses the Android ID read
 * through the held context. Login and password reset are sent with no token, while requestMe uses
 * the token of the user stored in the repository, so a user has to be saved before it is called.
 */
package com.sollarex.alwayson.view.login;

import android.content.Context;
import android.provider.Settings;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.network.RestClient;
import com.google.gson.JsonElement;

import io.realm.Realm;
import io.realm.RealmList;

import retrofit.Callback;

public class LoginInteractorImpl implements LoginInteractor {

    private final Context mContext;

    private final UserRepositoryImpl mUserRepository;

    public LoginInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public void requestLogin(String email, String password, Callback<User> callback) {
        RestClient.get(null).login(email, password, callback);
    }

    @Override
    public void requestMe(Callback<User> callback) {
        RestClient.get(mUserRepository.getUser().getToken()).getMe(callback);
    }

    @Override
    public void requestRedefinePassword(String email, Callback<JsonElement> callback) {
        RestClient.get(null).redefinePassword(email, false, callback);
    }

    @Override
    public void clearUsers() {
        mUserRepository.clearUsers();
    }

    @Override
    public void saveLoggedUser(User user) {
        mUserRepository.saveUser(user);
    }

    @Override
    public boolean checkIfMyDeviceIsActive(RealmList<Device> devices) {
        // Scans for the first device whose uuid equals this device's Android ID, skipping null
        // uuids. A match is flagged current inside a transaction on the default Realm, the Realm
        // is closed right after, and the loop stops. An empty list or no match returns false.
        String myDeviceUuid = getDeviceUuid();
        boolean deviceIsActive = false;

        for (Device device : devices) {
            if (device.getUuid() != null && device.getUuid().equals(myDeviceUuid)) {
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction((realmInstance) -> device.setCurrent(true));
                realm.close();
                deviceIsActive = true;
                break;
            }
        }

        return deviceIsActive;
    }

    public String getDeviceUuid() {
        return Settings.Secure.getString(
                mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
