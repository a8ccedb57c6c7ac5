/*
 * Abstract base implementing OnDeviceDialogAction, adding nothing and leaving all five actions
 * abstract.
 */
package com.sollarex.alwayson.domain.util.listeners;

public abstract class DialogListener implements OnDeviceDialogAction {

}
