/*
 * Looks up three views in the given root by id and stores them in a ReceiveShareEditActivity's
 * fields, then clears them again on unbind. Each lookup fails with an exception if its view is
 * missing or has the wrong type. Unbind can run only once: a second call finds the target already
 * null and throws.
 */
package com.cyrafen.module.share.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ReceiveShareEditActivity_ViewBinding implements Unbinder {
  private ReceiveShareEditActivity target;

  public ReceiveShareEditActivity_ViewBinding(ReceiveShareEditActivity target, View source) {
    this.target = target;

    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", AppCompatTextView.class);
    // The content list must be a SwipeRecyclerView in the layout, not a plain RecyclerView.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", SwipeRecyclerView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ReceiveShareEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAccount = null;
    target.mRvContent = null;
    target.mTvHint = null;
  }
}
