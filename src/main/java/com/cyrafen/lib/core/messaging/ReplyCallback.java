/*
 * Receives the reply frame for a sent message, or a failure, on the main thread.
 */
package com.cyrafen.lib.core.messaging;

public interface ReplyCallback {

    public void onReply(Frame f);

    public void onFailure();

}
