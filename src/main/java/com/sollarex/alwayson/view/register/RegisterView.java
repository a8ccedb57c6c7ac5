package com.sollarex.alwayson.view.register;

import com.sollarex.alwayson.view.base.BaseView;

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 */

public interface RegisterView extends BaseView.BaseProgressView {
}
