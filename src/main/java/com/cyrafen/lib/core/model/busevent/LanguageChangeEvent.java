/*
 * Empty class whose instances carry no data; the type alone distinguishes it.
 */
package com.cyrafen.lib.core.model.busevent;

public class LanguageChangeEvent {
}
