/*
 * Connects DeviceListActivity to its layout by looking up the toolbar and the list by id and
 * casting them into the activity's fields; unbind sets both back to null.
 */
package com.sollarex.alwayson.view.device_list;

import android.view.View;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class DeviceListActivity$$ViewBinder<T extends DeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The cast assumes that the view with this id is a ListView.
    view = finder.findRequiredView(source, R.id.device_list_view, "field 'deviceListView'");
    target.deviceListView = finder.castView(view, R.id.device_list_view, "field 'deviceListView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.deviceListView = null;
  }
}
