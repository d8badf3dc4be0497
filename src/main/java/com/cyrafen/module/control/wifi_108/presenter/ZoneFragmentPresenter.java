/*
 * Drives a zone and group control screen. It keeps zone and group on/off flags in SmartBoxCache
 * consistent with each other, builds two-byte zone bitmasks and sends them with message id 133,
 * and shows the mode fragment that matches the default module's type. selectedIndices is shared by
 * restoreSelection, updateAnyZoneOn, toggleAllZones and sendZonesOnState. It holds positions in
 * the existing-zone list, which sendZonesOnState turns into zone-number bits. showModeFragment
 * selects zones on the module before switching, and it records activeFragment and savedPosition
 * for needsFragmentReset to read on the next call.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.ui.presenter.BasePresenter;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.listener.CallbackMarker;
import com.cyrafen.module.control.listener.RefreshListener;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.busevent.FragmentChangeEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.ui.fragment.CtFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.DimFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbColorSettingFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbwColorSettingFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbwFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbwyColorSettingFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.RgbwyFragment;

import java.util.ArrayList;
import java.util.List;

public class ZoneFragmentPresenter extends BasePresenter<RefreshListener> implements CallbackMarker {

    /**
     * Fragment instances are created lazily in showModeFragment and reused afterwards, so
     * switching back shows the same instance rather than a new one.
     */
    private DimFragment dimFragment;
    private CtFragment ctFragment;
    private RgbFragment rgbFragment;
    private RgbwFragment rgbwFragment;
    private RgbwyFragment rgbwyFragment;

    /**
     * Fragment chosen by the current showModeFragment call. activeFragment is the one switched in
     * by the previous call.
     */
    private Fragment pendingFragment;
    private Fragment activeFragment;
    private RgbColorSettingFragment rgbColorSettingFragment;
    private RgbwColorSettingFragment rgbwColorSettingFragment;
    private RgbwyColorSettingFragment rgbwyColorSettingFragment;
    /**
     * Position passed to the last showModeFragment call that switched a fragment. If a new call
     * has a smaller position, needsFragmentReset returns true.
     */
    private int savedPosition;
    /**
     * Makes the first updateAnyZoneOn after construction or restoreSelection skip clearing
     * selectedIndices, so a selection just restored is kept.
     */
    private boolean firstLoad = true;
    private boolean anyZoneOn = true;
    /**
     * Positions in getExistingZones(), not zone numbers. sendZonesOnState maps each position to
     * its zone number.
     */
    private List<Integer> selectedIndices = new ArrayList<>();
    /**
     * Display list rebuilt by refreshZoneList. It is padded with blank zones to 8 or 16 entries.
     */
    private List<ZoneBean> zoneBeans = new ArrayList<>();

    public ZoneFragmentPresenter() {
        // Consumes any pending zone mask from ResponseParser as soon as the presenter is built.
        restoreSelection();
    }

    /**
     * The in flag picks one of two slide animation pairs. When from and to are the same fragment,
     * nothing is committed. Otherwise the outgoing fragment is hidden rather than removed, so its
     * state is kept, and the target is shown if already added or added under its class name as
     * tag.
     */
    private void switchFragment(FragmentActivity activity, Fragment from, Fragment to, int containeId, boolean in) {
        if (to == null) return;
        if (from != to) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (in) {
                transaction.setCustomAnimations(R.anim.anim_slide_left_in, R.anim.anim_slide_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_slide_right_in, R.anim.anim_slide_left_out);
            }
            // With no current fragment and a target already added, the method returns before
            // committing. The transaction is left unused and nothing changes on screen.
            if (from == null) {
                if (to.isAdded()) {
                    return;
                }
                transaction.add(containeId, to, to.getClass().getName());
            } else {
                boolean isToAdded = to.isAdded();
                transaction.hide(from);
                if (isToAdded) {
                    transaction.show(to);
                } else {
                    transaction.add(containeId, to, to.getClass().getName());

                }
            }
            // commitAllowingStateLoss lets the switch go through even if the activity's state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns false when nothing has been shown yet. This guard also keeps pendingFragment.equals
     * from being reached before the first switch.
     */
    private boolean needsFragmentReset(int position) {
        if (activeFragment == null) {
            return false;
        }
        // True when moving from a colour-setting fragment to the plain fragment of the same colour
        // type, or when the new position is lower than the saved one. For example, savedPosition 3
        // and position 1 gives true.
        return (activeFragment.equals(rgbColorSettingFragment) && pendingFragment.equals(rgbFragment)) ||
                (activeFragment.equals(rgbwColorSettingFragment) && pendingFragment.equals(rgbwFragment)) ||
                (activeFragment.equals(rgbwyColorSettingFragment) && pendingFragment.equals(rgbwyFragment)) ||
                (savedPosition > position);

    }

    public void setZoneOn(int position, boolean zoneOn) {
        // position indexes the existing-zone list, while the group membership lists hold zone
        // numbers.
        ZoneBean zoneBean = SmartBoxCache.getInstance().getExistingZones().get(position);
        zoneBean.setOn(zoneOn);
        // Switching a zone on turns on every group that contains it.
        if (zoneOn) {
            for (GroupBean groupBean : SmartBoxCache.getInstance().getGroups()) {
                if (groupBean.getZoneNum().contains(zoneBean.getNum())) {
                    groupBean.setOn(true);
                }
            }
        } else {
            // Switching a zone off turns a containing group off only if none of its existing
            // member zones is still on. The scan stops at the first existing member that is on.
            // Non-existent members leave the running flag as it was.
            for (GroupBean groupBean : SmartBoxCache.getInstance().getGroups()) {
                if (groupBean.getZoneNum().contains(zoneBean.getNum())) {
                    boolean onOff = true;
                    for (Integer i : groupBean.getZoneNum()) {
                        // getZones() is indexed by zone number, unlike getExistingZones().
                        if (SmartBoxCache.getInstance().getZones().get(i).isExist()) {
                            onOff = !SmartBoxCache.getInstance().getZones().get(i).isOn();
                        }
                        if (!onOff) {
                            break;
                        }
                    }
                    if (onOff) {
                        groupBean.setOn(false);
                    }
                }
            }
        }

        getView().onChanged();
    }

    /**
     * zone true means position indexes the non-empty groups, and false means it indexes the
     * existing zones. Zones are selected on the module first, so the fragment about to be shown
     * works on the new selection.
     */
    public void showModeFragment(FragmentActivity activity, int containeId, int position, boolean zone) {
        selectZone(zone, position);
        switch (DeviceRegistry.getDefaultModule().getType()) {
            case 1:
                if (dimFragment == null) {
                    dimFragment = new DimFragment();
                }
                pendingFragment = dimFragment;
                break;
            case 2:
                if (ctFragment == null) {
                    ctFragment = new CtFragment();
                }
                pendingFragment = ctFragment;
                break;
            case 4:
                // For types 4, 8 and 9, isColorSetting2 picks the colour-setting variant instead
                // of the plain fragment.
                if (DeviceRegistry.getDefaultModule().isColorSetting2()) {
                    if (rgbColorSettingFragment == null) {
                        rgbColorSettingFragment = new RgbColorSettingFragment();
                    }
                    pendingFragment = rgbColorSettingFragment;
                } else {
                    if (rgbFragment == null) {
                        rgbFragment = new RgbFragment();
                    }
                    pendingFragment = rgbFragment;
                }
                break;
            case 8:
                if (DeviceRegistry.getDefaultModule().isColorSetting2()) {
                    if (rgbwColorSettingFragment == null) {
                        rgbwColorSettingFragment = new RgbwColorSettingFragment();
                    }
                    pendingFragment = rgbwColorSettingFragment;
                } else {
                    if (rgbwFragment == null) {
                        rgbwFragment = new RgbwFragment();
                    }
                    pendingFragment = rgbwFragment;
                }
                break;
            case 9:
                if (DeviceRegistry.getDefaultModule().isColorSetting2()) {
                    if (rgbwyColorSettingFragment == null) {
                        rgbwyColorSettingFragment = new RgbwyColorSettingFragment();
                    }
                    pendingFragment = rgbwyColorSettingFragment;
                } else {
                    if (rgbwyFragment == null) {
                        rgbwyFragment = new RgbwyFragment();
                    }
                    pendingFragment = rgbwyFragment;
                }
                break;
            // An unlisted module type switches nothing, and activeFragment and savedPosition keep
            // their old values.
            default:
                pendingFragment = null;
                break;
        }
        if (pendingFragment != null) {
            // needsFragmentReset has to run before activeFragment and savedPosition are
            // overwritten, because it compares the old values with the new ones.
            switchFragment(activity, activeFragment, pendingFragment, containeId, needsFragmentReset(position));
            BusUtils.post(new FragmentChangeEvent(pendingFragment.getClass().getSimpleName()));
            activeFragment = pendingFragment;
            savedPosition = position;
        }

    }

    /**
     * Recomputes anyZoneOn from the existing zones' flags. After the first call, if no zone is on
     * and isOn is true, the remembered selection is dropped, so a later toggleAllZones turns every
     * zone on.
     */
    public void updateAnyZoneOn(boolean isOn) {
        anyZoneOn = false;
        for (ZoneBean zoneBean : SmartBoxCache.getInstance().getExistingZones()) {
            if (zoneBean.isOn()) {
                anyZoneOn = true;
                break;
            }
        }

        if (firstLoad) {
            firstLoad = false;
        } else {
            if (!anyZoneOn && isOn) {
                selectedIndices.clear();
            }
        }
    }

    /**
     * 单个灯选中还是组选中
     *
     * @param groupOrZone 组：true 单灯：false
     */
    public void selectZone(boolean groupOrZone, int index) {
        if (groupOrZone) {
            // A group selects all its zone numbers at once. A single zone selects only its own
            // number.
            DeviceRegistry.getDefaultModule().selectZones(SmartBoxCache.getInstance().getNonEmptyGroups().get(index).getZoneNum());
        } else {
            DeviceRegistry.getDefaultModule().selectZone(SmartBoxCache.getInstance().getExistingZones().get(index).getNum());
        }
    }

    /**
     * False for the padding entries that refreshZoneList adds beyond the real zones.
     */
    public boolean hasZone(int position) {
        return position < SmartBoxCache.getInstance().getExistingZones().size();
    }

    /**
     * Sets the group flag and copies it to every existing zone in the group. Zone numbers are used
     * as indices into getZones().
     */
    public void setGroupOn(int position, boolean on) {
        SmartBoxCache.getInstance().getNonEmptyGroups().get(position).setOn(on);
        for (Integer index : SmartBoxCache.getInstance().getNonEmptyGroups().get(position).getZoneNum()) {
            if (SmartBoxCache.getInstance().getZones().get(index).isExist()) {
                SmartBoxCache.getInstance().getZones().get(index).setOn(on);
            }
        }
        getView().onChanged();
    }

    /**
     * Each selected position is mapped to its zone number before setting the bit. For example,
     * zone numbers 3 and 10 give storage {0x08, 0x04}. An empty selection sends two zero bytes.
     */
    public void sendZonesOnState(boolean multi) {
        byte[] storage = new byte[2];

        // zones 0-7 are bits of the first byte, zones 8-15 bits of the second
        for (Integer index : selectedIndices) {
            int number = SmartBoxCache.getInstance().getExistingZones().get(index).getNum();
            if (number >= 8) {
                storage[1] |= 0x01 << (number - 8);
            } else {
                storage[0] |= 0x01 << number;
            }
        }
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        // The built mask goes in the third argument here, with the module's all-zone bytes in the
        // second. sendGroupOnState and sendSingleZoneOnState reverse this order and pass 1 instead
        // of 2.
        builder.withPayload(CmdManager108.setZoneOnState(2, storage, DeviceRegistry.getDefaultModule().getAllZoneBytes(), multi));
        builder.withMsgId(133);
        // Each of the three send methods uses message id 133 and 2 retries.
        builder.withRetries(2);
        builder.send();
    }

    public void sendGroupOnState(boolean multi, int position) {
        byte[] storage = new byte[2];
        // Group membership already holds zone numbers, so they become bits directly. For example,
        // a group of zones 0 and 9 gives {0x01, 0x02}.
        for (Integer integer : SmartBoxCache.getInstance().getNonEmptyGroups().get(position).getZoneNum()) {
            if (integer >= 8) {
                storage[1] |= 0x01 << (integer - 8);
            } else {
                storage[0] |= 0x01 << integer;
            }
        }
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.setZoneOnState(1, DeviceRegistry.getDefaultModule().getZoneBytes(), storage, multi));
        builder.withMsgId(133);
        builder.withRetries(2);
        builder.send();
    }

    public void sendSingleZoneOnState(boolean on, int position) {
        byte[] storage = new byte[2];
        // position is used directly as the bit number, not as an index into the existing-zone
        // list. For example, 12 sets 0x10 in the second byte.
        if (position >= 8) {
            storage[1] |= 0x01 << (position - 8);
        } else {
            storage[0] |= 0x01 << position;
        }
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.setZoneOnState(1, DeviceRegistry.getDefaultModule().getZoneBytes(), storage, on));
        builder.withMsgId(133);
        builder.withRetries(2);
        builder.send();
    }

    public void restoreSelection() {
        // -1 marks that no zone mask is waiting. Any other value is read once and then reset to
        // -1, so a second call adds nothing.
        if (-1 != ResponseParser.zoneOnMask) {
            int size = SmartBoxCache.getInstance().getExistingZones().size();
            for (int i = 0; i < size; i++) {
                // An existing zone is selected when the bit for its zone number is set. For
                // example, a mask of 0x05 with zone numbers 0, 1 and 2 at positions 0 to 2 selects
                // positions 0 and 2.
                if ((ResponseParser.zoneOnMask & (1 << SmartBoxCache.getInstance().getExistingZones().get(i).getNum())) == (1 << SmartBoxCache.getInstance().getExistingZones().get(i).getNum())) {
                    selectedIndices.add(i);
                }
            }
            // Resetting firstLoad keeps the next updateAnyZoneOn from clearing the selection just
            // restored.
            firstLoad = true;
            ResponseParser.zoneOnMask = -1;
        }
    }

    public boolean isAnyZoneOn() {
        return anyZoneOn;
    }

    public List<ZoneBean> getZoneBeans() {
        return zoneBeans;
    }

    public void refreshZoneList() {
        zoneBeans.clear();
        zoneBeans.addAll(SmartBoxCache.getInstance().getExistingZones());

        // Pads to 8 slots when there are at most 8 real zones, and to 16 otherwise. For example, 5
        // zones get 3 blanks and 10 zones get 6 blanks. With more than 16 zones, no blanks are
        // added.
        if (zoneBeans.size() <= 8) {

            for (int i = zoneBeans.size(); i < 8; i++) {
                zoneBeans.add(new ZoneBean());
            }
        } else {
            for (int i = zoneBeans.size(); i < 16; i++) {
                zoneBeans.add(new ZoneBean());
            }
        }
    }

    /**
     * Re-posts the current fragment's name so listeners can resync without a switch. Nothing is
     * posted if no fragment has been shown yet.
     */
    public void notifyFragmentChange() {
        if (activeFragment != null) {
            BusUtils.post(new FragmentChangeEvent(activeFragment.getClass().getSimpleName()));
        }
    }

    public void toggleAllZones() {
        // While any zone is on, this remembers which zones were on, switches them and every
        // non-empty group off, and replaces the old selection.
        if (anyZoneOn) {
            selectedIndices.clear();
            int size = SmartBoxCache.getInstance().getExistingZones().size();
            for (int i = 0; i < size; i++) {
                if (SmartBoxCache.getInstance().getExistingZones().get(i).isOn()) {
                    SmartBoxCache.getInstance().getExistingZones().get(i).setOn(false);
                    selectedIndices.add(i);
                }
            }
            for (GroupBean groupBean : SmartBoxCache.getInstance().getNonEmptyGroups()) {
                groupBean.setOn(false);
            }
        } else {
            // While every zone is off, this restores the remembered zones and turns on each group
            // containing one of them. The anyZoneOn flag is not updated here.
            if (selectedIndices.size() > 0) {
                for (Integer index : selectedIndices) {
                    SmartBoxCache.getInstance().getExistingZones().get(index).setOn(true);
                    for (GroupBean groupBean : SmartBoxCache.getInstance().getNonEmptyGroups()) {
                        if (groupBean.getZoneNum().contains(SmartBoxCache.getInstance().getExistingZones().get(index).getNum())) {
                            groupBean.setOn(true);
                        }
                    }
                }
            } else {
                // With nothing remembered, every existing zone is switched on and recorded, so the
                // next toggle off remembers all of them.
                int size = SmartBoxCache.getInstance().getExistingZones().size();
                for (int i = 0; i < size; i++) {
                    ZoneBean zoneBean = SmartBoxCache.getInstance().getExistingZones().get(i);
                    zoneBean.setOn(true);
                    selectedIndices.add(i);
                    for (GroupBean groupBean : SmartBoxCache.getInstance().getNonEmptyGroups()) {
                        if (groupBean.getZoneNum().contains(zoneBean.getNum())) {
                            groupBean.setOn(true);
                        }
                    }
                }
            }
        }
    }
}
