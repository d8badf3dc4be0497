/*
 * Turns one lighting zone into an AddDeviceDataBean request. The device fields come from the
 * DeviceBean cached for SmartBoxCache's current device, and the zone supplies the name, the JSON
 * device data and a command library. The library is a JSON object that maps a label to the hex
 * string of a CmdManager108 command. It holds one off command plus brightness steps 10 to 100 for
 * each color the zone type supports. Instances come through getInstance because the constructor is
 * private.
 */
package com.cyrafen.module.control.smartbox;

import android.content.Context;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.GsonUtils;
import com.cyrafen.commonsdk.utils.HexUtils;
import com.cyrafen.lib.core.api.device.DeviceApi;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.smartbox.request.AddDeviceDataBean;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.SmartBoxZoneBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the add-device request of a zone and its command library.
 */

public final class DevicePresetBuilder {

    /**
     * Labels for zone type 2, read by index in step with dualReds and dualGreens, so all three
     * arrays must keep the same length (two).
     */
    private static final String[] dualNames = new String[]{"黄色", "白色"};
    private static final int[] dualReds = new int[]{0, 255};
    private static final int[] dualGreens = new int[]{255, 0};

    /**
     * Eight labels for zone types 4, 8 and 9. Index k here pairs with index k of colorReds,
     * colorGreens and colorBlues, so adding a color means adding an entry to all four arrays.
     */
    private static final String[] colorNames = new String[]
            {"红色", "绿色", "黄色", "白色", "青色", "蓝色", "紫色", "橙色"};

    private static final int[] colorReds = new int[]{255, 0, 255, 255, 0, 0, 160, 255};
    private static final int[] colorGreens = new int[]{0, 255, 255, 255, 255, 0, 32, 80};
    private static final int[] colorBlues = new int[]{0, 0, 0, 255, 127, 255, 240, 0};


    private DevicePresetBuilder() {
    }

    public static DevicePresetBuilder getInstance() {
        return InstanceProvider.get(DevicePresetBuilder.class);
    }

    /**
     * Needs a current device in SmartBoxCache, because its id is looked up directly. If no
     * DeviceBean matches that id, the bean is returned with none of its fields set.
     */
    public AddDeviceDataBean buildAddDeviceData(Context context, long timestamp, ZoneBean bean) {
        AddDeviceDataBean d = new AddDeviceDataBean();

        DeviceBean deviceBean = DeviceCache.getInstance().findByKey(SmartBoxCache.getInstance().getDevice().getId());

        if (deviceBean != null) {
            d.setMacname(deviceBean.getName(context));
            // The product id is the caller's timestamp written as a decimal string, e.g. 12345
            // gives "12345".
            d.setProductid(Long.toString(timestamp));
            d.setDeviceId(Integer.toString(deviceBean.getXDevice().getDeviceId()));
            d.setMac_address(deviceBean.getXDevice().getId());
            d.setUsercode(DeviceApi.getInstance().getUserId());
            // 名字使用回路的名字
            d.setDevice_name(bean.getName(context));

            d.setCode_library(buildCodeLibrary(bean));

            // device_data is the JSON of a SmartBoxZoneBean that holds only the zone's number and
            // type.
            d.setDevice_data(GsonUtils.gson.toJson(new SmartBoxZoneBean(bean.getNum(), bean.getType())));

            // fixed ir_id value
            d.setIr_id("66BB27C000002A2200090ED8010000000018001400180040010004015A00AD0204030605040018031C00EB");
        }

        return d;
    }

    public String getEmptyName() {
        return "";
    }

    public String getIconName(int type) {
        return "light";
    }

    /**
     * Entry counts per type: type 1 gives 10 brightness entries, type 2 gives 10×2 and types 4, 8
     * and 9 give 10×8. Each count also includes the off entry, so the totals are 11, 21 or 81, and
     * any other type yields only the off entry. Gson writes the HashMap without a fixed key order.
     */
    public String buildCodeLibrary(ZoneBean bean) {
        Map<String, String> lib = new HashMap<>(10);

        // One ColorBean is reused for every entry; each iteration resets it and then sets only the
        // channels that entry needs.
        ColorBean colorBean = new ColorBean();

        // The off entry is added for every type, before the type switch.
        lib.put("关", HexUtils.bytesToHex(CmdManager108.setZoneOnState(1, new byte[2], ZoneBean.getZoneByte(bean.getNum()), false)));

        switch (bean.getType()) {
            case 1:
                String name = "白色";
                // i runs 10, 20, … 100 and progress2Brt converts each step. The key joins the
                // brightness label, the number and the color, e.g. i = 30 with 白色 gives 亮度30白色.
                for (int i = 10; i < 110; i += 10) {
                    colorBean.reset();

                    colorBean.setBrt(ColorBean.progress2Brt(i));
                    lib.put("亮度" + i + name, HexUtils.bytesToHex(CmdManager108.setColor(bean.getType(), ZoneBean.getZoneByte(bean.getNum()), colorBean)));

                }
                break;
            case 2:
                for (int i = 10; i < 110; i += 10) {
                    for (int k = 0; k < dualNames.length; k++) {
                        colorBean.reset();

                        // Type 2 sets only red and green from the dual tables; blue keeps whatever
                        // value reset leaves.
                        colorBean.setRed(dualReds[k]);
                        colorBean.setGreen(dualGreens[k]);
                        colorBean.setBrt(ColorBean.progress2Brt(i));
                        lib.put("亮度" + i + dualNames[k], HexUtils.bytesToHex(CmdManager108.setColor(bean.getType(), ZoneBean.getZoneByte(bean.getNum()), colorBean)));

                    }
                }
                break;
            // Types 8 and 4 share this branch and produce the same keys; the type 9 branch differs
            // only by setting W2 to 0.
            case 8:
            case 4:
                for (int i = 10; i < 110; i += 10) {
                    for (int k = 0; k < colorNames.length; k++) {
                        colorBean.reset();

                        colorBean.setRed(colorReds[k]);
                        colorBean.setGreen(colorGreens[k]);
                        colorBean.setBlue(colorBlues[k]);

                        colorBean.setBrt(ColorBean.progress2Brt(i));
                        lib.put("亮度" + i + colorNames[k], HexUtils.bytesToHex(CmdManager108.setColor(bean.getType(), ZoneBean.getZoneByte(bean.getNum()), colorBean)));

                    }
                }
                break;
            case 9:
                for (int i = 10; i < 110; i += 10) {
                    for (int k = 0; k < colorNames.length; k++) {
                        colorBean.reset();

                        colorBean.setRed(colorReds[k]);
                        colorBean.setGreen(colorGreens[k]);
                        colorBean.setBlue(colorBlues[k]);
                        colorBean.setW2(0);
                        colorBean.setBrt(ColorBean.progress2Brt(i));
                        lib.put("亮度" + i + colorNames[k], HexUtils.bytesToHex(CmdManager108.setColor(bean.getType(), ZoneBean.getZoneByte(bean.getNum()), colorBean)));

                    }
                }
                break;
        }

        return GsonUtils.gson.toJson(lib);
    }

    public String getCategory(int type) {
        return "light";
    }
}
