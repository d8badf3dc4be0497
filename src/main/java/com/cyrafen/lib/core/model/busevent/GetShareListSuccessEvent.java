/*
 * Field-less class: an instance carries no data beyond its type.
 */
package com.cyrafen.lib.core.model.busevent;

public class GetShareListSuccessEvent {
}
