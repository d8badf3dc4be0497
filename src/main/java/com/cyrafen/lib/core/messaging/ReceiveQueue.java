/*
 * Holds messages that wait for replies and does all matching on one background HandlerThread.
 * enqueue appends to a synchronized list and posts a 1003 timeout check after the message's
 * timeout. Incoming frames arrive as 1002 and match the first waiting message with the same device
 * id that the frame's DeviceStore accepts. Cancel commands 1005, 1006 and 1007 are posted at the
 * front of the queue, and any other handler message that meets a pending one is posted again, so
 * removals run before later matching. Callbacks reach the main thread after a short delay and only
 * if isValid still accepts the message.
 */
package com.cyrafen.lib.core.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cyrafen.lib.core.device.store.DeviceStore;
import com.cyrafen.lib.core.device.store.DeviceStoreFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ReceiveQueue {

    private HandlerThread thread;
    private Handler handler;

    private List<OutgoingMessage> messages;
    private DeviceStoreFactory ruleRegistry;

    private Handler mainHandler;

    public ReceiveQueue(Handler mainHandler, DeviceStoreFactory ruleRegistry) {
        this.mainHandler = mainHandler;
        // Synchronized because enqueue adds on the caller's thread while the handler thread reads
        // and removes.
        messages = Collections.synchronizedList(new ArrayList<OutgoingMessage>(8));
        this.ruleRegistry = ruleRegistry;
        initThread();
    }

    private void initThread() {
        if (thread == null) {
            thread = new HandlerThread("message_receive_thread");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // 1006: drop by tag and msg id, reporting failure
                    if (1006 == msg.what) {
                        for (int i = 0; i < messages.size(); i++) {
                            if (msg.arg1 == messages.get(i).getMsgId() && messages.get(i).getTag().equals(msg.obj)) {
                                // Tags are non-null here, since only reply-callback messages are
                                // enqueued and each gets a tag. i-- re-reads the index that the
                                // removal shifted down.
                                dispatchFailure(messages.remove(i));
                                i--;
                            }
                        }
                    // 1005: drop by tag, reporting failure
                    } else if (1005 == msg.what) {
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getTag().equals(msg.obj)) {
                                dispatchFailure(messages.remove(i));
                                i--;
                            }
                        }
                    // 1007: drop by tag and msg id silently
                    } else if (1007 == msg.what) {
                        for (int i = 0; i < messages.size(); i++) {
                            if (msg.arg1 == messages.get(i).getMsgId() && messages.get(i).getTag().equals(msg.obj)) {
                                messages.remove(i);
                                i--;
                            }
                        }
                    } else if (handler.hasMessages(1006)
                            || handler.hasMessages(1005)
                            || handler.hasMessages(1007)) {
                        // Requeues a copy of the message to the same handler until no removal
                        // commands are pending.
                        Message.obtain(msg).sendToTarget();
                    } else {
                        switch (msg.what) {
                            // 1002: a reply frame arrived
                            case 1002:
                                if (messages.size() > 0) {
                                    Frame frame = (Frame) msg.obj;
                                    // The size is read once, but every path that removes an
                                    // element also reaches the break below, so the list is never
                                    // read past its end.
                                    for (int i = 0, size = messages.size(); i < size; i++) {
                                        OutgoingMessage message = messages.get(i);
                                        if (message.getDevice().getId().equals(frame.getDeviceId())) {
                                            if (getRule(frame.getRuleName()).containsDevice(frame, message)) {
                                                // A frame that the store reports as registered fails
                                                // the matched message instead of delivering to it.
                                                if (getRule(frame.getRuleName()).isRegistered(frame)) {
                                                    dispatchFailure(messages.remove(i));
                                                } else if (frame.getMsgId() == message.getMsgId()) {
                                                    if (message.isRepeat()) {
                                                        // Example: retryDelay 3000 and timeout 1150 raise
                                                        // the timeout to 3000, so the next check comes 3000
                                                        // ms later.
                                                        if (message.getRetryDelay() > message.getTimeout()) {
                                                            message.setTimeout(message.getRetryDelay());
                                                        }
                                                        message.setTimestamp(System.currentTimeMillis());
                                                        // With retries at 0, the next expiry without a fresh
                                                        // reply fails the message at once; each reply moves
                                                        // the deadline forward through the timestamp.
                                                        message.setRetries(0);
                                                        scheduleSend(message);
                                                    } else {
                                                        messages.remove(i);
                                                    }
                                                    // Delivered for both repeat and one-shot messages,
                                                    // after the list is updated.
                                                    deliverReply(message, frame);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                super.handleMessage(msg);
                                break;
                            // 1003: reply wait timed out
                            case 1003:
                                // The message whose timer fired is matched to the list by id and
                                // the store's isSameDevice, not by identity.
                                OutgoingMessage message = (OutgoingMessage) msg.obj;
                                if (messages.size() > 0) {
                                    for (int i = 0, size = messages.size(); i < size; i++) {
                                        OutgoingMessage message1 = messages.get(i);
                                        if (message.getMsgId() == message1.getMsgId()
                                                && getRule(message1.getDevice().getProductId()).isSameDevice(message, message1)) {
                                            // Skips the check when the deadline has moved, such as
                                            // a repeat message that got a reply after this timer
                                            // was posted; that reply posted a newer timer.
                                            if (message1.getTimestamp() + message1.getTimeout() <= System.currentTimeMillis()) {
                                                // The store removes its record for the message
                                                // before the failure is posted.
                                                if (message1.decrementRetries() < 0) {
                                                    getRule(message1.getDevice().getProductId()).removeDevice(message1);
                                                    dispatchFailure(messages.remove(i));
                                                } else {
                                                    // noQueue keeps enqueue from adding the message
                                                    // again, because it is still in the list; it also
                                                    // changes how MessageManager handles a failed
                                                    // resend.
                                                    message1.setNoQueue(true);
                                                    notifySend(message1);
                                                    getRule(message1.getDevice().getProductId()).resolveDevice(message1);
                                                    // The resend goes back through the send queue, and a
                                                    // successful send re-arms the timer through enqueue.
                                                    resend(message1);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                super.handleMessage(msg);
                                break;
                            default:
                                super.handleMessage(msg);
                                break;
                        }
                    }
                }
            };
        }
    }

    /**
     * The 50 ms delay and the main-thread isValid check drop the reply if the message was rejected
     * in the meantime.
     */
    private void deliverReply(final OutgoingMessage message, final Frame frame) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValid(message))
                    message.getReplyCallback().onReply(frame);
            }
        }, 50);
    }

    /**
     * Only the timeout-resend path calls this, 20 ms later on the main thread.
     */
    private void notifySend(final OutgoingMessage message) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValid(message)) {
                    if (message.getSendListener() != null)
                        message.getSendListener().onSend(message);
                }
            }
        }, 20);
    }

    private void dispatchFailure(final OutgoingMessage message) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isValid(message)) {
                    message.getReplyCallback().onFailure();
                }
            }
        }, 50);
    }

    private void scheduleSend(OutgoingMessage message) {
        sendDelayed(message, message.getTimeout());
    }

    /**
     * Decides whether a message is still wanted; checked on enqueue and before every callback.
     */
    public abstract boolean isValid(OutgoingMessage message);

    /**
     * Messages that fail isValid or lack a reply callback are dropped silently, with no timer.
     */
    public void enqueue(OutgoingMessage message) {
        if (isValid(message) && message.getReplyCallback() != null) {
            if (!message.isNoQueue())
                messages.add(message);
            scheduleSend(message);
        }
    }


    public abstract void resend(final OutgoingMessage message);


    /**
     * With delay 0, the check runs as soon as earlier handler messages are done, and it still
     * fails or resends only if the deadline has passed.
     */
    public void sendDelayed(OutgoingMessage message, int delay) {
        Message msg = handler.obtainMessage(1003);
        msg.obj = message;
        handler.sendMessageDelayed(msg, delay);
    }

    public void sendReceived(Frame frame) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 1002;
            msg.obj = frame;
            msg.sendToTarget();
        }
    }

    public boolean hasRule(String name) {
        return ruleRegistry.contains(name);
    }

    public DeviceStore getRule(String name) {
        return ruleRegistry.openStore(name);
    }

    public void cancelByName(String tag) {
        // Skipped when nothing is waiting. Posting at the front makes the removal run before
        // pending frames and timeout checks.
        if (messages.size() > 0) {
            Message msg = handler.obtainMessage(1005);
            msg.obj = tag;
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    public void cancelMatching(String tag, int msgId) {
        if (messages.size() > 0) {
            Message msg = handler.obtainMessage(1006);
            msg.arg1 = msgId;
            msg.obj = tag;
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Like cancelMatching, but matches are removed without onFailure.
     */
    public void removeMatching(String tag, int msgId) {
        if (messages.size() > 0) {
            Message msg = handler.obtainMessage(1007);
            msg.arg1 = msgId;
            msg.obj = tag;
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

}
