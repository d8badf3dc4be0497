/*
 * Called on the main thread about 20 ms after a message leaves the send queue.
 */
package com.cyrafen.lib.core.messaging;

public interface DoneListener {

    void onDone(OutgoingMessage msg);

}
