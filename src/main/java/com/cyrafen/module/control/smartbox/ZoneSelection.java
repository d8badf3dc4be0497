/*
 * Tracks which zones the user has selected, as integers kept in zoneIndexes, and reads or writes
 * those zones' settings in SmartBoxCache. Setters apply a value to every selected zone, while
 * getters read the first selected zone and return a default when nothing is selected. The
 * selection also becomes a two-byte bit mask for commands, drives sendColor and picks a mode list
 * by the first zone's type. pushState and undo save and restore the selection and its group flag
 * on a stack.
 */
package com.cyrafen.module.control.smartbox;

import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.session.CachedItem;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;
import com.cyrafen.module.control.wifi_108.model.mode.StaticColorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class ZoneSelection implements CachedItem {
    /**
     * Each entry is used as a position in SmartBoxCache.getZones(), as a bit number in
     * getZoneBytes and as a zone number in getType's findZoneByNum lookup. Entries must therefore
     * be positions whose zone number equals the position.
     */
    private List<Integer> zoneIndexes = new ArrayList<>();
    /**
     * Reused by every getZoneBytes call, which overwrites and returns this same array.
     */
    private byte[] zoneBits = new byte[2];
    /**
     * True after selectZones and false after selectZone; pushState and undo save and restore it
     * with the selection.
     */
    private boolean groupMode;

    /**
     * Copies the indexes into a new snapshot, so later selection changes do not alter what undo
     * restores.
     */
    public void pushState() {

        Snapshot snapshot = new Snapshot();
        snapshot.zoneIndexes.addAll(zoneIndexes);
        snapshot.group = groupMode;

        undoStack.push(snapshot);
    }

    public void setPositionX2(float value) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).setPositionX(value);
        }
    }

    public void setColorSetting2(boolean colorSetting) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).setColorSetting(colorSetting);
        }
    }

    public void setW22(int g) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).getColorBean().setW2(g);
        }
    }

    /**
     * Reads only the first selected zone; returns false when nothing is selected.
     */
    public boolean isColorSetting2() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).isColorSetting();
        }
        return false;
    }


    /**
     * Replaces the whole selection with one position and leaves group mode.
     */
    public void selectZone(int position) {
        groupMode = false;
        zoneIndexes.clear();
        zoneIndexes.add(position);
    }

    /**
     * Replaces the selection with a copy of the given list's contents and enters group mode.
     */
    public void selectZones(List<Integer> indexes) {
        groupMode = true;
        zoneIndexes.clear();
        zoneIndexes.addAll(indexes);
    }

    /**
     * Returns 0 for an empty selection, which looks the same to a caller as a real brightness of
     * 0.
     */
    public int getBrightness() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean().getBrt();
        } else {
            return 0;
        }
    }

    public int getW12() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean().getW1();
        } else {
            return 0;
        }
    }

    public int getW22() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean().getW2();
        } else {
            return 0;
        }
    }

    /**
     * @param params brightness to set on the selected zones
     */
    public void setBrightness(int params) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).getColorBean().setBrt(params);
        }
    }

    public void setRed2(int g) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).getColorBean().setRed(g);
        }
    }

    public int getRed2() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean().getRed();
        } else {
            return 0;
        }
    }

    public void setGreen2(int g) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).getColorBean().setGreen(g);
        }
    }

    public int getGreen2() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean().getGreen();
        } else {
            return 0;
        }
    }

    public void setBlue2(int g) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).getColorBean().setBlue(g);
        }
    }

    public int getBlue2() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean().getBlue();
        } else {
            return 0;
        }
    }

    public void setW12(int g) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).getColorBean().setW1(g);
        }
    }

    public ColorBean getColor() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getColorBean();
        } else {
            return new ColorBean();
        }
    }

    /**
     * -100f marks an empty selection; getPositionY2 uses the same default.
     */
    public float getPositionX2() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getPositionX();
        } else {
            return -100f;
        }
    }

    public float getPositionY2() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0)).getPositionY();
        } else {
            return -100f;
        }
    }

    public void setPositionY2(float value) {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).setPositionY(value);
        }
    }

    /**
     * clear positions of zones
     */
    public void clearPositions() {
        for (Integer integer : zoneIndexes) {
            SmartBoxCache.getInstance().getZones().get(integer).clearPosition();
        }
    }

    /**
     * @return bytes of zones selected by user
     */
    public byte[] getZoneBytes() {
        // Both bytes are zeroed first because the array is reused; otherwise bits from the
        // previous selection would remain. Example: indexes 0, 3 and 9 give byte 0 = 0x09 (bits 0
        // and 3) and byte 1 = 0x02 (bit 1, for 9 − 8).
        zoneBits[0] = 0;
        zoneBits[1] = 0;
        for (Integer zd : zoneIndexes) {
            // Indexes 8 to 15 go to the second byte; only 0 to 15 fit in the two bytes.
            if (zd >= 8) {
                zoneBits[1] |= 1 << (zd - 8);
            } else {
                zoneBits[0] |= 1 << zd;
            }
        }

        return zoneBits;
    }

    /**
     * Looked up by position in getZones(), not through findZoneByNum; returns null when nothing is
     * selected.
     */
    public ZoneBean getFirstZone() {
        if (zoneIndexes.size() > 0) {
            return SmartBoxCache.getInstance().getZones().get(zoneIndexes.get(0));
        }
        return null;
    }

    private static final class Snapshot {
        List<Integer> zoneIndexes = new ArrayList<>();
        boolean group;
    }

    /**
     * Grows by one snapshot for each pushState and shrinks only through undo.
     */
    private Stack<Snapshot> undoStack = new Stack<>();

    /**
     * Sends the color of the first selected zone to all selected zones.
     */
    public void sendColor(boolean wait) {
        // Nothing is sent for an empty selection.
        ZoneBean zoneBean = getFirstZone();
        if (zoneBean == null) {
            return;
        }

        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        // The type and color come from the first selected zone alone, but the target bits cover
        // every selected zone, so the other zones receive that zone's color.
        builder.withPayload(CmdManager108.setColor(zoneBean.getType(), getZoneBytes(), zoneBean.getColorBean()));
        builder.withMsgId(129);

        // With wait true the message goes out through the default throttle with 1 retry; with
        // false it is sent directly with 3 retries.
        if (wait) {
            builder.withRetries(1);
            builder.sendWithDefaultThrottle();
        } else {
            builder.withRetries(3);
            builder.send();
        }
    }

    /**
     * @return bits of all existing zones that are on
     */
    public byte[] getAllZoneBytes() {

        // Creates a new array on each call, unlike getZoneBytes. It uses the same bit layout, but
        // takes each zone's getNum and counts only existing zones that are on.
        byte[] output = new byte[2];

        for (ZoneBean zone : SmartBoxCache.getInstance().getExistingZones()) {

            if (zone.isOn()) {
                if (zone.getNum() >= 8) {
                    output[1] |= 1 << (zone.getNum() - 8);
                } else {
                    output[0] |= 1 << zone.getNum();
                }
            }
        }

        return output;
    }

    /**
     * @return true if all selected zones are on
     */
    public boolean allZonesOn() {
        // An empty selection leaves this true, so the method returns true when nothing is
        // selected.
        boolean allOn = true;

        for (Integer zoneIndex : zoneIndexes) {
            if (!SmartBoxCache.getInstance().getZones().get(zoneIndex).isOn()) {
                allOn = false;
                break;
            }
        }

        return allOn;
    }

    /**
     * @return type of the first selected zone, 2 if there is none
     */
    public int getType() {
        // Looks up the first entry as a zone number among existing zones. It returns 2 when
        // nothing is selected or no existing zone has that number.
        if (zoneIndexes.size() > 0) {
            ZoneBean bean = SmartBoxCache.getInstance().findZoneByNum(zoneIndexes.get(0));
            if (bean != null) {
                return bean.getType();
            }
        }
        return 2;
    }

    public String getModeName() {
        // Type 4 and any unlisted type fall to "rgb"; an empty selection reaches case 2, "ct".
        switch (getType()) {
            case 1:
                return "dim";
            case 2:
                return "ct";
            case 8:
                return "rgbw";
            case 9:
                return "rgbwy";
            default:
                return "rgb";
        }
    }

    public List<AdvanceModeBean> getAdvanceModes(int type) {
        return getModeList(type).getAdvanceModeBeanList();
    }

    public List<StaticColorBean> getCurrentStaticColors() {
        return getCurrentMode().getStaticColorBeanList();
    }


    public List<GeneralModeBean> getCurrentGeneralModes() {
        return getCurrentMode().getGeneralModeBeanList();
    }

    public List<AdvanceModeBean> getCurrentAdvanceModes() {
        return getCurrentMode().getAdvanceModeBeanList();
    }

    public List<GeneralModeBean> getGeneralModes(int type) {
        return getModeList(type).getGeneralModeBeanList();
    }

    /**
     * With an empty selection getType gives 2, so this returns the list at position 4.
     */
    public ModeListBean getCurrentMode() {
        return getModeList(getType());
    }

    /**
     * Maps a zone type to a fixed position in SmartBoxCache.getModes(): 1→3, 2→4, 8→1, 9→2 and
     * anything else→0. That list must therefore hold at least five entries in this order. Example:
     * type 4 falls to the default and returns position 0.
     */
    public ModeListBean getModeList(int type) {
        ModeListBean modeListBean;
        switch (type) {
            case 1:
                modeListBean = SmartBoxCache.getInstance().getModes().get(3);
                break;
            case 2:
                modeListBean = SmartBoxCache.getInstance().getModes().get(4);
                break;
            case 8:
                modeListBean = SmartBoxCache.getInstance().getModes().get(1);
                break;
            case 9:
                modeListBean = SmartBoxCache.getInstance().getModes().get(2);
                break;
            default: // rgb
                modeListBean = SmartBoxCache.getInstance().getModes().get(0);
                break;
        }
        return modeListBean;
    }

    public boolean isGroup() {
        return groupMode;
    }

    /**
     * Restores the selection and group flag saved by the last pushState; with no saved snapshot
     * nothing changes.
     */
    public void undo() {
        if (!undoStack.empty()) {

            Snapshot snapshot = undoStack.pop();

            zoneIndexes.clear();
            zoneIndexes.addAll(snapshot.zoneIndexes);
            groupMode = snapshot.group;
        }
    }

}
