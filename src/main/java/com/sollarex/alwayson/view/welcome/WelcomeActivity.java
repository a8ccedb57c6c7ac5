/*
 * Hosts the welcome slideshow and acts as the WelcomeView for WelcomePresenterImpl. onCreate binds
 * the views, builds the presenter, fills the pager with slide pages and registers the presenter
 * for page changes. Button clicks are forwarded to the presenter, and the presenter calls back
 * into the indicator setters and navigation methods declared here.
 */
package com.sollarex.alwayson.view.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.domain.util.WelcomePageAdapter;
import com.sollarex.alwayson.view.base.BaseActivity;
import com.sollarex.alwayson.view.base.BasePresenter;

public class WelcomeActivity extends BaseActivity implements WelcomeView {
    @Bind(R.id.welcome_view_pager)
    ViewPager welcomeViewPager;
    @Bind(R.id.register_button)
    Button registerButton;
    @Bind(R.id.indicator_image1)
    ImageView indicatorImage1;
    @Bind(R.id.indicator_image2)
    ImageView indicatorImage2;
    @Bind(R.id.indicator_image3)
    ImageView indicatorImage3;
    @Bind(R.id.indicator_image4)
    ImageView indicatorImage4;
    @Bind(R.id.indicator_image5)
    ImageView indicatorImage5;

    /**
     * Created in onCreate; it is both the click target and the pager's page-change listener.
     */
    private WelcomePresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Has to come before the pager setup below, which uses the bound welcomeViewPager.
        ButterKnife.bind(this);
        // The constructor may start MainActivity and call finishActivity right away, on any run
        // after the first; onCreate still runs its remaining lines afterwards.
        mPresenter = new WelcomePresenterImpl(this, this);
        welcomeViewPager.setAdapter(new WelcomePageAdapter(getSupportFragmentManager()));
        // Each page the pager selects reaches WelcomePresenterImpl.onPageSelected, which then
        // updates the indicator images.
        welcomeViewPager.addOnPageChangeListener(mPresenter);
    }

    @OnClick(R.id.register_button)
    void registerButtonClicked(){
        mPresenter.onRegisterClicked();
    }

    @OnClick(R.id.already_has_account_text)
    void alreadyHasAccountClicked(){
        mPresenter.onAlreadyHasAccountClicked();
    }

    @OnClick(R.id.continue_text)
    void continueClicked(){
        mPresenter.onContinueClicked();
    }

    /**
     * Hands the welcome presenter to BaseActivity.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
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

    /**
     * The five setters map one to one onto indicatorImage1 to indicatorImage5, matching pages 0 to
     * 4.
     */
    @Override
    public void setFirstDrawable(@DrawableRes int drawable) {
        indicatorImage1.setImageResource(drawable);
    }

    @Override
    public void setSecondDrawable(@DrawableRes int drawable) {
        indicatorImage2.setImageResource(drawable);
    }

    @Override
    public void setThirdDrawable(@DrawableRes int drawable) {
        indicatorImage3.setImageResource(drawable);
    }

    @Override
    public void setFourthDrawable(@DrawableRes int drawable) {
        indicatorImage4.setImageResource(drawable);
    }

    @Override
    public void setFifthDrawable(@DrawableRes int drawable) {
        indicatorImage5.setImageResource(drawable);
    }
}
