/*
 * Declares what the main screen view gives its presenter: drawer, toolbar, title and menu changes,
 * visibility switches for the option, device and progress layouts, a device list adapter, and
 * message, login, panic and block dialogs. It also covers the map request, broadcast receiver
 * registration and starting an intent service. Progress display methods come from
 * BaseView.BaseProgressView, which it extends.
 */
package com.sollarex.alwayson.view.main;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.sollarex.alwayson.domain.model.Device;
import com.sollarex.alwayson.domain.util.listeners.MessageDialogListener;
import com.sollarex.alwayson.view.base.BaseView;

import java.util.List;

public interface MainView extends BaseView.BaseProgressView {

    void closeDrawer();

    void setDeviceAdapter(List<Device> devices);

    void inflateToolbarMenu(int resource);

    void showSendMessageDialog(MessageDialogListener listener);

    void toggleOptionsLayoutVisibility(int visibility);

    void setActivateDeviceMenuItem(boolean status);

    void toggleDeviceLayoutVisibility(int visibility);

    void requestMapAsync();

    void setToolbarTitle(String toolbarTitle);

    void setUsernameText(String username);

    void showPanicConfirmation();

    void showLoginDialog();

    void toggleDevicesProgressBarVisibility(int visibility);

    void registerBroadcastReceiver(BroadcastReceiver broadcastReceiver);

    void activateUpdateBroadcast();

    void hideLogoutItem();

    void showBlockPasswordDialog();

    void unregisterBroadcastReceiver(BroadcastReceiver broadcastReceiver);

    void showBlockConfirmation();

    void resetUiToAllDevices();

    void startIntentService(Intent intent);
}
