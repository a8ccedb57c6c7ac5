/*
 * Binds the activity's toolbar and pinned-header list into its fields by view id, and clears both
 * fields again on unbind.
 */
package com.sollarex.alwayson.view.contacts_list;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

import lb.library.PinnedHeaderListView;

public class ContactsListActivity$$ViewBinder<T extends ContactsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'pinnedHeaderListView'");
    target.pinnedHeaderListView = finder.castView(view, android.R.id.list, "field 'pinnedHeaderListView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pinnedHeaderListView = null;
  }
}
