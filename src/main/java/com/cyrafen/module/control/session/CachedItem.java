/*
 * A marker interface with no members; ZoneSelection implements it so that DeviceRegistry can cache
 * it.
 */
package com.cyrafen.module.control.session;

public interface CachedItem {

}
