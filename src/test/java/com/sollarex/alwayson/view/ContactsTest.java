/*
 * Tests the two contact screens against AddressBook rows and the test server. ContactsActivity
 * lists the saved contacts that are also in the address book and deletes one after confirmation.
 * ContactsListActivity merges, sorts, groups and searches the address book, then saves a tapped
 * contact to the server and to the phone. Each test starts logged in through logIn, installs its
 * own rows, and afterwards checks both the server's customer state and UserRepositoryImpl.
 */
package com.sollarex.alwayson.view;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.view.contacts.ContactsActivity;
import com.sollarex.alwayson.view.contacts_list.ContactsListActivity;

import org.junit.Before;
import org.junit.Test;

import static com.sollarex.alwayson.view.AddressBook.row;
import static com.sollarex.alwayson.view.AddressBook.rowWithPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest {

    private String mToken;

    @Before
    public void logIn() {
        mToken = customer(EMAIL);
        storedUser(mToken);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View tap(ListView list, int position) {
        // Builds the row view for the position directly, so the caller can inspect what that row
        // shows; the click then goes through the list's item listener.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The row's round view shows the contact's photo, not the initial, once it has loaded. */
    private static void assertPhotoShown(View row, int id) {
        ViewGroup photo = row.findViewById(id);
        // The photo loads asynchronously, so the test waits for child 1 to be hidden before
        // looking at child 0's drawable.
        waitFor(() -> photo.getChildAt(1).getVisibility() == View.GONE);
        assertTrue(((ImageView) photo.getChildAt(0)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    private JsonArray serverContacts() {
        return customerState(EMAIL).getAsJsonArray("contacts");
    }

    @Test
    public void savedContactsAreMatchedByEmailAndDeletedAfterConfirmation() throws Exception {
        // The server holds two contacts and the address book two rows, with only one e-mail in
        // both, so only that contact is listed.
        AddressBook.install(rowWithPhoto("Bia", "bia@x.com"), row("Caio", "caio@x.com"));
        api("POST", "/api/contacts/", mToken, "name=Bia&email=bia@x.com");
        api("POST", "/api/contacts/", mToken, "name=Zed&email=zed@x.com");
        ContactsActivity screen = launch(ContactsActivity.class);
        ListView list = screen.findViewById(R.id.contacts_list_view);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(1, list.getCount());
        View row = tap(list, 0);
        assertEquals("Bia", text(row, R.id.item_contact_name));
        assertEquals("bia@x.com", text(row, R.id.item_contact_email));
        assertPhotoShown(row, R.id.item_contact_photo);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the empty text replaces the list. The server keeps only the contact
        // that is missing from the address book, which was never shown.
        waitFor(() -> screen.findViewById(R.id.contacts_empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, serverContacts().size());
        assertEquals("zed@x.com", serverContacts().get(0).getAsJsonObject().get("email").getAsString());

        click(screen, R.id.contacts_add_fab);
        // The add button opens the address-book picker.
        assertEquals(ContactsListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addressBookIsMergedSortedListedWithHeadersSearchedAndATappedContactSaved() throws Exception {
        // Rows of one name merge, an e-mail shared by two names goes to both, sorting ignores case.
        AddressBook.install(row("bruno", "b@x.com"), rowWithPhoto("Carla", "c@x.com"), row("ana", "a3@x.com"),
                row("Ana", "a1@x.com"), row("Ana", "a2@x.com"), row("Bia", "a2@x.com"),
                row("Bia", "bia@x.com"));
        ContactsListActivity screen = launch(ContactsListActivity.class);
        ListView list = screen.findViewById(android.R.id.list);

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.header_text);
            rows.append(header.getVisibility() == View.VISIBLE ? header.getText() + ":" : "")
                    .append(text(row, R.id.contact_name)).append('/')
                    .append(text(row, R.id.contact_email_info)).append(' ');
        }
        // The rows arrive from AddressBook in case-sensitive order, and the screen reorders them
        // ignoring case. It merges the two rows of one exact name into a single entry showing 2
        // e-mails and keeps the lower-case spelling of that name as its own entry. An e-mail
        // shared by two names is listed under both, and each first letter's header appears once.
        assertEquals("A:Ana/2 e-mails ana/a3@x.com B:Bia/2 e-mails bruno/b@x.com C:Carla/c@x.com ",
                rows.toString());
        // Position 4 is the only row with a photo.
        assertPhotoShown(list.getAdapter().getView(4, null, list), R.id.contact_photo);

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("ARL", false);
        // The capitalised query matches the photo row from inside its name, so matching ignores
        // case and position.
        waitFor(() -> list.getCount() == 1);
        assertEquals("Carla", text(tap(list, 0), R.id.contact_name));

        waitFor(screen::isFinishing);
        assertEquals("c@x.com", serverContacts().get(0).getAsJsonObject().get("email").getAsString());
        Contact stored = new UserRepositoryImpl().getUserContacts().get(0);
        assertEquals("c@x.com", stored.getEmail());
        // The contact stored on the phone carries the id the server gave it.
        assertEquals(serverContacts().get(0).getAsJsonObject().get("id").getAsInt(), (int) stored.getId());
    }

    @Test
    public void aContactWithSeveralEmailsSendsTheChosenOne() {
        AddressBook.install(row("Ana", "a1@x.com"), row("Ana", "a2@x.com"));
        ContactsListActivity screen = launch(ContactsListActivity.class);
        tap(screen.findViewById(android.R.id.list), 0);

        // A contact with two e-mails opens a choice dialog instead of saving at once.
        ListView choices = ((AlertDialog) latestDialog()).getListView();
        assertEquals(2, choices.getCount());
        // Position 1 is the second of the two addresses.
        choices.performItemClick(null, 1, 1);
        waitFor(screen::isFinishing);
        assertEquals("a2@x.com", serverContacts().get(0).getAsJsonObject().get("email").getAsString());
        assertEquals("a2@x.com", new UserRepositoryImpl().getUserContacts().get(0).getEmail());
    }

    @Test
    public void aContactSharingItsOnlyEmailWithAnotherIsSaved() {
        AddressBook.install(row("Ana", "a1@x.com"), row("Bia", "a1@x.com"));
        ContactsListActivity screen = launch(ContactsListActivity.class);
        // Position 1 is the second name, whose only address the first name shares. The tap saves
        // it straight away, under its own name.
        tap(screen.findViewById(android.R.id.list), 1);
        waitFor(screen::isFinishing);
        assertEquals("Bia", serverContacts().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("a1@x.com", new UserRepositoryImpl().getUserContacts().get(0).getEmail());
    }
}
