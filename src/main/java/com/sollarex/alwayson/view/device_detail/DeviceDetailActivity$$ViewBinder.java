/*
 * Connects DeviceDetailActivity to its layout. bind fills the toolbar and three text fields by id
 * and attaches debounced click listeners that call the activity's three action methods; unbind
 * clears the four fields.
 */
package com.sollarex.alwayson.view.device_detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class DeviceDetailActivity$$ViewBinder<T extends DeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.device_detail_model_text, "field 'deviceDetailModelText'");
    target.deviceDetailModelText = finder.castView(view, R.id.device_detail_model_text, "field 'deviceDetailModelText'");
    view = finder.findRequiredView(source, R.id.device_detail_insurance_text, "field 'deviceDetailInsuranceText'");
    target.deviceDetailInsuranceText = finder.castView(view, R.id.device_detail_insurance_text, "field 'deviceDetailInsuranceText'");
    // This view is both a field and a click target, so one lookup serves both, and its description
    // names both uses, which fail together if the id is missing.
    view = finder.findRequiredView(source, R.id.device_detail_activate_insurance_text, "field 'deviceDetailActivateInsuranceText' and method 'activateInsuranceClicked'");
    target.deviceDetailActivateInsuranceText = finder.castView(view, R.id.device_detail_activate_insurance_text, "field 'deviceDetailActivateInsuranceText'");
    // DebouncingOnClickListener drops taps that come too soon after an accepted one, so a quick
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.activateInsuranceClicked();
      }
    });
    // The fence and remove buttons are looked up only to receive listeners; neither has a field,
    // so unbind does not touch them.
    view = finder.findRequiredView(source, R.id.device_detail_virtual_fence_button, "method 'virtualFenceButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.virtualFenceButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.device_detail_remove_button, "method 'removeButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.deviceDetailModelText = null;
    target.deviceDetailInsuranceText = null;
    target.deviceDetailActivateInsuranceText = null;
  }
}
