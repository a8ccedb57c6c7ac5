/*
 * Callback fired when the user asks to delete a contact.
 */
package com.sollarex.alwayson.domain.util.listeners;

public interface DeleteContactListener {

    void onDeleteContactClicked();

}
