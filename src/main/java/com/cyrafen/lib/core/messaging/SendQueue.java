/*
 * A serial outgoing queue drained by its own HandlerThread. Each 1000 message pops the head, calls
 * onDispatch and then onSend, and schedules the next pop after the message's priority in
 * milliseconds. The sending flag marks a running drain loop, so the enqueue methods start one only
 * when idle, and the loop clears the flag when it finds the queue empty. Subclasses supply
 * prepare, which runs before every enqueue, and the send behaviour; the remove methods drop queued
 * messages by tag, message id or device id.
 */
package com.cyrafen.lib.core.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class SendQueue {

    private HandlerThread thread;
    private Handler handler;

    /**
     * True while a drain loop is scheduled or running; set to false only when the loop finds the
     * queue empty.
     */
    private boolean sending;

    private List<OutgoingMessage> queue = Collections.synchronizedList(new LinkedList<OutgoingMessage>());

    public SendQueue() {
        initThread();
    }

    private void initThread() {
        if (thread == null) {
            thread = new HandlerThread("message_send_thread");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // 1000: send the next queued message
                    if (msg.what == 1000) {
                        OutgoingMessage message = null;
                        synchronized (queue) {
                            if (queue.size() > 0) {
                                sending = true;
                                message = queue.remove(0);
                            } else {
                                sending = false;
                            }
                        }
                        if (message != null) {
                            onDispatch(message);
                            onSend(message);
                            // Priority is the gap before the next send; the Builder sets it to 150
                            // by default.
                            handler.sendEmptyMessageDelayed(1000, message.getPriority());
                        }
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    public abstract void prepare(OutgoingMessage msg);

    public abstract void onDispatch(OutgoingMessage msg);

    public abstract void onSend(OutgoingMessage msg);


    public void enqueueLast(OutgoingMessage msg) {
        prepare(msg);
        queue.add(msg);
        if (!sending) handler.sendEmptyMessage(1000);
    }

    public void enqueueFirst(OutgoingMessage msg) {
        prepare(msg);
        // Goes ahead of everything already waiting, so retries and resends are sent before newer
        // messages.
        queue.add(0, msg);
        if (!sending) handler.sendEmptyMessage(1000);
    }

    /**
     * The removals below happen at once, so a message the caller queues next is not dropped with
     * the earlier ones.
     */
    public void removeByName(String tag) {
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                // Matches ignoring case, and a null tag never matches; i-- rechecks the index
                // after a removal shifts later elements down.
                if (tag.equalsIgnoreCase(queue.get(i).getTag())) {
                    queue.remove(i);
                    i--;
                }
            }
        }
    }

    public void removeByNameAndId(String tag, int msgId) {
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                if (msgId == queue.get(i).getMsgId() && tag.equalsIgnoreCase(queue.get(i).getTag())) {
                    queue.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Matches name against each queued message's device id, ignoring case; messages with no device
     * are kept.
     */
    public void removeByRule(String name) {
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                if (queue.get(i).getDevice() != null)
                    if (name.equalsIgnoreCase(queue.get(i).getDevice().getId())) {
                        queue.remove(i);
                        i--;
                    }
            }
        }
    }

}
