/*
 * Immutable record of both parties of a share, each as an int id plus two strings, set once by the
 * constructor and only read afterwards.
 */
package com.cyrafen.lib.core.model.server;

public class ShareUserInfoBean {
    private String fromUserName;
    private String fromUser;
    private int fromUserId;
    private String toUserName;
    private String toUser;
    private int toUserId;

    /**
     * Argument order is fromUserId, fromUserName, fromUser, then the same three for the receiver;
     * swapping the two String arguments still compiles.
     */
    public ShareUserInfoBean(int fromUserId, String fromUserName, String fromUser, int toUserId, String toUserName, String toUser) {
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.fromUser = fromUser;
        this.toUserId = toUserId;
        this.toUserName = toUserName;
        this.toUser = toUser;
    }

    public String getFromUser() {
        return fromUser;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUser() {
        return toUser;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }
}
