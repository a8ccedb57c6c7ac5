/*
 * Drives the main screen: a map with this phone's and the user's other devices, a device list, a
 * navigation drawer, and panic, message and block actions sent through MainInteractorImpl. Control
 * starts in onMapReady, which stores the map, asks for location permissions and, for a logged-in
 * user, fetches devices; the device-list callback marks the phone's own device by uuid and then
 * requests the other devices' locations. If no own device is found, permissions are requested, a
 * registration token is obtained by broadcast, and the device is created once. Every asynchronous
 * callback checks mView, which onDestroy clears, so late responses after destruction do nothing.
 */
package com.sollarex.alwayson.view.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.util.DeviceDetailUtil;
import com.sollarex.alwayson.domain.util.gcm.RegistrationIntentService;
import com.sollarex.alwayson.domain.util.listeners.MainRecyclerClickListener;
import com.sollarex.alwayson.domain.util.listeners.MessageDialogListener;
import com.sollarex.alwayson.domain.util.listeners.OnLocationFound;
import com.sollarex.alwayson.view.contact_us.ContactUsActivity;
import com.sollarex.alwayson.view.contacts.ContactsActivity;
import com.sollarex.alwayson.view.device_access.DeviceAccessActivity;
import com.sollarex.alwayson.view.device_detail.DeviceDetailActivity;
import com.sollarex.alwayson.view.device_list.DeviceListActivity;
import com.sollarex.alwayson.view.faq.FaqActivity;
import com.sollarex.alwayson.view.last_locations.LastLocationsActivity;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.profile.ProfileActivity;
import com.sollarex.alwayson.view.terms_privacy.PrivacyActivity;
import com.sollarex.alwayson.view.terms_privacy.TermsActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One object serves as the map, location, list-click, drawer, dialog and device-list callback, so
 * all these entry points share the fields below.
 */
