package com.sollarex.alwayson;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.sollarex.alwayson.domain.model.Result;
import com.sollarex.alwayson.view.main.MainInteractorImpl;

import io.realm.Realm;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlwaysOn extends Application {

    /**
     * True while the main screen is in the foreground.
     */
    public static boolean isAppRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }

    /**
     * Starts a broadcast, now and then every fifteen minutes, that uploads this phone's location
     * for the current device. Starting it again replaces the earlier one.
     */
    public void startLocationUpdateBroadcast() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, LocationUpdateReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

    /**
     * Gets one fix and uploads it as the current device's location.
     */
    public static class LocationUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MainInteractorImpl interactor = new MainInteractorImpl(context);
            interactor.requestMyLocation(context, location ->
                    interactor.requestUpdateDeviceLocation(location, new Callback<Result>() {
                        @Override
                        public void success(Result result, Response response) {
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.w("AlwaysOn", "location upload failed", error);
                        }
                    }));
        }
    }
}
