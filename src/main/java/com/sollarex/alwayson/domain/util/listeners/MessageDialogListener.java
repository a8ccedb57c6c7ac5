/*
 * Callback that receives the message text when a dialog's send is pressed.
 */
package com.sollarex.alwayson.domain.util.listeners;

public interface MessageDialogListener {

    void onMessageSendClicked(String message);

}
