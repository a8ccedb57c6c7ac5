/*
 * Presenter contract that adds a handler for the toolbar's edit action.
 */
package com.sollarex.alwayson.view.profile;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface ProfilePresenter extends BasePresenter{
    void onMenuEditClicked();
}
