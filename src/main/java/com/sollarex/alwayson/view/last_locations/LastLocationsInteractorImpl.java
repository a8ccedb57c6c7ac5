/*
 * Implements those operations with a local user repository, a REST client and a location tracker.
 * The device lookup and the user's token come from the repository, and the locations request is
 * sent with a device id derived from the device url. requestMyLocation starts a tracker only when
 * fine or coarse location permission is granted and reports the first fix once. stopMyLocation
 * halts the tracker that was started last.
 */
package com.sollarex.alwayson.view.last_locations;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.EventResult;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.sollarex.alwayson.network.RestClient;

import fr.quentinklein.slt.LocationTracker;

import retrofit.Callback;

public class LastLocationsInteractorImpl implements LastLocationsInteractor {

    private final UserRepositoryImpl mUserRepository;
    private final Context mContext;
    /**
     * Set by the first fix and never cleared, so on this instance any later request reports
     * nothing.
     */
    private Location mLocation;
    /**
     * Replaced on each permitted requestMyLocation call, so stopMyLocation reaches only the latest
     * tracker.
     */
    private LocationTracker mTracker;

    public LastLocationsInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public Device getDeviceFromUrl(String deviceUrl) {
        return mUserRepository.getDeviceByUrl(deviceUrl);
    }

    @Override
    public void requestMyLocation(Context context, final OnLocationFound callback) {

        // Without either permission nothing starts and the callback is never called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mTracker = new LocationTracker(context) {

                @Override
                public void onLocationFound(Location location) {
                    // Only the first fix is reported
                    if (location != null && mLocation == null) {
                        mLocation = location;
                        // Listening stops before the callback runs, so no further fixes arrive
                        // while the caller handles this one.
                        mTracker.stopListening();
                        callback.foundLocation(location);
                    }
                }

                @Override
                public void onTimeout() {
                    // Restarting after a timeout keeps the search going until a fix arrives or
                    // stopMyLocation is called.
                    mTracker.stopListening();
                    mTracker.startListening();
                }
            };
            mTracker.startListening();
        }
    }

    @Override
    public void stopMyLocation() {
        // Stays null until a permitted requestMyLocation has run, so calling this first does
        // nothing.
        if (mTracker != null) {
            mTracker.stopListening();
        }
    }

    @Override
    public void requestDeviceLocations(Device device, Callback<EventResult> callback) {

        RestClient
                .get(mUserRepository.getUser().getToken())
                .getDeviceLocations(GenericUtils.getNumbersFromString(device.getUrl()), "10", "0", "1", callback);
    }

}
