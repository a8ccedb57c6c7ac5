/*
 * Copies views from the profile layout into the nine annotated fields of a ProfileActivity, and
 * clears them again. bind looks up each view by resource id in source through the finder, casts it
 * to the declared type of its field and stores it on target. unbind sets the same nine fields back
 * to null. bind can only find the views once the layout has been set on the source, so it must run
 * after setContentView.
 */
package com.sollarex.alwayson.view.profile;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.sollarex.alwayson.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // so a layout missing any of these ids stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the view to the type of the field being assigned, here Toolbar. The single
    // view variable is reused for every lookup that follows.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.profile_name_edit, "field 'profileNameEdit'");
    target.profileNameEdit = finder.castView(view, R.id.profile_name_edit, "field 'profileNameEdit'");
    view = finder.findRequiredView(source, R.id.profile_name_input, "field 'profileNameInput'");
    target.profileNameInput = finder.castView(view, R.id.profile_name_input, "field 'profileNameInput'");
    view = finder.findRequiredView(source, R.id.profile_cpf_edit, "field 'profileCpfEdit'");
    target.profileCpfEdit = finder.castView(view, R.id.profile_cpf_edit, "field 'profileCpfEdit'");
    view = finder.findRequiredView(source, R.id.profile_cpf_input, "field 'profileCpfInput'");
    target.profileCpfInput = finder.castView(view, R.id.profile_cpf_input, "field 'profileCpfInput'");
    view = finder.findRequiredView(source, R.id.profile_email_edit, "field 'profileEmailEdit'");
    target.profileEmailEdit = finder.castView(view, R.id.profile_email_edit, "field 'profileEmailEdit'");
    view = finder.findRequiredView(source, R.id.profile_email_input, "field 'profileEmailInput'");
    target.profileEmailInput = finder.castView(view, R.id.profile_email_input, "field 'profileEmailInput'");
    view = finder.findRequiredView(source, R.id.profile_password_edit, "field 'profilePasswordEdit'");
    target.profilePasswordEdit = finder.castView(view, R.id.profile_password_edit, "field 'profilePasswordEdit'");
    view = finder.findRequiredView(source, R.id.profile_password_input, "field 'profilePasswordInput'");
    target.profilePasswordInput = finder.castView(view, R.id.profile_password_input, "field 'profilePasswordInput'");
  }

  @Override public void unbind(T target) {
    // Dropping these references means the activity no longer holds the views once they are
    // unbound.
    target.toolbar = null;
    target.profileNameEdit = null;
    target.profileNameInput = null;
    target.profileCpfEdit = null;
    target.profileCpfInput = null;
    target.profileEmailEdit = null;
    target.profileEmailInput = null;
    target.profilePasswordEdit = null;
    target.profilePasswordInput = null;
  }
}
