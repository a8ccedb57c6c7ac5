/*
 * Lifecycle hooks that a screen forwards to its presenter: resume, pause and destroy.
 */
package com.sollarex.alwayson.view.base;

public interface BasePresenter {

    void onResume();
    void onPause();
    void onDestroy();


}
