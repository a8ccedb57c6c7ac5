/*
 * View for the boilerplate screen, with only the inherited progress-dialog operations.
 */
package com.sollarex.alwayson.view.boilerplate;

import com.sollarex.alwayson.view.base.BaseView;

public interface BoilerView extends BaseView.BaseProgressView {




}
