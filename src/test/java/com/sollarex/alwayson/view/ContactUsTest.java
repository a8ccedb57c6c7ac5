/*
 * Checks the contact-us screen. An empty send only shows a hint, while a typed message reaches the
 * server as one feedback entry carrying the customer's e-mail, after which the field is emptied.
 */
package com.sollarex.alwayson.view;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.contact_us.ContactUsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContactUsTest extends AppTest {

    @Test
    public void emptyMessageGetsAHintAndATypedOneIsSentAndCleared() {
        storedUser(customer(EMAIL));
        ContactUsActivity contactUs = launch(ContactUsActivity.class);
        click(contactUs, R.id.contact_us_send_button);
        // The hint is expected straight after the click, before any request could have answered.
        assertEquals(string(R.string.hint_insert_message), toast());

        EditText message = contactUs.findViewById(R.id.contact_us_message_edit);
        message.setText("O app travou.");
        click(contactUs, R.id.contact_us_send_button);
        waitForToast(string(R.string.toast_message_sent));
        assertEquals("", message.getText().toString());
        // The server's record of the customer confirms that the message was posted, not only that
        // the toast appeared.
        JsonArray feedback = customerState(EMAIL).getAsJsonArray("feedback");
        assertEquals(1, feedback.size());
        JsonObject sent = feedback.get(0).getAsJsonObject();
        assertEquals("O app travou.", sent.get("message").getAsString());
        assertEquals(EMAIL, sent.get("email").getAsString());
    }
}
