/*
 * One outgoing request with its payload, target device, retry counts, timing and callbacks. The
 * nested Builder creates it, and the queues then change it as it is sent and awaited. Builder.send
 * appends it to the SendQueue the builder holds weakly and clears that reference, so a builder
 * sends once. A message with a reply callback gets a tag, either the one given or the top
 * activity's class name, and MessageManager uses that tag to allow, cancel and validate callbacks.
 * retries counts the reply timeouts ReceiveQueue tolerates; sendRetries counts back-to-back sends
 * in SendQueue.
 */
package com.cyrafen.lib.core.messaging;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrafen.commonsdk.utils.ActivityUtils;

import io.xlink.wifi.sdk.Device;

import java.lang.ref.WeakReference;

public class OutgoingMessage {

    private byte[] payload;
    private int msgId;
    private int retries;
    private int sendRetries;
    private int timeout;
    private int priority;
    private long timestamp;
    private ReplyCallback replyCallback;
    private SendListener sendListener;
    private boolean repeat;
    private int retryDelay;
    private DoneListener doneListener;
    private boolean noQueue;
    private Device device;
    private String tag;
    private boolean retried;

    private OutgoingMessage(Builder builder) {
        setPayload(builder.payload);
        setMsgId(builder.msgId);
        setRetries(builder.retries);
        setSendRetries(builder.sendRetries);
        setTimeout(builder.timeout);
        setDoneListener(builder.doneListener);
        setReplyCallback(builder.replyCallback);
        setSendListener(builder.sendListener);
        // repeat is true only when withRetryDelay was called. A repeat message stays waiting after
        // each reply and is re-armed by ReceiveQueue.
        setRepeat(builder.hasRetryDelay);
        setRetryDelay(builder.retryDelay);
        setDevice(builder.device);
        // Priority takes baseTimeout, 150 by default, which the Builder offers no way to change;
        // SendQueue waits this many milliseconds before sending the next message.
        setPriority(builder.baseTimeout);
        // Only messages that expect a reply get a tag. The rest keep a null tag, so tag-based
        // removal in SendQueue skips them.
        if (replyCallback != null) {
            tag = builder.tag;
            if (TextUtils.isEmpty(tag)) {
                // Falls back to the top activity at build time; with no activity, activityKey
                // gives an empty string.
                tag = activityKey(ActivityUtils.getTopActivity());
            }
        }
    }

    /**
     * The class name is the key, so two instances of one activity share a tag and are cancelled
     * together.
     */
    public static String activityKey(Activity act) {
        if (act == null)
            return "";
        return act.getClass().getName();
    }

    private void setReplyCallback(ReplyCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    private void setPayload(byte[] payload) {
        this.payload = payload;
    }

    private void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    private void setSendRetries(int sendRetries) {
        this.sendRetries = sendRetries;
    }

    public String getTag() {
        return tag;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public byte[] getPayload() {
        return this.payload;
    }


    public void setNoQueue(boolean noQueue) {
        this.noQueue = noQueue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public Device getDevice() {
        return device;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPriority() {
        return priority;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ReplyCallback getReplyCallback() {
        return replyCallback;
    }

    public SendListener getSendListener() {
        return sendListener;
    }

    public DoneListener getDoneListener() {
        return doneListener;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isNoQueue() {
        return noQueue;
    }

    public boolean isRetried() {
        return retried;
    }

    /**
     * Pre-decrements: with the default of 2, ReceiveQueue sees 1, then 0, then -1, and fails on
     * the third expired check.
     */
    public int decrementRetries() {
        return --retries;
    }

    /**
     * Returns the count left after this send. SendQueue sends again while it stays above zero, so
     * withRetries(3) gives three sends.
     */
    public int decrementSendRetries() {
        return --sendRetries;
    }

    public static final class Builder {
        /**
         * Shared by every Builder in the process, so sendThrottled limits sends across all
         * builders.
         */
        private static long lastSendTime;

        private WeakReference<SendQueue> queueRef;
        private byte[] payload;
        private int msgId;
        private int retryDelay;
        private boolean hasRetryDelay;
        private int retries = 2;
        private int sendRetries = 1;
        private int baseTimeout = 150;
        /**
         * Starts at 150 + 1000 = 1150 ms, the wait for a reply before a timeout check.
         */
        private int timeout = baseTimeout + 1000;
        private DoneListener doneListener;
        private ReplyCallback replyCallback;
        private SendListener sendListener;
        private String tag;
        private Device device;

        public Builder(SendQueue sendQueue, Device device) {
            // Held weakly; send does nothing once the queue has been collected.
            queueRef = new WeakReference<>(sendQueue);
            this.device = device;
        }

        public Builder forActivity(Activity activity) {
            this.tag = activityKey(activity);
            return this;
        }

        public Builder withReplyCallback(ReplyCallback replyCallback) {
            this.replyCallback = replyCallback;
            return this;
        }

        public Builder withDevice(Device device) {
            this.device = device;
            return this;
        }

        public Builder withPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public void send() {
            if (payload != null && queueRef != null && queueRef.get() != null) {
                queueRef.get().enqueueLast(new OutgoingMessage(this));
                // Clearing the reference turns later send calls on this builder into no-ops.
                queueRef.clear();
            }
        }

        public void sendThrottled(int throttleTime) {
            // Example: with throttleTime 150 and a last send 100 ms ago, nothing is sent.
            // lastSendTime is updated even when send then drops a null payload.
            if (System.currentTimeMillis() - lastSendTime > throttleTime) {
                lastSendTime = System.currentTimeMillis();
                send();
            }
        }

        public Builder withRetryDelay(int retryDelay) {
            this.retryDelay = retryDelay;
            hasRetryDelay = true;
            return this;
        }

        public void sendWithDefaultThrottle() {
            sendThrottled(baseTimeout);
        }

        public Builder withMsgId(int msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder withRetries(int retries) {
            // Sets sendRetries, the number of back-to-back sends; the reply-timeout retries stay
            // at 2.
            this.sendRetries = retries;
            return this;
        }

        public Builder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

    }

}
