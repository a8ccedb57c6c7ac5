/*
 * Declares the work the presenter hands off. This covers getting a one-off device location and
 * drawing or clearing the fence circle on a map. It also covers looking up a device by URL and the
 * server calls to fetch, create, update or delete that device's fence, each reporting through a
 * Retrofit callback.
 */
package com.sollarex.alwayson.view.virtual_fence;

import android.content.Context;
import android.location.Location;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.FenceResponse;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.google.android.gms.maps.GoogleMap;

import retrofit.Callback;

public interface VirtualFenceInteractor {
    void requestMyLocation(Context context, final OnLocationFound listener);

    void stopMyLocation();

    void drawFence(GoogleMap map, Location location, int radius);

    void clearCircle();

    Device getDeviceByUrl(String url);

    void requestDeviceFence(Device device, Callback<FenceResponse> callback);

    /**
     * The view is passed so the implementation can dismiss its progress dialog when it cannot send
     * the request.
     */
    void requestCreateFence(Device device, VirtualFenceView view, Callback<FenceResponse> callback);

    void requestUpdateFence(Device device, Callback<FenceResponse> callback);

    void requestDeleteFence(Device device, Callback<FenceResponse> callback);
}
