/*
 * Holds the in-memory zones, scenes, groups, modes, timings and intelligent devices of the current
 * smart box. It implements Session by delegating each storage and device call to SessionHelper,
 * passing itself. Zones, scenes, groups and modes load lazily through getStored on first access
 * and stay cached until clearAll or clearZoneAndGroupRefs drops them; the release methods pass
 * them to store. getExistingZones and getNonEmptyGroups keep filtered lists derived from those,
 * and these lists change only when the matching refresh method runs or the references are dropped.
 * Timings and devices live only in memory.
 */
package com.cyrafen.module.control.smartbox;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.module.control.session.Session;
import com.cyrafen.module.control.session.SessionHelper;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.Groups;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.Scenes;
import com.cyrafen.module.control.wifi_108.model.TimingBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.Zones;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;
import com.cyrafen.module.control.wifi_108.model.mode.Modes;

import io.xlink.wifi.sdk.Device;

import java.util.ArrayList;
import java.util.List;

public final class SmartBoxCache implements Session {

    /**
     * Loaded lazily by getZones; null means the zones are not loaded yet or were dropped.
     */
    private Zones zones;
    /**
     * Zones whose isExist is true, collected on the first getExistingZones call.
     */
    private List<ZoneBean> zoneList;

    private Scenes scenes;

    private Groups groups;
    /**
     * Groups with at least one zone number, collected on the first getNonEmptyGroups call.
     */
    private List<GroupBean> groupList;

    private Modes modes;
    private List<TimingBean> timings;
    private List<BaseIntelligentDevice> devices;
    /**
     * Starts true and is set back to true by clearAll.
     */
    private boolean enabled = true;


    public static SmartBoxCache getInstance() {
        return InstanceProvider.get(SmartBoxCache.class);
    }

    @Override
    public Device getDevice() {
        return SessionHelper.getCurrentDevice(this);
    }

    @Override
    public <T> T getStored(Class<T> cls) {
        return SessionHelper.getStoredObject(this, cls);
    }

    @Override
    public <T> T getStoredByKey(String key, Class<T> cls) {
        return SessionHelper.getStoredValue(this, key, cls);
    }

    @Override
    public void storeByKey(String key, Object item) {
        SessionHelper.storeValue(this, key, item);
    }

    @Override
    public void setDevice(Device device) {
        SessionHelper.setCurrentDevice(this, device);
    }

    @Override
    public <T> void store(T item) {
        SessionHelper.storeObject(this, item);
    }

