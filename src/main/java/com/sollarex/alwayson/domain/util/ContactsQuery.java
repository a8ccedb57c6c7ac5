package com.sollarex.alwayson.domain.util;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

/**
 * The e-mail rows of the address book: 0 contact id, 1 lookup key, 2 display name, 3 photo
 * (thumbnail URI), 4 address. Sorted by name, so the rows of one name are adjacent.
 */
public interface ContactsQuery {

    Uri CONTENT_URI = Email.CONTENT_URI;

    String[] PROJECTION = {
            Email.CONTACT_ID,
            Email.LOOKUP_KEY,
            Email.DISPLAY_NAME_PRIMARY,
            Email.PHOTO_THUMBNAIL_URI,
            Email.ADDRESS
    };

    String SORT_ORDER = Email.DISPLAY_NAME_PRIMARY;
}
