/*
 * Screen operations a presenter may call: navigating by Intent or class, showing a toast, closing
 * the activity. NormalView adds nothing, and BaseProgressView adds showing and dismissing a
 * progress dialog.
 */
package com.sollarex.alwayson.view.base;

import android.content.Intent;

public interface BaseView {

    void goToActivity(Intent intent);

    void goToActivity(Class<?> clazz);

    void showToast(String message);

    void finishActivity();

    interface NormalView extends BaseView{ }

    interface BaseProgressView extends BaseView {

        void showProgressDialog(String message);
        void dismissProgressDialog();

    }

}
