/*
 * Told on the main thread when ReceiveQueue resends a message after its reply wait times out.
 */
package com.cyrafen.lib.core.messaging;

public interface SendListener {

    void onSend(OutgoingMessage msg);

}
