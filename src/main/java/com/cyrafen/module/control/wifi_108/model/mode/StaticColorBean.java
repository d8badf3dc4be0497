/*
 * Holds one static color preset: its index, an optional custom name, a ColorBean with the channel
 * values, and the zone type that chooses its icon and default name. ModeListBean creates six per
 * zone type with indexes 0 to 5 and fills in the ColorBean. The index is used directly to read the
 * icon arrays and the default-name string arrays.
 */
package com.cyrafen.module.control.wifi_108.model.mode;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cyrafen.lib.base.R;
import com.cyrafen.module.control.wifi_108.model.ColorBean;

public class StaticColorBean {
    public static final int NAME_MAX_LENGTH = 12;

    public static final int[] DIM_COLOR_ICON = new int[]{
            R.mipmap.icon_mode_dim_1,
            R.mipmap.icon_mode_dim_2,
            R.mipmap.icon_mode_dim_3,
            R.mipmap.icon_mode_dim_4,
            R.mipmap.icon_mode_dim_5,
            R.mipmap.icon_mode_dim_6,
    };
    public static final int[] CT_COLOR_ICON = new int[]{
            R.mipmap.icon_mode_ct_1,
            R.mipmap.icon_mode_ct_2,
            R.mipmap.icon_mode_ct_3,
            R.mipmap.icon_mode_ct_4,
            R.mipmap.icon_mode_ct_5,
            R.mipmap.icon_mode_ct_6,
    };

    private int num;
    private String name;
    private ColorBean mColorBean;
    private int zoneType;

    /**
     * The ColorBean starts with default values; ModeListBean sets the channels after construction.
     */
    public StaticColorBean(int num, int zoneType) {
        this.num = num;
        this.zoneType = zoneType;
        mColorBean = new ColorBean();
    }

    /**
     * Only zone type 2 uses the CT icons; every other type, RGB ones included, gets the dim icons.
     * num must be 0 to 5 to stay inside either array.
     */
    public int getIconRes() {
        // CT zone
        if (2 == zoneType) {
            return CT_COLOR_ICON[num];
        } else {
            return DIM_COLOR_ICON[num];
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * A null or empty custom name falls back to the name for this index from the string array for
     * the zone type.
     */
    public String getName(Context context) {
        if (TextUtils.isEmpty(name)) {
            return getDefaultName(context);
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    private String getDefaultName(Context context) {
        Resources resources = context.getResources();
        switch (zoneType) {
            // dim zone
            case 1:
                return resources.getStringArray(R.array.default_color_dim_name)[num];
            // CT zone
            case 2:
                return resources.getStringArray(R.array.default_color_ct_name)[num];
            default:
                return resources.getStringArray(R.array.default_color_rgb_name)[num];
        }
    }

    /**
     * Returns the live ColorBean, so changes by callers go straight into this preset.
     */
    public ColorBean getColorBean() {
        return mColorBean;
    }

    public void setColorBean(ColorBean colorBean) {
        mColorBean = colorBean;
    }

}
