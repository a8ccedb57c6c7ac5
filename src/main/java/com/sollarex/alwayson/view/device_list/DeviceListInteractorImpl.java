/*
 * Serves the device-list presenter by delegating directly to a UserRepositoryImpl it creates
 * itself, with no filtering or sorting of the results.
 */
package com.sollarex.alwayson.view.device_list;

import android.content.Context;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;

import io.realm.RealmResults;

public class DeviceListInteractorImpl implements DeviceListInteractor {

    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    public DeviceListInteractorImpl(Context context) {
        this.mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public RealmResults<Device> getDevices() {
        return mUserRepository.getDevices();
    }
}
