/*
 * Connects the main screen to the local Realm store, the REST API, the phone's location services
 * and a Google map. requestMyLocation keeps the first fix in mLocation, and showInactiveDevice
 * then reads it to place this phone on the map. Every marker drawn goes into mDeviceMarkerHash
 * under its device name; the camera methods and clearMarkers read that map. Each REST call builds
 * a client from the stored user's token and passes the numbers GenericUtils.getNumbersFromString
 * takes from the device url. Realm queries run inside transactions on the default instance, and
 * some assign their result to a field that the method reads after the transaction returns.
 */
package com.sollarex.alwayson.view.main;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Coordinates;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.DeviceDetailUtil;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.sollarex.alwayson.network.RestClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonElement;

import fr.quentinklein.slt.LocationTracker;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import retrofit.Callback;

import rx.Subscription;

public class MainInteractorImpl implements MainInteractor {

    /**
     * Holds the first fix the tracker delivers. A new requestMyLocation clears it, so later fixes
     * of a tracker are ignored until the next request.
     */
    private Location mLocation;
    /**
     * Tracker from the latest requestMyLocation call; stopMyLocation stops it, and the tracker's
     * own callbacks stop and restart it.
     */
    private LocationTracker mTracker;
    private UserRepositoryImpl mUserRepository;
    /**
     * Written inside Realm transaction lambdas so the query result can be read once
     * executeTransaction returns: mDevice by requestUpdateDeviceLocation, mDeviceById by
     * getDeviceNameById.
     */
    private Device mDevice, mDeviceById;
    /**
     * Keyed by device name. A later device with the same name replaces the entry, and the replaced
     * Marker is removed from the map.
     */
    private HashMap<String, Marker> mDeviceMarkerHash;

    /**
     * Subscription of a panic request still waiting for a fix; requestPanicButton replaces it on
     * each call that has no location.
     */
    private Subscription mLocationSubscription;

    private SharedPreferences mSharedPreferences;
    private Context mContext;

    //shared preferences
    private static String INACTIVE_DEVICE_KEY = "has_inactive_device";

