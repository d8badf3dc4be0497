/*
 * Connects DeviceShareByPhoneActivity to its layout by looking up the input field, the list, the
 * tip text and the contact icon by id. Clicks on the contact icon and on the send button are
 * routed to the activity's onClick. The two clickable views are kept in fields so unbind can
 * remove their listeners. Each lookup throws if its view is absent or of another type, and unbind
 * throws IllegalStateException when called twice.
 */
package com.cyrafen.module.share.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;

public class DeviceShareByPhoneActivity_ViewBinding implements Unbinder {
  private DeviceShareByPhoneActivity target;

  private View contractView;

  private View sendInvitationView;

  public DeviceShareByPhoneActivity_ViewBinding(DeviceShareByPhoneActivity target, View source) {
    this.target = target;

    target.mEtPhoneMail = Utils.findRequiredViewAsType(source, R.id.et_phone_mail, "field 'mEtPhoneMail'", AppCompatEditText.class);
    target.mRvDevicesContent = Utils.findRequiredViewAsType(source, R.id.rv_devices_content, "field 'mRvDevicesContent'", RecyclerView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
    View view;
    // The contact icon is looked up once and serves both as the mIvContract field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.iv_contract, "field 'mIvContract' and method 'onClick'");
    target.mIvContract = Utils.castView(view, R.id.iv_contract, "field 'mIvContract'", AppCompatImageView.class);
    contractView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_invitation, "method 'onClick'");
    sendInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceShareByPhoneActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtPhoneMail = null;
    target.mRvDevicesContent = null;
    target.mTvTip = null;
    target.mIvContract = null;

    // The listeners are cleared before the view references are dropped, so the views no longer
    // call back into the released target.
    contractView.setOnClickListener(null);
    contractView = null;
    sendInvitationView.setOnClickListener(null);
    sendInvitationView = null;
  }
}
