/*
 * Validation outcome callback: either success, or an error carrying a message.
 */
package com.sollarex.alwayson.domain.util.listeners;

public interface OnValidateCallback {

    void onValidateSuccess();
    void onValidateError(String message);

}
