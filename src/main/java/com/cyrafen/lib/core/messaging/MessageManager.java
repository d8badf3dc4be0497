/*
 * The process-wide entry point that wires a SendQueue and a ReceiveQueue around a cloud session.
 * Messages built with newBuilder go to the send queue, successful sends move to the receive queue
 * to wait for a reply, and incoming device data is decoded by a per-product DeviceStore and routed
 * back. A message with a reply callback allows its tag when it is queued, and only
 * cancelForActivity removes it; the receive queue delivers callbacks only for allowed tags. A
 * failed send starts a bind for a non-local device, and while that bind is pending the device's
 * messages fail instead of being sent. The current device is cached in memory and persisted under
 * one preferences key.
 */
package com.cyrafen.lib.core.messaging;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.HexUtils;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.core.frame.CommandFrame;
import com.cyrafen.lib.core.session.CloudSession;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.l.DataCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public final class MessageManager {

    /**
     * Device ids with a bind in progress. An id is cleared at once when bound, shortly after a
     * failure, and 8 s after a cancel.
     */
    private Set<String> pendingTags;
    /**
     * Tags whose callbacks may still run. Tags are added from whichever thread enqueues and are
     * read on the main thread.
     */
    private ConcurrentSkipListSet<String> allowedTags;
    /**
     * When true, onReceive ignores data from every device except the current one.
     */
    private boolean restrictToCurrent = false;
    private Device currentDevice;
    /**
     * Set each time a sent message starts waiting for a reply; isStale measures from it.
     */
    private long lastReceivedTime;

    private Handler mainHandler;

    private SendQueue sendQueue;
    private ReceiveQueue receiveQueue;

    private MessageManager() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        allowedTags = new ConcurrentSkipListSet<>();
        pendingTags = new HashSet<>();
        initSendQueue();
        initReceiveQueue();
    }

    private void allowTag(String tag) {
        allowedTags.add(tag);
    }

    private boolean isTagAllowed(String tag) {
        return tag != null && allowedTags.contains(tag);
    }

    private boolean isPending(String id) {
        return pendingTags.contains(id);
    }

    public static MessageManager getInstance() {
        return InstanceProvider.get(MessageManager.class);
    }

    private void connectDevice(final Device d) {
        // Skips local devices and devices already binding, so a burst of failures starts at most
        // one bind per device.
        if (!CloudSession.isLocalDevice(d) && !pendingTags.contains(d.getId())) {
            pendingTags.add(d.getId());
            // Drops the device's queued messages; while its id is pending, onSend would fail them
            // anyway.
            sendQueue.removeByRule(d.getId());
            CloudSession.getInstance().bindDevice(true, d, new CloudSession.BindCallback() {
                @Override
                public void onCancel() {
                    // After a cancel the id stays pending for 8 seconds, so sends to the device
                    // keep failing and no new bind starts in that window.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pendingTags.remove(d.getId());
                        }
                    }, 8000);
                }

                @Override
                public void onBindFailed(final Device d1) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingTags.remove(d1.getId());
                        }
                    });
                }

                @Override
                public void onBound(final Device d1) {
                    // Clears the id directly rather than posting as the other callbacks do, then
                    // resets the frame index.
                    pendingTags.remove(d1.getId());
                    CommandFrame.initFrameIndex();
                }
            });
        }
    }

    private void initReceiveQueue() {
        receiveQueue = new ReceiveQueue(mainHandler, new DefaultRuleRegistry()) {
            @Override
            public boolean isValid(OutgoingMessage message) {
                // Replies and failures are delivered only while the tag is allowed, that is, until
                // cancelForActivity removes it.
                return isTagAllowed(message.getTag());
            }

            @Override
            public void resend(final OutgoingMessage msg) {
                // Timed-out messages go to the head of the send queue instead of waiting behind
                // newer ones.
                sendQueue.enqueueFirst(msg);
            }

        };
    }


    private void initSendQueue() {
        sendQueue = new SendQueue() {
            @Override
            public void prepare(OutgoingMessage msg) {
                // Only messages that expect a reply register a tag; other messages carry a null
                // tag.
                if (msg.getReplyCallback() != null) {
                    allowTag(msg.getTag());
                }
            }

            @Override
            public void onDispatch(final OutgoingMessage msg) {
                // onSend follows right after on the send thread, so the done listener runs 20 ms
                // later on the main thread, independent of the send result.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (msg.getDoneListener() != null) {
                            msg.getDoneListener().onDone(msg);
                        }
                    }
                }, 20);

            }

            public void handleFailure(final OutgoingMessage msg) {
                if (msg.getReplyCallback() != null) {
                    // A noQueue message is a timeout resend that is still in the receive list.
                    // Failing it runs an immediate timeout check with retries at 0, which removes
                    // it from that list and posts onFailure.
                    if (msg.isNoQueue()) {
                        msg.setRetries(0);
                        receiveQueue.sendDelayed(msg, 0);
                    } else
                        mainHandler.post(new Runnable() {
                            public void run() {
                                // Checked again on the main thread, because the tag may have been
                                // cancelled after the post.
                                if (isTagAllowed(msg.getTag())) {
                                    msg.getReplyCallback().onFailure();
                                }
                            }
                        });
                }
                // Every failed send to a known device also tries a bind through connectDevice.
                if (msg.getDevice() != null)
                    connectDevice(msg.getDevice());
            }

            public void awaitReply(OutgoingMessage msg) {
                if (msg.getReplyCallback() != null) {
                    // ReceiveQueue measures the reply timeout from this timestamp.
                    lastReceivedTime = System.currentTimeMillis();
                    msg.setTimestamp(lastReceivedTime);
                    receiveQueue.enqueue(msg);
                }
            }


            @Override
            public void onSend(final OutgoingMessage msg) {
                if (msg.getDevice() != null && !isPending(msg.getDevice().getId())) {
                    // A negative return from sendData fails the message at once; otherwise the
                    // outcome arrives later through onResult.
                    if (CloudSession.getInstance().sendData(msg.getDevice(), msg.getPayload(), 2, new DataCallback() {
                        @Override
                        public void onResult(Device device, int code, int vlanId) {
                            if (code == 0) {
                                awaitReply(msg);
                                com.orhanobut.logger.Logger.t("msg_send").d(HexUtils.bytesToSpacedHex(msg.getPayload()), new Object[0]);
                            } else if (code == -100) {
                                // retry once at the head of the queue
                                if (!msg.isRetried()) {
                                    // retried is never reset, so a message gets this head-of-queue
                                    // retry only once, even across timeout resends.
                                    msg.setRetried(true);
                                    enqueueFirst(msg);
                                } else
                                    handleFailure(msg);
                            } else {
                                handleFailure(msg);
                            }
                        }
                    }) < 0) {
                        handleFailure(msg);
                    } else {
                        // Does not depend on onResult. For example, withRetries(2) puts one
                        // immediate repeat at the head; the repeat then decrements to 0 and stops.
                        if (msg.decrementSendRetries() > 0) {
                            enqueueFirst(msg);
                        }
                    }
                } else {
                    // A missing device, or a bind still pending for it, fails the message without
                    // sending.
                    handleFailure(msg);
                }
            }
        };
    }

    public void cancelForActivity(Activity activity) {
        String tag = OutgoingMessage.activityKey(activity);
        // Cancelling happens only if the tag was allowed. The failure callbacks that cancelByName
        // posts are then suppressed, because isValid no longer accepts the tag.
        if (allowedTags.remove(tag)) {
            receiveQueue.cancelByName(tag);
            sendQueue.removeByName(tag);
        }
    }

    /**
     * The tag stays allowed here, so waiting messages with this tag and id do receive onFailure.
     */
    public void cancelMatchingForActivity(Activity activity, int msgId) {
        sendQueue.removeByNameAndId(OutgoingMessage.activityKey(activity), msgId);
        receiveQueue.cancelMatching(OutgoingMessage.activityKey(activity), msgId);
    }

    public void setCurrentDevice(Device cur) {
        currentDevice = cur;
    }

    public void onReceive(Device d, byte[] payload) {
        com.orhanobut.logger.Logger.t("msg_receive").d(HexUtils.bytesToSpacedHex(payload), new Object[0]);
        // Data is handled only when the device has an id, a DeviceStore is registered for its
        // product id, and, when restricted, it is the current device or no current device is set.
        if (!TextUtils.isEmpty(d.getId()) && receiveQueue.hasRule(d.getProductId()) && (!restrictToCurrent || getCurrentDevice() == null || getCurrentDevice().getId().equals(d.getId()))) {
            String val = HexUtils.bytesToHex(payload);
            // The payload goes to the store as a hex string, and the store decides whether it
            // recognises and decodes it.
            if (receiveQueue.getRule(d.getProductId()).hasDevice(val)) {
                Frame frame = receiveQueue.getRule(d.getProductId()).loadDevice(val);
                if (frame != null) {
                    frame.setRuleName(d.getProductId());
                    frame.setDeviceId(d.getId());
                    // A flagged frame is saved to its store instead of going to the receive queue:
                    // always when the flag is false, and when it is true only if the frame is not
                    // a recent duplicate.
                    if (DeliveryFlags.getInstance().hasFlag(frame)) {
                        if (!DeliveryFlags.getInstance().getFlag(frame) || !isDuplicate(frame))
                            receiveQueue.getRule(d.getProductId()).saveDevice(frame);
                    } else if (!isDuplicate(frame)) {
                        // Unflagged frames are matched to waiting messages unless they repeat one
                        // of the last three keys.
                        receiveQueue.sendReceived(frame);
                    }
                }
            }
        }
    }

    /**
     * A ring buffer of the three most recent frame keys; recentIndex keeps growing and is reduced
     * modulo the length.
     */
    private String[] recentKeys = new String[3];
    private int recentIndex = 0;

    private boolean isDuplicate(Frame frame) {
        String key = buildKey(frame);
        for (String k : recentKeys) {
            if (key.equals(k)) return true;
        }
        // Example: the fourth new key lands in slot 3 % 3 = 0 and evicts the oldest key.
        recentKeys[recentIndex % recentKeys.length] = key;
        ++recentIndex;
        return false;
    }

    private String buildKey(Frame frame) {
        StringBuilder sb = new StringBuilder();
        sb.append(frame.getType());
        sb.append("|");
        sb.append(frame.getMsgId());
        sb.append("|");
        // Example: type 1, msgId 5 and owner "ab" (hashCode 3105) give "1|5|3105".
        sb.append(frame.getOwner().hashCode());
        return sb.toString();
    }

    public void setRestrictToCurrent(boolean restrictToCurrent) {
        this.restrictToCurrent = restrictToCurrent;
    }

    public Device getCurrentDevice() {
        if (currentDevice == null) {
            // Restored lazily from preferences when the field is unset, and still null if nothing
            // was saved.
            currentDevice = SpUtils.getObject("cur_device", Device.class);
        }
        return currentDevice;
    }

    public OutgoingMessage.Builder newBuilder() {
        // Each builder starts with the current device as its target; withDevice overrides it.
        return new OutgoingMessage.Builder(sendQueue, getCurrentDevice());
    }

    /**
     * Unlike cancelMatchingForActivity, waiting messages are dropped without onFailure.
     */
    public void sendDelayedForActivity(Activity activity, int msgId) {
        sendQueue.removeByNameAndId(OutgoingMessage.activityKey(activity), msgId);
        receiveQueue.removeMatching(OutgoingMessage.activityKey(activity), msgId);
    }


    public boolean isStale() {
        // 3 * 60 * 1000 is 180000 ms. Before the first reply wait lastReceivedTime is 0, so this
        // returns true.
        return System.currentTimeMillis() - lastReceivedTime > 3 * 60 * 1000;
    }

    public void saveCurrentDevice() {
        // Nothing is written when no device has been set or restored.
        if (currentDevice != null) {
            SpUtils.SpEditor editor = SpUtils.edit();
            editor.putObject("cur_device", currentDevice);
            editor.apply();
        }
    }

}
