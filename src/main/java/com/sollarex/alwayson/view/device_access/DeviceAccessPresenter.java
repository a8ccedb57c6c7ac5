/*
 * Presenter contract for the CPF screen: lifecycle plus the activate tap.
 */
package com.sollarex.alwayson.view.device_access;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface DeviceAccessPresenter extends BasePresenter {

    void onActivateClicked(String cpf);
}
