/*
 * Lists what the contacts screen needs from the data side: reading e-mail contacts from the
 * address book, sorting them, and saving a chosen contact locally and to the server.
 */
package com.sollarex.alwayson.view.contacts_list;

import com.sollarex.alwayson.domain.model.NrContact;

import java.util.ArrayList;

import retrofit.Callback;

public interface ContactsListInteractor {
    public ArrayList<NrContact> getAddressBookContacts();

    public void saveContactToRealm(NrContact contact);

    public void saveContactToServer(NrContact contact, Callback<NrContact> callback);

    public ArrayList<NrContact> sortContacts(ArrayList<NrContact> nrContacts);
}
