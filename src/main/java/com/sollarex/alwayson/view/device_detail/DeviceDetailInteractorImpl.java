/*
 * Backs the device-detail screen by combining a local user repository with REST calls. Reads go
 * straight to the repository. The two server requests authenticate with the stored user's token
 * and hand their results to the caller's callback without touching local data, so after a
 * successful delete the caller must call removeDeviceFromUser itself.
 */
package com.sollarex.alwayson.view.device_detail;

import android.content.Context;
import android.text.TextUtils;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.DeviceDetailUtil;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.network.RestClient;
import com.google.gson.JsonElement;

import retrofit.Callback;

public class DeviceDetailInteractorImpl implements DeviceDetailInteractor {

    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    public DeviceDetailInteractorImpl(Context context) {
        this.mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public Device getDeviceFromUrl(String url) {
        return mUserRepository.getDeviceByUrl(url);
    }

    @Override
    public void requestRemoveDevice(Device device, Callback<JsonElement> callback) {
        // Both requests identify the device by what GenericUtils.getNumbersFromString returns for
        // its URL.
        RestClient.get(mUserRepository.getUser().getToken())
                .deleteDevice(GenericUtils.getNumbersFromString(device.getUrl()), callback);
    }

    @Override
    public void removeDeviceFromUser(Device device) {
        mUserRepository.removeDeviceFromUser(device);
    }

    @Override
    public void requestUpdateDeviceInsurance(Device device, Callback<Device> callback) {
        RestClient.get(mUserRepository.getUser().getToken())
                .updateDevice(GenericUtils.getNumbersFromString(device.getUrl()), true, callback);
    }

    @Override
    public Device getInactiveDevice() {
        // Builds a new placeholder that is not stored: it is marked current, with this phone's
        // model and the inactive label as its name.
        Device device = new Device();
        device.setCurrent(true);
        device.setModel(DeviceDetailUtil.getDeviceModel());
        device.setName(mContext.getString(R.string.device_inactive));
        return device;
    }

    @Override
    public boolean doesUserHaveInsure() {
        User user = mUserRepository.getUser();
        // TextUtils.isEmpty treats null and the empty string alike, so either one counts as no
        // insurance.
        if (TextUtils.isEmpty(user.getCpf())) {
            return false;
        }
        return true;
    }
}
