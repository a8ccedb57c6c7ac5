/*
 * Tests the device screens against the test server. Each test starts as a customer with two
 * devices, one carrying this phone's uuid and one another uuid, and most tests first copy the
 * server's devices into the phone's storage with storeDevices. Screens are opened with a
 * device_url extra naming a device. Results are checked on the screen, on the next started
 * activity, on the map's circles, in UserRepositoryImpl and in the server's dump.
 */
package com.sollarex.alwayson.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.view.device_access.DeviceAccessActivity;
import com.sollarex.alwayson.view.device_detail.DeviceDetailActivity;
import com.sollarex.alwayson.network.RestClient;
import com.sollarex.alwayson.view.device_list.DeviceListActivity;
import com.sollarex.alwayson.view.last_locations.LastLocationsActivity;
import com.sollarex.alwayson.view.last_locations.LastLocationsAdapter;
import com.sollarex.alwayson.view.main.MainActivity;
import com.sollarex.alwayson.view.main.MainInteractorImpl;
import com.sollarex.alwayson.view.virtual_fence.VirtualFenceActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceScreensTest extends AppTest {

    private String mToken;
    private int mMine;
    private int mOther;

    @Before
    public void logIn() {
        mToken = customer(EMAIL);
        // Its uuid equals the ANDROID_ID that setUpHost sets, which makes it this phone. The tests
        // take the first device in the server's dump to be this one.
        mMine = device(mToken, "Meu", PHONE_UUID);
        mOther = device(mToken, "Outro", "uuid-2");
        storedUser(mToken);
    }

    /** Stores the server's devices on the phone as the main screen does. */
    private void storeDevices() {
        List<Device> devices = new Gson().fromJson(api("GET", "/api/devices/", mToken, null),
                new TypeToken<List<Device>>() { }.getType());
        for (Device device : devices) {
            // Only the device whose uuid matches this phone is marked current.
            device.setCurrent(PHONE_UUID.equals(device.getUuid()));
        }
        new MainInteractorImpl(app).addDevicesToUser(devices);
    }

    private String url(int id) {
        return server.getBaseUrl() + "/api/devices/" + id + "/";
    }

    private <T extends Activity> T open(Class<T> screen, int device) {
        // Screens get their device as the full url the server uses for it, not as the bare id.
        return launch(screen, new Intent(app, screen).putExtra("device_url", url(device)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the view, which a disabled view ignores. */
    private static void tap(Activity activity, int id) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at (1,1) make a click only when the view accepts touches, unlike
            // performClick.
            activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void assertStarted(Class<?> screen, Integer device) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (device != null) {
            // The url is checked only when a device is given; callers pass null for screens opened
            // without one.
            assertEquals(url(device), next.getStringExtra("device_url"));
        }
    }

    private JsonObject serverDevice(int index) {
        return customerState(EMAIL).getAsJsonArray("devices").get(index).getAsJsonObject();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static void assertCircle(GoogleMap map, double lat, double lng, int radius, float zoom) {
        assertEquals(1, map.getCircles().size());
        Circle circle = map.getCircles().get(0);
        assertEquals(lat, circle.getCenter().latitude, 1e-9);
        assertEquals(lng, circle.getCenter().longitude, 1e-9);
        assertEquals(radius, circle.getRadius(), 0);
        // A zoom of 0 skips the camera check, as after a recentre or when a stored fence is shown.
        if (zoom > 0) {
            assertEquals(zoom, map.getCameraZoom(), 0);
        }
    }

    private static void assertFence(JsonElement fence, double lat, double lng, int radius) {
        // The centre comes back as a coordinates array; its first element is compared with the
        // latitude and its second with the longitude.
        JsonArray centre = fence.getAsJsonObject().getAsJsonObject("location_base").getAsJsonArray("coordinates");
        assertEquals(lat, centre.get(0).getAsDouble(), 1e-9);
        assertEquals(lng, centre.get(1).getAsDouble(), 1e-9);
        assertEquals(radius, fence.getAsJsonObject().get("location_radius").getAsInt());
    }

    @Test
    public void detailOfThisUninsuredPhoneOffersInsuranceAndFenceButNotRemoval() {
        storeDevices();
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, mMine);
        View root = detail.getWindow().getDecorView();
        assertEquals("Model Meu", text(root, R.id.device_detail_model_text));
        // This phone's device has no insurance yet, so the insurance line reads inactive and the
        // activate link is shown.
        assertEquals(string(R.string.device_inactive), text(root, R.id.device_detail_insurance_text));
        assertEquals(View.VISIBLE, visibility(detail, R.id.device_detail_activate_insurance_text));

        click(detail, R.id.device_detail_activate_insurance_text);
        assertStarted(DeviceAccessActivity.class, null);
        click(detail, R.id.device_detail_virtual_fence_button);
        assertStarted(VirtualFenceActivity.class, mMine);
        click(detail, R.id.device_detail_remove_button);
        // Removing the current phone is refused with a toast, and the server still has both
        // devices.
        assertEquals(string(R.string.toast_cant_remove_current_device), toast());
        assertEquals(2, customerState(EMAIL).getAsJsonArray("devices").size());
    }

    @Test
    public void removesAnActiveOtherDeviceAndRefusesAnInactiveOne() {
        // Created inactive, so the app refuses to remove it with the must-be-active toast.
        int old = device(mToken, "Velho", "uuid-3", false);
        storeDevices();
        click(open(DeviceDetailActivity.class, old), R.id.device_detail_remove_button);
        assertEquals(string(R.string.toast_device_must_be_active), toast());

        DeviceDetailActivity detail = open(DeviceDetailActivity.class, mOther);
        assertEquals(View.GONE, visibility(detail, R.id.device_detail_activate_insurance_text));
        click(detail, R.id.device_detail_remove_button);
        waitFor(detail::isFinishing);
        // Of the three devices only mOther is gone. The server keeps this phone's device and the
        // inactive one, with the inactive one second, and the phone keeps two.
        assertEquals(2, customerState(EMAIL).getAsJsonArray("devices").size());
        assertEquals(old, serverDevice(1).get("id").getAsInt());
        assertNull(new UserRepositoryImpl().getDeviceByUrl(url(mOther)));
        assertEquals(2, new UserRepositoryImpl().getDevices().size());
    }

    @Test
    public void deviceListShowsWhenOtherDevicesWereLastSeenAndOpensTheirDetail() {
        storeDevices();
        // The pattern writes the stamp in the server's microsecond form, in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000000Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 301000 ms is five minutes and one second in the past, so the row is expected to read 5
        // minutes.
        String stamp = format.format(new Date(System.currentTimeMillis() - 301000));
        Device other = new UserRepositoryImpl().getDeviceByUrl(url(mOther));
        // Realm objects can only be changed inside a transaction; the stamp set here is what the
        // list reads.
        Realm.getDefaultInstance().executeTransaction(realm -> other.setUpdatedDateStamp(stamp));

        ListView list = launch(DeviceListActivity.class).findViewById(R.id.device_list_view);
        assertEquals(2, list.getCount());
        View mine = list.getAdapter().getView(0, null, list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Model Meu", text(mine, R.id.item_device_name_text));
        // The current phone's row shows no last-seen text.
        assertEquals("", text(mine, R.id.item_device_location_status_text));
        assertEquals("Model Outro", text(row, R.id.item_device_name_text));
        assertEquals("Visto última vez há 5 minutos", text(row, R.id.item_device_location_status_text));

        list.performItemClick(row, 1, 1);
        assertStarted(DeviceDetailActivity.class, mOther);
    }

    @Test
    public void lastSeenTimeIsReadFromAStampWithMicroseconds() {
        storeDevices();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.999999Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With 999999 in the fraction the row must still read 5 minutes. Read as milliseconds,
        // that fraction would move the time by about 16.7 minutes.
        String stamp = format.format(new Date(System.currentTimeMillis() - 301000));
        Device other = new UserRepositoryImpl().getDeviceByUrl(url(mOther));
        Realm.getDefaultInstance().executeTransaction(realm -> other.setUpdatedDateStamp(stamp));
        ListView list = launch(DeviceListActivity.class).findViewById(R.id.device_list_view);
        assertEquals("Visto última vez há 5 minutos",
                text(list.getAdapter().getView(1, null, list), R.id.item_device_location_status_text));
    }

    @Test
    public void deviceAccessValidatesTheCpfThenInsuresThisPhone() {
        new UserRepositoryImpl().updateUser("Ana", "529.982.247-24");
        storeDevices();
        DeviceAccessActivity access = launch(DeviceAccessActivity.class);
        EditText cpf = access.findViewById(R.id.device_access_cpf_edit);
        // The stored user's CPF fills the field, and sending it as it stands is refused with
        // error_invalid_cpf.
        assertEquals("529.982.247-24", cpf.getText().toString());
        click(access, R.id.device_access_button);
        assertEquals(string(R.string.error_invalid_cpf), toast());
        cpf.setText("");
        click(access, R.id.device_access_button);
        // An empty field gets a different message, validate_error_invalid_cpf.
        assertEquals(string(R.string.validate_error_invalid_cpf), toast());

        cpf.setText("529.982.247-25");
        click(access, R.id.device_access_button);
        waitFor(access::isFinishing);
        // An accepted CPF is saved on the server and on the phone, and only this phone's device
        // becomes insured. The screen then finishes and opens the main screen.
        assertEquals("529.982.247-25", customerState(EMAIL).get("cpf").getAsString());
        assertTrue(serverDevice(0).get("insured").getAsBoolean());
        assertFalse(serverDevice(1).get("insured").getAsBoolean());
        assertEquals("529.982.247-25", new UserRepositoryImpl().getUser().getCpf());
        assertStarted(MainActivity.class, null);
    }

    /** The row that the last-locations list shows for a location stamped at this time. */
    private View locationRow(String stamp) {
        Result result = new Gson().fromJson("{\"created_dt\": \"" + stamp + "\"}", Result.class);
        // One Result with only created_dt set; the adapter's second argument is passed as null.
        LastLocationsAdapter adapter = new LastLocationsAdapter(Collections.singletonList(result), null);
        LastLocationsAdapter.LastLocationsViewHolder row = adapter.createViewHolder(
                new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme)), 0);
        adapter.bindViewHolder(row, 0);
        return row.itemView;
    }

    @Test
    public void lastLocationRowShowsAMicrosecondStampAtItsSecond() throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = utc.parse("2024-03-05 14:30:15");
        View row = locationRow("2024-03-05T14:30:15.999999Z");
        // The .999999 fraction must not carry into the next second, so the row shows 14:30:15,
        // formatted in the default locale and zone.
        assertEquals(DateFormat.getDateInstance().format(date), text(row, R.id.item_locations_date));
        assertEquals(DateFormat.getTimeInstance().format(date), text(row, R.id.item_locations_hour));
    }

    @Test
    public void lastLocationRowShowsAStampThatDoesNotParseAsItCame() {
        // A stamp that does not parse is shown as given in the date field.
        assertEquals("2024-03-05", text(locationRow("2024-03-05"), R.id.item_locations_date));
    }

    @Test
    public void lastLocationsThatFailToLoadHideTheProgressBar() {
        storeDevices();
        // Deleting the device on the server before its screen opens makes the load fail. The test
        // expects the server-error toast and the progress bar hidden.
        api("DELETE", "/api/devices/" + mOther + "/", mToken, null);
        LastLocationsActivity last = open(LastLocationsActivity.class, mOther);
        waitForToast(string(R.string.error_500_server));
        assertEquals(View.GONE, visibility(last, R.id.last_locations_progress_bar));
    }

    @Test
    public void closingAScreenBeforeAFixStopsListeningForOne() {
        storeDevices();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each of the three screens starts listening for location when it opens; no fix is ever
        // fed.
        for (Class<? extends Activity> screen : Arrays.asList(LastLocationsActivity.class, VirtualFenceActivity.class,
                MainActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(app, screen).putExtra("device_url", url(mMine))).setup();
            // The wait ends once the screen has registered a listener.
            waitFor(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
            // The screen is paused, stopped and destroyed in that order, as when leaving it, and
            // afterwards no listener may remain.
            controller.pause().stop().destroy();
            assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        }
    }

    @Test
    public void newFenceStartsAtOwnLocationIsResizedRecentredAndPosted() {
        storeDevices();
        VirtualFenceActivity fence = open(VirtualFenceActivity.class, mMine);
        GoogleMap map = map(fence, R.id.fence_map);
        waitFor(() -> menu(fence).findItem(R.id.search) != null);
        tap(fence, R.id.fence_1km_button);
        // Before any fix, the tap draws no circle.
        assertTrue(map.getCircles().isEmpty());
        feedLocation(-23.5, -46.6);
        // The first fix centres a 1000 m circle at zoom 14; 5 km then gives zoom 12 and 10 km zoom
        // 11.
        assertCircle(map, -23.5, -46.6, 1000, 14);
        tap(fence, R.id.fence_5km_button);
        assertCircle(map, -23.5, -46.6, 5000, 12);
        click(fence, R.id.fence_10km_button);
        assertCircle(map, -23.5, -46.6, 10000, 11);

        menu(fence).performIdentifierAction(R.id.search, 0);
        ShadowActivity.IntentForResult search = shadowOf(fence).getNextStartedActivityForResult();
        // The search result comes back as the autocomplete's answer; the circle moves to it and
        // keeps the 10000 m radius.
        shadowOf(fence).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, -22.9)
                .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, -43.2));
        assertCircle(map, -22.9, -43.2, 10000, 0);

        click(fence, R.id.save_fab);
        waitFor(fence::isFinishing);
        // The posted fence has the searched centre and the last chosen radius.
        assertFence(serverDevice(0).get("virtual_fence"), -22.9, -43.2, 10000);
    }

    @Test
    public void existingFenceIsShownReadOnlyThenUpdatedWithPutAndDeleted() throws Exception {
        // Creates the fence on the server first, so the screen opens on an existing fence of 5000
        // m.
        api("POST", "/api/devices/" + mMine + "/virtual_fence/", mToken, "location_radius=5000&location_base="
                + URLEncoder.encode("{\"type\": \"Point\", \"coordinates\": [-22.9, -43.2]}", "UTF-8"));
        storeDevices();
        VirtualFenceActivity fence = open(VirtualFenceActivity.class, mMine);
        GoogleMap map = map(fence, R.id.fence_map);
        waitFor(() -> map.getCircles().size() == 1);
        assertCircle(map, -22.9, -43.2, 5000, 0);
        for (int id : new int[]{R.id.fence_1km_button, R.id.fence_5km_button, R.id.fence_10km_button, R.id.save_fab}) {
            // An existing fence is read-only: the radius buttons and save are hidden, and the menu
            // offers the action that later deletes it.
            assertEquals(View.GONE, visibility(fence, id));
        }
        assertTrue(menu(fence).findItem(R.id.action_send_contact).isVisible());

        // edit_fab switches to editing; a tap on 10 km before any fix leaves the 5000 m circle as
        // it was.
        click(fence, R.id.edit_fab);
        tap(fence, R.id.fence_10km_button);
        assertCircle(map, -22.9, -43.2, 5000, 0);
        feedLocation(-23.5, -46.6);
        // After a fix, a click on 10 km followed by save moves the fence to the new position with
        // 10000 m.
        click(fence, R.id.fence_10km_button);
        click(fence, R.id.save_fab);
        waitFor(fence::isFinishing);
        assertFence(serverDevice(0).get("virtual_fence"), -23.5, -46.6, 10000);

        VirtualFenceActivity again = open(VirtualFenceActivity.class, mMine);
        GoogleMap shown = map(again, R.id.fence_map);
        waitFor(() -> shown.getCircles().size() == 1);
        assertCircle(shown, -23.5, -46.6, 10000, 0);
        menu(again).performIdentifierAction(R.id.action_send_contact, 0);
        waitFor(again::isFinishing);
        // That menu action removes the fence, leaving virtual_fence null on the server.
        assertTrue(serverDevice(0).get("virtual_fence").isJsonNull());
    }

    @Test
    public void fenceFetchFailingWithoutAMessageShowsTheServerError() throws Exception {
        storeDevices();
        // A second HTTP server answers every request with 502 and, by the -1 length, no body.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // Repointing the property sends the screen's requests to that server; the next setUpHost
        // sets it back.
        System.setProperty(RestClient.API_URL_PROPERTY, "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            open(VirtualFenceActivity.class, mMine);
            waitForToast(string(R.string.error_500_server));
        } finally {
            // Stopped in finally so its port is released even when the toast never comes.
            gateway.stop(0);
        }
    }

    @Test
    public void savingANewFenceBeforeAnyLocationSendsNothing() {
        storeDevices();
        VirtualFenceActivity fence = open(VirtualFenceActivity.class, mMine);
        map(fence, R.id.fence_map);
        waitFor(() -> menu(fence).findItem(R.id.search) != null);
        // Saving before any fix shows an error toast, keeps the screen open and posts nothing.
        click(fence, R.id.save_fab);
        assertEquals(string(R.string.virtual_fence_location_error), toast());
        assertFalse(fence.isFinishing());
        assertTrue(serverDevice(0).get("virtual_fence").isJsonNull());
    }
}
