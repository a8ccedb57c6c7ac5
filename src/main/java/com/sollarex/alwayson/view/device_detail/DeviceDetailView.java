/*
 * Screen contract for device detail: the device URL extra, three text setters and hiding the
 * insurance prompt.
 */
package com.sollarex.alwayson.view.device_detail;

import com.sollarex.alwayson.view.base.BaseView;

public interface DeviceDetailView extends BaseView.BaseProgressView {
    String getDeviceUrlExtra();
    void setDeviceModelText(String text);
    void setDeviceInsuranceStatus(String text);
    void setToolbarTitle(String text);
    void hideActivateInsuranceText();
}
