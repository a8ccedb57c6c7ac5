/*
 * Presenter contract for the welcome screen's three navigation clicks, on top of BasePresenter.
 */
package com.sollarex.alwayson.view.welcome;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface WelcomePresenter extends BasePresenter {
    void onAlreadyHasAccountClicked();

    void onContinueClicked();

    void onRegisterClicked();
}
