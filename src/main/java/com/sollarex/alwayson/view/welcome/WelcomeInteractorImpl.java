/*
 * Reports a user as logged in when a new UserRepositoryImpl returns a non-null user from getUser.
 * The Context passed in is only stored.
 */
package com.sollarex.alwayson.view.welcome;

import android.content.Context;

import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;

public class WelcomeInteractorImpl implements WelcomeInteractor {
    private final UserRepositoryImpl mUserRepository;
    private final Context mContext;

    public WelcomeInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public boolean isUserLogged() {
        return mUserRepository.getUser() != null;
    }

}
