/*
 * Exercises the main screen and its related screens against the test server. loggedIn seeds a
 * customer with three devices, stores the user and builds MainActivity through a controller, which
 * is kept so tests can pause, resume or deliver new intents to the same activity. Helpers find a
 * device's row in the RecyclerView, press dialog buttons, idle the main looper, find map markers
 * by exact position and read each device's recorded activities back from the server state. Tests
 * cover the device list and markers, location uploads and the repeating alarm, options for a
 * tapped device, panic alerts, guest limits, logout and incoming alert intents.
 */
package com.sollarex.alwayson.view;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.gcm.RegistrationIntentService;
import com.sollarex.alwayson.view.device_detail.DeviceDetailActivity;
import com.sollarex.alwayson.view.last_locations.LastLocationsActivity;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.main.MainActivity;
import com.sollarex.alwayson.view.main.MainDeviceAdapter;
import com.sollarex.alwayson.view.main.MainInteractorImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    /**
     * Token of the seeded customer, used by postLocation to post activities as that user.
     */
    private String mToken;
    /**
     * Server ids of the seeded devices. They are set by loggedIn, or by a test that seeds its own
     * devices, and are passed to activities and lastActivity.
     */
    private int mMine, mOther, mOff;
    /**
     * Kept from loggedIn or from the guest test so that later steps drive this same activity
     * through pause, resume and newIntent.
     */
    private ActivityController<MainActivity> mController;

    /** Logged in with this phone ("Meu"), "Outro" with a location and inactive "Off" without. */
    private MainActivity loggedIn() {
        mToken = customer(EMAIL);
        mMine = device(mToken, "Meu", PHONE_UUID);
        mOther = device(mToken, "Outro", "uuid-2");
        mOff = device(mToken, "Off", "uuid-3", false);
        // Only "Outro" gets a location. "Off" has none, and the first test relies on that for its
        // single error toast.
        postLocation(mOther, -23.5, -46.6);
        storedUser(mToken);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        // The adapter is set after the devices load in the background, so the test polls until all
        // three seeded devices are bound before any row is looked up.
        waitFor(() -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 3);
        return main;
    }

    private void postLocation(int id, double lat, double lng) {
        // Posts a form-encoded location activity whose coordinates parameter is a URL-encoded JSON
        // object holding a [lat, lng] array, so -23.5, -46.6 is sent as
        // {"coordinates":[-23.5,-46.6]}.
        api("POST", "/api/devices/" + id + "/activities", mToken, "event_type=1&coordinates="
                + "%7B%22coordinates%22%3A%5B" + lat + "%2C" + lng + "%5D%7D");
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.device_recycler_view);
    }

    /** The row of the device with this name, scrolled into view. */
    private static View row(MainActivity main, String name) {
        RecyclerView list = list(main);
        // The position is found from the adapter's own device list, because rows off screen have
        // no view holder to search.
        List<Device> devices = ((MainDeviceAdapter) list.getAdapter()).mDeviceList;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(name)) {
                // Scrolling and then idling lays the row out, so findViewHolderForAdapterPosition
                // returns a holder for position i.
                list.scrollToPosition(i);
                idle();
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                // Seeded devices show as "Model X (X)", so for "Outro" the row must read "Model
                // Outro (Outro)". This confirms the holder is bound to the named device.
                assertEquals("Model " + name + " (" + name + ")", text(row, R.id.item_device_name_text));
                return row;
            }
        }
        // Fails the test when no device in the adapter has this name.
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(MainActivity main, String name) {
        // Back is pressed first so that, if an earlier tap left the options showing, the row can
        // be reached again. optionsRefused taps "Meu" and then "Off" this way.
        main.onBackPressed();
        row(main, name).performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, so that clicks, dialogs and toasts
        // have taken effect before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Fills the dialog's message field, which block also uses for its passcode, and then confirms.
     */
    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.dialog_message_edit_text)).setText(text);
        press(dialog);
    }

    private static Marker marker(GoogleMap map, double lat, double lng) {
        for (Marker marker : map.getMarkers()) {
            // Positions are compared with == on doubles, so only a marker at exactly these
            // coordinates matches. Null means no such marker, which tests use to assert that an
            // old position is gone.
            if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) {
                return marker;
            }
        }
        return null;
    }

    private JsonArray activities(int id) {
        // Reads the customer's state from the server and returns the activities of the device with
        // this id, failing the test if no device has it.
        for (JsonElement device : customerState(EMAIL).getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("id").getAsInt() == id) {
                return device.getAsJsonObject().getAsJsonArray("activities");
            }
        }
        throw new AssertionError("no device " + id);
    }

    private JsonObject lastActivity(int id) {
        // An empty array makes get(-1) throw, so callers wait until at least one activity exists.
        JsonArray all = activities(id);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static String coordinates(JsonObject activity) {
        // Returns the inner [lat, lng] array as JSON text, for example "[-22.9,-43.2]".
        return activity.getAsJsonObject("coordinates").getAsJsonArray("coordinates").toString();
    }

    private static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    @Test
    public void loggedInShowsNameDevicesCurrentPhoneMarkersAndUploadsOwnLocation() {
        MainActivity main = loggedIn();
        // The customer's name is shown in the first header view of the drawer.
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Ana", text(header, R.id.drawer_header_username));
        GoogleMap map = map(main, R.id.map);
        // The "Outro" marker and the single toast come from separate requests, so the test waits
        // for both together.
        waitFor(() -> marker(map, -23.5, -46.6) != null && ShadowToast.shownToastCount() == 1);
        assertEquals("Outro", marker(map, -23.5, -46.6).getTitle());
        // "Off" has no location: one error, not a new round of requests.
        assertEquals(string(R.string.error_500_server), toast());
        // Idling for a while and counting toasts again shows that the missing location of "Off"
        // caused one error and no repeated requests.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The single marker is "Outro": "Meu" has no fix yet and "Off" has no location.
        assertEquals(1, map.getMarkers().size());
        // This phone's row shows no last-seen text, while the row of another device does.
        assertEquals("", text(row(main, "Meu"), R.id.item_device_location_status_text));
        assertTrue(text(row(main, "Outro"), R.id.item_device_location_status_text)
                .startsWith("Visto última vez"));
        assertEquals(PHONE_UUID, new UserRepositoryImpl().getCurrentDevice().getUuid());

        // A fix for this phone is uploaded as one activity with event_type 1 and the fed
        // coordinates, and it adds a "Meu" marker.
        feedLocation(-22.9, -43.2);
        waitFor(() -> activities(mMine).size() == 1);
        assertEquals(1, lastActivity(mMine).get("event_type").getAsInt());
        assertEquals("[-22.9,-43.2]", coordinates(lastActivity(mMine)));
        waitFor(() -> marker(map, -22.9, -43.2) != null);
        assertEquals("Meu", marker(map, -22.9, -43.2).getTitle());

        // Back on the screen twice after "Outro" moved: one marker each, at the latest position.
        postLocation(mOther, -23.7, -46.8);
        // Two pause and resume rounds after "Outro" moved. The markers must end at two, with the
        // old -23.5 position removed and no duplicates from the repeated resumes.
        mController.pause().resume().pause().resume();
        waitFor(() -> marker(map, -23.7, -46.8) != null);
        settle();
        assertNull(marker(map, -23.5, -46.6));
        assertEquals(2, map.getMarkers().size());
        assertEquals("Meu", marker(map, -22.9, -43.2).getTitle());
    }

    @Test
    public void rowShowsItsOwnDevicesLastSeenTimeToTheMinute() {
        MainActivity main = launch(MainActivity.class);
        // Same layout as the server's timestamps without the fraction, in GMT so that the 20
        // minutes does not depend on the machine's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Device other = new Device();
        // Formatting drops the milliseconds and the test appends ".999999Z", which puts the stamp
        // up to a second after now minus 20 minutes. The elapsed time is then just under 20
        // minutes, yet the row is expected to read 20.
        other.setUpdatedDateStamp(format.format(new Date(System.currentTimeMillis() - 20 * 60000)) + ".999999Z");
        List<Device> devices = new ArrayList<>();
        devices.add(other);
        main.setDeviceAdapter(devices);
        idle();
        // The list holds one row, so child 0 is the row of this device.
        View row = list(main).getChildAt(0);
        assertEquals("Visto última vez há 20 minutos", text(row, R.id.item_device_location_status_text));

        // The same row, bound again to this phone after the list changed.
        Device mine = new Device();
        mine.setCurrent(true);
        devices.set(0, mine);
        // The list is changed in place before setDeviceAdapter(null). The rebound row must then
        // show the empty status of the current phone, not the last-seen text left from the earlier
        // binding.
        main.setDeviceAdapter(null);
        idle();
        assertEquals("", text(list(main).getChildAt(0), R.id.item_device_location_status_text));
    }

    /** Idles the main looper a while, for answers that would come if requests went on. */
    private static void settle() {
        // Runs on wall-clock time for 300 ms, idling repeatedly, so that answers from any requests
        // still in flight get handled before counts are checked.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    @Test
    public void phoneNotAmongTheDevicesIsRegisteredWithItsPushToken() {
        String token = customer(EMAIL);
        storedUser(token);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI is set on the shadow TelephonyManager, and registration is expected to send it
        // as the device's "imei".
        shadowOf(phone).setDeviceId("356938035643809");
        MainActivity main = launch(MainActivity.class);
        // No device has this phone's uuid, so the main screen starts a service, and the test waits
        // for it to be recorded.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Panic before this phone is registered is refused with a toast and no dialog.
        click(main, R.id.panic_button);
        assertEquals(string(R.string.toast_cant_panic_whitout_device), toast());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the registration service
        // is built and run here from the recorded intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create()
                .startCommand(0, 1);
        // After registration the list rebinds with this phone as its only row.
        waitFor(() -> list(main).getChildCount() == 1);
        JsonObject device = customerState(EMAIL).getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(Build.MODEL, device.get("model").getAsString());
        assertEquals(Build.DEVICE, device.get("name").getAsString());
        assertEquals(PHONE_UUID, device.get("uuid").getAsString());
        assertEquals("356938035643809", device.get("imei").getAsString());
        // A non-empty registration_id shows that the push token was sent with the device.
        assertFalse(device.get("registration_id").getAsString().isEmpty());
        assertEquals(Build.MODEL + " (" + Build.DEVICE + ")",
                text(list(main).getChildAt(0), R.id.item_device_name_text));

        // The stored current device is the one just registered, and it is also among the stored
        // devices.
        Device current = new UserRepositoryImpl().getCurrentDevice();
        assertEquals(PHONE_UUID, current.getUuid());
        assertTrue(new UserRepositoryImpl().getDevices().contains(current));
        int id = device.get("id").getAsInt();
        feedLocation(-22.9, -43.2);
        waitFor(() -> activities(id).size() == 1);
        // Once this phone is registered and its fix is uploaded, panic is accepted and recorded
        // with action_type 5.
        click(main, R.id.panic_button);
        press(latestDialog());
        waitForToast(string(R.string.toast_panic_alert_sent));
        assertEquals(5, lastActivity(id).get("action_type").getAsInt());
    }

    @Test
    public void tappingADeviceShowsItsOptionsAndTheMenuOpensItsDetail() {
        MainActivity main = loggedIn();
        // Tapping a row hides the device list, shows the options and puts the device's model in
        // the toolbar title.
        tap(main, "Outro");
        assertEquals(View.VISIBLE, main.findViewById(R.id.options_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.devices_layout).getVisibility());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Model Outro", toolbar.getTitle().toString());

        // The detail screen gets the device's URL, built from the server base, "/api/devices/",
        // the id and a trailing slash.
        toolbar.getMenu().performIdentifierAction(R.id.action_device_detail, 0);
        Intent detail = nextStarted();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/api/devices/" + mOther + "/",
                detail.getStringExtra("device_url"));
        // Opening the detail brings the device list back into view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.devices_layout).getVisibility());
    }

    @Test
    public void tapOnARowWhileTheListIsUpdatedIsIgnored() {
        MainActivity main = loggedIn();
        View row = row(main, "Outro");
        // The adapter is rebound after the row view was captured. A click on that stale view must
        // not open the options.
        main.setDeviceAdapter(null);
        row.performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.options_layout).getVisibility());
    }

    @Test
    public void messageIsSentToTheTappedDevice() {
        MainActivity main = loggedIn();
        tap(main, "Outro");
        // A message is sent to the tapped device as event_type 2 with action_type 2, carrying the
        // typed text.
        click(main, R.id.option_message);
        type(latestDialog(), "Onde você está?");
        waitForToast(string(R.string.toast_message_sent));
        JsonObject message = lastActivity(mOther);
        assertEquals(2, message.get("event_type").getAsInt());
        assertEquals(2, message.get("action_type").getAsInt());
        assertEquals("Onde você está?", message.get("message").getAsString());
    }

    @Test
    public void blockIsConfirmedAndSentWithThePasscode() {
        MainActivity main = loggedIn();
        tap(main, "Outro");
        click(main, R.id.option_block);
        // Block asks for confirmation first, and a second dialog then takes the passcode.
        press(latestDialog());
        type(latestDialog(), "4321");
        waitForToast(string(R.string.toast_device_blocked));
        JsonObject block = lastActivity(mOther);
        assertEquals(2, block.get("event_type").getAsInt());
        assertEquals(4, block.get("action_type").getAsInt());
        assertEquals("4321", block.get("block_passcode").getAsString());
    }

    @Test
    public void panicIsConfirmedAndSentWithOwnLocationForThisPhone() {
        MainActivity main = loggedIn();
        // Waiting for the location upload makes sure this phone has a fix before panic, and the
        // alert reuses those coordinates.
        feedLocation(-22.9, -43.2);
        waitFor(() -> activities(mMine).size() == 1);
        click(main, R.id.panic_button);
        press(latestDialog());
        waitForToast(string(R.string.toast_panic_alert_sent));
        JsonObject panic = lastActivity(mMine);
        assertEquals(2, panic.get("event_type").getAsInt());
        assertEquals(5, panic.get("action_type").getAsInt());
        assertEquals("[-22.9,-43.2]", coordinates(panic));
    }

    @Test
    public void panicPressedTwiceBeforeAFixSendsOneAlert() {
        MainActivity main = loggedIn();
        // Panic is confirmed twice before any fix exists, and a single alert is expected once the
        // fix arrives.
        for (int i = 0; i < 2; i++) {
            click(main, R.id.panic_button);
            press(latestDialog());
        }
        feedLocation(-22.9, -43.2);
        waitForToast(string(R.string.toast_panic_alert_sent));
        // A later fix must not send a second alert, and settle gives any such request time to
        // reach the server.
        feedLocation(-22.8, -43.1);
        settle();
        // This phone's location upload and one alert.
        assertEquals(2, activities(mMine).size());
    }

    @Test
    public void panicIsRefusedWhenThisPhoneIsNotAmongTheDevices() {
        mToken = customer(EMAIL);
        mOther = device(mToken, "Tablet", "uuid-2");
        postLocation(mOther, -23.5, -46.6);
        storedUser(mToken);
        // This phone's READ_PHONE_STATE permission is denied, and only "Tablet" is seeded, so the
        // list binds one device and none of them is this phone.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 1);
        feedLocation(-22.9, -43.2);
        click(main, R.id.panic_button);
        assertEquals(string(R.string.toast_cant_panic_whitout_device), toast());
        assertNull(latestDialog());
        settle();
        // The one activity is the location posted at setup, so no panic was sent for "Tablet".
        assertEquals(1, activities(mOther).size());
    }

    @Test
    public void lastLocationsListsLocationRowsAndMarksATappedOne() {
        MainActivity main = loggedIn();
        // A second location and a message activity are added, and only the two locations should
        // appear as rows.
        postLocation(mOther, -23.6, -46.7);
        api("POST", "/api/devices/" + mOther + "/activities", mToken, "event_type=2&action_type=2&message=oi");
        tap(main, "Outro");
        click(main, R.id.option_last_location);
        Intent intent = nextStarted();
        assertEquals(LastLocationsActivity.class.getName(), intent.getComponent().getClassName());

        LastLocationsActivity last = launch(LastLocationsActivity.class, intent);
        RecyclerView rows = last.findViewById(R.id.last_locations_recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        // Activity 1 is the newer location, and the first row must show its date and time in the
        // default formats.
        String newest = activities(mOther).get(1).getAsJsonObject().get("created_dt").getAsString();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(newest);
            assertEquals(DateFormat.getDateInstance().format(date),
                    text(rows.getChildAt(0), R.id.item_locations_date));
            assertEquals(DateFormat.getTimeInstance().format(date),
                    text(rows.getChildAt(0), R.id.item_locations_hour));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
        // Tapping the row puts a marker at that location, titled with the device's name.
        rows.getChildAt(0).performClick();
        idle();
        assertEquals("Outro", marker(map(last, R.id.last_locations_map), -23.6, -46.7).getTitle());
    }

    @Test
    public void optionsRefusedForThisPhoneAndInactiveDevicesAndNoLocationsShowEmptyView() {
        MainActivity main = loggedIn();
        // For this phone, message and block are refused with toasts, while last locations still
        // opens.
        tap(main, "Meu");
        click(main, R.id.option_message);
        assertEquals(string(R.string.toast_cant_send_message_to_current_device), toast());
        click(main, R.id.option_block);
        assertEquals(string(R.string.toast_cant_block_current_device), toast());
        click(main, R.id.option_last_location);
        // "Meu" has no recorded locations, so the screen shows its empty text and hides the list.
        LastLocationsActivity last = launch(LastLocationsActivity.class, nextStarted());
        waitFor(() -> last.findViewById(R.id.last_locations_empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, last.findViewById(R.id.last_locations_recycler_view).getVisibility());

        // An inactive device's last locations are refused with a toast, and no activity starts.
        tap(main, "Off");
        click(main, R.id.option_last_location);
        assertEquals(string(R.string.toast_device_must_be_active), toast());
        assertNull(nextStarted());
    }

    @Test
    public void logoutClearsTheStoreAndOpensLoginInANewTask() {
        MainActivity main = loggedIn();
        // Logout clears the stored user and current device, then opens login.
        drawer(main).performIdentifierAction(R.id.drawer_menu_logout, 0);
        assertNull(new UserRepositoryImpl().getUser());
        assertNull(new UserRepositoryImpl().getCurrentDevice());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly clear-task plus new-task, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
    }

    @Test
    public void guestHasNoLogoutAndLoggedOnlyItemsAskForLogin() {
        // No stored user here, so the screen runs as a guest and hides logout.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        idle();
        assertFalse(drawer(main).findItem(R.id.drawer_menu_logout).isVisible());
        // Back on the screen after a fix, and again: this phone's one marker as the inactive device.
        feedLocation(-22.9, -43.2);
        mController.pause().resume().pause().resume();
        GoogleMap map = map(main, R.id.map);
        // The guest's single marker is this phone's fix, titled with the inactive-device text.
        assertEquals(1, map.getMarkers().size());
        assertEquals(string(R.string.device_inactive), marker(map, -22.9, -43.2).getTitle());

        // Each of these items must show a new require-login dialog and start nothing.
        for (int item : new int[]{R.id.drawer_menu_devices, R.id.drawer_menu_profile,
                R.id.drawer_menu_contacts_list, R.id.drawer_menu_contact}) {
            // The previous dialog is kept to prove that a new one appears for every item.
            Dialog before = latestDialog();
            drawer(main).performIdentifierAction(item, 0);
            idle();
            assertTrue(latestDialog() != before && latestDialog().isShowing());
            assertEquals(string(R.string.toast_require_login),
                    text(latestDialog().getWindow().getDecorView(), android.R.id.message));
            assertNull(nextStarted());
        }
        // Confirming the last dialog opens login and finishes the main screen.
        press(latestDialog());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void alertsShowTheirMessageAndMarkerOnTheDialogMap() {
        MainActivity main = loggedIn();
        // The device_id is "Outro"'s id, so the marker takes that name. The coordinates "(41.9
        // 12.5)" place it at lat 41.9 and lng 12.5 on the dialog map.
        Intent alert = new Intent(app, MainActivity.class).putExtra("device_id", mOther)
                .putExtra("device_coordinates", "(41.9 12.5)").putExtra("message", "Socorro!")
                .putExtra("should_play_sound", true);
        mController.newIntent(alert);
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Socorro!", text(dialog.getWindow().getDecorView(), R.id.alert_title));
        Marker marker = marker(map(main, R.id.dialog_map), 41.9, 12.5);
        assertNotNull(marker);
        assertEquals("Outro", marker.getTitle());

        // No seeded device has id 0, and the marker title is expected to come from the device_name
        // extra, "Carro".
        mController.newIntent(new Intent(app, MainActivity.class).putExtra("device_id", 0)
                .putExtra("device_name", "Carro").putExtra("device_coordinates", "(-1.5 2.25)")
                .putExtra("message", "Ajuda!"));
        idle();
        assertTrue(latestDialog() != dialog && latestDialog().isShowing());
        assertEquals("Ajuda!", text(latestDialog().getWindow().getDecorView(), R.id.alert_title));
        assertEquals("Carro", marker(map(main, R.id.dialog_map), -1.5, 2.25).getTitle());

        // An intent with only a message shows a plain dialog whose message text is "Olá".
        mController.newIntent(new Intent(app, MainActivity.class).putExtra("message", "Olá"));
        idle();
        assertEquals("Olá", text(latestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void ownLocationUploadSchedulesARepeatingBroadcastThatUploadsAgain() {
        loggedIn();
        // The first upload of this phone's fix is expected to schedule a repeating alarm.
        feedLocation(-22.9, -43.2);
        waitFor(() -> activities(mMine).size() == 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The interval must be AlarmManager's fifteen-minute constant.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);

        // Firing the alarm and feeding a new fix must upload a second event_type 1 activity at the
        // new coordinates.
        alarms.fireAlarm(alarm);
        idle();
        feedLocation(-22.8, -43.1);
        waitFor(() -> activities(mMine).size() == 2);
        assertEquals(1, lastActivity(mMine).get("event_type").getAsInt());
        assertEquals("[-22.8,-43.1]", coordinates(lastActivity(mMine)));
    }

    @Test
    public void secondLocationRequestGetsAFixOfItsOwn() {
        // The interactor is used directly, without any activity.
        MainInteractorImpl interactor = new MainInteractorImpl(app);
        List<Location> found = new ArrayList<>();
        interactor.requestMyLocation(app, found::add);
        feedLocation(-22.9, -43.2);
        interactor.requestMyLocation(app, found::add);
        feedLocation(-22.8, -43.1);
        // Exactly two results means the first request stopped after its fix and did not also
        // receive the second one.
        assertEquals(2, found.size());
        assertEquals(-22.8, found.get(1).getLatitude(), 0);
    }
}
