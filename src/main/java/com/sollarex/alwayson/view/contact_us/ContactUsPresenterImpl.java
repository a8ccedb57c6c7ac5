/*
 * Drives the contact-us screen: onSendClicked checks the message, hands it to
 * ContactUsInteractorImpl with this object as the Retrofit callback, and success or failure then
 * update the view. onDestroy clears the view reference, and both callbacks check it for null, so a
 * reply arriving after the screen is gone is dropped.
 */
package com.sollarex.alwayson.view.contact_us;

import android.content.Context;
import android.text.TextUtils;

import com.sollarex.alwayson.R;
import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactUsPresenterImpl implements ContactUsPresenter, Callback<JsonElement> {

    private ContactUsInteractorImpl mInteractor;
    private Context mContext;
    private ContactUsView mView;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    public ContactUsPresenterImpl(ContactUsView contactUsView, Context context) {
        mInteractor = new ContactUsInteractorImpl(context);
        mContext = context;
        mView = contactUsView;
    }

    @Override
    public void onSendClicked(String message) {
        // TextUtils.isEmpty is true only for null or zero length, so a message of just spaces is
        // still sent.
        if(TextUtils.isEmpty(message))
            mView.showToast(mContext.getString(R.string.hint_insert_message));
        else mInteractor.requestSendFeedback(message, this);
    }

    @Override
    public void success(JsonElement jsonElement, Response response) {
        if(mView != null) {
            // The input is cleared only after the server accepts the message, so a failed send
            // keeps the text in place.
            mView.clearText();
            mView.showToast(mContext.getString(R.string.toast_message_sent));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Every failure, whether network or HTTP, shows the same server-error text.
        if(mView != null)
            mView.showToast(mContext.getString(R.string.error_500_server));
    }
}
