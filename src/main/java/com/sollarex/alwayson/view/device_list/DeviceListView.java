/*
 * Device-list screen contract: progress handling plus receiving the adapter to display.
 */
package com.sollarex.alwayson.view.device_list;

import com.sollarex.alwayson.view.base.BaseView;

public interface DeviceListView extends BaseView.BaseProgressView {
    void setDeviceAdapter(DeviceRealmAdapter deviceAdapter);
}