    /**
     * The context is kept for string resources, toasts, the reactive location provider and device
     * details; the marker map starts empty.
     */
    public MainInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mDeviceMarkerHash = new HashMap<>();
    }

    @Override
    public void clearRealm() {
        // Deletes every object of every class in the default Realm in one transaction.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.deleteAll();
        });
    }

    @Override
    public boolean isCurrentDeviceActive() {
        // Returns false in every case; no stored state is consulted.
        return false;
    }

    @Override
    public boolean doesUserHaveCpf() {
        // Expects a stored user; a cpf that is null or empty gives false.
        User user = mUserRepository.getUser();
        return !TextUtils.isEmpty(user.getCpf());
    }

    @Override
    public void showInactiveDevice(GoogleMap map) {
        // This phone, not yet a device of anyone, is drawn at its first fix once map and fix exist.
        if (map != null && mLocation != null) {
            // putMarker replaces an earlier marker with this label, so repeated calls leave one
            // marker for this phone on the map.
            String name = mContext.getString(R.string.device_inactive);
            putMarker(name, map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_android))
                    .position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                    .title(name)));
        }
    }

    @Override
    public boolean hasAddedInactiveDevice() {
        return mSharedPreferences.getBoolean(INACTIVE_DEVICE_KEY, false);
    }

    @Override
    public void setHasInactiveDevice(boolean hasInactiveDevice) {
        // apply writes to disk in the background, but the new value is visible to
        // hasAddedInactiveDevice at once.
        mSharedPreferences.edit().putBoolean(INACTIVE_DEVICE_KEY, hasInactiveDevice).apply();
    }

    @Override
    public Device getCurrentDevice() {
        return mUserRepository.getCurrentDevice();
    }

    @Override
    public void requestMyLocation(Context context, OnLocationFound callback) {

        // Either permission is enough; with neither, no tracker starts and the callback is never
        // called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // A new request stops the earlier tracker and waits for a fix of its own.
            stopMyLocation();
            // Clearing the fix here is what lets onLocationFound accept the first fix of the new
            // tracker.
            mLocation = null;
            mTracker = new LocationTracker(context) {

                @Override
                public void onLocationFound(Location location) {
                    // only the first found location is delivered
                    if (location != null && mLocation == null) {
                        mLocation = location;
                        // Listening stops after the first fix, so the callback runs once per
                        // request.
                        mTracker.stopListening();
                        callback.foundLocation(location);
                    }
                }

                @Override
                public void onTimeout() {
                    // Restarts listening after each timeout, so the tracker keeps trying until a
                    // first fix arrives or stopMyLocation is called.
                    Toast.makeText(mContext, mContext.getString(R.string.verify_gps), Toast.LENGTH_SHORT).show();
                    mTracker.stopListening();
                    mTracker.startListening();
                }
            };

            mTracker.startListening();
        }
    }

    @Override
    public void stopMyLocation() {
        // Does nothing when no request has been made yet.
        if (mTracker != null) {
            mTracker.stopListening();
        }
    }

    @Override
    public void requestMyDevices(Callback<List<Device>> callback) {
        // Fetches the user's devices from the server; the result goes straight to the caller's
        // callback.
        RestClient.get(mUserRepository.getUser().getToken())
                .getMyDevices(callback);
    }

    @Override
    public void requestDeviceLocation(Device device, String fields, Callback<Result> callback) {
        RestClient.get(mUserRepository.getUser().getToken())
                .getDeviceLocation(GenericUtils.getNumbersFromString(device.getUrl()), callback);
    }

    @Override
    public void requestUpdateDeviceLocation(Location location, Callback<Result> callback) {

        // Finds the device stored with isCurrent true, the one requestCreateDevice marks for this
        // phone.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            mDevice = realm.where(Device.class).equalTo("isCurrent", true).findFirst();
        });

        // With no current device stored, nothing is sent and the callback is never called.
        if (mDevice != null) {

            // Coordinates go in latitude, longitude order: a fix at latitude -23.5 and longitude
            // -46.6 gives "coordinates": [-23.5, -46.6].
            String point = "{\"type\": \"Point\", \"coordinates\": [" + location.getLatitude()
                    + ", " + location.getLongitude() + "]}";

            RestClient.get(mUserRepository.getUser().getToken())
                    .updateDeviceLocation(GenericUtils.getNumbersFromString(mDevice.getUrl()), "1", point, true, callback);
        }
    }

    @Override
    public void requestSendMessage(Device device, String message, Callback<JsonElement> callback) {
        // The message text goes with the id numbers taken from the device url; the result reaches
        // the callback as raw JSON.
        RestClient.get(mUserRepository.getUser().getToken())
                .sendMessageToDevice(GenericUtils.getNumbersFromString(device.getUrl()), "2", "2", message, callback);
    }

    @Override
    public void requestBlockDevice(Device device, String pwd, Callback<JsonElement> callback) {
        // The given password goes with the id numbers taken from the device url.
        RestClient.get(mUserRepository.getUser().getToken())
                .blockDevice(GenericUtils.getNumbersFromString(device.getUrl()), "2", "4", pwd, callback);
    }

    @Override
    public void requestPanicButton(Device device, Location location, Callback<JsonElement> callback) {

        // With no location given, the method subscribes to updates and sends the alert on the
        // first non-null fix. It then unsubscribes. Each call ends the subscription of an earlier
        // call and replaces mLocationSubscription.
        if (mLocationSubscription != null) {
            stopLocationUpdates();
        }
        if (location == null) {
            ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(mContext);
            // A default LocationRequest is used; null fixes are skipped until a usable one
            // arrives.
            mLocationSubscription = locationProvider.getUpdatedLocation(new LocationRequest())
                    .subscribe(updatedLocation -> {

                        if (updatedLocation != null) {
                            RestClient.get(mUserRepository.getUser().getToken())
                                    .sendPanicAlert(GenericUtils.getNumbersFromString(device.getUrl()),
                                            "2", "5",
                                            "{\"type\": \"Point\", \"coordinates\": ["
                                                    + updatedLocation.getLatitude()
                                                    + ", " + updatedLocation.getLongitude() + "]}",
                                            callback);

                            stopLocationUpdates();
                        }
                    });
        } else {
            // With a location given, the alert is sent at once and no subscription is made.
            RestClient.get(mUserRepository.getUser().getToken())
                    .sendPanicAlert(GenericUtils.getNumbersFromString(device.getUrl()),
                            "2", "5",
                            "{\"type\": \"Point\", \"coordinates\": [" + location.getLatitude()
                                    + ", " + location.getLongitude() + "]}",
                            callback);
        }
    }

    private void stopLocationUpdates() {
        mLocationSubscription.unsubscribe();
    }

    @Override
    public void clearMarkers(GoogleMap map) {
        // Markers leave the map and mDeviceMarkerHash.
        if (map != null) {
            // Once every marker is removed from the map, the map is emptied, so later draws start
            // from no markers.
            if (mDeviceMarkerHash.size() > 0) {
                for (Marker m : mDeviceMarkerHash.values()) {
                    m.remove();
                }
                mDeviceMarkerHash.clear();
            }
        }
    }

    @Override
    public List<Device> addDevicesToUser(List<Device> devices) {
        // Replaces the stored devices in one transaction: it unlinks the user's list, deletes
        // every Device, copies the given list into Realm and links the managed copies to the user.
        User user = mUserRepository.getUser();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            user.getDevices().clear();
            realm.delete(Device.class);
            user.getDevices().addAll(realm.copyToRealm(devices));
        });

        // Returns the user's managed list, now holding the copies rather than the objects passed
        // in.
        return user.getDevices();
    }

    public void clearDevices() {
        // Same as addDevicesToUser without adding new devices: the user's list ends up empty and
        // no Device remains stored.
        User user = mUserRepository.getUser();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            user.getDevices().clear();
            realm.delete(Device.class);
        });
    }

    @Override
    public void drawPhoneMarker(GoogleMap map, Device device, Coordinates coordinates, String strDate) {

        // GenericUtils turns the device's coordinates into the map position.
        LatLng latLng = GenericUtils.getLatLngFromCoordinates(coordinates.getCoordinates());
        // Reads UTC timestamps up to the seconds; parse ignores the six fractional digits after.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            // On a ParseException the date stays null and the snippet falls back to the raw
            // string.
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int resource;
        // Devices that are not smartphones get the iPad icon, smartphones with system type 1 get
        // the iPhone icon and all other smartphones get the Android icon; a device built by
        // requestCreateDevice has system type 2, so it shows the Android icon.
        if (device.isSmartphone()) {
            if (device.getSystemType() == 1) {
                if (device.getModel().contains("6")) {
                    resource = R.drawable.ic_marker_iphone;
                } else {
                    resource = R.drawable.ic_marker_iphone;
                }
            } else {
                resource = R.drawable.ic_marker_android;
            }
        } else {
            resource = R.drawable.ic_marker_ipad;
        }

        if (map != null) {
            // The snippet shows the fix's age relative to now, such as "5 minutes ago", or the
            // stamp as it came when it does not parse.
            putMarker(device.getName(), map.addMarker(
                    new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(resource))
                            .position(latLng)
                            .snippet(date == null ? strDate : DateUtils.getRelativeTimeSpanString(date.getTime()).toString())
                            .title(device.getName())));
        }
    }

    @Override
    public void drawPhoneMarkerInvisible(GoogleMap map, Device device, Coordinates coordinates, String strDate) {

        LatLng latLng = GenericUtils.getLatLngFromCoordinates(coordinates.getCoordinates());
        // As in drawPhoneMarker, the stamp is read as UTC, so 12:00:00 means 12:00 UTC, not local
        // time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int resource;
        if (device.isSmartphone()) {
            if (device.getSystemType() == 1) {
                if (device.getModel().contains("6")) {
                    resource = R.drawable.ic_marker_iphone;
                } else {
                    resource = R.drawable.ic_marker_iphone;
                }
            } else {
                resource = R.drawable.ic_marker_android;
            }
        } else {
            resource = R.drawable.ic_marker_ipad;
        }

        // With a null map nothing is drawn and the marker map stays unchanged.
        if (map != null) {
            putMarker(device.getName(), map.addMarker(
                    new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(resource))
                            .position(latLng)
                            .snippet(date == null ? strDate : DateUtils.getRelativeTimeSpanString(date.getTime()).toString())
                            .title(device.getName())));
        }
    }

    /**
     * Keeps the marker under the device name and takes the one it replaces off the map.
     */
    private void putMarker(String name, Marker marker) {
        // HashMap.put hands back the previous marker under that name, or null when the name is
        // new.
        Marker replaced = mDeviceMarkerHash.put(name, marker);
        if (replaced != null) {
            replaced.remove();
        }
    }

    @Override
    public void animateCameraToDevice(GoogleMap map, Device device) {
        if (map != null) {
            // Markers are found by device name, so a device never drawn leaves the camera where it
            // is; zoom 20 is a close street-level view.
            Marker marker = mDeviceMarkerHash.get(device.getName());
            if (marker != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 20));
            }
        }
    }

    @Override
    public void animateCameraToAllDevices(GoogleMap mMap) {
        if (mMap != null) {
            // The bounds grow to hold every marker on record, and the camera fits them with 100
            // pixels of padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : mDeviceMarkerHash.values()) {
                builder.include(m.getPosition());
            }
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    @Override
    public Boolean isUserLogged() {
        // Logged in means the repository has a stored user.
        return mUserRepository.getUser() != null;
    }

    @Override
    public void requestCreateDevice(String token, Callback<Device> callback) {
        // Describes this phone as a current, active Android smartphone with status 1; system type
        // 2 is what drawPhoneMarker shows with the Android icon.
        Device device = new Device();
        device.setCurrent(true);
        device.setModel(DeviceDetailUtil.getDeviceModel());
        device.setName(DeviceDetailUtil.getDeviceName());
        device.setVersion(DeviceDetailUtil.getDeviceVersion());
        device.setImei(DeviceDetailUtil.getDeviceIMEI(mContext));
        device.setUuid(DeviceDetailUtil.getDeviceUuid(mContext));
        device.setSmartphone(true);
        device.setSystemType(2);
        device.setStatus(1);
        device.setActive(true);
        // The push token passed in is sent with the device so the server can reach this phone.
        device.setGcmToken(token);

        RestClient.get(mUserRepository.getUser().getToken()).createDevice(device, callback);
    }

    @Override
    public String getUsername() {
        User user = mUserRepository.getUser();
        // Falls back to the email when the name is null or empty.
        return TextUtils.isEmpty(user.getName()) ? user.getEmail() : user.getName();
    }

    @Override
    public String getDeviceNameById(int deviceId) {
        // Takes the first stored User and finds the device whose url equals the one rebuilt from
        // the id; with no match, the name returned is "".
        Realm.getDefaultInstance().executeTransaction(realm -> {
            User user = realm.where(User.class).findFirst();
            mDeviceById = user.getDevices().where()
                    .equalTo("url", GenericUtils.assembleUrlFromNumber(deviceId)).findFirst();
        });
        return mDeviceById == null ? "" : mDeviceById.getName();
    }
}
