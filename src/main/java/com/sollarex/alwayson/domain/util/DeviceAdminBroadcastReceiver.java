package com.sollarex.alwayson.domain.util;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component the user enables at login, so the phone can be locked remotely.
 */
public class DeviceAdminBroadcastReceiver extends DeviceAdminReceiver {
}
