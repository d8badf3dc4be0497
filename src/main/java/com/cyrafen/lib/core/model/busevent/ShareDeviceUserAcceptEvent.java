package com.cyrafen.lib.core.model.busevent;

/**
 * share device request received by a normal user
 */

public class ShareDeviceUserAcceptEvent {
}
