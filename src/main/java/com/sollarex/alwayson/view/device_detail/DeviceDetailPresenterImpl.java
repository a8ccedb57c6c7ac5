/*
 * Drives the device-detail screen. The constructor loads the device named by the screen's URL
 * extra, falls back to a placeholder, and fills the view at once. Button handlers either open
 * another screen or start a server removal whose callback updates local data and closes the
 * screen. onDestroy clears the view, and a network reply can arrive after that, so every callback
 * checks the view before using it.
 */
package com.sollarex.alwayson.view.device_detail;

import android.content.Context;
import android.content.Intent;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.util.DeviceDetailUtil;
import com.sollarex.alwayson.view.device_access.DeviceAccessActivity;
import com.sollarex.alwayson.view.virtual_fence.VirtualFenceActivity;
import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceDetailPresenterImpl implements DeviceDetailPresenter {

    private DeviceDetailInteractorImpl mInteractor;
    private DeviceDetailView mView;
    private Context mContext;
    private Device mDevice;

    /**
     * Reports only completion or failure; the returned device is neither written back nor shown.
     */
    Callback<Device> updateDeviceInsuranceCallback = new Callback<Device>() {
        @Override
        public void success(Device device, Response response) {
            if (mView != null) {
                mView.dismissProgressDialog();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    Callback<JsonElement> removeDeviceCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement jsonElement, Response response) {
            // The local copy is dropped once the server confirms removal, even if the view is gone.
            mInteractor.removeDeviceFromUser(mDevice);
            if (mView != null) {
                mView.dismissProgressDialog();
                mView.finishActivity();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        this.mView = null;
    }

    public DeviceDetailPresenterImpl(DeviceDetailView view, Context context) {
        mInteractor = new DeviceDetailInteractorImpl(context);
        mContext = context;
        mView = view;
        // When the lookup returns null, the placeholder takes its place, so the handlers below can
        // use mDevice without null checks.
        mDevice = mInteractor.getDeviceFromUrl(mView.getDeviceUrlExtra());
        if (mDevice == null) {
            mDevice = mInteractor.getInactiveDevice();
        }
        updateUi();
    }

    private void updateUi() {
        // A null model falls back to this phone's own model for both the title and the text.
        mView.setToolbarTitle(mDevice.getModel() != null ? mDevice.getModel() : DeviceDetailUtil.getDeviceModel());
        mView.setDeviceModelText(mDevice.getModel() != null ? mDevice.getModel() : DeviceDetailUtil.getDeviceModel());
        mView.setDeviceInsuranceStatus(mDevice.isInsured() ? mContext.getString(R.string.device_active) : mContext.getString(R.string.device_inactive));
        // The activate-insurance prompt stays visible only for the current device while it is
        // uninsured; every other case hides it.
        if(mDevice.isInsured()) {
            mView.hideActivateInsuranceText();
        } else if (!mDevice.isCurrent()){
            mView.hideActivateInsuranceText();
        }
    }

    @Override
    public void onActivateInsuranceClicked() {
        mView.goToActivity(DeviceAccessActivity.class);
    }

    @Override
    public void onDefineVirtualFenceClicked() {
        Intent goToVirtualFenceActivity = new Intent(mContext, VirtualFenceActivity.class);
        // Uses the same device_url extra key that the list screen uses to open this one.
        goToVirtualFenceActivity.putExtra("device_url", mDevice.getUrl());
        mView.goToActivity(goToVirtualFenceActivity);
    }

    @Override
    public void onRemoveDeviceClicked() {
        // Removal needs an active device that is not the current one; each refusal shows its own
        // toast and sends nothing.
        if (mDevice.isActive()) {
            if (!mDevice.isCurrent()) {
                mView.showProgressDialog(mContext.getString(R.string.progress_removing_device));
                mInteractor.requestRemoveDevice(mDevice, removeDeviceCallback);
            } else {
                mView.showToast(mContext.getString(R.string.toast_cant_remove_current_device));
            }
        } else {
            mView.showToast(mContext.getString(R.string.toast_device_must_be_active));
        }
    }


}
