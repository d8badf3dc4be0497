/*
 * Shows the bundled user protocol page from app assets in a WebView titled with the policy string.
 * JavaScript is turned on and UTF-8 is the default encoding. The WebView is destroyed when the
 * activity is destroyed.
 */
package com.cyrafen.module.flash.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.flash.R;

@Route(path = "/flash/protocolActivity")
public class ProtocolActivity extends AbstractSimpleTitleActivity {

  WebView mWebView;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_privacy_protocol;
  }

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    // mWebView is used after super.onCreate, so it must be bound by then.
    super.onCreate(savedInstanceState);
    setTitleRes(R.string.policy);
    setLeftIcon(R.mipmap.icon_back);

    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setDefaultTextEncodingName("utf-8");
    mWebView.loadUrl("file:///android_asset/user_protocol.html");
  }

  @Override
  protected void onDestroy() {
    // The WebView is destroyed before super.onDestroy, while the activity still holds it.
    mWebView.destroy();
    super.onDestroy();
  }
}
