/*
 * Looks up three views in the given root by id and stores them in a SendShareEditActivity's
 * fields, then clears them again on unbind. Here the content list only needs to be a RecyclerView.
 * Each lookup throws if its view is missing or has the wrong type. A second unbind throws because
 * the target is already null.
 */
package com.cyrafen.module.share.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;

public class SendShareEditActivity_ViewBinding implements Unbinder {
  private SendShareEditActivity target;

  public SendShareEditActivity_ViewBinding(SendShareEditActivity target, View source) {
    this.target = target;

    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", AppCompatTextView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SendShareEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAccount = null;
    target.mRvContent = null;
    target.mTvHint = null;
  }
}
