package com.sollarex.alwayson.view.contacts_list;

import android.content.Context;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.NrContact;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the address-book contacts sorted by name, filters them by the search query and saves a
 * tapped contact, with the chosen e-mail, on the server and then locally.
 */
public class ContactsListPresenterImpl implements ContactsListPresenter {

    private ContactsListInteractorImpl mInteractor;
    private ContactsListView mView;
    private Context mContext;
    /**
     * The contact being saved, holding only the chosen e-mail.
     */
    private NrContact mSelectedContact;

    Callback<NrContact> saveContactCallback = new Callback<NrContact>() {
        @Override
        public void success(NrContact contact, Response response) {
            if (mView != null) {
                // The server's id is what later deletes the contact.
                mSelectedContact.setId(contact.getId());
                mInteractor.saveContactToRealm(mSelectedContact);
                mView.dismissProgressDialog();
                mView.finishActivity();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (mView != null) {
                mView.dismissProgressDialog();
                mView.showToast(mContext.getString(R.string.error_500_server));
            }
        }
    };

    public ContactsListPresenterImpl(ContactsListView view, Context context) {
        mInteractor = new ContactsListInteractorImpl(context);
        mContext = context;
        mView = view;

        ArrayList<NrContact> contacts = mInteractor.getAddressBookContacts();
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        // The adapter is set here, before the search box exists and starts filtering it.
        mView.setRecyclerAdapter(new ContactsListAdapter(mInteractor.sortContacts(contacts), context));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.registerSearchViewObservable().subscribe(text -> {
            if (mView != null) {
                mView.setAdapterFilter(text.toString());
            }
        });
    }

    @Override
    public void onContactsListClicked(NrContact contact) {
        if (contact.getEmailList().size() > 1) {
            mView.showEmailSelectorDialog(contact.getEmailList(), email -> saveContact(contact, email));
        } else {
            saveContact(contact, contact.getEmailList().get(0));
        }
    }

    /**
     * The server and the store take the first e-mail of the list, so the saved copy holds only the
     * chosen one; the listed contact keeps all of its e-mails.
     */
    private void saveContact(NrContact contact, String email) {
        mSelectedContact = new NrContact();
        mSelectedContact.setName(contact.getName());
        mSelectedContact.setPhotoId(contact.getPhotoId());
        ArrayList<String> emailList = new ArrayList<>();
        emailList.add(email);
        mSelectedContact.setEmailList(emailList);

        mView.showProgressDialog(mContext.getString(R.string.progress_wait));
        mInteractor.saveContactToServer(mSelectedContact, saveContactCallback);
    }
}
