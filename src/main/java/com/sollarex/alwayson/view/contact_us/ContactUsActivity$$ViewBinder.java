/*
 * ButterKnife binder for ContactUsActivity. bind finds the toolbar and message field by id,
 * assigns them to the activity's package-visible fields, and wires the send button to
 * sendButtonClicked. unbind sets the two fields to null, but leaves the click listener on the
 * button.
 */
package com.sollarex.alwayson.view.contact_us;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contact_us_message_edit, "field 'contactUsMessageEdit'");
    target.contactUsMessageEdit = finder.castView(view, R.id.contact_us_message_edit, "field 'contactUsMessageEdit'");
    // findRequiredView fails when the id is missing from the layout. The quoted text names the
    // field or method in the error.
    view = finder.findRequiredView(source, R.id.contact_us_send_button, "method 'sendButtonClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap sends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contactUsMessageEdit = null;
  }
}
