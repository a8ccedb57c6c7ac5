/*
 * Sends the signed-in user's feedback: it reads the stored User, builds an authenticated client
 * from that user's token and posts the message with the user's email. The caller's callback
 * receives the raw JSON reply or the error.
 */
package com.sollarex.alwayson.view.contact_us;

import android.content.Context;

import com.sollarex.alwayson.domain.model.User;
import com.sollarex.alwayson.domain.repository.UserRepositoryImpl;
import com.sollarex.alwayson.network.RestClient;
import com.google.gson.JsonElement;

import retrofit.Callback;

public class ContactUsInteractorImpl implements ContactUsInteractor {

    private final Context mContext;
    private final UserRepositoryImpl mUserRepository;

    public ContactUsInteractorImpl(Context context) {
        mContext = context;
        mUserRepository = new UserRepositoryImpl();
    }

    @Override
    public void requestSendFeedback(String message, Callback<JsonElement> callback) {
        // getUser is dereferenced at once, so this path needs a stored user; the email sent is the
        // account's own, not one typed on screen.
        User user = mUserRepository.getUser();
        RestClient.get(user.getToken()).sendFeedback(user.getEmail(), message,
                callback);
    }
}
