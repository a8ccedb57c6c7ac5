/*
 * Callback that receives the email address the user picked.
 */
package com.sollarex.alwayson.domain.util.listeners;

public interface EmailSelectorListener {

    void onEmailSelected(String email);

}
