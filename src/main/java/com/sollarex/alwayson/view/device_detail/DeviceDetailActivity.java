/*
 * Hosts the device detail screen and is the view its presenter drives. The presenter reads the
 * device_url extra back through getDeviceUrlExtra and uses the setters here for the title, model
 * and insurance texts, and it can hide the insurance link. The three annotated click methods only
 * forward to the presenter, and the other overrides either forward to BaseActivity or set a single
 * view.
 */
package com.sollarex.alwayson.view.device_detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Shows one device, found by the "device_url" extra, with its insurance status and the insurance,
 * virtual fence and removal actions.
 */
public class DeviceDetailActivity extends BaseActivity implements DeviceDetailView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.device_detail_model_text) TextView deviceDetailModelText;
    @Bind(R.id.device_detail_insurance_text) TextView deviceDetailInsuranceText;
    @Bind(R.id.device_detail_activate_insurance_text) TextView deviceDetailActivateInsuranceText;

    private DeviceDetailPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // Without this call the four bound fields stay null and the toolbar lines below fail.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow finishes the screen without going through the presenter.
        toolbar.setNavigationOnClickListener((View view) -> finish());

        // The presenter fills the views from its constructor, so they are bound first.
        mPresenter = new DeviceDetailPresenterImpl(this, this);
    }

    /**
     * These handlers are called by the listeners that ButterKnife.bind attaches, which is why they
     * cannot be private.
     */
    @OnClick(R.id.device_detail_activate_insurance_text) void activateInsuranceClicked() {
        mPresenter.onActivateInsuranceClicked();
    }

    @OnClick(R.id.device_detail_virtual_fence_button) void virtualFenceButtonClicked() {
        mPresenter.onDefineVirtualFenceClicked();
    }

    @OnClick(R.id.device_detail_remove_button) void removeButtonClicked() {
        mPresenter.onRemoveDeviceClicked();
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
        // Passes itself as the context that BaseActivity's dialog needs.
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public String getDeviceUrlExtra() {
        // Returns null if the starting intent carries no "device_url" extra.
        return getIntent().getStringExtra("device_url");
    }

    @Override
    public void setDeviceModelText(String text) {
        deviceDetailModelText.setText(text);
    }

    @Override
    public void setDeviceInsuranceStatus(String text) {
        deviceDetailInsuranceText.setText(text);
    }

    @Override
    public void setToolbarTitle(String text) {
        toolbar.setTitle(text);
    }

    @Override
    public void hideActivateInsuranceText() {
        // GONE rather than INVISIBLE, so the link also stops taking up layout space; nothing in
        // this class shows it again.
        deviceDetailActivateInsuranceText.setVisibility(View.GONE);
    }
}
