/*
 * Drives the welcome screen. The constructor uses a preference flag to decide whether this is the
 * first run, and on later runs it sends the user to MainActivity and closes the screen. As the
 * pager's page-change listener, it turns page selections into selected and unselected indicator
 * images. Its click handlers open the register, login or main screens. Its view reference is
 * cleared in onDestroy, so view calls must not happen after that.
 */
package com.sollarex.alwayson.view.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.main.MainActivity;
import com.sollarex.alwayson.view.register.RegisterActivity;

public class WelcomePresenterImpl implements WelcomePresenter, ViewPager.OnPageChangeListener {
    /**
     * Preference key whose string value is empty or absent only before the first run has been
     * recorded.
     */
    public static final String FIRST_RUN_KEY = "first_run";
    private final Context mContext;
    private final WelcomeInteractorImpl mInteractor;
    private WelcomeView mView;

    public WelcomePresenterImpl(WelcomeView view, Context context) {
        mView = view;
        mContext = context;
        mInteractor = new WelcomeInteractorImpl(context);
        // The welcome slides are only shown on the first run
        if (!checkFirstRun()){
            if (mInteractor.isUserLogged()) {
                mView.goToActivity(MainActivity.class);
                mView.finishActivity();
            } else {
                mView.goToActivity(MainActivity.class);
                mView.finishActivity();
            }
        }
    }

    /**
     * Reads and updates the flag in one call. On the first launch the key is absent, so getString
     * returns "", isFirstRun is true and a non-empty marker is written; the next call sees the
     * marker and returns false. apply writes the marker in the background.
     */
    private boolean checkFirstRun() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean isFirstRun = preferences.getString(FIRST_RUN_KEY, "").isEmpty();
        if (isFirstRun) {
            preferences.edit().putString(FIRST_RUN_KEY, "not_first_run").apply();
        }
        return isFirstRun;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Any later page change or click that calls mView would throw a NullPointerException.
        mView = null;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Sets the indicator for the new page to selected and its direct neighbours to unselected.
     * Example: a swipe from page 2 to page 3 unselects the third indicator, selects the fourth and
     * sets the fifth to unselected. Positions outside 0 to 4 change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mView.setFirstDrawable(R.drawable.round_indicator_selected);
            mView.setSecondDrawable(R.drawable.round_indicator_unselected);
        } else if (position == 1) {
            mView.setFirstDrawable(R.drawable.round_indicator_unselected);
            mView.setSecondDrawable(R.drawable.round_indicator_selected);
            mView.setThirdDrawable(R.drawable.round_indicator_unselected);
        } else if (position == 2) {
            mView.setSecondDrawable(R.drawable.round_indicator_unselected);
            mView.setThirdDrawable(R.drawable.round_indicator_selected);
            mView.setFourthDrawable(R.drawable.round_indicator_unselected);
        } else if (position == 3) {
            mView.setThirdDrawable(R.drawable.round_indicator_unselected);
            mView.setFourthDrawable(R.drawable.round_indicator_selected);
            mView.setFifthDrawable(R.drawable.round_indicator_unselected);
        } else if (position == 4) {
            mView.setFourthDrawable(R.drawable.round_indicator_unselected);
            mView.setFifthDrawable(R.drawable.round_indicator_selected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRegisterClicked() {
        mView.goToActivity(RegisterActivity.class);
    }

    @Override
    public void onAlreadyHasAccountClicked() {
        mView.goToActivity(LoginActivity.class);
    }

    /**
     * Unlike register and login, this closes the welcome screen, so Back from MainActivity does
     * not return to it.
     */
    @Override
    public void onContinueClicked() {
        mView.goToActivity(MainActivity.class);
        mView.finishActivity();
    }
}
