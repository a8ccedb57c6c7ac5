/*
 * Base activity that passes onResume, onPause and onDestroy on to the presenter its subclass
 * returns from getPresenter, and keeps at most one progress dialog open. Each lifecycle hook calls
 * getPresenter() with no null check, so a subclass must create its presenter before onResume runs.
 * getTimeAgo is static and needs no activity instance.
 */
package com.sollarex.alwayson.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * What every screen shares: its presenter's lifecycle, toasts, navigation and a progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    private ProgressDialog mProgressDialog;

    protected abstract BasePresenter getPresenter();

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the presenter and the activity are torn down, so it
        // doesn't outlive its window.
        dismissProgressDialog();
        getPresenter().onDestroy();
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void goToActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void goToActivity(Intent intent) {
        startActivity(intent);
    }

    public void showProgressDialog(Context context, String message) {
        // Dismissing first keeps one dialog at a time. A second call replaces the shown dialog
        // instead of stacking one the field would lose track of.
        dismissProgressDialog();
        // Indeterminate and not cancelable, so the back button can't close it;
        // dismissProgressDialog must.
        mProgressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * How long ago a time in milliseconds was, in Portuguese, e.g. "há 5 minutos".
     */
    public static String getTimeAgo(long time, Context context) {
        // A time in the future gives a negative diff, which falls into the first branch.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE_MILLIS) {
            return "agora mesmo";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "há um minuto";
        } else if (diff < HOUR_MILLIS) {
            // Integer division rounds down: a diff of 5 min 59 s gives "há 5 minutos". The hour
            // and day branches round the same way.
            return "há " + diff / MINUTE_MILLIS + " minutos";
        } else if (diff < 2 * HOUR_MILLIS) {
            return "há uma hora";
        } else if (diff < DAY_MILLIS) {
            return "há " + diff / HOUR_MILLIS + " horas";
        } else if (diff < 2 * DAY_MILLIS) {
            return "ontem";
        }
        // Reached from two days on. For example, 50 hours gives 50 / 24 = 2, so the result is "há
        // 2 dias".
        return "há " + diff / DAY_MILLIS + " dias";
    }
}
