/*
 * Shows the address-book contacts in a sectioned list with a search box in the toolbar, and acts
 * as the view that the presenter drives. The presenter supplies the adapter, filter text, dialogs
 * and navigation through the view methods here. Calls must follow this order: onCreate binds the
 * views and builds the presenter, and onCreateOptionsMenu then captures the SearchView before
 * telling the presenter. registerSearchViewObservable therefore only works after the menu exists.
 * Tapping a row passes that row's contact to the presenter.
 */
package com.sollarex.alwayson.view.contacts_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.NrContact;
import com.sollarex.alwayson.domain.util.listeners.EmailSelectorListener;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;

import java.util.List;

import lb.library.PinnedHeaderListView;

import rx.Observable;

public class ContactsListActivity extends BaseActivity implements ContactsListView {

    @Bind(android.R.id.list)
    PinnedHeaderListView pinnedHeaderListView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Returned to BaseActivity through getPresenter; it stays null until onCreate assigns it.
     */
    private ContactsListPresenterImpl mPresenter;
    /**
     * Assigned only in onCreateOptionsMenu, so it is null before the menu is created.
     */
    private SearchView mSearchView;
    private MenuItem searchMenuItem;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        // Binding must come before setSupportActionBar, because the toolbar field is null until
        // then.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPresenter = new ContactsListPresenterImpl(this, this);

        // The cast expects the adapter's items to be NrContact, which is true of
        // ContactsListAdapter.
        pinnedHeaderListView.setOnItemClickListener(
                (parent, view, position, id) -> mPresenter.onContactsListClicked((NrContact) parent.getItemAtPosition(position)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contacts_list, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchMenuItem.getActionView();

        // Runs after mSearchView is set, so the presenter can subscribe through
        // registerSearchViewObservable from here.
        mPresenter.onCreateOptionsMenu();
        return true;
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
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
    public void setRecyclerAdapter(ContactsListAdapter contactsListAdapter) {
        pinnedHeaderListView.setAdapter(contactsListAdapter);
    }

    @Override
    public void showEmailSelectorDialog(List<String> emailList, EmailSelectorListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.dialog_title_select_email));
        // The items keep the list order, so the clicked index `which` picks the same address back
        // out of emailList.
        dialogBuilder.setItems(emailList.toArray(new CharSequence[emailList.size()]),
                (dialog, which) -> listener.onEmailSelected(emailList.get(which)));
        dialogBuilder.create().show();
    }

    @Override
    public Observable<CharSequence> registerSearchViewObservable() {
        // Emits the query text each time it changes, for the presenter to turn into filter calls.
        return RxSearchView.queryTextChanges(mSearchView);
    }

    /**
     * Requires setRecyclerAdapter to have been called first, since the list's adapter is cast to
     * ContactsListAdapter.
     */
    @Override
    public void setAdapterFilter(String text) {
         ((ContactsListAdapter)pinnedHeaderListView.getAdapter()).getFilter().filter(text);
    }
}
