/*
 * Drives the forgot-password dialog from the login screen in two steps. A malformed address shows
 * the invalid-email toast, keeps the dialog open and leaves the test server with no reset. A valid
 * address then closes the dialog, shows the email-sent toast and records one reset that carries
 * that address.
 */
package com.sollarex.alwayson.view;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordTest extends AppTest {

    /**
     * Types the address and presses the positive button, then idles the main looper so that posted
     * work such as the toast or the dismissal runs before the caller asserts.
     */
    private static void redefine(AlertDialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.dialog_email_edit_text)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invalidEmailKeepsTheDialogAndAValidOneRequestsTheReset() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_forgot_password_text);
        AlertDialog dialog = (AlertDialog) latestDialog();

        // "ana@" has no domain, so it must be refused on the device.
        redefine(dialog, "ana@");
        assertEquals(string(R.string.error_invalid_email), toast());
        assertTrue(dialog.isShowing());
        // An empty "password_resets" array in the server dump shows that no request went out for
        // the refused address.
        assertEquals(0, server.dump().getAsJsonArray("password_resets").size());

        redefine(dialog, EMAIL);
        assertFalse(dialog.isShowing());
        // This waits rather than reading the toast at once, because the sent toast comes only
        // after the server answers.
        waitForToast(string(R.string.toast_email_sent));
        JsonObject reset = server.dump().getAsJsonArray("password_resets").get(0).getAsJsonObject();
        assertEquals(EMAIL, reset.get("email").getAsString());
    }
}
