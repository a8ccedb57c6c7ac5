package com.sollarex.alwayson.view.contact_us;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface ContactUsPresenter extends BasePresenter {

    void onSendClicked(String message);

}
