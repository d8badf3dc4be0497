/*
 * Binds an RgbFragment to its view tree on top of the base color fragment binding. The super
 * constructor runs first and binds the base class's part. This constructor then sets the
 * brightness slider, its label and three icons, and sends each icon's clicks to the fragment's
 * onClick. unbind clears its own fields and listeners first, then hands over to the base binding.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseColorFragment_ViewBinding;

public class RgbFragment_ViewBinding extends BaseColorFragment_ViewBinding {
  /**
   * Kept apart from the base binding's target so this class can detect a repeated unbind by
   * itself.
   */
  private RgbFragment target;

  private View viewIvMode;

  private View viewIvPhoto;

  private View viewIvSlideBar;

  public RgbFragment_ViewBinding(final RgbFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
    target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
    // Each icon is both stored in the fragment and kept here, so unbind can still remove its click
    // listener after the fragment's field is cleared.
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'onClick'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", AppCompatImageView.class);
    viewIvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", AppCompatImageView.class);
    viewIvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_slide_bar, "field 'mIvSlideBar' and method 'onClick'");
    target.mIvSlideBar = Utils.castView(view, R.id.iv_slide_bar, "field 'mIvSlideBar'", AppCompatImageView.class);
    viewIvSlideBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RgbFragment target = this.target;
    // A second call throws here, before super.unbind is reached.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSbBrt = null;
    target.mTvBrt = null;
    target.mIvMode = null;
    target.mIvPhoto = null;
    target.mIvSlideBar = null;

    viewIvMode.setOnClickListener(null);
    viewIvMode = null;
    viewIvPhoto.setOnClickListener(null);
    viewIvPhoto = null;
    viewIvSlideBar.setOnClickListener(null);
    viewIvSlideBar = null;

    // Called last, so this class's views are released before the base binding clears its own.
    super.unbind();
  }
}
