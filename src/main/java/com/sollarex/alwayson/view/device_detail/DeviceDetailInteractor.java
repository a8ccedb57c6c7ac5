/*
 * Device-detail data operations: lookup by URL, callback-based server removal and insurance
 * update, local removal, a placeholder device and an insurance check.
 */
package com.sollarex.alwayson.view.device_detail;

import com.sollarex.alwayson.domain.model.Device;
import com.google.gson.JsonElement;

import retrofit.Callback;

public interface DeviceDetailInteractor {
    Device getDeviceFromUrl(String url);
    void requestRemoveDevice(Device device, Callback<JsonElement> callback);
    void removeDeviceFromUser(Device device);
    void requestUpdateDeviceInsurance(Device device, Callback<Device> callback);
    Device getInactiveDevice();
    boolean doesUserHaveInsure();
}
