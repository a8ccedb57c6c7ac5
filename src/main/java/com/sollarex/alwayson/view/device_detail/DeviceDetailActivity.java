package com.sollarex.alwayson.view.device_detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Shows one device, found by the "device_url" extra, with its insurance status and the insurance,
 * virtual fence and removal actions.
 */
public class DeviceDetailActivity extends BaseActivity implements DeviceDetailView {

    private DeviceDetailPresenterImpl mPresenter;

    private Toolbar mToolbar;
    private TextView mModelText;
    private TextView mInsuranceStatusText;
    private TextView mActivateInsuranceText;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener((View view) -> finish());

        mModelText = (TextView) findViewById(R.id.device_detail_model_text);
        mInsuranceStatusText = (TextView) findViewById(R.id.device_detail_insurance_text);
        mActivateInsuranceText = (TextView) findViewById(R.id.device_detail_activate_insurance_text);

        // The presenter fills the views from its constructor, so they are found first.
        mPresenter = new DeviceDetailPresenterImpl(this, this);

        mActivateInsuranceText.setOnClickListener((View view) -> mPresenter.onActivateInsuranceClicked());
        findViewById(R.id.device_detail_virtual_fence_button).setOnClickListener((View view) ->
                mPresenter.onDefineVirtualFenceClicked());
        findViewById(R.id.device_detail_remove_button).setOnClickListener((View view) ->
                mPresenter.onRemoveDeviceClicked());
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
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public String getDeviceUrlExtra() {
        return getIntent().getStringExtra("device_url");
    }

    @Override
    public void setDeviceModelText(String text) {
        mModelText.setText(text);
    }

    @Override
    public void setDeviceInsuranceStatus(String text) {
        mInsuranceStatusText.setText(text);
    }

    @Override
    public void setToolbarTitle(String text) {
        mToolbar.setTitle(text);
    }

    @Override
    public void hideActivateInsuranceText() {
        mActivateInsuranceText.setVisibility(View.GONE);
    }
}
