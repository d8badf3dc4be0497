/*
 * Describes one scene by its 1-based number, an optional name and picture path, and a two-byte
 * zone bitmap laid out like one group's pair in Groups.getGroupsData.
 */
package com.cyrafen.module.control.wifi_108.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyrafen.lib.base.R;

public class SceneBean {
    public static final int SCENE_MAX_COUNT = 16;
    public static final int SCENE_NAME_LENGTH_MAX = 12;

    private int sceneNum;
    private String sceneName;
    private String picPath;

    private byte[] zones;

    public SceneBean(int sceneNum) {
        this.sceneNum = sceneNum;
        zones = new byte[2];
    }

    public String getPicPath() {
        return picPath;
    }

    public String getSceneName(Context context) {
        // With no custom name, the default comes from a string array at index sceneNum - 1, so
        // scene 1 uses the first entry.
        return TextUtils.isEmpty(sceneName) ? context.getResources().getStringArray(R.array.scene_default_name)[sceneNum - 1] : sceneName;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    /**
     * Returns the internal array itself, so writing to it changes this bean.
     */
    public byte[] getZones() {
        return zones;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setZones(byte... bytes) {
        // Only the first two bytes are copied; passing fewer than two throws
        // ArrayIndexOutOfBoundsException.
        zones[0] = bytes[0];
        zones[1] = bytes[1];
    }
}
