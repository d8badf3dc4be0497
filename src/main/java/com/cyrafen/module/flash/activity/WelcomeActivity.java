/*
 * The entry screen. On first run it shows the protocol agreement controls, and once the user
 * agrees it stores a flag. On later runs it continues after a 1000 delay. launchNextScreen opens
 * the guide when the stored version code is lower than the installed one. Otherwise it opens
 * FlashActivity, passing an invite code from a matching deep link. Every path finishes this
 * activity.
 */
package com.cyrafen.module.flash.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.module.flash.R;

@Route(path = "/flash/welcomeActivity")
public class WelcomeActivity extends AbstractSimpleActivity {

  /**
   * The key includes its leading space, and every read and write uses this same constant.
   */
  private static String SHOW_PROTOCOL_KEY = " show_protocol";
  AppCompatButton mBtGo;
  AppCompatImageView mIvAgree;
  AppCompatTextView mTvProtocol;
  /**
   * This is toggled by the tick image and checked by the go button.
   */
  private boolean agreed = false;

  private void launchNextScreen() {
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

      int currentVersionCode = packageInfo.versionCode;
      // For example, if 3 is stored and the app is at 4, the method stores 4, shows the guide and
      // returns. At 4, it continues to FlashActivity.
      int loadedVersionCode = SpUtils.getInt2("version_code");

      if (loadedVersionCode < currentVersionCode) {//new release so guide page need be displayed
        SpUtils.SpEditor spEditor = SpUtils.edit();
        spEditor.putInt("version_code", currentVersionCode);
        // The new version is saved before navigating, so the guide is not shown again on the next
        // launch.
        spEditor.commit();
        RouterUtils.build("/flash/guideActivity").navigate(this);
        finish();
        return;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    Intent intent = getIntent();
    if (intent.getData() != null) {
      Uri uri = intent.getData();
      // Only an lbus-scheme link whose function parameter is DeviceShare forwards its value
      // parameter as invite_code. Other links open FlashActivity without one.
      if ("lbus".equals(uri.getScheme()) && "DeviceShare".equals(
          uri.getQueryParameter("function"))) {
        RouterUtils.RouterRequest request = RouterUtils.build("/flash/flashActivity");
        request.withString("invite_code", uri.getQueryParameter("value"));
        request.navigate(this);
      } else {
        RouterUtils.build("/flash/flashActivity").navigate(this);
      }
    } else {
      RouterUtils.build("/flash/flashActivity").navigate(this);
    }
    // This is reached on every non-guide path, so the welcome screen never stays under the next
    // one.
    finish();
  }

  @Override
  protected boolean isBackExitEnabled() {
    // Back exits only until the protocol flag has been stored.
    return !SpUtils.getBoolean2(SHOW_PROTOCOL_KEY);
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_welcome;
  }

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The flag is unset before agreement, so the agreement controls are shown and navigation waits
    // for the go button.
    if (!SpUtils.getBoolean2(SHOW_PROTOCOL_KEY)) {
      mIvAgree.setVisibility(View.VISIBLE);
      mBtGo.setVisibility(View.VISIBLE);
      mTvProtocol.setVisibility(View.VISIBLE);
    } else {
      getHandler().postDelayed(() -> launchNextScreen(), 1000);
    }
  }

  /**
   * Called from the bindings for all three views, and it branches on the view id.
   */
  public void onViewClicked( View view) {
    int viewId = view.getId();
    if (viewId == R.id.tv_protocol) {
      RouterUtils.build("/flash/protocolActivity").navigate(this);
    } else if (viewId == R.id.iv_agree) {
      agreed = !agreed;
      // The tick icon mirrors agreed after every tap.
      mIvAgree.setImageResource(agreed ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
    } else if (viewId == R.id.bt_go) {
      if (!agreed) {
        // Without agreement, only a toast is shown and nothing is saved.
        ToastUtils.showResId(this, R.string.not_agree);
      } else {
        SpUtils.SpEditor edit = SpUtils.edit();
        // The flag is stored before leaving, so later launches skip the agreement controls.
        edit.putBoolean(SHOW_PROTOCOL_KEY, true);
        edit.apply();
        launchNextScreen();
      }
    }
  }
}
