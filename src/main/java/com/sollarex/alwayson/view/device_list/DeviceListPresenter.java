/*
 * Device-list presenter contract: lifecycle hooks plus a handler for tapping one device.
 */
package com.sollarex.alwayson.view.device_list;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.view.base.BasePresenter;

public interface DeviceListPresenter extends BasePresenter {
    void onDeviceClicked(Device device);
}
