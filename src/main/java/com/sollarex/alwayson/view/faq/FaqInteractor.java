/*
 * Declares an interactor contract for the FAQ screen that has no methods.
 */
package com.sollarex.alwayson.view.faq;

public interface FaqInteractor {
}
