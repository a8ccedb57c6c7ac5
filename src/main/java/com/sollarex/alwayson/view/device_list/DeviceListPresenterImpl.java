/*
 * Drives the device list. Each resume re-queries the stored devices and hands the view a fresh
 * adapter, and a tap opens the detail screen for that device's URL. onDestroy drops the view
 * reference.
 */
package com.sollarex.alwayson.view.device_list;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.view.device_detail.DeviceDetailActivity;

import io.realm.RealmResults;

public class DeviceListPresenterImpl implements DeviceListPresenter {

    private DeviceListInteractorImpl mInteractor;
    private DeviceListView mView;
    private RealmResults<Device> mDeviceList;
    private Context mContext;

    @Override
    public void onResume() {
        // Rebuilding the adapter on every resume means the list reflects changes made on the
        // detail screen, such as a removed device.
        mDeviceList = mInteractor.getDevices();
        Log.d("DEVICELISTPRESENTERIMPL", "devices = " + mInteractor.getDevices());
        mView.setDeviceAdapter(new DeviceRealmAdapter(mContext,mDeviceList));
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        this.mView = null;
    }

    public DeviceListPresenterImpl(DeviceListView view, Context context) {
        mInteractor = new DeviceListInteractorImpl(context);
        mContext = context;
        mView = view;
    }

    @Override
    public void onDeviceClicked(Device device) {
        Intent goToDeviceDetail = new Intent(mContext, DeviceDetailActivity.class);
        // Only the URL travels in the intent; the detail presenter loads the device from the
        // repository by that URL.
        goToDeviceDetail.putExtra("device_url", device.getUrl());
        mView.goToActivity(goToDeviceDetail);
    }
}
