/*
 * Mutable data holder for one device-share record, together with the string values its state field
 * is meant to take. Every field has a plain getter and setter with no checks, so any state string,
 * including one outside the listed constants, is stored as given. toString prints every field for
 * logging.
 */
package com.cyrafen.lib.core.model.server;

public class ShareDeviceInfoBean {
    private String to_user;//接收者
    /**
     * from_id, from_name and from_user describe the initiating side; to_user and to_name describe
     * the receiving side.
     */
    private int from_id;
    private int visible;
    private int device_id;//共享设备
    private String to_name;
    private String share_mode;
    private String from_name;
    private String from_user;//分享发起方用户名
    /**
     * Creation and expiry times kept as raw longs; their unit is whatever the setter is given.
     */
    private long gen_date;
    private String extend;
    private long expire_date;
    private int user_id;
    /**
     * authority and share_mode are free-form strings; no constant set for them is declared in this
     * class.
     */
    private String authority;
    private String id;
    private String invite_code;
    /**
     * Meant to hold one of the STATE_ constants below; string equality is case-sensitive, and
     * STATE_UNSUBSCRIBED alone starts with a capital letter.
     */
    private String state;

    /**
     * 共享申请处于未处理状态
     **/
    public static final String STATE_UNSUBSCRIBED = "Unsubscribed";
    /**
     * 共享申请等待中
     **/
    public static final String STATE_PENDING = "pending";
    /**
     * 已接受共享申请
     **/
    public static final String STATE_ACCEPT = "accept";
    /**
     * 已拒绝接受共享申请
     **/
    public static final String STATE_DENY = "deny";
    /**
     * 申请已被取消
     **/
    public static final String STATE_CANCEL = "cancel";
    /**
     * 申请超时
     **/
    public static final String STATE_OVERTIME = "overtime";
    /**
     * 失效
     **/
    public static final String STATE_INVALID = "invalid";


    public String getAuthority() {
        return authority;
    }

    public int getDevice_id() {
        return device_id;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public String getExtend() {
        return extend;
    }

    public int getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getFrom_user() {
        return from_user;
    }

    public long getGen_date() {
        return gen_date;
    }

    public String getId() {
        return id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getShare_mode() {
        return share_mode;
    }

    public String getState() {
        return state;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getTo_user() {
        return to_user;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getVisible() {
        return visible;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setShare_mode(String share_mode) {
        this.share_mode = share_mode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Builds a debug string with every field; string fields are wrapped in single quotes, so a
     * null one prints as state='null'.
     */
    @Override
    public String toString() {
        return "ShareDeviceInfoBean{" +
                "to_user='" + to_user + '\'' +
                ", from_id=" + from_id +
                ", visible=" + visible +
                ", device_id=" + device_id +
                ", to_name='" + to_name + '\'' +
                ", share_mode='" + share_mode + '\'' +
                ", from_name='" + from_name + '\'' +
                ", from_user='" + from_user + '\'' +
                ", gen_date=" + gen_date +
                ", extend='" + extend + '\'' +
                ", expire_date=" + expire_date +
                ", user_id=" + user_id +
                ", authority='" + authority + '\'' +
                ", id='" + id + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
