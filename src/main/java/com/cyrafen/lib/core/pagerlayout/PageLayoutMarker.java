package com.cyrafen.lib.core.pagerlayout;

/**
 * Marker interface for paging layout managers
 *
 */
public interface PageLayoutMarker {
}
