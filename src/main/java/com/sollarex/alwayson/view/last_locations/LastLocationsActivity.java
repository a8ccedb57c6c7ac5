/*
 * Hosts the last-locations screen and is the view its presenter drives. onCreate binds the views,
 * gives the list a layout manager and creates the presenter, and only then hands the presenter to
 * the map fragment as its map-ready callback. The presenter uses the visibility toggles to switch
 * between the progress bar, the list and the empty text, and calls setAdapter to show results. The
 * adapter receives the same presenter for row taps.
 */
package com.sollarex.alwayson.view.last_locations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

/**
 * Map above the device's recent locations (device found by the "device_url" extra); a tapped row
 * is marked on the map by the presenter.
 */
public class LastLocationsActivity extends BaseActivity implements LastLocationsView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.last_locations_recycler_view) RecyclerView lastLocationsRecyclerView;
    @Bind(R.id.last_locations_empty_text) TextView lastLocationsEmptyText;
    @Bind(R.id.last_locations_progress_bar) ProgressBar lastLocationsProgressBar;

    private LastLocationsPresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_locations);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> finish());

        // A RecyclerView shows nothing without a layout manager, so one is set before any adapter
        // arrives.
        lastLocationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The presenter has to exist before getMapAsync below, which receives it as the callback.
        mPresenter = new LastLocationsPresenterImpl(this, this);

        // The map fragment comes from the inflated layout, so this lookup works only after
        // setContentView.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.last_locations_map);
        // getMapAsync returns at once and calls the presenter's onMapReady later, on the main
        // thread, once the map is ready.
        mapFragment.getMapAsync(mPresenter);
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
    public void toggleEmptyViewVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        lastLocationsEmptyText.setVisibility(visibility);
    }

    @Override
    public void toggleRecyclerVisibility(int visibility) {
        lastLocationsRecyclerView.setVisibility(visibility);
    }

    @Override
    public void setAdapter(List<Result> resultList) {
        // A new adapter is built on every call, so the list shows exactly the results passed in.
        lastLocationsRecyclerView.setAdapter(new LastLocationsAdapter(resultList, mPresenter));
    }

    @Override
    public void toggleLocationsProgressBarVisibility(int visibility) {
        lastLocationsProgressBar.setVisibility(visibility);
    }
}
