package com.cyrafen.lib.core.model.busevent;

/**
 * Event for local device name change
 */

public class DeviceNameChangeEvent {

}
