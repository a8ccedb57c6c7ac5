/*
 * Tests the login screen against the test server. typeLogin launches LoginActivity, fills both
 * fields and presses enter. Each test then seeds the server differently: a known phone, a wrong
 * password, a broken API path, or only another device. Tests that get past login wait for the
 * device-admin request and answer it with RESULT_OK, then check which activity starts next.
 */
package com.sollarex.alwayson.view;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.widget.EditText;

import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.network.RestClient;
import com.sollarex.alwayson.view.device_access.DeviceAccessActivity;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Returns the launched activity so that callers can inspect what it starts or is told
     * afterwards.
     */
    private LoginActivity typeLogin(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        click(login, R.id.login_button_enter);
        return login;
    }

    @Test
    public void rightPasswordStoresTheUserAsksForDeviceAdminThenOpensMainForAKnownPhone() {
        // The token from customer is used to register "Meu" under PHONE_UUID, so this phone counts
        // as one of the user's devices.
        String token = customer(EMAIL);
        device(token, "Meu", PHONE_UUID);
        LoginActivity login = typeLogin(EMAIL, PASSWORD);

        // The device-admin request is started for result only after the login answer arrives, so
        // the test polls until it is queued.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // The user and their one device must already be stored at this point, before the admin
        // request is answered.
        User user = new UserRepositoryImpl().getUser();
        assertEquals(EMAIL, user.getEmail());
        assertEquals(1, user.getDevices().size());

        // Answering the admin request with RESULT_OK lets the flow go on. It opens MainActivity,
        // makes "Meu" (matched by PHONE_UUID) the current device and finishes the login screen.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Meu", new UserRepositoryImpl().getCurrentDevice().getName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        customer(EMAIL);
        typeLogin(EMAIL, "errada123");
        waitForToast(string(R.string.toast_login_incorrect));
    }

    @Test
    public void aServerRefusalOtherThanAWrongPasswordIsShown() {
        // Pointing the API base at the server's "/v0" path makes login fail with an error that is
        // not a credential refusal, and the 500 server-error toast is expected.
        System.setProperty(RestClient.API_URL_PROPERTY, server.getBaseUrl() + "/v0");
        typeLogin(EMAIL, PASSWORD);
        waitForToast(string(R.string.error_500_server));
    }

    @Test
    public void aPhoneNotAmongTheUsersDevicesGoesToDeviceAccess() {
        // The only device has uuid "other-uuid", not PHONE_UUID. After the admin request is
        // granted, the flow opens DeviceAccessActivity instead of the main screen.
        device(customer(EMAIL), "Outro", "other-uuid");
        LoginActivity login = typeLogin(EMAIL, PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        shadowOf(login).receiveResult(
                shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(DeviceAccessActivity.class.getName(),
                nextStarted().getComponent().getClassName());
    }
}
