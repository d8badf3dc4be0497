/*
 * Keeps an in-memory map of DeviceBean keyed by the SDK device id string, filled at construction
 * from SpUtils storage under a key built from the user's hex id and this class name. The current
 * user is therefore fixed when the instance is first created. Adds, removals and clearAll are
 * mirrored into the Agent's device list, but getOrCreate adds to the map only. save writes the
 * whole map as JSON under the same key, and clearStorage deletes it. CloudSession reads and
 * updates entries from SDK callbacks and looks them up by string id or numeric device id.
 */
package com.cyrafen.lib.core.session;

import android.text.TextUtils;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.GsonUtils;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;

import com.google.gson.reflect.TypeToken;

import io.xlink.wifi.sdk.Agent;
import io.xlink.wifi.sdk.Device;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class DeviceCache {

    /**
     * Keys are Device.getId() strings, the same ids used with the Agent.
     */
    private ConcurrentHashMap<String, DeviceBean> devicesByKey;

    private DeviceCache() {
        devicesByKey = new ConcurrentHashMap<>();
        load(); // 同步加载
    }

    public static DeviceCache getInstance() {
        return InstanceProvider.get(DeviceCache.class);
    }

    /**
     * Entries go through addDevice, so each is also added to the Agent and null beans are skipped.
     * The stored map keys are ignored and entries are keyed again by their device id.
     */
    private void load() {
        String value = SpUtils.getString2(UserSession.getInstance().getUserIdHex() + DeviceCache.class.getName());
        if (TextUtils.isEmpty(value)) return;
        Type type = new TypeToken<Map<String, DeviceBean>>() {
        }.getType();
        Map<String, DeviceBean> map = GsonUtils.gson.fromJson(value, type);
        for (Map.Entry<String, DeviceBean> entry : map.entrySet()) {
            addDevice(entry.getValue());
        }
    }

    /**
     * A linear scan by numeric device id returns the first match in map iteration order, or null
     * if none matches.
     */
    public DeviceBean findByIndex(int id) {
        for (DeviceBean deviceBean : getDevices()) {
            if (deviceBean.getXDevice().getDeviceId() == id) return deviceBean;
        }
        return null;
    }

    /**
     * Builds JSON with protocol 1 and device version 2 and hands it to Agent.fromJson. Both MCU
     * version fields take mcu_version. The bean is returned without being cached, and any
     * exception returns null.
     */
    public DeviceBean fromSubscribeBean(SubscribeDeviceBean deviceBean) {
        int deviceId = deviceBean.getId();
        int hard = deviceBean.getMcu_version();
        int soft = deviceBean.getMcu_version();
        String mac = deviceBean.getMac();
        String prod = deviceBean.getProduct_id();
        int key = deviceBean.getAccess_key();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 1);
            JSONObject device = new JSONObject();
            device.put("macAddress", mac);
            device.put("deviceID", deviceId);
            device.put("version", 2);
            device.put("mcuHardVersion", hard);
            device.put("mucSoftVersion", soft);
            device.put("productID", prod);
            device.put("accesskey", key);
            jsonObject.put("device", device);
            DeviceBean bean = new DeviceBean(Agent.fromJson(jsonObject));
            bean.setSource(deviceBean.getSource());
            bean.setOnline(deviceBean.isIs_online());
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike addDevice, a new bean is not added to the Agent.
     */
    public DeviceBean getOrCreate(Device device) {
        DeviceBean deviceBean = devicesByKey.get(device.getId());
        if (deviceBean == null) {
            deviceBean = new DeviceBean(device);
            devicesByKey.put(device.getId(), deviceBean);
        }
        return deviceBean;
    }

    public DeviceBean findByKey(String key) {
        return devicesByKey.get(key);
    }

    /**
     * Clears only memory and the Agent; the saved copy stays until clearStorage runs.
     */
    public synchronized void clearAll() {
        devicesByKey.clear();
        Agent.getInstance().clearDevices();
    }


    /**
     * The first bean stored for an id is kept and later ones are ignored, so adding cannot replace
     * an entry. Only newly stored devices are added to the Agent.
     */
    public void addDevice(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getXDevice() == null) return;
        DeviceBean deviceBean1 = devicesByKey.get(deviceBean.getXDevice().getId());
        if (deviceBean1 == null) {
            devicesByKey.put(deviceBean.getXDevice().getId(), deviceBean);
            Agent.getInstance().addDevice(deviceBean.getXDevice());
        }
    }

    /**
     * Only replaces the SDK device on an existing bean; an unknown id returns null and caches
     * nothing, which CloudSession uses to tell unknown devices apart.
     */
    public DeviceBean updateDevice(Device device) {
        DeviceBean deviceBean = devicesByKey.get(device.getId());
        if (deviceBean != null) {
            deviceBean.setXDevice(device);
        }
        return deviceBean;
    }

    public void clearStorage() {
        SpUtils.SpEditor edit = SpUtils.edit();
        edit.remove(UserSession.getInstance().getUserIdHex() + DeviceCache.class.getName());
        edit.apply();
    }

    /**
     * Removes the entry from both the map and the Agent.
     */
    public void removeByKey(String key) {
        devicesByKey.remove(key);
        Agent.getInstance().removeDevice(key);
    }

    public List<DeviceBean> getDevices() {
        // Builds a fresh list on every call, so a list returned earlier does not change under its
        // holder.
        CopyOnWriteArrayList<DeviceBean> list = new CopyOnWriteArrayList<>();
        for (Map.Entry<String, DeviceBean> deviceBeanEntry : devicesByKey.entrySet()) {
            list.add(deviceBeanEntry.getValue());
        }
        return list;
    }

    public void save() {
        SpUtils.SpEditor edit = SpUtils.edit();
        // The whole map is written, keyed by device id, matching the Map type that load reads
        // back.
        edit.putObject(UserSession.getInstance().getUserIdHex() + DeviceCache.class.getName(), GsonUtils.gson.toJson(devicesByKey));
        edit.apply();
    }
}
