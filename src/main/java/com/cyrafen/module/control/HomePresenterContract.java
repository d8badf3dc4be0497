/*
 * Marker interface for HomePresenter; it declares no methods.
 */
package com.cyrafen.module.control;

public interface HomePresenterContract {
}
