/*
 * Connects DeviceAccessActivity to its layout. bind looks up the toolbar and the CPF field by id,
 * casts them into the activity's fields, and routes taps on the activate button to
 * activateButtonClicked; unbind clears the two fields again.
 */
package com.sollarex.alwayson.view.device_access;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class DeviceAccessActivity$$ViewBinder<T extends DeviceAccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.device_access_cpf_edit, "field 'deviceAccessCpfEdit'");
    target.deviceAccessCpfEdit = finder.castView(view, R.id.device_access_cpf_edit, "field 'deviceAccessCpfEdit'");
    // The button is looked up only so the listener can be attached; it has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.device_access_button, "method 'activateButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activateButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.deviceAccessCpfEdit = null;
  }
}
