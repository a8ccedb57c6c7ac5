/*
 * Interactor contract for the boilerplate screen, which declares no operations.
 */
package com.sollarex.alwayson.view.boilerplate;

public interface BoilerInteractor {
}
