/*
 * Serves a ContactsContract provider to the app from a static list of rows. install sorts the rows
 * by name and registers the provider under the contacts authority. query then builds a cursor over
 * the rows for whichever columns the app projects. A row with a third element points to a PNG
 * file, which openFile hands back when the app opens the thumbnail URI that query gave it. So
 * query and openFile must see the same list, with no install between them.
 */
package com.sollarex.alwayson.view;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's address book (the host's part): its e-mail rows, sorted by display name, and photos. */
public class AddressBook extends ContentProvider {

    /**
     * Shared by every instance; each install replaces it, so rows do not carry over between tests.
     */
    private static List<String[]> sRows = new ArrayList<>();

    /** Registers the address book holding these {name, e-mail} and {name, e-mail, photo file} rows. */
    static void install(String[]... rows) {
        sRows = new ArrayList<>(Arrays.asList(rows));
        // compareTo is case-sensitive, so a capitalised name sorts before a lower-case one. The
        // row indexes in photo URIs follow this order.
        sRows.sort((a, b) -> a[0].compareTo(b[0]));
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    static String[] row(String name, String email) {
        return new String[]{name, email};
    }

    /** A row whose contact has a photo (a small PNG). */
    static String[] rowWithPhoto(String name, String email) throws IOException {
        File photo = File.createTempFile("photo", ".png");
        // An 8 by 8 bitmap at quality 100 gives a real PNG file that the app can decode.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new String[]{name, email, photo.getPath()};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only the e-mail content URI returns rows; any other URI gets an empty cursor with the
        // requested columns.
        for (String[] row : Email.CONTENT_URI.equals(uri) ? sRows : new ArrayList<String[]>()) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Email.CONTACT_ID:
                        // The name's hash serves as the contact id, so rows with the same name
                        // share one id, as rows of one contact would.
                        values[i] = (long) row[0].hashCode();
                        break;
                    case Email.LOOKUP_KEY:
                    case Email.DISPLAY_NAME_PRIMARY:
                        values[i] = row[0];
                        break;
                    case Email.PHOTO_THUMBNAIL_URI:
                        values[i] = row.length > 2 ? Uri.withAppendedPath(ContactsContract.AUTHORITY_URI,
                                "photo/" + sRows.indexOf(row)).toString() : null;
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
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last path segment is the row index written by query, and that row's third element is
        // the file path.
        File photo = new File(sRows.get(Integer.parseInt(uri.getLastPathSegment()))[2]);
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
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
