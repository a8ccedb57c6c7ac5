/*
 * Screen contract for the profile: setters that display the user's fields, and getters for the two
 * editable ones, name and CPF.
 */
package com.sollarex.alwayson.view.profile;

import com.sollarex.alwayson.view.base.BaseView;

public interface ProfileView extends BaseView.BaseProgressView {
    void setNameText(String name);
    void setEmailText(String email);
    void setCpfText(String cpf);
    void setPasswordText(String password);

    String getEditedName();
    String getEditedCpf();
}
