/*
 * Builds the CPF screen and is the view its presenter drives. onCreate inflates the layout, binds
 * the views and wires the toolbar back arrow before it creates the presenter, which reads the
 * stored user and may fill the field at once. The remaining methods carry out the presenter's
 * requests: they forward toasts, navigation and the progress dialog to BaseActivity, set the CPF
 * text, and ask the application object to start location updates.
 */
package com.sollarex.alwayson.view.device_access;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.AlwaysOn;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * CPF form that gives this phone access and insurance; the button hands the typed CPF to the
 * presenter.
 */
public class DeviceAccessActivity extends BaseActivity implements DeviceAccessView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.device_access_cpf_edit) EditText deviceAccessCpfEdit;

    private DeviceAccessPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_access);
        // Binding must come before the toolbar and presenter lines, because both use the bound
        // fields; without it those fields are null.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        // The presenter fills the CPF field from its constructor.
        mPresenter = new DeviceAccessPresenterImpl(this, this);
    }

    @OnClick(R.id.device_access_button) void activateButtonClicked() {
        // The text is passed on as typed, even when empty; the interactor does the validation.
        mPresenter.onActivateClicked(deviceAccessCpfEdit.getText().toString());
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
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
    public void showProgressDialog(String message) {
        // BaseActivity's version takes the context explicitly, so the activity passes itself.
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void setCpfText(String cpf) {
        deviceAccessCpfEdit.setText(cpf);
    }

    @Override
    public void activateUpdateBroadcast() {
        ((AlwaysOn) getApplication()).startLocationUpdateBroadcast();
    }
}
