/*
 * View contract for the welcome screen: the navigation from NormalView plus five setters. Each
 * setter places a drawable resource on one page-indicator image, from the first to the fifth.
 */
package com.sollarex.alwayson.view.welcome;

import android.support.annotation.DrawableRes;

import com.sollarex.alwayson.view.base.BaseView;

public interface WelcomeView extends BaseView.NormalView {
    void setFirstDrawable(@DrawableRes int drawable);

    void setSecondDrawable(@DrawableRes int drawable);

    void setThirdDrawable(@DrawableRes int drawable);

    void setFourthDrawable(@DrawableRes int drawable);

    void setFifthDrawable(@DrawableRes int drawable);
}
