/*
 * ButterKnife binder for ContactsActivity. bind finds the toolbar, contacts list and empty-state
 * text by id, assigns them to the activity's package-visible fields, and wires the add button to
 * addContactFabClicked. unbind sets those three fields to null, but leaves the add button's click
 * listener in place.
 */
package com.sollarex.alwayson.view.contacts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contacts_list_view, "field 'contactsListView'");
    target.contactsListView = finder.castView(view, R.id.contacts_list_view, "field 'contactsListView'");
    view = finder.findRequiredView(source, R.id.contacts_empty_text, "field 'contactsEmptyText'");
    target.contactsEmptyText = finder.castView(view, R.id.contacts_empty_text, "field 'contactsEmptyText'");
    // findRequiredView fails if the layout has no view with this id. The quoted text names the
    // method in the error.
    view = finder.findRequiredView(source, R.id.contacts_add_fab, "method 'addContactFabClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the address book
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addContactFabClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contactsListView = null;
    target.contactsEmptyText = null;
  }
}
