/*
 * Tests the registration screen. One test sends a valid registration and expects the login screen
 * to open and the customer to be created. Another submits eight partly filled forms and expects
 * one toast per form, in a fixed order, with nothing sent. A third registers an e-mail that is
 * already taken and expects the server's message. The last follows the terms and privacy links
 * into their web pages and leaves each page through its toolbar back arrow.
 */
package com.sollarex.alwayson.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.register.RegisterActivity;
import com.sollarex.alwayson.view.terms_privacy.PrivacyActivity;
import com.sollarex.alwayson.view.terms_privacy.TermsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    /**
     * The order of these ids is the order of the positional values in register().
     */
    private static final int[] FIELDS = {R.id.register_email_edit, R.id.register_confirm_email_edit,
            R.id.register_password_edit, R.id.register_confirm_password_edit};

    /**
     * Needs at least four values, one per id in FIELDS; fewer values throw
     * ArrayIndexOutOfBoundsException and extra values are ignored. The register button is clicked
     * only after every field is set.
     */
    private static void register(RegisterActivity register, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) register.findViewById(FIELDS[i])).setText(values[i]);
        }
        click(register, R.id.register_button);
    }

    @Test
    public void validInputCreatesTheCustomerAndOpensLogin() {
        RegisterActivity register = launch(RegisterActivity.class);
        register(register, EMAIL, EMAIL, PASSWORD, PASSWORD);
        // The screen finishes only once registration has gone through, so waiting on that comes
        // before checking the next intent and the server state.
        waitFor(register::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(PASSWORD, customerState(EMAIL).get("password").getAsString());
    }

    @Test
    public void eachInvalidFieldGetsItsToastInOrderAndNothingIsSent() {
        RegisterActivity register = launch(RegisterActivity.class);
        // Each row fixes one more problem than the row before it, so the toasts show the order in
        // which the fields are checked. The rows are: email empty, email malformed, confirm empty,
        // confirm different, password empty, a five-character password (refused), confirm password
        // empty, confirm password different. The six-character password is expected to pass.
        String[][] inputs = {
                {"", "", "", ""},
                {"ana", "", "", ""},
                {EMAIL, "", "", ""},
                {EMAIL, "bia@example.com", "", ""},
                {EMAIL, EMAIL, "", ""},
                {EMAIL, EMAIL, "12345", ""},
                {EMAIL, EMAIL, "123456", ""},
                {EMAIL, EMAIL, "123456", "1234567"}};
        int[] errors = {R.string.error_empty_email, R.string.error_invalid_email,
                R.string.error_empty_confirm_email, R.string.error_invalid_confirm_email,
                R.string.error_empty_password, R.string.error_invalid_password,
                R.string.error_empty_confirm_password, R.string.error_invalid_confirm_password};
        for (int i = 0; i < errors.length; i++) {
            register(register, inputs[i]);
            assertEquals(string(errors[i]), toast());
        }
        // No row reached the server or opened another screen.
        assertNull(customerState(EMAIL));
        assertNull(nextStarted());
    }

    @Test
    public void takenEmailShowsTheServersMessage() {
        // Creates the customer first, so registering the same e-mail is refused. The other
        // password shows that the refusal depends on the e-mail alone.
        customer(EMAIL);
        RegisterActivity register = launch(RegisterActivity.class);
        register(register, EMAIL, EMAIL, "outra123", "outra123");
        waitForToast("Este e-mail j\u00e1 est\u00e1 cadastrado.");
        // The screen stays open after the refusal, so the user can change the e-mail.
        assertFalse(register.isFinishing());
    }

    @Test
    public void termsAndPrivacyLinksOpenWebPagesWithTitleAndBackArrow() {
        RegisterActivity register = launch(RegisterActivity.class);
        // Each row holds the link view id, the page class, the title resource, the web view id and
        // the expected end of the URL.
        Object[][] links = {
                {R.id.register_terms_text, TermsActivity.class, R.string.title_activity_terms,
                        R.id.terms_web_view, "/termos-de-uso.html"},
                {R.id.register_privacy_text, PrivacyActivity.class, R.string.title_activity_privacy,
                        R.id.privacy_web_view, "/politica-de-privacidade.html"}};
        for (Object[] link : links) {
            click(register, (Integer) link[0]);
            Intent intent = nextStarted();
            assertEquals(((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            // The recorded intent is launched by hand, so the page's own setup runs with the
            // intent the link produced.
            Activity page = launch(((Class<?>) link[1]).asSubclass(Activity.class), intent);
            Toolbar toolbar = page.findViewById(R.id.toolbar);
            assertEquals(string((Integer) link[2]), toolbar.getTitle());
            WebView web = page.findViewById((Integer) link[3]);
            // Only the end of the URL is compared, so the host in front of it can vary.
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith((String) link[4]));
            assertFalse(page.isFinishing());
            // The toolbar's back arrow is an ImageButton child. Clicking each such child should
            // finish the page, which the assertion below checks.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(page.isFinishing());
        }
    }
}
