/*
 * Gives the device-list presenter the stored devices as Realm results.
 */
package com.sollarex.alwayson.view.device_list;

import com.sollarex.alwayson.domain.model.Device;

import io.realm.RealmResults;

public interface DeviceListInteractor {
    RealmResults<Device> getDevices();
}
