/*
 * Mutable holder of a user profile: identity, contact and location strings, linked open ids, a
 * password-initialized flag, tags and a nested SettingBean of message preferences. avatar, email,
 * nickname and phone start as empty strings rather than null, while every other reference field
 * starts null. Accessors are plain gets and sets with no checks, and the nickname length bounds
 * are exposed as constants rather than enforced here.
 */
package com.cyrafen.lib.core.model.server;

import java.util.List;

public class UserInfoBean {

    /**
     * nickname长度
     */
    public static final int NAME_LENGTH_MAX = 32;
    /**
     * This class enforces neither bound: setNickname stores a 1- or 40-character name unchanged,
     * so callers must check against 2 and 32 themselves.
     */
    public static final int NAME_LENGTH_MIN = 2;

    /**
     * age is a String, so arithmetic on it needs parsing first.
     */
    private String age;
    /**
     * Defaults to an empty string, so getAvatar returns an empty string rather than null until
     * set; setAvatar(null) still stores null.
     */
    private String avatar = "";
    private String city;
    private String corp_id;
    private String country;
    /**
     * Kept as a String with no date format fixed here.
     */
    private String create_date;
    /**
     * email and phone also start empty, so an isEmpty check covers both unset and blank values,
     * while null appears only if a setter passes it.
     */
    private String email = "";
    private String fb_open_id;
    private String gender;
    /**
     * id and corp_id are Strings, not ints, so compare them with equals.
     */
    private String id;
    private String is_vaild;
    private String nickname = "";
    private String other_open_id;
    /**
     * A primitive boolean, so it defaults to false and is never null; its getter is named
     * getPasswd_inited rather than an is-prefixed name.
     */
    private boolean passwd_inited;
    private String phone = "";
    private String province;
    private String qq_open_id;
    private String region_id;
    /**
     * Null until setSetting is called, so a chain like getSetting().getMessage() needs a null
     * check at both levels.
     */
    private UserInfoBean.SettingBean setting;
    private String source;
    private String status;
    /**
     * The list reference is stored and returned as given, so changes made through the list from
     * getTags show up in this bean.
     */
    private List<String> tags;
    private String tt_open_id;
    private String wb_open_id;
    private String wx_open_id;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getCorp_id() {
        return corp_id;
    }

    public String getCountry() {
        return country;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getEmail() {
        return email;
    }

    public String getFb_open_id() {
        return fb_open_id;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIs_vaild() {
        return is_vaild;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOther_open_id() {
        return other_open_id;
    }

    public boolean getPasswd_inited() {
        return passwd_inited;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getQq_open_id() {
        return qq_open_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public UserInfoBean.SettingBean getSetting() {
        return setting;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTt_open_id() {
        return tt_open_id;
    }

    public String getWb_open_id() {
        return wb_open_id;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFb_open_id(String fb_open_id) {
        this.fb_open_id = fb_open_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_vaild(String is_vaild) {
        this.is_vaild = is_vaild;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOther_open_id(String other_open_id) {
        this.other_open_id = other_open_id;
    }

    public void setPasswd_inited(boolean passwd_inited) {
        this.passwd_inited = passwd_inited;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq_open_id(String qq_open_id) {
        this.qq_open_id = qq_open_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setSetting(UserInfoBean.SettingBean setting) {
        this.setting = setting;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTt_open_id(String tt_open_id) {
        this.tt_open_id = tt_open_id;
    }

    public void setWb_open_id(String wb_open_id) {
        this.wb_open_id = wb_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    /**
     * Builds a debug string labeled UserVo listing every field; passwd_inited is quoted like a
     * string, giving passwd_inited='false', and setting prints in Object's default form because
     * SettingBean has no toString of its own.
     */
    @Override
    public String toString() {
        return "UserVo{" +
                "id='" + id + '\'' +
                ", corp_id='" + corp_id + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", create_date='" + create_date + '\'' +
                ", status='" + status + '\'' +
                ", source='" + source + '\'' +
                ", region_id='" + region_id + '\'' +
                ", is_vaild='" + is_vaild + '\'' +
                ", avatar='" + avatar + '\'' +
                ", qq_open_id='" + qq_open_id + '\'' +
                ", wx_open_id='" + wx_open_id + '\'' +
                ", wb_open_id='" + wb_open_id + '\'' +
                ", fb_open_id='" + fb_open_id + '\'' +
                ", tt_open_id='" + tt_open_id + '\'' +
                ", other_open_id='" + other_open_id + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", gender='" + gender + '\'' +
                ", passwd_inited='" + passwd_inited + '\'' +
                ", age='" + age + '\'' +
                ", setting=" + setting +
                ", tags=" + tags +
                '}';
    }

    /**
     * Nested holder of two preference lists, message and message_inform; both start null and are
     * stored by reference.
     */
    public static class SettingBean {

        private List<MessageBean> message;
        private List<MessageInformBean> message_inform;

        public List<MessageBean> getMessage() {
            return message;
        }

        public List<MessageInformBean> getMessage_inform() {
            return message_inform;
        }

        public void setMessage(List<MessageBean> message) {
            this.message = message;
        }

        public void setMessage_inform(List<MessageInformBean> message_inform) {
            this.message_inform = message_inform;
        }

        /**
         * One notification entry; enable is a String, not a boolean, so its value must be compared
         * as text.
         */
        public static class MessageInformBean {
            private String enable;
            private String type;

            public String getEnable() {
                return enable;
            }

            public String getType() {
                return type;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One message entry pairing a receive string with a type string; as with
         * MessageInformBean, no value is checked.
         */
        public static class MessageBean {
            private String receive;
            private String type;

            public String getReceive() {
                return receive;
            }

            public String getType() {
                return type;
            }

            public void setReceive(String receive) {
                this.receive = receive;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
