/*
 * A ButterKnife binding for WelcomeActivity. It assigns the go button, tick image and protocol
 * text and gives each a debouncing click listener that calls onViewClicked, which branches on the
 * view id. The views are also kept here so unbind can remove their listeners and release them.
 */
package com.cyrafen.module.flash.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.flash.R;

public class WelcomeActivity_ViewBinding implements Unbinder {

  private WelcomeActivity target;

  /**
   * These views are kept so unbind can detach their listeners after the target fields are nulled.
   */
  private View goButtonView;
  private View agreeButtonView;
  private View protocolView;

  public WelcomeActivity_ViewBinding( WelcomeActivity target,  View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and castView throws if the view has the wrong
    // type.
    View goButton = Utils.findRequiredView(source, R.id.bt_go, "field 'mBtGo' and method 'onViewClicked'");
    target.mBtGo = Utils.castView(goButton, R.id.bt_go, "field 'mBtGo'", AppCompatButton.class);
    goButtonView = goButton;
    // DebouncingOnClickListener ignores rapid repeat taps and forwards the clicked view to
    // onViewClicked.
    goButton.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick( View view) {
        target.onViewClicked(view);
      }
    });

    View agreeButton = Utils.findRequiredView(source, R.id.iv_agree, "field 'mIvAgree' and method 'onViewClicked'");
    target.mIvAgree = Utils.castView(agreeButton, R.id.iv_agree, "field 'mIvAgree'",
        AppCompatImageView.class);
    agreeButtonView = agreeButton;
    agreeButton.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick( View view) {
        target.onViewClicked(view);
      }
    });

    View protocolButton = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
    target.mTvProtocol = Utils.castView(protocolButton, R.id.tv_protocol, "field 'mTvProtocol'",
        AppCompatTextView.class);
    protocolView = protocolButton;
    protocolButton.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick( View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws at the null check.
    this.target = null;

    target.mBtGo = null;
    target.mIvAgree = null;
    target.mTvProtocol = null;

    // Removing the listeners stops clicks from reaching an activity that has been unbound.
    goButtonView.setOnClickListener(null);
    goButtonView = null;
    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
