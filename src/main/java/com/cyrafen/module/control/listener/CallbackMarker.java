/*
 * Declares an empty marker interface with no methods or constants to implement.
 */
package com.cyrafen.module.control.listener;

public interface CallbackMarker {
}
