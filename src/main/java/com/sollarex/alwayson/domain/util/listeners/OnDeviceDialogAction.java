/*
 * The five actions a device dialog can trigger: message, block, locations, fence, remove.
 */
package com.sollarex.alwayson.domain.util.listeners;

public interface OnDeviceDialogAction {

    void onSendMessage();

    void onBlock();

    void onLastLocations();

    void onVirtualFence();

    void onRemoveAction();

}
