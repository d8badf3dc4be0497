/*
 * Holds one channel of a key switch: its number, an optional custom name, and what it is linked to
 * (association type, a group, zone or scene number, and a function code). getName falls back to a
 * per-channel label, and getAssociateString turns the link into display text by looking up names
 * in SmartBoxCache. reset() clears the link, and the constructor calls it, so a new channel shows
 * no association text until a type is set.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;
import android.text.TextUtils;

import com.cyrafen.lib.base.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeySwitchChannelBean {
    public static final int NAME_MAX_LENGTH = 12;

    /**
     * Lists codes 1 to 9 in the same order as FUN_STRING_RES_ARRAY, so the entry at index i is
     * code i + 1.
     */
    public static final int[] FUN_ARRAY = new int[]{
            FunType.FUN_1,
            FunType.FUN_2,
            FunType.FUN_3,
            FunType.FUN_4,
            FunType.FUN_5,
            FunType.FUN_6,
            FunType.FUN_7,
            FunType.FUN_8,
            FunType.FUN_9,
    };
    /**
     * getFunString reads this by funType - 1, so entry i is the tip for function code i + 1; the
     * two arrays must stay the same length and order.
     */
    public static final int[] FUN_STRING_RES_ARRAY = new int[]{
            R.string.fun_1_tip,
            R.string.fun_2_tip,
            R.string.fun_3_tip,
            R.string.fun_4_tip,
            R.string.fun_5_tip,
            R.string.fun_6_tip,
            R.string.fun_7_tip,
            R.string.fun_8_tip,
            R.string.fun_9_tip,
    };

    private int channelNum;
    private String name;
    private int associateType;
    private int associateNum;
    private int funType;

    /**
     * Only the channel number comes from the caller, and the name stays null, so getName returns
     * the default label.
     */
    public KeySwitchChannelBean(int channelNum) {
        this.channelNum = channelNum;
        reset();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelNum {
        int CHANNEL_1 = 1, CHANNEL_2 = 2, CHANNEL_3 = 3, CHANNEL_4 = 4;
    }

    public int getChannelNum() {
        return channelNum;
    }

    /**
     * A null or empty name falls back to a label for the channel number; any number other than 2,
     * 3 or 4 (including 1 or 0) gets the first-channel label.
     */
    public String getName(Context context) {
        if (TextUtils.isEmpty(name)) {
            int resId;
            switch (channelNum) {
                case ChannelNum.CHANNEL_2:
                    resId = R.string.way_2;
                    break;
                case ChannelNum.CHANNEL_3:
                    resId = R.string.way_3;
                    break;
                case ChannelNum.CHANNEL_4:
                    resId = R.string.way_4;
                    break;
                default:
                    resId = R.string.way_1;
                    break;
            }
            return context.getString(resId);
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AssociateType {
        /**
         * getAssociateString builds text only for GROUP, ZONE and SCENE; the other values, and 0
         * left by reset(), give an empty string.
         */
        int GROUP = 1, ZONE = 2, SCENE = 3, CANCEL = 4, CHANGE_NAME = 5, QUERY_INFO = 6, REMOVE = 7;
    }

    public int getAssociateType() {
        return associateType;
    }

    public void setAssociateType(int associateType) {
        this.associateType = associateType;
    }

    public int getAssociateNum() {
        return associateNum;
    }

    public void setAssociateNum(int associateNum) {
        this.associateNum = associateNum;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FunType {
        int FUN_1 = 1, FUN_2 = 2, FUN_3 = 3, FUN_4 = 4, FUN_5 = 5, FUN_6 = 6, FUN_7 = 7, FUN_8 = 8, FUN_9 = 9;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    private String getFunString(Context context) {
        // After reset() funType is 0, so the index would be -1 and the empty string is returned;
        // for example funType 3 reads index 2, the tip for code 3.
        if (funType - 1 >= 0 && funType - 1 < FUN_STRING_RES_ARRAY.length) {
            return context.getString(FUN_STRING_RES_ARRAY[funType - 1]);
        } else {
            return "";
        }
    }

    /**
     * Builds text such as associate"<name>",function"<tip>" for groups and zones, or
     * associate"<scene name>" for scenes. Group and zone numbers index the cached lists from 0,
     * while scene numbers start at 1. The cache lists are fetched again on each check and read, so
     * they are expected not to change in between.
     */
    public String getAssociateString(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.associate));
        builder.append("\"");
        switch (associateType) {
            case AssociateType.GROUP:
                // An out-of-range group number leaves the quotes empty but still adds the function
                // part.
                if (associateNum >= 0 && associateNum < SmartBoxCache.getInstance().getGroups().size()) {
                    builder.append(SmartBoxCache.getInstance().getGroups().get(associateNum).getName(context));
                }
                break;
            case AssociateType.ZONE:
                // With four cached zones, any number from 4 up, or any negative number, shows the
                // all-zones label instead of a zone name.
                if (associateNum >= 0 && associateNum < SmartBoxCache.getInstance().getZones().size()) {
                    builder.append(SmartBoxCache.getInstance().getZones().get(associateNum).getName(context));
                } else {
                    builder.append(context.getString(R.string.all_zone_1));
                }
                break;
            case AssociateType.SCENE:
                // scene numbers start at 1; a scene has no function part
                if (associateNum > 0 && associateNum <= SmartBoxCache.getInstance().getScenes().size()) {
                    builder.append(SmartBoxCache.getInstance().getScenes().get(associateNum - 1).getSceneName(context));
                }
                return builder.append("\"").toString();
            case AssociateType.CHANGE_NAME:
                return "";
            case AssociateType.CANCEL:
            case AssociateType.REMOVE:
                return "";
            case AssociateType.QUERY_INFO:
                return "";
            default:
                return "";
        }
        // Reached only by GROUP and ZONE, as every other case returns earlier, so only those two
        // get the function part.
        builder.append("\",");
        builder.append(context.getString(R.string.function));
        builder.append("\"");
        builder.append(getFunString(context));
        builder.append("\"");
        return builder.toString();
    }

    /**
     * Leaves the channel number and name as they are; type 0 matches no AssociateType, so the text
     * is empty until a new link is set.
     */
    public void reset() {
        associateType = 0;
        associateNum = 0;
        funType = 0;
    }
}
