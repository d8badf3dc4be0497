/*
 * Binds RgbwyFragment's widgets by view ID once the base binding has run. It wires the mode, photo
 * and slide-bar icons to the fragment's onClick through debouncing listeners. unbind undoes this
 * in turn: it nulls the fields, detaches the click listeners and then lets the base unbind. A
 * second unbind throws because target3 is already null.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.ColorSeekBar2;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseColorFragment_ViewBinding;

public class RgbwyFragment_ViewBinding extends BaseColorFragment_ViewBinding {
	public RgbwyFragment_ViewBinding(RgbwyFragment target, View source) {
		super(target, source);
		this.target3 = target;

		// Required lookups throw an exception naming the field when the view is missing or of
		// another type, so the layout and the fields must stay in step.
		target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
		target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
		target.mSbW1 = Utils.findRequiredViewAsType(source, R.id.sb_w1, "field 'mSbW1'", HorizontalSeekBar.class);
		target.mTvW1 = Utils.findRequiredViewAsType(source, R.id.tv_w1, "field 'mTvW1'", AppCompatTextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'onClick'");
		target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", AppCompatImageView.class);
		// Each clickable view is also kept here, apart from the target's field, so unbind can
		// remove its listener after the fields are nulled.
		modeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
		target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", AppCompatImageView.class);
		photoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_slide_bar, "field 'mIvSlideBar' and method 'onClick'");
		target.mIvSlideBar = Utils.castView(view, R.id.iv_slide_bar, "field 'mIvSlideBar'", AppCompatImageView.class);
		slideBarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mCsb = Utils.findRequiredViewAsType(source, R.id.csb, "field 'mCsb'", ColorSeekBar2.class);
	}

	@Override
	public void unbind() {
		RgbwyFragment target = this.target3;
		// Guards against a double unbind; clearing target3 next marks this binding as released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target3 = null;

		target.mSbBrt = null;
		target.mTvBrt = null;
		target.mSbW1 = null;
		target.mTvW1 = null;
		target.mIvMode = null;
		target.mIvPhoto = null;
		target.mIvSlideBar = null;
		target.mCsb = null;

		modeView.setOnClickListener(null);
		modeView = null;
		photoView.setOnClickListener(null);
		photoView = null;
		slideBarView.setOnClickListener(null);
		slideBarView = null;

		// The base bindings are released last, after this class's own.
		super.unbind();
	}

	private RgbwyFragment target3;

	private View modeView;
	private View photoView;
	private View slideBarView;
}
