/*
 * Declares what the main screen's logic layer offers. It reads stored user and device state and
 * sends device requests whose results arrive later through Retrofit callbacks. It also follows the
 * phone's own location through a listener and places markers and moves the camera on a GoogleMap.
 */
package com.sollarex.alwayson.view.main;

import android.content.Context;
import android.location.Location;

import com.sollarex.alwayson.domain.model.Coordinates;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit.Callback;

public interface MainInteractor {

    String getUsername();

    boolean doesUserHaveCpf();

    String getDeviceNameById(int deviceId);

    Device getCurrentDevice();

    void clearRealm();

    /**
     * The device list comes back asynchronously through the callback, not as a return value.
     */
    void requestMyDevices(Callback<List<Device>> callback);

    List<Device> addDevicesToUser(List<Device> list);

    void requestUpdateDeviceLocation(Location gpsLocation, Callback<Result> callback);

    /**
     * Each location found is handed to onLocationFound rather than returned.
     */
    void requestMyLocation(Context context, OnLocationFound onLocationFound);

    void stopMyLocation();

    /**
     * strDate is passed in as ready text, not as a Date, so any date formatting is up to the
     * caller.
     */
    void drawPhoneMarkerInvisible(GoogleMap mMap, Device device, Coordinates coordinates, String strDate);

    void drawPhoneMarker(GoogleMap mMap, Device device, Coordinates coordinates, String strDate);

    void animateCameraToDevice(GoogleMap mMap, Device d);

    boolean isCurrentDeviceActive();

    void clearMarkers(GoogleMap mMap);

    void requestDeviceLocation(Device device, String pin, Callback<Result> callback);

    void requestPanicButton(Device aSelectedDevice, Location location, Callback<JsonElement> callback);

    void requestSendMessage(Device aSelectedDevice, String message, Callback<JsonElement> callback);

    void requestBlockDevice(Device aSelectedDevice, String pin, Callback<JsonElement> callback);

    void requestCreateDevice(String token, Callback<Device> callback);

    boolean hasAddedInactiveDevice();

    void setHasInactiveDevice(boolean hasInactiveDevice);

    /**
     * Returns a boxed Boolean, so a caller that unboxes it into a boolean gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean isUserLogged();

    void showInactiveDevice(GoogleMap mMap);

    void animateCameraToAllDevices(GoogleMap mMap);
}
