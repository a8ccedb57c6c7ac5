/*
 * Saved-contacts screen that binds its toolbar, list and empty-state text, then creates a
 * ContactsPresenterImpl with this activity as context and view. The presenter drives the screen
 * back through ContactsView. It sets the list adapter, switches the list and empty-text
 * visibility, and asks for the delete dialog. Whatever that dialog's confirm button does, the
 * presenter decides through the listener it passes in.
 */
package com.sollarex.alwayson.view.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.util.listeners.DeleteContactListener;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Saved contacts screen. A row tap goes straight to the presenter, which asks for the delete
 * confirmation; the add button opens the address-book list.
 */
public class ContactsActivity extends BaseActivity implements ContactsView {

    /**
     * Package-visible, not private, because the binder assigns these fields directly.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.contacts_list_view) ListView contactsListView;
    @Bind(R.id.contacts_empty_text) TextView contactsEmptyText;

    private ContactsPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        // Created in onCreate, before onResume, where BaseActivity first calls getPresenter.
        mPresenter = new ContactsPresenterImpl(this, this);

        // Can only run once the presenter exists. Passing it here requires ContactsPresenterImpl
        // to be an AdapterView.OnItemClickListener.
        contactsListView.setOnItemClickListener(mPresenter);
    }

    @OnClick(R.id.contacts_add_fab) void addContactFabClicked() {
        mPresenter.onAddContactFabClicked();
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void goToActivity(Class<?> activity) {
        super.goToActivity(activity);
    }

    @Override
    public void goToActivity(Intent intent) {
        super.goToActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showProgressDialog(String message) {
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        // visibility is a View constant such as View.VISIBLE or View.GONE.
        contactsEmptyText.setVisibility(visibility);
    }

    @Override
    public void setRecyclerViewVisibility(int visibility) {
        // Applies to the contacts ListView, with the same View visibility constants.
        contactsListView.setVisibility(visibility);
    }

    @Override
    public void setContactsAdapter(ContactsAdapter contactsAdapter) {
        // Each call replaces any adapter set earlier.
        contactsListView.setAdapter(contactsAdapter);
    }

    @Override
    public void showDeleteContactDialog(DeleteContactListener listener) {
        // The dialog holds the listener, not a contact. Which contact a confirm deletes is fixed
        // by whoever built the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.contacts_dialog_delete_title));
        builder.setMessage(getString(R.string.contacts_dialog_delete_message));
        builder.setPositiveButton(getString(R.string.contacts_dialog_delete_confirm),
                (dialog, which) -> listener.onDeleteContactClicked());
        // A null listener makes the cancel button just close the dialog.
        builder.setNegativeButton(getString(R.string.dialog_button_cancel), null);
        builder.create().show();
    }
}
