/*
 * Drives the virtual fence screen for one device. When the map is ready it fetches the device's
 * saved fence and draws it. If the server answers 404 or 500, it shows the radius buttons, asks
 * for location permissions, and centres on the found location with a 1000 radius. A place picked
 * by search also becomes the fence centre. The map, centre location and radius are shared between
 * user actions and server callbacks. Every callback checks that the view is still set, because
 * onDestroy clears it.
 */
package com.sollarex.alwayson.view.virtual_fence;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.FenceResponse;
import com.sollarex.alwayson.domain.model.ResponseError;
import com.sollarex.alwayson.domain.util.GenericUtils;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class VirtualFencePresenterImpl implements VirtualFencePresenter, OnMapReadyCallback, OnLocationFound {

    private static final String TAG = "VirtualFence";
    private final Device mDevice;
    private VirtualFenceView mView;
    private VirtualFenceInteractorImpl mInteractor;
    private Location myLocation;
    private Context mContext;
    /**
     * Radius used for drawing: 1000, 5000 or 10000, set only by the highlight methods; starts at
     * 1000.
     */
    private int mFenceRadius = 1000;
    /**
     * Set by getFenceCallback and read by onSaveClicked to choose between an update and a create
     * request.
     */
    private boolean mDoesFenceExistOnServer;
    /**
     * Null until onMapReady runs, and every drawing path dereferences it, so drawing must wait for
     * the map.
     */
    private GoogleMap mMap;

    /**
     * The device is looked up once here by its URL and used by every fence request and marker
     * icon.
     */
    public VirtualFencePresenterImpl(VirtualFenceView view, Context context, String deviceUrl) {

        mInteractor = new VirtualFenceInteractorImpl(context);
        mContext = context;
        mView = view;
        mDevice = mInteractor.getDeviceByUrl(deviceUrl);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Clearing the view turns any server callback that arrives later into a no-op; location
     * updates are stopped as well.
     */
    @Override
    public void onDestroy() {
        mView = null;
        mInteractor.stopMyLocation();
    }

    /**
     * On grant, location is requested with this presenter as listener, so the result arrives in
     * foundLocation; on denial a toast is shown only if the view still exists.
     */
    private void checkPermissions() {
        RxPermissions
                .getInstance(mContext)
                .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        mInteractor.requestMyLocation(mContext, this);
                    } else if (mView != null) {
                        mView.showToast("O aplicativo necessita das permissões para funcionar corretamente.");
                    }
                });
    }

    /**
     * The result of the fence lookup decides the screen mode in getFenceCallback: saved fence
     * shown, or editing buttons.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mInteractor.requestDeviceFence(mDevice, getFenceCallback);
    }

    @Override
    public void onFence1KmClicked() {
        // The highlight call runs before drawFence so the new radius is the one drawn; the same
        // order holds in the 5 and 10 km handlers.
        highlight1Km();
        mInteractor.drawFence(mMap, myLocation, mFenceRadius);
    }

    @Override
    public void onFence5KmClicked() {
        highlight5Km();
        mInteractor.drawFence(mMap, myLocation, mFenceRadius);
    }

    @Override
    public void onFence10KmClicked() {
        highlight10Km();
        mInteractor.drawFence(mMap, myLocation, mFenceRadius);
    }

    /**
     * Both branches share postFenceCallback, so a successful create or update closes the screen
     * the same way.
     */
    @Override
    public void onSaveClicked() {
        if(mDoesFenceExistOnServer) {
            mView.showProgressDialog(mContext.getString(R.string.progress_updating_fence));
            mInteractor.requestUpdateFence(mDevice, postFenceCallback);
        } else {
            mView.showProgressDialog(mContext.getString(R.string.progress_creating_virtual_fence));
            mInteractor.requestCreateFence(mDevice, mView, postFenceCallback);
        }
    }

    @Override
    public void onEditClicked() {
        // Entering edit mode re-runs the permission flow, which ends in foundLocation and redraws
        // around the current position.
        mView.showAllButtons();
        checkPermissions();
    }

    @Override
    public void deleteFenceClicked() {
        mView.showProgressDialog(mContext.getString(R.string.progress_deleting_fence));
        mInteractor.requestDeleteFence(mDevice, deleteFenceCallback);

    }

    /**
     * Any exception while reading the autocomplete result is printed and swallowed, and other
     * request codes are ignored.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 0: place autocomplete search
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(mContext, data);
                    drawFromSearch(place);
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(mContext, data);
                    Log.i(TAG, status.getStatusMessage());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing location object, or creates one with an empty provider name, then
     * overwrites its coordinates with the chosen place.
     */
    void drawFromSearch(final Place place) {
        if(myLocation == null) {
            myLocation = new Location("");
        }
        // Only the default radius gets its button colours refreshed; a 5000 or 10000 choice is
        // kept and redrawn at that size.
        if(mFenceRadius == 1000) {
            highlight1Km();
        }

        myLocation.setLatitude(place.getLatLng().latitude);
        myLocation.setLongitude(place.getLatLng().longitude);

        // The map is cleared first so the old marker and fence circle do not remain next to the
        // new ones.
        mMap.clear();
        updateMapWithMyLocation();
        addMarkerOnLocation(myLocation, getDeviceDrawable(mDevice));
        mView.enableButtons();
        mInteractor.drawFence(mMap, myLocation, mFenceRadius);
    }


    /**
     * Each highlight method stores its radius, gives its own button a blue background with white
     * text, and resets the other two to white with green text.
     */
    void highlight1Km() {
        mFenceRadius = 1000;

        mView.set1KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBlueTransparent));
        mView.set1KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));

        mView.set5KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        mView.set5KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLink));

        mView.set10KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        mView.set10KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLink));
    }

    void highlight5Km() {
        mFenceRadius = 5000;

        mView.set5KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBlueTransparent));
        mView.set5KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));

        mView.set1KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        mView.set1KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLink));

        mView.set10KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        mView.set10KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLink));
    }

    void highlight10Km() {
        mFenceRadius = 10000;

        mView.set10KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBlueTransparent));
        mView.set10KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));

        mView.set5KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        mView.set5KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLink));

        mView.set1KmButtonBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        mView.set1KmButtonTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLink));
    }

    /**
     * A fix is only applied while the view exists; onFence1KmClicked resets the radius to 1000 and
     * draws the fence around the new position.
     */
    @Override
    public void foundLocation(Location location) {
        if (mView != null) {
            mMap.clear();

            myLocation = location;
            mView.enableButtons();
            updateMapWithMyLocation();
            addMarkerOnLocation(location, getDeviceDrawable(mDevice));
            onFence1KmClicked();
        }
    }

    private void addMarkerOnLocation(Location location, int drawable) {
        mMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(drawable))
                .position(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    /**
     * The camera moves to zoom 14 only when fine or coarse location is granted; myLocation must
     * already be set.
     */
    private void updateMapWithMyLocation() {
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 14));
        }
    }

    /**
     * Example: a smartphone with system type 1 and model containing "6" gets ic_iphone_2; any
     * device that is not a smartphone gets ic_ipad_2.
     */
    private int getDeviceDrawable(Device device) {
        int drawable;

        if (device.isSmartphone()) {
            // System type 1 is an iOS device
            if (device.getSystemType() == 1) {
                if (device.getModel().contains("6")) {
                    drawable = R.drawable.ic_iphone_2;
                } else {
                    drawable = R.drawable.iphone;
                }
            } else {
                drawable = R.drawable.icon_devices;
            }
        } else {
            drawable = R.drawable.ic_ipad_2;
        }
        return drawable;
    }

    /**
     * On success the fence is drawn from the server's centre and radius, and the marker icon comes
     * from the device in the response. The buttons are then hidden and the menu is built for an
     * existing fence.
     */
    Callback<FenceResponse> getFenceCallback = new Callback<FenceResponse>() {
        @Override
        public void success(FenceResponse virtualFence, Response response) {
            if (mView != null) {
                mView.dismissProgressDialog();
                mDoesFenceExistOnServer = true;

                Location fenceLocation = GenericUtils.getLocationFromCoordinates(virtualFence.getLocationBase().getCoordinates());
                mInteractor.drawFence(mMap, fenceLocation, virtualFence.getLocationRadius());
                addMarkerOnLocation(fenceLocation, getDeviceDrawable(virtualFence.getDevice()));

                mView.hideAllButtons();
                mView.inflateMenu(mDoesFenceExistOnServer);
            }
        }

        // A failure with no HTTP response, such as a network error, shows the generic server
        // error.
        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.dismissProgressDialog();

                if (error.getResponse() != null) {
                    // 500 or 404 means the device has no fence yet
                    if (error.getResponse().getStatus() == 500 || error.getResponse().getStatus() == 404) {
                        mDoesFenceExistOnServer = false;
                        mView.showAllButtons();
                        checkPermissions();
                        mView.inflateMenu(mDoesFenceExistOnServer);

                    } else {

                        // For other statuses, the body is cast to TypedByteArray and parsed as
                        // ResponseError JSON to show the server's message. A body that does not
                        // read as one shows the generic server error.
                        try {
                            String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            ResponseError responseError = new Gson().fromJson(json, ResponseError.class);
                            mView.showToast(responseError.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToast(mContext.getString(R.string.error_500_server));
                        }
                    }
                } else {
                    mView.showToast(mContext.getString(R.string.error_500_server));
                }
            }
        }
    };

    /**
     * Used by both create and update, so a failure shows the same generic message for either
     * request.
     */
    Callback<FenceResponse> postFenceCallback = new Callback<FenceResponse>() {
        @Override
        public void success(FenceResponse virtualFence, Response response) {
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

    /**
     * A successful delete closes the screen, just as a save does.
     */
    Callback<FenceResponse> deleteFenceCallback = new Callback<FenceResponse>() {
        @Override
        public void success(FenceResponse virtualFence, Response response) {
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
}