public class MainPresenterImpl implements MainPresenter,
        OnMapReadyCallback,
        OnLocationFound,
        MainRecyclerClickListener,
        Callback<List<Device>>,
        NavigationView.OnNavigationItemSelectedListener,
        MessageDialogListener {

    private static final String TAG = "MainPresenterImpl";
    MainView mView;
    /**
     * Every network, Realm and map-drawing request goes through this interactor; the presenter
     * only decides which call to make and updates the view.
     */
    MainInteractorImpl mInteractor;
    Context mContext;
    List<Device> mMyDevicesList = new ArrayList<>();
    GoogleMap mMap;
    /**
     * Set true when the device list contains this phone or a device is created for it;
     * onPanicButtonClicked allows a panic alert only when it is true.
     */
    boolean mHasActiveDevice;
    /**
     * Last fix delivered to foundLocation; onPanicConfirmClick sends it with a panic request, and
     * it stays null until the first fix arrives.
     */
    private Location myLocation;
    /**
     * Read only in the constructor, so login state is fixed for the lifetime of this presenter.
     */
    private boolean isLogged;
    /**
     * Detached copy of the device last tapped in the list; the block, message, last-locations and
     * detail actions all act on it.
     */
    private Device mSelectedMenuDevice;
    /**
     * Ensures at most one create-device request per presenter, even if several token broadcasts
     * arrive.
     */
    private boolean hasCreated;

    /**
     * Handles the response to posting this phone's own location from foundLocation: it draws that
     * device's marker with the returned coordinates and timestamp, then turns on the view's update
     * broadcast.
     */
    Callback<Result> requestUpdateDeviceLocationCallback = new Callback<Result>() {
        @Override
        public void success(Result result, Response response) {
            if(mView != null) {
                mInteractor.drawPhoneMarker(mMap, result.getDevice(),
                        result.getCoordinates(), result.getCreatedDt());

                if(mMyDevicesList == null) {
                    mInteractor.requestMyDevices(MainPresenterImpl.this);
                }
                mView.activateUpdateBroadcast();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    /**
     * Location for another device. Its marker is drawn visible, as every device's is on the map,
     * and the Realm record with the same imei gets its update stamp; if no record matches, only
     * the adapter is refreshed.
     */
    Callback<Result> requestLocationCallback = new Callback<Result>() {
        @Override
        public void success(Result result, Response response) {
            if(mView != null) {
                mInteractor.drawPhoneMarkerInvisible(mMap, result.getDevice(),
                        result.getCoordinates(), result.getCreatedDt());

                // A fresh default Realm is opened for each response and closed after the
                // transaction, so the callback keeps no Realm open between responses.
                Realm instance = Realm.getDefaultInstance();
                instance.executeTransaction(realm -> {
                    // The lookup is by imei, so the stamp goes to the stored device matching the
                    // response, whatever its position in the list.
                    Device d = realm.where(Device.class).equalTo("imei", result.getDevice().getImei()).findFirst();
                    Log.d("MAINPRESENTERIMPL", "device = " + d);
                    if(d != null) {
                        d.setUpdatedDateStamp(result.getCreatedDt());
                    }
                    // The adapter is reset for every response, so with N other devices the list is
                    // redrawn N times as their stamps arrive.
                    mView.setDeviceAdapter(mMyDevicesList);
                });
                instance.close();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    /**
     * The message, block and panic callbacks share one shape: they close the progress dialog the
     * request opened and show a success or server-error toast.
     */
    Callback<JsonElement> messageCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement jsonElement, Response response) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.toast_message_sent));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    Callback<JsonElement> blockCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement jsonElement, Response response) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.toast_device_blocked));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    Callback<JsonElement> panicCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement jsonElement, Response response) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.toast_panic_alert_sent));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    /**
     * A new device was created for this phone. The response carries no current flag, so it is set
     * here; copyToRealm returns the managed object, and that object, not the response, is what goes
     * into the adapter list, which is the stored user's device list.
     */
    Callback<Device> activateDeviceCallback = new Callback<Device>() {
        @Override
        public void success(Device device, Response response) {
            if(mView != null) {
                mView.dismissProgressDialog();

                // The transaction is needed because copyToRealm writes. The current flag is set
                // before the copy, so the stored record already carries it.
                Realm instance = Realm.getDefaultInstance();
                instance.executeTransaction(realm -> {
                    device.setCurrent(true);
                    mMyDevicesList.add(realm.copyToRealm(device));
                });
                instance.close();

                mView.setDeviceAdapter(mMyDevicesList);
                mHasActiveDevice = true;
                // After a device is created, the state matches what success(List) sets for a found
                // device: panic is enabled, updates are broadcast, and the activate item is shown.
                mInteractor.setHasInactiveDevice(true);
                mView.activateUpdateBroadcast();
                mView.setActivateDeviceMenuItem(true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    /**
     * Receives the registration token after requestImeiPermission starts
     * RegistrationIntentService. An empty token starts the service again, so registration is
     * retried until a token arrives. With a token, a logged-in user gets one create-device
     * request. Otherwise the progress dialog opened before the service started is dismissed.
     */
    BroadcastReceiver tokenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mView != null) {
                String token = intent.getStringExtra("token");
                if (TextUtils.isEmpty(token)) {
                    mView.startIntentService(
                            new Intent(mContext, RegistrationIntentService.class)
                    );
                } else {
                    if(isLogged && !hasCreated) {
                        hasCreated = true;
                        mInteractor.requestCreateDevice(token, activateDeviceCallback);
                    } else {
                        mView.dismissProgressDialog();
                    }
                }
            }
        }
    };

    /**
     * Sets the interactor and view before reading login state, because hideLogoutItem needs mView
     * when the user is not logged in.
     */
    public MainPresenterImpl(MainView view, Context context) {
        mInteractor = new MainInteractorImpl(context);
        mContext = context;
        mView = view;
        isLogged = mInteractor.isUserLogged();
        if(!isLogged) {
            mView.hideLogoutItem();
        }
    }

    @Override
    public void onResume() {
        // For a logged-in user the device list is refetched only if the map already exists. On
        // first start onMapReady makes that request instead, so device markers are never drawn
        // before a map is available.
        if(isLogged) {
            mView.toggleDevicesProgressBarVisibility(View.VISIBLE);
            if(mMap != null) {
                mInteractor.requestMyDevices(this);
            }

            mView.setUsernameText(mInteractor.getUsername());
        } else {
            // A user who is not logged in sees the inactive-device flow only until the interactor
            // records that it was added.
            if(!mInteractor.hasAddedInactiveDevice()) {
                showAndCreateInactiveDevice();
            }

            mView.toggleDevicesProgressBarVisibility(View.GONE);
        }


    }

    @Override
    public void onPause() {
        // Paired with the registration in requestImeiPermission, so the token receiver is only
        // active while the screen is resumed.
        mView.unregisterBroadcastReceiver(tokenBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        // Clearing the view turns every pending callback into a no-op. Location updates are
        // stopped so foundLocation no longer fires.
        mView = null;
        mInteractor.stopMyLocation();
    }

    private void showAndCreateInactiveDevice() {
        requestImeiPermission();

    }

    /**
     * Requests phone-state and Bluetooth access together, and the single boolean covers both. For
     * a logged-in user, a grant starts token registration behind a progress dialog, which the
     * token receiver later ends. Otherwise the interactor only shows an inactive device on the
     * map.
     */
    private void requestImeiPermission() {
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH)
                .subscribe(granted -> {
                    if (granted && mView != null) {
                        if(isLogged) {
                            mView.registerBroadcastReceiver(tokenBroadcastReceiver);
                            mView.showProgressDialog(mContext.getString(R.string.progress_wait));
                            mView.startIntentService(
                                    new Intent(mContext, RegistrationIntentService.class)
                            );
                        } else {
                            mInteractor.showInactiveDevice(mMap);
                        }
                    }
                });
    }

    /**
     * A location grant starts location requests with this presenter as the listener, leading to
     * foundLocation. A denial shows the login dialog.
     */
    private void checkPermissions() {
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        mInteractor.requestMyLocation(mContext, this);
                    } else if(mView != null) {
                        mView.showLoginDialog();
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before anything else because foundLocation and the interactor's marker
        // drawing both use mMap.
        mMap = googleMap;
        checkPermissions();

        if(isLogged) {
            mInteractor.requestMyDevices(this);
        }
    }

    @Override
    public void foundLocation(Location location) {
        if(isLogged) {
            // Only a logged-in user's position is posted to the server. The fix is still stored
            // and the camera still moves in every case.
            mInteractor.requestUpdateDeviceLocation(location, requestUpdateDeviceLocationCallback);
        }
        this.myLocation = location;
        updateMapWithMyLocation();
        // Centers on the fix at zoom level 14. mMap is non-null here because location requests
        // start only from onMapReady.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 14));
    }

    private void updateMapWithMyLocation() {
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.
                checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    /**
     * For a logged-in user, a tap switches the screen from the device list to that device's
     * options, titled with its model, and moves the camera to it. Otherwise it shows the login
     * dialog.
     */
    @Override
    public void onMainRecyclerClick(Device device) {
        if(isLogged) {
            Realm instance = Realm.getDefaultInstance();
            instance.executeTransaction(realm -> {
                // copyFromRealm returns an unmanaged copy, so the selected device remains readable
                // after the Realm instance is closed below.
                mSelectedMenuDevice = realm.copyFromRealm(device);
            });
            instance.close();

            mView.toggleDeviceLayoutVisibility(View.GONE);
            mView.toggleOptionsLayoutVisibility(View.VISIBLE);
            mView.setToolbarTitle(device.getModel());
            mView.inflateToolbarMenu(R.menu.menu_main);

            mInteractor.animateCameraToDevice(mMap, device);
        } else {
            mView.showLoginDialog();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The UI is reset to the all-devices view before any item is handled, so leaving for
        // another screen never keeps a device's options open.
        mView.resetUiToAllDevices();
        switch (item.getItemId()) {
            // Devices, profile, contacts and contact-us require login. Activate, FAQ, privacy and
            // terms open for anyone.
            case R.id.drawer_menu_devices:
                if(isLogged) {
                    mView.closeDrawer();

                    mView.goToActivity(DeviceListActivity.class);
                } else {
                    mView.showLoginDialog();
                }

                break;
            case R.id.drawer_menu_activate:
                mView.closeDrawer();
                mView.goToActivity(DeviceAccessActivity.class);

                break;
            case R.id.drawer_menu_profile:
                if(isLogged) {
                    mView.closeDrawer();
                    mView.goToActivity(ProfileActivity.class);
                } else {
                    mView.showLoginDialog();
                }

                break;
            case R.id.drawer_menu_contacts_list:
                if(isLogged) {
                    mView.closeDrawer();
                    mView.goToActivity(ContactsActivity.class);
                } else {
                    mView.showLoginDialog();
                }

                break;

            case R.id.drawer_menu_faq:
                mView.closeDrawer();
                mView.goToActivity(FaqActivity.class);
                break;
            case R.id.drawer_menu_contact:
                if(isLogged) {
                    mView.closeDrawer();
                    mView.goToActivity(ContactUsActivity.class);
                } else {
                    mView.showLoginDialog();
                }

                break;
            case R.id.drawer_menu_privacy:
                mView.closeDrawer();
                mView.goToActivity(PrivacyActivity.class);
                break;
            case R.id.drawer_menu_terms:
                mView.closeDrawer();
                mView.goToActivity(TermsActivity.class);
                break;
            case R.id.drawer_menu_logout:
                // Logout clears stored Realm data, then starts login with CLEAR_TASK and NEW_TASK
                // so the back stack is emptied and the user cannot go back to this screen.
                mInteractor.clearRealm();

                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                mView.goToActivity(intent);
                break;
        }

        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    /**
     * Sends one location request per device not marked current; each response arrives in
     * requestLocationCallback. For example, a list of three devices with one current gives two
     * requests.
     */
    private void requestDevicesInfo(List<Device> devices) {
        for(Device device : devices) {
            if(!device.isCurrent()) {
                mInteractor.requestDeviceLocation(device, "1", requestLocationCallback);
            }
        }
    }

    @Override
    public void onOptionsBlockClicked() {
        // mSelectedMenuDevice must already be set by onMainRecyclerClick. This phone's own device
        // can be neither blocked nor messaged.
        if (!mSelectedMenuDevice.isCurrent()) {
            mView.showBlockConfirmation();
        } else {
            mView.showToast(mContext.getString(R.string.toast_cant_block_current_device));
        }
    }

    /**
     * Blocking takes three steps: confirmation, then a password dialog, then onBlockPasswordSet
     * sends the request.
     */
    @Override
    public void onBlockConfirmClick() {
        mView.showBlockPasswordDialog();
    }

    @Override
    public void onOptionsSendMessageClicked() {
        if (!mSelectedMenuDevice.isCurrent()) {
            mView.showSendMessageDialog(this);
        } else {
            mView.showToast(mContext.getString(R.string.toast_cant_send_message_to_current_device));
        }
    }

    @Override
    public void onOptionsLastLocationsClicked() {
        // Last locations open only for an active device. The device url travels under the
        // "device_url" extra, the same key the detail screen receives.
        if(mSelectedMenuDevice != null && mSelectedMenuDevice.isActive()) {
            mView.resetUiToAllDevices();
            Intent intent = new Intent(mContext, LastLocationsActivity.class);
            intent.putExtra("device_url", mSelectedMenuDevice.getUrl());
            mView.goToActivity(intent);
        } else {
            mView.showToast(mContext.getString(R.string.toast_device_must_be_active));
        }
    }

    @Override
    public void onDeviceDetailMenuClicked() {
        mView.resetUiToAllDevices();
        Intent intent = new Intent(mContext, DeviceDetailActivity.class);
        intent.putExtra("device_url", mSelectedMenuDevice.getUrl());
        mView.goToActivity(intent);
    }

    @Override
    public void onLoginClicked() {
        mView.goToActivity(LoginActivity.class);
        // The main activity is finished so the back button does not return to the logged-out main
        // screen.
        mView.finishActivity();
    }

    @Override
    public void onPanicButtonClicked() {
        if(mHasActiveDevice) {
            mView.showPanicConfirmation();
        } else {
            mView.showToast(mContext.getString(R.string.toast_cant_panic_whitout_device));
        }
    }

    @Override
    public void onPanicConfirmClick() {
        mView.showProgressDialog(mContext.getString(R.string.progress_sending_panic));
        // The panic request uses the interactor's current device, not the device selected in the
        // list, and the last stored fix.
        mInteractor.requestPanicButton(mInteractor.getCurrentDevice(), myLocation, panicCallback);
    }

    @Override
    public void onBlockPasswordSet(String password) {
        mInteractor.requestBlockDevice(mSelectedMenuDevice, password, blockCallback);
    }

    @Override
    public String getDeviceNameById(int deviceId) {
        return mInteractor.getDeviceNameById(deviceId);
    }

    @Override
    public void onMessageSendClicked(String message) {
        mView.showProgressDialog(mContext.getString(R.string.progress_sending_message));
        mInteractor.requestSendMessage(mSelectedMenuDevice, message, messageCallback);
    }

    @Override
    public void success(List<Device> devices, Response response) {
        if(mView != null) {
            mView.toggleDevicesProgressBarVisibility(View.GONE);

            boolean hasMyDevice = false;
            String uuid = DeviceDetailUtil.getDeviceUuid(mContext);
            for(Device device : devices) {
                if(device.getUuid() != null && device.getUuid().equals(uuid)) {
                    device.setCurrent(true);
                    hasMyDevice = true;
                    mHasActiveDevice = true;
                    if(!device.isInsured()) {
                        mView.setActivateDeviceMenuItem(true);
                    }
                }
            }


            if(devices.size() > 0) {
                for(int i = 0; i < devices.size(); i++) {
                    // Stamps are cleared before storing, so each other device's stamp comes only
                    // from its fresh location response in requestLocationCallback.
                    devices.get(i).setUpdatedDateStamp(null);
                }

                // The list returned by the interactor replaces mMyDevicesList, so later adds and
                // adapter updates work on that stored list rather than the response.
                mMyDevicesList = mInteractor.addDevicesToUser(devices);

                mView.setDeviceAdapter(mMyDevicesList);

                requestDevicesInfo(devices);
                // When no device matches this phone, the permission and creation flow starts, so a
                // new phone ends up registered. For example, three devices with none matching give
                // three location requests plus that flow.
                if(!hasMyDevice) {
                    showAndCreateInactiveDevice();
                }
            } else {
                // An empty list is still stored, replacing any earlier one, and always leads to
                // the creation flow.
                mMyDevicesList = mInteractor.addDevicesToUser(devices);
                showAndCreateInactiveDevice();
            }
        }

    }

    @Override
    public void failure(RetrofitError error) {
        // A failed device-list request only shows a toast. The progress bar shown in onResume
        // stays visible.
        if(mView != null) {
            mView.showToast(mContext.getString(R.string.error_500_server));
        }
    }
}
