/*
 * Declares the data operations behind the last-locations screen: finding a stored device from its
 * url, fetching that device's past locations through a Retrofit callback, and starting and
 * stopping a lookup of the phone's own location.
 */
package com.sollarex.alwayson.view.last_locations;

import android.content.Context;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.EventResult;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;

import retrofit.Callback;

public interface LastLocationsInteractor {

    Device getDeviceFromUrl(String deviceUrl);

    void requestDeviceLocations(Device device, Callback<EventResult> callback);

    void requestMyLocation(Context context, OnLocationFound callback);

    void stopMyLocation();

}
