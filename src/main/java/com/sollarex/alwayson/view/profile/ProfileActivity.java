/*
 * Shows the signed-in user's profile in text fields and lets the name and CPF be edited and saved
 * from a toolbar menu item. onCreate inflates the layout, binds the fields, wires the toolbar and
 * builds the presenter. The presenter then pushes values in through the setters and reads edits
 * back through getEditedName and getEditedCpf. Email and password are shown but disabled, so only
 * name and CPF reach the presenter.
 */
package com.sollarex.alwayson.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

public class ProfileActivity extends BaseActivity implements ProfileView {

    private ProfilePresenterImpl mPresenter;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.profile_name_edit) TextInputEditText profileNameEdit;
    @Bind(R.id.profile_name_input) TextInputLayout profileNameInput;
    @Bind(R.id.profile_cpf_edit) TextInputEditText profileCpfEdit;
    @Bind(R.id.profile_cpf_input) TextInputLayout profileCpfInput;
    @Bind(R.id.profile_email_edit) TextInputEditText profileEmailEdit;
    @Bind(R.id.profile_email_input) TextInputLayout profileEmailInput;
    @Bind(R.id.profile_password_edit) TextInputEditText profilePasswordEdit;
    @Bind(R.id.profile_password_input) TextInputLayout profilePasswordInput;

    /**
     * Returns null until onCreate has created the presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout, and every toolbar call below depends on it.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        toolbar.inflateMenu(R.menu.menu_profile);
        // The lambda reads mPresenter when an item is tapped, not when it is registered, so
        // creating the presenter a few lines later is enough. Returning false reports the click as
        // not consumed.
        toolbar.setOnMenuItemClickListener((MenuItem item) -> {
            if (item.getItemId() == R.id.action_edit_profile) {
                mPresenter.onMenuEditClicked();
            }
            return false;
        });

        // The activity serves both as the view the presenter calls back and as the Context it uses
        // for strings and for the interactor.
        mPresenter = new ProfilePresenterImpl(ProfileActivity.this, ProfileActivity.this);

        // Disabling both the edit text and its layout makes email and password read-only; they are
        // filled in but never read back.
        profileEmailEdit.setEnabled(false);
        profileEmailInput.setEnabled(false);
        profilePasswordEdit.setEnabled(false);
        profilePasswordInput.setEnabled(false);
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void goToActivity(Class<?> activity) {
        super.goToActivity(activity);
    }

    @Override
    public void goToActivity(Intent intent) {
        super.goToActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showProgressDialog(String string) {
        super.showProgressDialog(ProfileActivity.this, string);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void setNameText(String name) {
        profileNameEdit.setText(name);
    }

    @Override
    public void setEmailText(String email) {
        profileEmailEdit.setText(email);
    }

    @Override
    public void setCpfText(String cpf) {
        profileCpfEdit.setText(cpf);
    }

    @Override
    public void setPasswordText(String password) {
        profilePasswordEdit.setText(password);
    }

    @Override
    public String getEditedName() {
        return profileNameEdit.getText().toString();
    }

    @Override
    public String getEditedCpf() {
        return profileCpfEdit.getText().toString();
    }

}
