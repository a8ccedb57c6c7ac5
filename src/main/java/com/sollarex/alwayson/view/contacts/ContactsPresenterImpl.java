/*
 * Drives the contacts screen. onResume fetches the saved contacts from the server; on success it
 * asks for READ_CONTACTS, matches them against the address book, and shows either a new
 * ContactsAdapter or the empty view. Tapping a row records it and opens the delete dialog.
 * Confirming there deletes the contact on the server and, on success, repeats the fetch to refresh
 * the list. Each callback checks mView, which onDestroy clears, so responses that arrive after
 * that make no view calls.
 */
package com.sollarex.alwayson.view.contacts;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Contact;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.util.listeners.DeleteContactListener;
import com.sollarex.alwayson.view.contacts_list.ContactsListActivity;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactsPresenterImpl implements ContactsPresenter, AdapterView.OnItemClickListener, DeleteContactListener {
    private static final String TAG = "ContactsPresenterImpl";

    ContactsView mView;
    Context mContext;
    ContactsInteractorImpl mInteractor;
    List<NrContact> mSavedContacts;
    private NrContact mSelectedContact;

    /**
     * Handles the fetch; mView is checked again inside the permission subscription because the
     * permission result arrives later and the screen may already be destroyed.
     */
    Callback<List<Contact>> contactCallback = new Callback<List<Contact>>() {
        @Override
        public void success(final List<Contact> contacts, Response response) {
            if (mView != null) {
                mView.dismissProgressDialog();

                RxPermissions.getInstance(mContext)
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(granted -> {
                            if (mView != null) {
                                if (granted) {
                                    // The address book is read only after permission is granted,
                                    // and the matched list replaces mSavedContacts.
                                    mSavedContacts = mInteractor.getContactsFromServerContacts(contacts);
                                    updateRecyclerView();
                                } else {
                                    mView.showToast(mContext.getString(R.string.need_permissions));
                                }
                            }
                        });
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

    Callback<JsonElement> deleteContactCallback = new Callback<JsonElement>() {
        @Override
        public void success(JsonElement contact, Response response) {
            if (mView != null) {
                // A successful delete refreshes by fetching again, and contactCallback then
                // dismisses the progress dialog.
                mInteractor.requestMyContacts(contactCallback);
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

    public ContactsPresenterImpl(ContactsView view, Context context) {
        mInteractor = new ContactsInteractorImpl(context);
        mContext = context;
        mView = view;
    }

    @Override
    public void onResume() {

        mInteractor.requestMyContacts(contactCallback);
    }

    /**
     * Requires mSavedContacts to be set. When it is empty, the current adapter is left in place
     * and only the visibilities change.
     */
    final void updateRecyclerView() {
        if (mSavedContacts.size() > 0) {
            mView.setRecyclerViewVisibility(View.VISIBLE);
            mView.setEmptyViewVisibility(View.GONE);
            mView.setContactsAdapter(new ContactsAdapter(mContext, mSavedContacts));
        } else {
            mView.setRecyclerViewVisibility(View.GONE);
            mView.setEmptyViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // onAddContactFabClicked and onItemClick do not check mView, so they must be called only
        // before this runs.
        mView = null;
    }


    @Override
    public void onAddContactFabClicked() {
        mView.goToActivity(ContactsListActivity.class);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept so that onDeleteContactClicked, called later from the dialog, knows which contact
        // to delete; this must run before that call.
        mSelectedContact = (NrContact) parent.getItemAtPosition(position);
        mView.showDeleteContactDialog(this);
    }

    @Override
    public void onDeleteContactClicked() {
        mInteractor.deleteContactFromServer(mSelectedContact,deleteContactCallback);
    }
}
