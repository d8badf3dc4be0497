/*
 * A routing screen with no UI logic of its own. Each time it resumes, it checks UserSession. A
 * logged-in user is sent to the home screen with any invite_code extra. Anyone else goes to login
 * with the logout_msg extra.
 */
package com.cyrafen.module.flash.activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.flash.R;

@Route(path = "/flash/flashActivity")
public class FlashActivity extends AbstractSimpleActivity {

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_flash;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (UserSession.getInstance().isLoggedIn()) {
      RouterUtils.RouterRequest request = RouterUtils.build("/control/homeActivity");
      // The extra is passed on as-is, including null when the intent has none.
      request.withString("invite_code", getIntent().getStringExtra("invite_code"));
      request.navigate(FlashActivity.this, new NavCallback() {

        @Override
        public void onArrival( Postcard postcard) {

          // The activity finishes only after the router reports arrival, so a failed navigation
          // leaves it open.
          finish();
        }
      });
    } else {
      RouterUtils.RouterRequest request = RouterUtils.build("/login/loginActivity");
      // Without the extra, -1 is forwarded.
      request.withInt("logout_msg", getIntent().getIntExtra("logout_msg", -1));
      request.navigate(this, new NavCallback() {

        @Override
        public void onArrival( Postcard postcard) {
          finish();
        }
      });
    }
  }
}
