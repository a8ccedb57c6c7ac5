/*
 * Reads the device contacts that have an e-mail address into NrContact objects. Consecutive rows
 * with the same display name are merged into one contact holding its distinct addresses. Contacts
 * are sorted by first letter, then by name. A chosen contact can be stored as a Contact through
 * UserRepositoryImpl, or posted to the server with the stored user's token. The context must be an
 * Activity, because the query uses managedQuery.
 */
package com.sollarex.alwayson.view.contacts_list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.ContactsQuery;
import com.sollarex.alwayson.network.RestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import retrofit.Callback;

public class ContactsListInteractorImpl implements ContactsListInteractor {
    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    public ContactsListInteractorImpl(Context context){
        this.mContext = context;
        this.mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public ArrayList<NrContact> getAddressBookContacts() {
        // Queries the user's contacts for display

        final Cursor cursor = ((Activity)mContext).managedQuery(
                ContactsQuery.CONTENT_URI,
                ContactsQuery.PROJECTION,
                "data1 NOT LIKE ''",
                null,
                ContactsQuery.SORT_ORDER);


        // A null cursor gives a null result rather than an empty list, so callers must handle
        // null.
        if(cursor != null){
            /*
             * 0: contact id
             * 1: lookup key
             * 2: display name
             * 3: photo id
             * 4: email
             */

            HashSet<NrContact> contactHS = new HashSet();
            // The addresses of the contact being read; emptied at each new name, so an address that
            // appears under two names is kept for both.
            HashSet<String> emailHS = new HashSet();
            // Names already read; a repeated name adds its address to an existing contact instead
            // of creating a new one.
            HashSet<String> nameRecsHS = new HashSet();

            ArrayList<NrContact> result = new ArrayList<>();

            if(cursor.moveToFirst()){
                int index = 0;
                do{
                    NrContact contact = new NrContact();
                    contact.setEmailList(new ArrayList<String>());
                    // index - 1 is the contact added last, so merging relies on rows with the same
                    // name arriving one after another. For example, rows (Ann, a), (Ann, b), (Bob,
                    // a) give Ann with [a, b] and Bob with [a].
                    if(!nameRecsHS.add(cursor.getString(2))){
                        contact = result.get(index -1);
                    }else{
                        emailHS.clear();
                    }
                    // For a merged contact, the URI and photo id are overwritten with the later
                    // row's values.
                    contact.setContactUri(ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)));
                    contact.setName(cursor.getString(2));
                    contact.setPhotoId(cursor.getString(3));

                    // A duplicate address under the same name is not added twice.
                    if(emailHS.add(cursor.getString(4))){
                        contact.getEmailList().add(cursor.getString(4));
                    }
                    // index only advances when a contact is appended, which keeps index - 1
                    // pointing at the last element of result.
                    if(contactHS.add(contact)){
                        result.add(contact);
                        index++;
                    }
                }while(cursor.moveToNext());
            }
            return result;
        }
        return null;
    }

    @Override
    public ArrayList<NrContact> sortContacts(ArrayList<NrContact> contacts) {
        // Sorts in place by uppercased first letter, then by full name with case-sensitive
        // compareTo. "bob" sorts after "Anna" because 'B' - 'A' = 1. "Ann" sorts before "ann"
        // because 'A' is less than 'a'. An empty name is compared as a space, so it sorts before
        // letters.
        Collections.sort(contacts, (lhs, rhs) -> {
            char lhsFirstLetter = TextUtils.isEmpty(lhs.getName()) ? ' ' : lhs.getName().charAt(0);
            char rhsFirstLetter = TextUtils.isEmpty(rhs.getName()) ? ' ' : rhs.getName().charAt(0);

            int firstLetterComparison = Character.toUpperCase(lhsFirstLetter) - Character.toUpperCase(rhsFirstLetter);
            if (firstLetterComparison == 0)
                return lhs.getName().compareTo(rhs.getName());
            return firstLetterComparison;
        });

        return contacts;
    }

    @Override
    public void saveContactToRealm(NrContact contact) {
        Contact rContact = new Contact();
        // Only the first address is stored, so the contact needs at least one address.
        rContact.setEmail(contact.getEmailList().get(0));
        rContact.setContactId(contact.getContactId());
        rContact.setName(contact.getName());
        rContact.setPhotoId(contact.getPhotoId());
        rContact.setId(contact.getId());
        rContact.setActive(contact.isActive());

        mUserRepository.saveContactToUser(rContact);
    }

    @Override
    public void saveContactToServer(NrContact contact, Callback<NrContact> callback) {
        // Sends the name and only the first address; the server's reply arrives later through the
        // callback.
        RestClient.get(mUserRepository.getUser()
                .getToken())
                .createContact(
                        contact.getName(),
                        contact.getEmailList().get(0),
                        true,
                        callback);
    }

}
