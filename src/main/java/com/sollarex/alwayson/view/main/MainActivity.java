/*
 * Runs the main screen: a toolbar with a navigation drawer, a map, a device list, an options panel
 * for a selected device, and a panic button. The activity implements MainView and holds no
 * decisions of its own: clicks, drawer selections and the map-ready callback all go to
 * MainPresenterImpl, which calls the view methods here to change visibility, titles, dialogs and
 * the adapter. onNewIntent handles incoming alert intents, either a device alert with an optional
 * sound and a map dialog, or a plain message dialog. Two fields carry state between calls:
 * isReceiverRegistered pairs register and unregister calls, and mMapDialogView keeps the last
 * inflated map dialog.
 */
package com.sollarex.alwayson.view.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.AlwaysOn;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.util.listeners.MessageDialogListener;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MainActivity extends BaseActivity implements MainView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.navigation_view)
    NavigationView navigationView;
    @Bind(R.id.drawer)
    DrawerLayout drawerLayout;
    @Bind(R.id.panic_button)
    Button panicButton;
    @Bind(R.id.device_recycler_view)
    RecyclerView deviceRecyclerView;
    @Bind(R.id.devices_layout)
    RelativeLayout devicesLayout;
    @Bind(R.id.options_layout)
    LinearLayout optionsLayout;
    @Bind(R.id.device_progress_bar_layout)
    LinearLayout deviceProgressBarLayout;

    /**
     * Created in onCreate and used as the map, drawer and adapter callback, so every view method
     * that reaches it assumes onCreate has run.
     */
    private MainPresenterImpl mPresenter;
    private TextView userNameText;
    /**
     * Guards against registering the same receiver twice; cleared only by
     * unregisterBroadcastReceiver.
     */
    private boolean isReceiverRegistered;

    /**
     * Holds the most recently inflated map dialog view. If a later inflation throws, the previous
     * view stays here and is shown again.
     */
    private View mMapDialogView;

    private int mSound;

    /**
     * Returns null if called before onCreate assigns mPresenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The static flag is set to true here and cleared in onPause, so it is true while this
     * activity is in the foreground.
     */
    @Override
    protected void onResume() {
        AlwaysOn.isAppRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        AlwaysOn.isAppRunning = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the @Bind fields find their views; every later
        // line in onCreate uses them.
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.title_activity_main));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(Gravity.LEFT));

        // The presenter is built before the map and drawer wiring because both register it as
        // their callback.
        mPresenter = new MainPresenterImpl(this, this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The presenter receives the GoogleMap asynchronously once the map fragment is ready.
        mapFragment.getMapAsync(mPresenter);


        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setHasFixedSize(true);

        navigationView.setNavigationItemSelectedListener(mPresenter);
        // A null tint list leaves the drawer menu icons in their own colours instead of a uniform
        // tint.
        navigationView.setItemIconTintList(null);
        // The username label sits in the first header view of the drawer, which is why index 0 is
        // used.
        userNameText = (TextView) navigationView.getHeaderView(0)
                .findViewById(R.id.drawer_header_username);
        // Pre-Lollipop devices need the panic button tint applied manually
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                // An empty state array matches every state, so this one fixed colour applies to
                // the button in all states. If the cast or the call throws, the button keeps its
                // default background.
                ColorStateList csl = new ColorStateList(new int[][]{new int[0]},
                        new int[]{0xFF78B52B});


                ((AppCompatButton) panicButton).setSupportBackgroundTintList(csl);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * This and the three option handlers below only forward the click; what happens next, such as
     * a confirmation dialog, is chosen by the presenter.
     */
    @OnClick(R.id.panic_button)
    void onPanicButton() {
        mPresenter.onPanicButtonClicked();
    }

    @OnClick(R.id.option_block)
    void onOptionsBlock() {
        mPresenter.onOptionsBlockClicked();
    }

    @OnClick(R.id.option_message)
    void onOptionsSendMessage() {
        mPresenter.onOptionsSendMessageClicked();
    }

    @OnClick(R.id.option_last_location)
    void onOptionsLastLocations() {
        mPresenter.onOptionsLastLocationsClicked();
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void goToActivity(Class<?> activity) {
        super.goToActivity(activity);
    }

    @Override
    public void goToActivity(Intent intent) {
        super.goToActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void hideLogoutItem() {
        navigationView.getMenu().findItem(R.id.drawer_menu_logout).setVisible(false);
    }

    @Override
    public void setActivateDeviceMenuItem(boolean isVisible) {
        navigationView.getMenu().findItem(R.id.drawer_menu_activate).setVisible(isVisible);
    }

    @Override
    public void setDeviceAdapter(List<Device> deviceList) {
        if (deviceList != null) {
            deviceRecyclerView.setAdapter(new MainDeviceAdapter(deviceList, mPresenter));
        } else {
            deviceRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void toggleDevicesProgressBarVisibility(int visibility) {
        deviceProgressBarLayout.setVisibility(visibility);
    }

    @Override
    public void toggleDeviceLayoutVisibility(int visibility) {
        devicesLayout.setVisibility(visibility);
    }

    @Override
    public void toggleOptionsLayoutVisibility(int visibility) {
        optionsLayout.setVisibility(visibility);
    }

    @Override
    public void inflateToolbarMenu(int menu) {
        // Each call inflates the menu again on top of any current items, so callers rely on
        // resetUiToAllDevices clearing it. Every item, whichever is tapped, goes to the same
        // presenter method.
        toolbar.inflateMenu(menu);

        toolbar.setOnMenuItemClickListener(item -> {
            mPresenter.onDeviceDetailMenuClicked();
            return false;
        });
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void showLoginDialog() {
        // Only a positive button is set, so the user leaves this dialog by tapping outside it or
        // pressing back.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_require_login));
        builder.setMessage(getString(R.string.toast_require_login));
        builder.setPositiveButton(getString(R.string.login), (dialog, which)
                -> mPresenter.onLoginClicked());
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button opens the drawer, the same as the navigation icon set in
            // onCreate.
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void resetUiToAllDevices() {
        toggleOptionsLayoutVisibility(View.GONE);
        toggleDeviceLayoutVisibility(View.VISIBLE);
        setToolbarTitle(getString(R.string.title_activity_main));
        toolbar.getMenu().clear();
    }

    @Override
    public void setUsernameText(String username) {
        userNameText.setText(username);
    }

    @Override
    public void showSendMessageDialog(MessageDialogListener callback) {
        // The inflated view has no parent because the dialog attaches it through setView.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_message_layout, null);
        EditText messageEdit = (EditText) view.findViewById(R.id.dialog_message_edit_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_device_options_text_send_message));
        builder.setView(view);
        // The text is read when the button is tapped and passed unchecked, so an empty string
        // reaches the callback.
        builder.setPositiveButton(getString(R.string.dialog_send_message), (dialog, which)
                -> callback.onMessageSendClicked(messageEdit.getText().toString()));
        builder.setNegativeButton(getString(R.string.dialog_button_cancel), (dialog, which) -> dialog.dismiss());
        builder.create()
                .show();
    }

    @Override
    public void showBlockPasswordDialog() {
        // Reuses the message layout and only replaces the hint, so the password is collected the
        // same way a message is.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_message_layout, null);
        EditText messageEdit = (EditText) view.findViewById(R.id.dialog_message_edit_text);
        messageEdit.setHint(R.string.insert_new_block_password);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.new_block_password));
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.dialog_send_message),
                (dialog, which) -> mPresenter.onBlockPasswordSet(messageEdit.getText().toString()));
        builder.setNegativeButton(getString(R.string.dialog_button_cancel), (dialog, which) -> dialog.dismiss());
        builder.create()
                .show();
    }

    @Override
    public void showBlockConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_block_confirmation));
        builder.setMessage(getString(R.string.dialog_message_block_confirmation));
        builder.setPositiveButton(getString(R.string.block), (dialog, which) ->
                mPresenter.onBlockConfirmClick());
        // The empty listener still closes the dialog, because AlertDialog dismisses on any button
        // by default.
        builder.setNegativeButton(getString(R.string.dialog_button_cancel), (dialog, which) -> {

        });
        builder.create().show();
    }

    @Override
    public void showPanicConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_panic_confirmation));
        builder.setMessage(getString(R.string.dialog_message_panic_confirmation));
        builder.setPositiveButton(getString(R.string.send_alert), (dialog, which) ->
                mPresenter.onPanicConfirmClick());
        builder.setNegativeButton(getString(R.string.dialog_button_cancel), (dialog, which) -> {

        });
        builder.create().show();
    }

    @Override
    public void requestMapAsync() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(mPresenter);
    }

    @Override
    public void startIntentService(Intent intent) {
        this.startService(intent);
    }

    @Override
    public void registerBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        // Listens only for the local "token_return" action. A second call while registered does
        // nothing, even with a different receiver.
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("token_return"));
            isReceiverRegistered = true;
        }
    }

    @Override
    public void unregisterBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        // The flag is cleared unconditionally, so a later register call goes through again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        isReceiverRegistered = false;
    }

    /**
     * Delegates to the application object, which assumes the Application class is AlwaysOn.
     */
    @Override
    public void activateUpdateBroadcast() {
        ((AlwaysOn) getApplication()).startLocationUpdateBroadcast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without extras are ignored. A "device_id" key takes priority over "message", and
        // "message" is then only used as the alert text.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("device_id")) {
                if (extras.containsKey("should_play_sound") && extras.getBoolean("should_play_sound")) {
                    // Each player releases itself when playback completes, so repeated alerts do
                    // not keep players alive.
                    MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.alarmsound);
                    try {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mediaPlayer.start();
                    } catch (Exception e) {

                    }
                }
                // With a "device_name" extra the name is shown directly. Otherwise the presenter
                // resolves a name from the int id, and Bundle.getInt gives 0 if the id was stored
                // under another type.
                if (extras.containsKey("device_name")) {
                    showPanicMapDialog(extras.getString("device_name"), extras.getString("device_coordinates"),
                            extras.getString("message"));
                } else {
                    showPanicMapDialog(extras.getInt("device_id"), extras.getString("device_coordinates"),
                            extras.getString("message"));
                }

            } else if (extras.containsKey("message")) {
                String message = extras.getString("message");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_title_message));
                builder.setMessage(message);
                builder.create().show();
            }
        }
    }

    private void showPanicMapDialog(int deviceId, String deviceCoordinates, String message) {
        // Take the text between the parentheses and split it into latitude and longitude
        String coordinates = deviceCoordinates.substring(deviceCoordinates.indexOf("(") + 1,
                deviceCoordinates.indexOf(")"));
        // For example, "(12.5 -3.25)" gives the substring "12.5 -3.25" and the parts ["12.5",
        // "-3.25"]. deviceCoordinates must be non-null and contain ')' after '(', or substring
        // throws.
        final String[] latLng = coordinates.split(" ");
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // Must run before inflating, because the layout declares a fragment with the dialog_map
        // id.
        removeDialogMap();
        try {
            mMapDialogView = LayoutInflater.from(this).inflate(R.layout.map_dialog_layout, null);
        } catch (Exception e) {

        }
        TextView textView = (TextView) mMapDialogView.findViewById(R.id.alert_title);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        FloatingActionButton floatingActionButton = (FloatingActionButton) mMapDialogView.findViewById(R.id.navigation_fab);
        // Inflating a fragment tag through the activity's inflater adds it to this activity's
        // fragment manager, which is why the dialog's map is found here rather than on the dialog
        // view.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dialog_map);
        mapFragment.getMapAsync(googleMap -> {
            // The coordinates are parsed only once the map is ready, so a non-numeric part throws
            // inside this callback rather than when the dialog opens.
            Marker marker = googleMap.addMarker(new MarkerOptions().title(mPresenter.getDeviceNameById(deviceId))
                    .position(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))));
            // Centres on the new marker at zoom level 17.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 17f));
        });

        floatingActionButton.setOnClickListener((v) -> {
            // Builds a directions link to the alert position. For the example above it ends in
            // "daddr=12.5,-3.25".
            Uri location = Uri.parse("http://maps.google.com/maps?daddr="
                    + Double.parseDouble(latLng[0]) + "," + Double.parseDouble(latLng[1]));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
            // Only starts the intent if some installed activity can handle it, so tapping does
            // nothing instead of throwing when none can.
            boolean isIntentSafe = activities.size() > 0;
            if (isIntentSafe) {
                startActivity(mapIntent);
            }
        });

        alertBuilder.setView(mMapDialogView);
        alertBuilder.create().show();
    }

    /**
     * Identical to the id variant except that the marker title comes straight from the intent
     * instead of from the presenter's lookup.
     */
    private void showPanicMapDialog(String deviceName, String deviceCoordinates, String message) {
        // Take the text between the parentheses and split it into latitude and longitude
        String coordinates = deviceCoordinates.substring(deviceCoordinates.indexOf("(") + 1,
                deviceCoordinates.indexOf(")"));
        final String[] latLng = coordinates.split(" ");
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        removeDialogMap();
        try {
            mMapDialogView = LayoutInflater.from(this).inflate(R.layout.map_dialog_layout, null);
        } catch (Exception e) {

        }

        TextView textView = (TextView) mMapDialogView.findViewById(R.id.alert_title);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }

        FloatingActionButton floatingActionButton = (FloatingActionButton) mMapDialogView.findViewById(R.id.navigation_fab);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dialog_map);
        mapFragment.getMapAsync(googleMap -> {
            Marker marker = googleMap.addMarker(new MarkerOptions().title(deviceName)
                    .position(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 17f));
        });

        floatingActionButton.setOnClickListener((v) -> {
            Uri location = Uri.parse("http://maps.google.com/maps?daddr="
                    + Double.parseDouble(latLng[0]) + "," + Double.parseDouble(latLng[1]));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
            boolean isIntentSafe = activities.size() > 0;
            if (isIntentSafe) {
                startActivity(mapIntent);
            }
        });

        alertBuilder.setView(mMapDialogView);
        alertBuilder.create().show();
    }

    /**
     * The map fragment of an earlier alert dialog is removed, so the dialog layout with the same
     * fragment id can be inflated again.
     */
    private void removeDialogMap() {
        // commitNow removes the fragment synchronously, so the id is free before the new layout is
        // inflated in the same call.
        Fragment dialogMap = getSupportFragmentManager().findFragmentById(R.id.dialog_map);
        if (dialogMap != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogMap).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // While a device's options are shown, back returns to the device list. Only on the list
        // does back go to the default behaviour.
        if (optionsLayout.getVisibility() == View.VISIBLE) {
            resetUiToAllDevices();
        } else {
            super.onBackPressed();
        }
    }
}
