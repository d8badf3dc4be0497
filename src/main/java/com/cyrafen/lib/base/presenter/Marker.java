package com.cyrafen.lib.base.presenter;

/**
 * Marker interface.
 */
public interface Marker {
}
