/*
 * Presenter actions for the device-detail screen's three buttons, on top of the shared lifecycle
 * hooks.
 */
package com.sollarex.alwayson.view.device_detail;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface DeviceDetailPresenter extends BasePresenter {
    void onActivateInsuranceClicked();
    void onDefineVirtualFenceClicked();
    void onRemoveDeviceClicked();
}
