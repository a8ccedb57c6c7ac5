/*
 * Drives the last-locations screen. It finds the device named by the screen's url extra and loads
 * that device's location history into the view on each resume. Once the map is ready and a fix
 * arrives, it centres the map on the phone's own position. A tapped history row becomes a single
 * marker with a device-type icon, replacing the previous one. onDestroy nulls mView, and the
 * request callback checks it, so a reply that arrives after the screen is gone changes nothing.
 */
package com.sollarex.alwayson.view.last_locations;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.EventResult;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.LastLocationClickListener;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LastLocationsPresenterImpl implements LastLocationsPresenter, OnMapReadyCallback, OnLocationFound, LastLocationClickListener {

    private final Context mContext;
    private LastLocationsInteractorImpl mInteractor;
    /**
     * Null until onMapReady runs; onLocationClick returns early while it is null.
     */
    private GoogleMap mMap;
    private Location myLocation;
    private Device mDevice;
    private LastLocationsView mView;
    /**
     * The single marker on the map, removed before the next one is added.
     */
    private Marker mMarker;

    @Override
    public void onResume() {
        // The progress bar is shown before the request, and both callback branches hide it again.
        mView.toggleLocationsProgressBarVisibility(View.VISIBLE);
        // Runs on every resume, so returning to the screen reloads the list.
        mInteractor.requestDeviceLocations(mDevice, deviceLocationsCallback);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mView = null;
        // Stops the tracker so that no fix is delivered after the view has been released.
        mInteractor.stopMyLocation();
    }

    public LastLocationsPresenterImpl(LastLocationsView view, Context context) {
        mInteractor = new LastLocationsInteractorImpl(context);
        mContext = context;
        mView = view;
        // The device is looked up once, here, and reused for every request and every marker title;
        // the view must already answer getDeviceUrlExtra when the presenter is built.
        mDevice = mInteractor.getDeviceFromUrl(mView.getDeviceUrlExtra());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The location is requested only after the map exists, so foundLocation can use mMap.
        mInteractor.requestMyLocation(mContext, this);
    }

    @Override
    public void foundLocation(Location location) {
        myLocation = location;
        updateMapWithMyLocation();
    }

    private void updateMapWithMyLocation() {
        // The permission is checked again here because setMyLocationEnabled requires location
        // permission at runtime.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            // moveCamera jumps without animation, at zoom 14, which is wider than the 16 used for
            // a tapped result.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 14.0f));
        }
    }

    @Override
    public void onLocationClick(Result result) {

        // A tap before the map is ready has no map to mark.
        if (mMap == null) return;

        if (mMarker != null) mMarker.remove();

        LatLng latLng = GenericUtils.getLatLngFromCoordinates(result.getCoordinates().getCoordinates());

        int deviceIcon;

        // A smartphone with system type 1 gets the iphone marker, any other smartphone gets the
        // android marker, and any device that is not a smartphone gets the ipad marker.
        if (result.getDevice().isSmartphone()) {
            if (result.getDevice().getSystemType() == 1) {
                deviceIcon = R.drawable.ic_marker_iphone;
            } else {
                deviceIcon = R.drawable.ic_marker_android;
            }
        } else {
            deviceIcon = R.drawable.ic_marker_ipad;
        }
        mMarker = mMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(deviceIcon))
                .title(mDevice.getName())
                .position(latLng));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
    }

    Callback<EventResult> deviceLocationsCallback = new Callback<EventResult>() {
        @Override
        public void success(EventResult eventResult, Response response) {
            // Skips all view updates when the reply arrives after onDestroy.
            if (mView != null) {
                mView.toggleLocationsProgressBarVisibility(View.GONE);
                // An empty result list swaps the list for the empty view; otherwise the list is
                // shown and the view gets the results to display.
                if (eventResult.getResults().size() > 0) {
                    mView.toggleEmptyViewVisibility(View.GONE);
                    mView.toggleRecyclerVisibility(View.VISIBLE);
                    mView.setAdapter(eventResult.getResults());
                } else {
                    mView.toggleRecyclerVisibility(View.GONE);
                    mView.toggleEmptyViewVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.toggleLocationsProgressBarVisibility(View.GONE);
                // Every RetrofitError, whether a network failure or an HTTP error, shows the same
                // server error text.
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };
}
