/*
 * Declares the fence screen's user actions: choosing a radius, saving, editing and deleting the
 * fence.
 */
package com.sollarex.alwayson.view.virtual_fence;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface VirtualFencePresenter extends BasePresenter {

    void onFence1KmClicked();

    void onFence5KmClicked();

    void onFence10KmClicked();

    void onSaveClicked();

    void onEditClicked();

    void deleteFenceClicked();
}
