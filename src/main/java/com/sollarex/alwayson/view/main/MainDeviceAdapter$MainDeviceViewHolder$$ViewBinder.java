/*
 * Fills the three view fields of a device list row holder from its inflated layout, looking each
 * one up by resource id, and sets them back to null on unbind.
 */
package com.sollarex.alwayson.view.main;

import android.view.View;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class MainDeviceAdapter$MainDeviceViewHolder$$ViewBinder<T extends MainDeviceAdapter.MainDeviceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first found as a plain View and then cast to the field's declared type, with
    // the quoted field name passed along for ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.item_device_icon_img, "field 'itemDeviceIconImg'");
    target.itemDeviceIconImg = finder.castView(view, R.id.item_device_icon_img, "field 'itemDeviceIconImg'");
    view = finder.findRequiredView(source, R.id.item_device_name_text, "field 'itemDeviceNameText'");
    target.itemDeviceNameText = finder.castView(view, R.id.item_device_name_text, "field 'itemDeviceNameText'");
    view = finder.findRequiredView(source, R.id.item_device_location_status_text, "field 'itemDeviceLocationStatusText'");
    target.itemDeviceLocationStatusText = finder.castView(view, R.id.item_device_location_status_text, "field 'itemDeviceLocationStatusText'");
  }

  @Override public void unbind(T target) {
    // Clears the same three fields that bind set, so the holder keeps no view references.
    target.itemDeviceIconImg = null;
    target.itemDeviceNameText = null;
    target.itemDeviceLocationStatusText = null;
  }
}
