/*
 * Implements the fence interactor using a location tracker, a Google Map circle and REST calls.
 * drawFence records the chosen center and radius. requestCreateFence and requestUpdateFence later
 * send these as a point string plus radius, so a fence must be drawn before it can be saved.
 * requestMyLocation hands only the first non-null fix to its listener and keeps it in mLocation.
 * Every server call authenticates with the stored user's token and identifies the device by the
 * digits taken from its URL.
 */
package com.sollarex.alwayson.view.virtual_fence;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.FenceResponse;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.sollarex.alwayson.network.RestClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import fr.quentinklein.slt.LocationTracker;

import retrofit.Callback;

public class VirtualFenceInteractorImpl implements VirtualFenceInteractor {

    /**
     * Length of the camera animation in drawFence, in milliseconds.
     */
    public static final int CAMERA_UPDATE_DURATION = 250;


    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    /**
     * Fence center set by drawFence; read when building the create and update requests.
     */
    public Location mFenceLocation;
    /**
     * First location fix found; once set, later fixes on this instance are ignored.
     */
    public Location mLocation;

    private Circle mCircle;
    /**
     * Radius in meters from the last drawFence; null until then, and always set together with
     * mFenceLocation.
     */
    private Integer mFenceRadius;
    private LocationTracker mTracker;


    public VirtualFenceInteractorImpl(Context context) {
        this.mContext = context;
        this.mUserRepository = new UserRepositoryImpl();
    }


    @Override
    public void requestMyLocation(Context context, final OnLocationFound listener) {
        // If neither fine nor coarse location is granted, no tracker is started and the listener
        // is never called.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mTracker = new LocationTracker(context) {
                @Override
                public void onLocationFound(Location location) {
                    // The mLocation check means only the first fix reaches the listener, even
                    // across repeated requestMyLocation calls on this instance.
                    if (location != null && mLocation == null) {
                        mLocation = location;
                        mTracker.stopListening();
                        listener.foundLocation(location);
                    }
                }

                @Override
                public void onTimeout() {
                    // On timeout the tracker restarts, so it keeps listening until a fix arrives
                    // or stopMyLocation is called.
                    mTracker.stopListening();
                    mTracker.startListening();
                }
            };

            mTracker.startListening();
        }

    }

    @Override
    public void stopMyLocation() {
        // A tracker exists only after a requestMyLocation call that had permission, so the null
        // check covers every other case.
        if (mTracker != null) {
            mTracker.stopListening();
        }
    }

    @Override
    public void drawFence(GoogleMap map, Location location, int radius) {
        mFenceLocation = location;
        mFenceRadius = radius;
        // The previous circle is removed so that only one fence is shown at a time.
        clearCircle();
        mCircle = map.addCircle(new CircleOptions().
                center(new LatLng(location.getLatitude(), location.getLongitude())).
                radius(radius).
                fillColor(ContextCompat.getColor(mContext, R.color.colorBlueTransparent)).
                strokeColor(ContextCompat.getColor(mContext, R.color.colorBlueTransparent)).
                strokeWidth(1));
        // The camera zooms on the circle's center at a level derived from its radius by
        // getZoomLevel.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(mCircle.getCenter(),
                getZoomLevel(mCircle)), CAMERA_UPDATE_DURATION, null);
    }

    @Override
    public void clearCircle() {
        if (mCircle != null) {
            mCircle.remove();
        }

    }

    @Override
    public Device getDeviceByUrl(String url) {
        return mUserRepository.getDeviceByUrl(url);
    }
    @Override
    public void requestDeviceFence(Device device, Callback<FenceResponse> callback) {
        RestClient.get(mUserRepository.getUser().getToken()).getVirtualFence
                (GenericUtils.getNumbersFromString(device.getUrl()), callback);
    }

    @Override
    public void requestCreateFence(Device device, VirtualFenceView view, Callback<FenceResponse> callback) {
        if (mFenceLocation != null) {
            // Builds the point as latitude then longitude; for example, 52.5 and 13.4 give
            // {"type": "Point", "coordinates": [52.5, 13.4]}.
            String location = "{\"type\": \"Point\", \"coordinates\": [" + mFenceLocation.getLatitude()
                    + ", " + mFenceLocation.getLongitude() + "]}";
            RestClient.get(mUserRepository.getUser().getToken()).createVirtualFence(
                    GenericUtils.getNumbersFromString(device.getUrl()), location, mFenceRadius, callback);
        } else {
            // With no fence drawn, no request is sent and the callback is never called, so the
            // progress dialog is closed here and an error toast is shown.
            if(view != null) {
                view.dismissProgressDialog();
            }
            Toast.makeText(mContext, mContext.getResources()
                    .getString(R.string.virtual_fence_location_error), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void requestUpdateFence(Device device, Callback<FenceResponse> callback) {
        // Precondition: drawFence has run, since mFenceLocation and mFenceRadius are read here
        // without a check.
        String location = "{\"type\": \"Point\", \"coordinates\": [" + mFenceLocation.getLatitude()
                + ", " + mFenceLocation.getLongitude() + "]}";
        RestClient.get(mUserRepository.getUser().getToken()).updateVirtualFence(
                GenericUtils.getNumbersFromString(device.getUrl()), location, mFenceRadius, callback);
    }

    @Override
    public void requestDeleteFence(Device device, Callback<FenceResponse> callback) {
        RestClient.get(mUserRepository.getUser().getToken()).deleteVirtualFence
                (GenericUtils.getNumbersFromString(device.getUrl()), callback);
    }

    /**
     * Pads the radius by half and subtracts log2(padded radius / 500) from 16, truncating the
     * result. For 1000 m: 1500/500 = 3, log2 3 ≈ 1.58, 16 − 1.58 = 14.42, giving 14. For 5000 m
     * the result is 12, and for 10000 m it is 11. A null circle also gives 11.
     */
    private int getZoomLevel(Circle circle) {
        int zoomLevel = 11;
        if (circle != null) {
            double radius = circle.getRadius() + ((circle.getRadius())/ 2);
            double scale = radius / 500;
            zoomLevel = (int) (16 -  Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }
}
