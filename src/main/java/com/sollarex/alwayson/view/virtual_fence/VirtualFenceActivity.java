/*
 * Hosts the map screen for one device's virtual fence and routes all logic to a
 * VirtualFencePresenterImpl. onCreate inflates the layout, binds the views, builds the presenter
 * from the "device_url" intent extra, and hands that presenter to the map fragment as its
 * map-ready callback. Button clicks and toolbar menu picks call presenter methods. The presenter
 * drives the screen back through the VirtualFenceView methods, which recolor, enable, show or hide
 * the 1, 5 and 10 km buttons and the save and edit buttons. Results of activities started from
 * here, such as the place search, are passed on to the presenter.
 */
package com.sollarex.alwayson.view.virtual_fence;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.SupportMapFragment;

public class VirtualFenceActivity extends BaseActivity implements VirtualFenceView  {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.fence_1km_button) Button fence1kmButton;
    @Bind(R.id.fence_5km_button) Button fence5kmButton;
    @Bind(R.id.fence_10km_button) Button fence10kmButton;
    @Bind(R.id.save_fab) FloatingActionButton saveFab;
    @Bind(R.id.edit_fab) FloatingActionButton editFab;

    /**
     * Assigned in onCreate only after super.onCreate returns, so getPresenter yields null before
     * that point.
     */
    private VirtualFencePresenterImpl mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_virtual_fence);
        // Binding must come after setContentView so the views exist, and before the toolbar is
        // touched on the next line.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The extra is passed as is, so the presenter receives null if the launching intent did
        // not set "device_url".
        mPresenter = new VirtualFencePresenterImpl(this, this, getIntent().getStringExtra("device_url"));

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fence_map);
        // The presenter receives the map when it is ready, so it must already exist, which the
        // order of steps above ensures.
        mapFragment.getMapAsync(mPresenter);
    }

    @OnClick(R.id.save_fab)
    void saveFabClicked() {
        mPresenter.onSaveClicked();
    }

    @OnClick(R.id.edit_fab)
    void editFabClicked() {
        mPresenter.onEditClicked();
    }

    @OnClick(R.id.fence_1km_button)
    void fence1kmClicked() {
        mPresenter.onFence1KmClicked();
    }

    @OnClick(R.id.fence_5km_button)
    void fence5kmClicked() {
        mPresenter.onFence5KmClicked();
    }

    @OnClick(R.id.fence_10km_button)
    void fence10kmClicked() {
        mPresenter.onFence10KmClicked();
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void goToActivity(Class<?> target) {
        super.goToActivity(target);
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
        // The activity itself is passed explicitly as the context the base dialog helper needs.
        super.showProgressDialog(VirtualFenceActivity.this, message);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }
    @Override
    public void set1KmButtonBackgroundColor(@ColorInt int colorInt) {
        fence1kmButton.setBackgroundColor(colorInt);
    }

    @Override
    public void set1KmButtonTextColor(@ColorInt int colorInt) {
        fence1kmButton.setTextColor(colorInt);
    }

    @Override
    public void set5KmButtonBackgroundColor(@ColorInt int colorInt) {
        fence5kmButton.setBackgroundColor(colorInt);
    }

    @Override
    public void set5KmButtonTextColor(@ColorInt int colorInt) {
        fence5kmButton.setTextColor(colorInt);
    }

    @Override
    public void set10KmButtonBackgroundColor(@ColorInt int colorInt) {
        fence10kmButton.setBackgroundColor(colorInt);
    }

    @Override
    public void set10KmButtonTextColor(@ColorInt int colorInt) {
        fence10kmButton.setTextColor(colorInt);
    }

    /**
     * Only the three radius buttons are re-enabled; the save and edit buttons are not touched.
     */
    @Override
    public void enableButtons() {
        fence1kmButton.setEnabled(true);
        fence5kmButton.setEnabled(true);
        fence10kmButton.setEnabled(true);
    }

    /**
     * Read-only layout: the radius choices and save are hidden and only the edit button remains,
     * the exact inverse of showAllButtons.
     */
    @Override
    public void hideAllButtons() {
        fence1kmButton.setVisibility(View.GONE);
        fence5kmButton.setVisibility(View.GONE);
        fence10kmButton.setVisibility(View.GONE);
        saveFab.setVisibility(View.GONE);
        editFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAllButtons() {
        fence1kmButton.setVisibility(View.VISIBLE);
        fence5kmButton.setVisibility(View.VISIBLE);
        fence10kmButton.setVisibility(View.VISIBLE);
        saveFab.setVisibility(View.VISIBLE);
        editFab.setVisibility(View.GONE);
    }

    @Override
    public void inflateMenu(boolean hasFence) {
        // The menu is cleared first so that calling this repeatedly replaces the items instead of
        // adding a second set.
        if (toolbar.getMenu() != null) {
            toolbar.getMenu().clear();
        }
        // With an existing fence, the menu variant that includes a delete action is used.
        if (hasFence) {
            toolbar.inflateMenu(R.menu.menu_virtual_fence_with_delete);
        } else {
            toolbar.inflateMenu(R.menu.menu_virtual_fence);

        }
        toolbar.setOnMenuItemClickListener(
                item -> {
                    int id = item.getItemId();
                    switch (id) {
                        // The item with id action_send_contact triggers fence deletion through the
                        // presenter.
                        case R.id.action_send_contact :
                            mPresenter.deleteFenceClicked();
                            break;
                        case R.id.search:
                            try {
                                // Opens the full-screen place search with request code 0; its
                                // result arrives in onActivityResult and is forwarded to the
                                // presenter.
                                Intent intent = new PlaceAutocomplete.IntentBuilder
                                        (PlaceAutocomplete.MODE_FULLSCREEN).build(this);
                                startActivityForResult(intent, 0);
                            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                            }
                        default:
                            break;
                    }
                    // Returning false reports the item as not consumed by this listener.
                    return false;
                });
    }

    /**
     * Every result is forwarded whatever its request code, so the presenter must filter by
     * requestCode itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent response) {
        super.onActivityResult(requestCode, resultCode, response);
        mPresenter.onActivityResult(requestCode, resultCode, response);
    }

}
