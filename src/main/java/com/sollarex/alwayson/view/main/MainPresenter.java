/*
 * Declares the actions the main screen presenter handles: menu and option clicks, panic and block
 * confirmations, the chosen block password, and a device name lookup by id.
 */
package com.sollarex.alwayson.view.main;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface MainPresenter extends BasePresenter {

    public void onDeviceDetailMenuClicked();

    public void onOptionsSendMessageClicked();

    public void onOptionsLastLocationsClicked();

    public void onPanicButtonClicked();

    public void onLoginClicked();

    public void onOptionsBlockClicked();

    public void onPanicConfirmClick();

    void onBlockConfirmClick();

    void onBlockPasswordSet(String password);

    String getDeviceNameById(int deviceId);
}
