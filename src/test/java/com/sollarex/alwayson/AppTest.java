/*
 * Base for the screen tests. Before each test it starts an ApiServer, points RestClient at it
 * through a system property, grants the permissions the screens use and sets ANDROID_ID; after
 * each test it stops the server. The helpers launch screens, click views and idle the main looper,
 * with waitFor polling until network callbacks have landed. Others seed the server over plain HTTP
 * (customer, device), seed this phone's storage (storedUser) and read the server's state back
 * (customerState), all of which need the server that setUpHost starts.
 */
package com.sollarex.alwayson;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.network.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh API stand-in, with the host's part done as the phone would:
 * permissions granted, this phone's ANDROID_ID set, locations fed, the main looper idled until
 * Retrofit's callbacks have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EMAIL = "ana@example.com";
    protected static final String PASSWORD = "segredo1";
    protected static final String PHONE_UUID = "phone-uuid-1";

    protected ApiServer server;
    protected Application app;

    @Before
    public void setUpHost() {
        server = ApiServer.start(0);
        // Set before any screen is launched, so the app's REST client uses this test's server. A
        // test that changes the property keeps the change only until the next setUpHost.
        System.setProperty(RestClient.API_URL_PROPERTY, server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.READ_CONTACTS);
        // With ANDROID_ID equal to PHONE_UUID, a server device created with that uuid is the one
        // the app treats as this phone.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_UUID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (Retrofit answers on its own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10000 ms deadline bounds each wait. The looper is idled before every check so
        // callbacks posted to the main thread have run, and the 15 ms sleep leaves the network
        // threads time between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when the condition never held before the deadline.
        fail("timed out");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String toast() {
        // Null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int resId) {
        return app.getString(resId);
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        // setup takes the activity through create, start and resume; the idle that follows runs
        // the work those steps posted.
        T started = Robolectric.buildActivity(activity).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** The activity the app started last, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // performClick calls the listener directly, so it also reaches a disabled view that a
        // touch would not. Idling afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map that the screen's map fragment hands out. */
    protected static GoogleMap map(FragmentActivity activity, int fragmentId) {
        // The getMapAsync callback fills this reference, and waitFor keeps idling the looper until
        // it has.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(fragmentId))
                .getMapAsync(map::set);
        waitFor(() -> map.get() != null);
        return map.get();
    }

    /** This phone's position as the host's location service reports it. */
    protected void feedLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        // simulateLocation hands the fix to the listeners registered with the LocationManager;
        // idling then runs what they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request to the stand-in server, as another client of the API (e.g. the web portal). */
    protected JsonElement api(String method, String path, String token, String form) {
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Token " + token);
            }
            if (form != null) {
                connection.setDoOutput(true);
                // A body starting with { is sent as JSON and any other body as a URL-encoded form,
                // so callers pick the encoding by the string alone.
                connection.setRequestProperty("Content-Type", form.startsWith("{")
                        ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status 400 and above reads the error stream, so a refused request still yields its
            // JSON body instead of throwing.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            // The \A delimiter makes next return the whole body as one token. An empty body gives
            // null rather than a parse of nothing.
            try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? JsonParser.parseString(scanner.next()) : null;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer registered on the server; returns a token of theirs. */
    protected String customer(String email) {
        api("POST", "/api/customers/", null, "{\"name\": \"Ana\", \"cpf\": \"\", \"email\": \""
                + email + "\", \"password\": \"" + PASSWORD + "\"}");
        // Logs in with the same e-mail and password as the registration above and takes the token
        // field from the JSON answer.
        return api("POST", "/api/auth/", null, "username=" + email + "&password=" + PASSWORD)
                .getAsJsonObject().get("token").getAsString();
    }

    /** An active device of the customer on the server; returns its id. */
    protected int device(String token, String name, String uuid) {
        return device(token, name, uuid, true);
    }

    protected int device(String token, String name, String uuid, boolean active) {
        JsonObject device = api("POST", "/api/devices/", token, "{\"name\": \"" + name
                + "\", \"model\": \"Model " + name + "\", \"uuid\": \"" + uuid
                + "\", \"imei\": \"imei-" + name + "\", \"active\": " + active
                + ", \"smartphone\": true, \"system_type\": 2}")
                .getAsJsonObject();
        String url = device.get("url").getAsString();
        // The id is the number in the url's last path segment; for example, .../api/devices/7/
        // gives 7. A url without the trailing slash leaves the string unchanged, and parseInt then
        // fails.
        return Integer.parseInt(url.replaceAll(".*/(\\d+)/$", "$1"));
    }

    /** The user stored on this phone as a login stores it. */
    protected User storedUser(String token) {
        User user = new User();
        user.setToken(token);
        user.setEmail(EMAIL);
        user.setName("Ana");
        user.setPassword(PASSWORD);
        new UserRepositoryImpl().saveUser(user);
        // Returned from a fresh read of the repository, so the caller holds what was stored.
        return new UserRepositoryImpl().getUser();
    }

    protected JsonObject customerState(String email) {
        // Searches the server's full dump and returns the first customer with this e-mail, or null
        // when none has it.
        for (JsonElement customer : server.dump().getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("email").getAsString().equals(email)) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }
}
