/*
 * Presenter for the boilerplate screen, with only the inherited lifecycle hooks.
 */
package com.sollarex.alwayson.view.boilerplate;

import com.sollarex.alwayson.view.base.BasePresenter;

public interface BoilerPresenter extends BasePresenter {


}
