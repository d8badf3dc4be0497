package com.cyrafen.lib.core.model.busevent;

/**
 * share device accept result received by the admin
 */

public class ShareDeviceAdminAcceptEvent {
}
