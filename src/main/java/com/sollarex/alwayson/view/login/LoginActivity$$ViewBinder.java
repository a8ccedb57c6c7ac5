/*
 * Wires LoginActivity's layout to its fields and click handlers. bind looks up each view by id in
 * the source, casts it into the matching field of the target, and attaches debouncing click
 * listeners that call the target's handler methods. unbind clears the six stored fields. bind has
 * to run after the layout is set, because every lookup is required and fails when an id is absent.
 */
package com.sollarex.alwayson.view.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollarex.alwayson.R;

public class LoginActivity$$ViewBinder<T extends com.sollarex.alwayson.view.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method in the error that findRequiredView raises when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.login_email_edit, "field 'loginEmailEdit'");
    target.loginEmailEdit = finder.castView(view, R.id.login_email_edit, "field 'loginEmailEdit'");
    view = finder.findRequiredView(source, R.id.login_email_input, "field 'loginEmailInput'");
    target.loginEmailInput = finder.castView(view, R.id.login_email_input, "field 'loginEmailInput'");
    view = finder.findRequiredView(source, R.id.login_password_edit, "field 'loginPasswordEdit'");
    target.loginPasswordEdit = finder.castView(view, R.id.login_password_edit, "field 'loginPasswordEdit'");
    view = finder.findRequiredView(source, R.id.login_password_input, "field 'loginPasswordInput'");
    target.loginPasswordInput = finder.castView(view, R.id.login_password_input, "field 'loginPasswordInput'");
    // The enter button's view is both a stored field and a click source, so the same looked-up
    // view gets the listener below.
    view = finder.findRequiredView(source, R.id.login_button_enter, "field 'loginButtonEnter' and method 'loginEnterButtonClicked'");
    target.loginButtonEnter = finder.castView(view, R.id.login_button_enter, "field 'loginButtonEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginEnterButtonClicked();
      }
    });
    // The forgot-password and create-account views are only click sources, so they are not stored
    // and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login_forgot_password_text, "method 'forgotPasswordClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgotPasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login_create_account_text, "method 'loginRegisterButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginRegisterButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.loginEmailEdit = null;
    target.loginEmailInput = null;
    target.loginPasswordEdit = null;
    target.loginPasswordInput = null;
    target.loginButtonEnter = null;
  }
}
