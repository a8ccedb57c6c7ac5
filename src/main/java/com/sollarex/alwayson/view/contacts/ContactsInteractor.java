/*
 * Declares the contacts screen's data operations: matching server contacts to address-book
 * entries, fetching saved contacts, deleting one on the server, and removing one through
 * deleteContactFromRealm.
 */
package com.sollarex.alwayson.view.contacts;

import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.NrContact;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit.Callback;

public interface ContactsInteractor {
    List<NrContact> getContactsFromServerContacts(List<Contact> contacts);
    void requestMyContacts(Callback<List<Contact>> contactCallback);
    void deleteContactFromServer(NrContact contact, Callback<JsonElement> deleteContactCallback);
    void deleteContactFromRealm(Contact contact);
}
