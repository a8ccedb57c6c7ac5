/*
 * Contract for asking whether a user is currently logged in.
 */
package com.sollarex.alwayson.view.welcome;

public interface WelcomeInteractor {
    boolean isUserLogged();
}
