package com.sollarex.alwayson.domain.util.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sollarex.alwayson.R;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push token and broadcasts it as "token_return" with the extra "token",
 * empty when none could be had.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = "";
        try {
            token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), "GCM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent tokenIntent = new Intent("token_return");
        tokenIntent.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(tokenIntent);
    }
}
