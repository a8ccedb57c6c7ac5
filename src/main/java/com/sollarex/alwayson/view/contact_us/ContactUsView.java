/*
 * Contact-us view: a progress-dialog view that can also clear the typed message.
 */
package com.sollarex.alwayson.view.contact_us;

import com.sollarex.alwayson.view.base.BaseView;

public interface ContactUsView extends BaseView.BaseProgressView {

    void clearText();

}
