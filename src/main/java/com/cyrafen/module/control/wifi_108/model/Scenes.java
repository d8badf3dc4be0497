/*
 * Creates SCENE_MAX_COUNT scenes numbered 1 to 16, matching the 1-based lookup in
 * SceneBean.getSceneName, and exposes the live list.
 */
package com.cyrafen.module.control.wifi_108.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录用户设置的情景信息
 */
public class Scenes {

    private List<SceneBean> mSceneBeanList = new ArrayList<>();

    public Scenes() {
        for (int i = 0; i < SceneBean.SCENE_MAX_COUNT; i++) {
            mSceneBeanList.add(new SceneBean(i + 1));
        }
    }

    public List<SceneBean> getSceneBeanList() {
        return mSceneBeanList;
    }

}
