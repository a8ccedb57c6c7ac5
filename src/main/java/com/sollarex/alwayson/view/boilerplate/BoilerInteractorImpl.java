/*
 * Keeps a Context and a UserRepositoryImpl created in its constructor, the same setup
 * ContactUsInteractorImpl uses to reach the current user.
 */
package com.sollarex.alwayson.view.boilerplate;

import android.content.Context;

import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;

public class BoilerInteractorImpl implements BoilerInteractor {

    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    public BoilerInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

}
