/*
 * Looks up the content list and hint in the given root and stores them in a
 * DeviceShareSendFragment's fields. It also attaches a debounced click listener to the add button
 * that calls the fragment's onClick. The add view is kept so that unbind can detach its listener,
 * which holds the fragment. Unbind can run only once; a second call throws.
 */
package com.cyrafen.module.share.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DeviceShareSendFragment_ViewBinding implements Unbinder {
  private DeviceShareSendFragment target;

  private View addView;

  public DeviceShareSendFragment_ViewBinding(final DeviceShareSendFragment target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", SwipeRecyclerView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", AppCompatTextView.class);
    View view;
    // The add button is not stored on the fragment; the binding keeps it only to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    addView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the share-way dialog
    // at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceShareSendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mTvHint = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