    /**
     * Matches by getNum among existing zones only, not by list position. It returns null when no
     * existing zone has that number, so a zone whose isExist is false is never found.
     */
    public ZoneBean findZoneByNum(int num) {
        for (int i = 0, size = getExistingZones().size(); i < size; i++) {
            if (num == getExistingZones().get(i).getNum()) {
                return getExistingZones().get(i);
            }
        }
        return null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reads the Scenes stored under an explicit key and falls back to an empty Scenes. Unlike
     * getScenes, the result is not kept in the scenes field.
     */
    public Scenes loadScenes(String key) {
        Scenes result = getStoredByKey(key, Scenes.class);
        if (result == null) {
            result = new Scenes();
        }
        return result;
    }

    /**
     * Empties each list in place before dropping it, so lists a caller got earlier from
     * getExistingZones, getNonEmptyGroups, getTimings or getDevices become empty too. Only the
     * zones are passed to store first; scenes, groups and modes are cleared without a store call.
     */
    public void clearAll() {
        if (zones != null) {
            releaseZones();
            zones.getZoneBeanList().clear();
            zones = null;
        }
        if (zoneList != null) {
            zoneList.clear();
            zoneList = null;
        }
        if (scenes != null) {
            scenes.getSceneBeanList().clear();
            scenes = null;
        }
        if (groups != null) {
            groups.getGroupBeanList().clear();
            groups = null;
        }
        if (groupList != null) {
            groupList.clear();
            groupList = null;
        }
        if (modes != null) {
            modes.getModeListBeanList().clear();
            modes = null;
        }
        if (timings != null) {
            timings.clear();
            timings = null;
        }
        if (devices != null) {
            devices.clear();
            devices = null;
        }
        enabled = true;
    }

    /**
     * Same pattern as loadScenes, for Zones; the zones field is left unchanged.
     */
    public Zones loadZones(String key) {
        Zones result = getStoredByKey(key, Zones.class);
        if (result == null) {
            result = new Zones();
        }
        return result;
    }

    /**
     * id must not be null because equals is called on it; an empty device list gives false.
     */
    public boolean hasDevice(String id) {
        for (BaseIntelligentDevice device : getDevices()) {
            if (id.equals(device.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the stored Zones, Scenes, Groups and Modes under one key and applies all four
     * removals together. The fields cached in memory are not changed.
     */
    public void removeCached(String key) {

        SpUtils.SpEditor editor = SpUtils.edit();

        editor.removeObject(key, Zones.class);
        editor.removeObject(key, Scenes.class);
        editor.removeObject(key, Groups.class);
        editor.removeObject(key, Modes.class);

        editor.apply();
    }

    public Groups loadGroups(String key) {
        Groups result = getStoredByKey(key, Groups.class);
        if (result == null) {
            result = new Groups();
        }
        return result;
    }

    /**
     * Created empty on first use and never loaded from storage.
     */
    public List<BaseIntelligentDevice> getDevices() {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return devices;
    }

    /**
     * The first call loads Modes through getStored, or falls back to an empty Modes. Later calls
     * return the same cached object's list until clearAll sets the field to null.
     */
    public List<ModeListBean> getModes() {
        if (modes == null) {
            modes = getStored(Modes.class);
            if (modes == null) {
                modes = new Modes();
            }
        }

        return modes.getModeListBeanList();
    }

    public List<SceneBean> getScenes() {
        if (scenes == null) {
            scenes = getStored(Scenes.class);
            if (scenes == null) {
                scenes = new Scenes();
            }
        }

        return scenes.getSceneBeanList();
    }

    public List<TimingBean> getTimings() {
        if (timings == null) {
            timings = new ArrayList<>();
        }

        return timings;
    }

    /**
     * Same lazy load as getModes; clearZoneAndGroupRefs also resets this field.
     */
    public List<ZoneBean> getZones() {
        if (zones == null) {
            zones = getStored(Zones.class);
            if (zones == null) {
                zones = new Zones();
            }
        }

        return zones.getZoneBeanList();
    }

    public List<GroupBean> getGroups() {
        if (groups == null) {
            groups = getStored(Groups.class);
            if (groups == null) {
                groups = new Groups();
            }
        }

        return groups.getGroupBeanList();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Built once and then reused, so later changes to the groups do not show until refreshGroups
     * runs or clearZoneAndGroupRefs drops the list. Example: groups whose zone-number lists have
     * sizes 2, 0 and 1 give a list of the first and third.
     */
    public List<GroupBean> getNonEmptyGroups() {
        if (groupList == null) {
            groupList = new ArrayList<>();
            for (GroupBean bean : getGroups()) {
                if (bean.getZoneNum().size() > 0) {
                    groupList.add(bean);
                }
            }
        }
        return groupList;
    }

    public List<ZoneBean> getExistingZones() {
        if (zoneList == null) {
            zoneList = new ArrayList<>();
            for (ZoneBean bean : getZones()) {
                if (bean.isExist()) {
                    zoneList.add(bean);
                }
            }
        }
        return zoneList;
    }

    /**
     * Refills the existing list in place, so callers keep the same instance. If the list was never
     * built, nothing happens, and the next getNonEmptyGroups call builds it fresh.
     */
    public void refreshGroups() {
        if (groupList != null) {
            groupList.clear();
            for (GroupBean bean : getGroups()) {
                if (bean.getZoneNum().size() > 0) {
                    groupList.add(bean);
                }
            }
        }
    }

    /**
     * Same in-place refill as refreshGroups, applied to existing zones.
     */
    public void refreshZones() {
        if (zoneList != null) {
            zoneList.clear();
            for (ZoneBean bean : getZones()) {
                if (bean.isExist()) {
                    zoneList.add(bean);
                }
            }
        }
    }

    /**
     * Drops the references without storing or clearing them. The next getZones or getGroups call
     * reloads through getStored, so call releaseZones or releaseGroups first to store the objects
     * held now.
     */
    public void clearZoneAndGroupRefs() {
        zones = null;
        groups = null;
        zoneList = null;
        groupList = null;
    }

    /**
     * Only delegates to MessageManager.saveCurrentDevice; no cached field changes.
     */
    public void disconnectDevice() {
        MessageManager.getInstance().saveCurrentDevice();
    }

    /**
     * Passes the current groups object to store and keeps it cached.
     */
    public void releaseGroups() {
        store(groups);
    }

    public void releaseModes() {
        store(modes);
    }

    public void releaseScenes() {
        store(scenes);
    }

    public void releaseZones() {
        store(zones);
    }

}
