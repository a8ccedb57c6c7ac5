/*
 * onCreate binds the views, sets up the back arrow and creates the presenter, then attaches the
 * row listener, which passes the tapped Device to the presenter. The list contents arrive through
 * setDeviceAdapter, and the other view methods forward to BaseActivity.
 */
package com.sollarex.alwayson.view.device_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Lists the stored devices; a tapped row opens its detail screen.
 */
public class DeviceListActivity extends BaseActivity implements DeviceListView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.device_list_view) ListView deviceListView;

    private DeviceListPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        // Created after binding, so deviceListView already exists for any adapter the presenter
        // sets.
        mPresenter = new DeviceListPresenterImpl(this, this);

        deviceListView.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.onDeviceClicked((Device) parent.getItemAtPosition(position)));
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
        // Passes itself as the dialog's context.
        super.showProgressDialog(this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void setDeviceAdapter(DeviceRealmAdapter deviceAdapter) {
        // Setting a new adapter replaces the whole list on screen.
        deviceListView.setAdapter(deviceAdapter);
    }
}
