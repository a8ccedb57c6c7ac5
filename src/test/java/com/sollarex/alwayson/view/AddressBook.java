package com.sollarex.alwayson.view;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's address book (the host's part): its e-mail rows, sorted by display name. */
public class AddressBook extends ContentProvider {

    private static List<String[]> sRows = new ArrayList<>();

    /** Registers the address book holding these {name, e-mail} rows. */
    static void install(String[]... rows) {
        sRows = new ArrayList<>(Arrays.asList(rows));
        sRows.sort((a, b) -> a[0].compareTo(b[0]));
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    static String[] row(String name, String email) {
        return new String[]{name, email};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : Email.CONTENT_URI.equals(uri) ? sRows : new ArrayList<String[]>()) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Email.CONTACT_ID:
                        values[i] = (long) row[0].hashCode();
                        break;
                    case Email.LOOKUP_KEY:
                    case Email.DISPLAY_NAME_PRIMARY:
                        values[i] = row[0];
                        break;
                    case Email.ADDRESS:
                        values[i] = row[1];
                        break;
                    default:
                        values[i] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
