package com.sollarex.alwayson.view.register;

import com.sollarex.alwayson.view.base.BasePresenter;

/**
 * Interface representing a Presenter in a model view presenter (MVP) pattern.
 */

public interface RegisterPresenter extends BasePresenter {

    /**
     * On terms and conditions clicked
     */
    void onTermsClicked();

    /**
     * On privacy policy clicked
     */
    void onPrivacyClicked();

    /**
     * On register button clicked
     *
     * @param email email of user
     * @param confirmEmail confirmation of the email
     * @param password password of user
     * @param confirmPassword confirmation of the password
     */
    void registerButtonClicked(String email, String confirmEmail, String password, String confirmPassword);

}
