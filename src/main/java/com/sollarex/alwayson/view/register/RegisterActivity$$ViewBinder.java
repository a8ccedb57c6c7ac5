/*
 * Wires RegisterActivity to its layout. bind looks up each required view by id in source through
 * the Finder and casts it into the matching package-private field of the target. It also attaches
 * click listeners that call the activity's handler methods, and unbind clears the view fields
 * again. bind must run after the layout is set, because a missing id makes findRequiredView fail
 * with the quoted field or method name in its message.
 */
package com.sollarex.alwayson.view.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.register_email_edit, "field 'registerEmailEdit'");
    target.registerEmailEdit = finder.castView(view, R.id.register_email_edit, "field 'registerEmailEdit'");
    view = finder.findRequiredView(source, R.id.register_confirm_email_edit, "field 'registerConfirmEmailEdit'");
    target.registerConfirmEmailEdit = finder.castView(view, R.id.register_confirm_email_edit, "field 'registerConfirmEmailEdit'");
    view = finder.findRequiredView(source, R.id.register_password_edit, "field 'registerPasswordEdit'");
    target.registerPasswordEdit = finder.castView(view, R.id.register_password_edit, "field 'registerPasswordEdit'");
    view = finder.findRequiredView(source, R.id.register_confirm_password_edit, "field 'registerConfirmPasswordEdit'");
    target.registerConfirmPasswordEdit = finder.castView(view, R.id.register_confirm_password_edit, "field 'registerConfirmPasswordEdit'");
    view = finder.findRequiredView(source, R.id.register_button, "method 'registerButtonClicked'");
    // DebouncingOnClickListener drops a click that follows too closely on the one before it, so a
    // quick double tap on the register button reaches registerButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.register_terms_text, "method 'termsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.termsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.register_privacy_text, "method 'privacyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privacyClicked();
      }
    });
  }

  /**
   * Only the five view fields are cleared; the listeners set in bind stay on their views and keep
   * their reference to the target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.registerEmailEdit = null;
    target.registerConfirmEmailEdit = null;
    target.registerPasswordEdit = null;
    target.registerConfirmPasswordEdit = null;
  }
}
