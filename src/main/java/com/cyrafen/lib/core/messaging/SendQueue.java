package com.cyrafen.lib.core.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Sends queued messages one at a time on its own handler thread, spacing sends by each message's
 * priority value in milliseconds.
 */
public abstract class SendQueue {

    private HandlerThread thread;
    private Handler handler;

    /**
     * Written only on the handler thread; enqueue reads it from other threads, which at worst
     * posts an extra 1000 that finds an empty queue.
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
                    // 1006: drop by tag
                    if (1006 == msg.what) {
                        for (int i = 0; i < queue.size(); i++) {
                            // Tag matching here ignores case, unlike the receive queue, which uses
                            // equals.
                            if (((String) msg.obj).equalsIgnoreCase(queue.get(i).getTag())) {
                                queue.remove(i);
                                i--;
                            }
                        }
                    // 1005: drop by tag and msg id
                    } else if (1005 == msg.what) {
                        for (int i = 0; i < queue.size(); i++) {
                            if (msg.arg1 == queue.get(i).getMsgId() && ((String) msg.obj).equalsIgnoreCase(queue.get(i).getTag())) {
                                queue.remove(i);
                                i--;
                            }
                        }
                    // 1007: drop by device id
                    } else if (1007 == msg.what) {
                        for (int i = 0; i < queue.size(); i++) {
                            // Messages with no device are kept.
                            if (queue.get(i).getDevice() != null)
                                if (((String) msg.obj).equalsIgnoreCase(queue.get(i).getDevice().getId())) {
                                    queue.remove(i);
                                    i--;
                                }
                        }
                    } else if (handler.hasMessages(1005)
                            || handler.hasMessages(1006)
                            || handler.hasMessages(1007)) {
                        // Any non-removal message is deferred while removals are pending, as in
                        // the receive queue.
                        msg.sendToTarget();
                    } else {
                        // 1000: send the next queued message
                        if (msg.what == 1000) {
                            if (queue.size() > 0) {
                                sending = true;
                                OutgoingMessage message = queue.remove(0);
                                onDispatch(message);
                                onSend(message);
                                // The next send is rescheduled after the current one even if
                                // onSend has just put a message at the head.
                                handler.sendEmptyMessageDelayed(1000, message.getPriority());
                            } else {
                                sending = false;
                            }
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


    /**
     * prepare runs before the message becomes visible to the handler thread.
     */
    public void enqueueLast(OutgoingMessage msg) {
        prepare(msg);
        queue.add(msg);
        if (!sending) handler.sendEmptyMessage(1000);
    }

    public void enqueueFirst(OutgoingMessage msg) {
        prepare(msg);
        queue.add(0, msg);
        if (!sending) handler.sendEmptyMessage(1000);
    }

    public void removeByName(String tag) {
        if (queue.size() > 0) {
            Message msg = handler.obtainMessage(1006);
            msg.obj = tag;
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    public void removeByNameAndId(String tag, int msgId) {
        if (queue.size() > 0) {
            Message msg = handler.obtainMessage(1005);
            msg.arg1 = msgId;
            msg.obj = tag;
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    public void removeByRule(String name) {
        if (queue.size() > 0) {
            Message msg = handler.obtainMessage(1007);
            msg.obj = name;
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

}
