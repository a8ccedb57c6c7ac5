/*
 * Presenter contract for the contacts screen: reacts to a tapped contact and to the options menu
 * being created.
 */
package com.sollarex.alwayson.view.contacts_list;

import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.view.base.BasePresenter;

public interface ContactsListPresenter extends BasePresenter {

    public void onContactsListClicked(NrContact contact);

    public void onCreateOptionsMenu();
}
