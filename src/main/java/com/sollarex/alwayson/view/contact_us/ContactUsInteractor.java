/*
 * Contract for sending a feedback message, with the server reply reported to a Retrofit callback.
 */
package com.sollarex.alwayson.view.contact_us;

import com.google.gson.JsonElement;

import retrofit.Callback;

public interface ContactUsInteractor {

    void requestSendFeedback(String message, Callback<JsonElement> callback);


}
