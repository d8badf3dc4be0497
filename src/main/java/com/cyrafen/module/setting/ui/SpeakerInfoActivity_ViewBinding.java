/*
 * Assigns the activity's mLayoutBg from the LinearLayout with id layout_bg in the given view; that
 * layout then hosts the WebView. unbind nulls the field and throws IllegalStateException if called
 * again.
 */
package com.cyrafen.module.setting.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.setting.R;

public class SpeakerInfoActivity_ViewBinding implements Unbinder {
  private SpeakerInfoActivity target;

  public SpeakerInfoActivity_ViewBinding(SpeakerInfoActivity target, View source) {
    this.target = target;

    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SpeakerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
  }
}
