/*
 * Supplies the contacts screen's data. It reads the device address book through a content query
 * and matches those entries by email against the contacts saved on the server. Fetch and delete
 * requests go through RestClient, authorised with the stored user's token, and local removal goes
 * through UserRepositoryImpl. getAddressBookContacts needs the context to be an Activity, because
 * it casts it to call managedQuery.
 */
package com.sollarex.alwayson.view.contacts;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.domain.util.ContactsQuery;
import com.sollarex.alwayson.network.RestClient;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;

public class ContactsInteractorImpl implements ContactsInteractor {

    private final Context mContext;

    private final UserRepositoryImpl mUserRepository;


    public ContactsInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    /**
     * For each saved contact, every address-book entry with a matching email gets that saved
     * contact's id and is added, so the result follows saved-contact order. An entry matched by
     * several saved contacts is added once per match and ends with the id of the last one.
     */
    public List<NrContact> getContactsFromServerContacts(List<Contact> savedContacts){
        List<NrContact> allContacts = getAddressBookContacts();
        List<NrContact> result = new ArrayList<>();
        for (Contact savedContact : savedContacts){
            for(NrContact contact: allContacts){
                if (contact.getEmailList().size() > 0 ){
                    for (String email : contact.getEmailList()) {
                        if (email.equals(savedContact.getEmail())){
                            contact.setId(savedContact.getId());
                            result.add(contact);
                        }
                    }
                }
            }
        }
        return result;

    }

    public void requestMyContacts(Callback<List<Contact>> contactCallback){
        // Reads the token from the stored user on each call; Retrofit delivers the result
        // asynchronously to contactCallback.
        RestClient.get(mUserRepository.getUser().getToken()).getMyContacts(contactCallback);
    }

    public void deleteContactFromServer(NrContact contact,Callback<JsonElement> deleteContactCallback){
        RestClient.get(mUserRepository.getUser().getToken()).deleteContact(contact.getId(),deleteContactCallback);
    }

    public void deleteContactFromRealm(Contact contact){
        mUserRepository.removeContactFromUser(contact);
    }

    public ArrayList<NrContact> getAddressBookContacts() {
        final Uri uri = ContactsQuery.CONTENT_URI;
        final String[] projection = ContactsQuery.PROJECTION;

        // 只查询邮箱不为空的记录
        final String selection = "data1 NOT LIKE ''";

        final String sortOrder = ContactsQuery.SORT_ORDER;

        ArrayList<NrContact>  result = null;

        // managedQuery ties the cursor to the Activity's lifecycle, which closes it; the cast
        // throws ClassCastException if the context is not an Activity.
        Cursor cursor = ((Activity)mContext).managedQuery(uri, projection, selection, null,
                sortOrder);

        // A null cursor leaves result null, so callers receive null rather than an empty list.
        if (cursor != null) {
            HashSet<NrContact> contactHS = new HashSet<>();
            HashSet<String> emailHS = new HashSet<>();

            // Names already seen; a repeated name marks a row to merge into an existing contact.
            HashSet<String> nameRecsHS = new HashSet<>();

            result = new ArrayList<>();

            if (cursor.moveToFirst()) {
                // i counts the contacts appended to result, so result.get(i-1) is the most
                // recently appended one.
                int i = 0;
                do {
                    NrContact contact = new NrContact();
                    contact.setEmailList(new ArrayList<String>());
                    // 同名的记录合并到上一个联系人中
                    if(!nameRecsHS.add(cursor.getString(2))){
                        contact  = result.get(i-1);
                    }
                    contact.setContactUri(ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)));
                    contact.setName(cursor.getString(2));
                    contact.setPhotoId(cursor.getString(3));
                    // emailHS spans the whole cursor, so each email is kept only on the first
                    // contact that has it.
                    if(emailHS.add(cursor.getString(4))){
                        contact.getEmailList().add(cursor.getString(4));
                    }

                    if(contactHS.add(contact)){
                        result.add(contact);
                        i++;
                    }

                } while (cursor.moveToNext());
            }
        }

        return result;
    }
}
