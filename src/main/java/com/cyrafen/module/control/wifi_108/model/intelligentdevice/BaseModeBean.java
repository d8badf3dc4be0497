/*
 * List item for a mode, holding a number and an optional name; a null or empty name falls back to
 * the subclass default.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseModeBean implements MultiItemEntity {

  private String modeName;
  private int modeNum;

  public String getModeName(Context context) {
    return TextUtils.isEmpty(modeName) ? getDefaultName(context) : modeName;
  }

  public int getModeNum() {
    return modeNum;
  }

  @Override
  public int getItemType() {
    // Returns the same fixed view type 2001 for every mode unless a subclass overrides it.
    return 2001;
  }

  public void setModeName(String modeName) {
    this.modeName = modeName;
  }

  public void setModeNum(int modeNum) {
    this.modeNum = modeNum;
  }

  public abstract String getDefaultName(Context context);
}
