/*
 * Screen contract the presenter drives: colours for the 1, 5 and 10 km buttons, a menu chosen by
 * whether a fence is saved, and showing, hiding or enabling those buttons.
 */
package com.sollarex.alwayson.view.virtual_fence;

import android.support.annotation.ColorInt;

import com.sollarex.alwayson.view.base.BaseView;

public interface VirtualFenceView extends BaseView.BaseProgressView {
    void set1KmButtonBackgroundColor(@ColorInt int color);

    void set1KmButtonTextColor(@ColorInt int color);

    void set5KmButtonBackgroundColor(@ColorInt int color);

    void set5KmButtonTextColor(@ColorInt int color);

    void set10KmButtonBackgroundColor(@ColorInt int color);

    void set10KmButtonTextColor(@ColorInt int color);

    /**
     * The presenter passes true after a fence loads and false after a 404 or 500 lookup.
     */
    void inflateMenu(boolean doesFenceExistOnServer);

    void hideAllButtons();

    void showAllButtons();

    void enableButtons();
}
