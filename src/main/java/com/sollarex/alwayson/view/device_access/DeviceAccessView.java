package com.sollarex.alwayson.view.device_access;

import com.sollarex.alwayson.view.base.BaseView;

/**
 * Screen that takes the user's CPF to give this phone access and insurance.
 */
public interface DeviceAccessView extends BaseView.BaseProgressView {

    void setCpfText(String cpf);

    /**
     * Starts the background location uploads of the activated device.
     */
    void activateUpdateBroadcast();
}
