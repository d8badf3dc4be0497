/*
 * Handles the device's reply to saving an edited advanced mode. On failure it hides the loading
 * indicator and shows a save-failed toast. On a reply it writes the activity's edited mode into
 * the current module's mode list at the activity's edit position and calls releaseZones on the
 * shared SmartBoxCache. Two seconds later it shows success, hides loading and closes the activity.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;

class AdvanceModeSaveCallback implements ReplyCallback {

  final AdvanceModeEditActivity activity;

  AdvanceModeSaveCallback(AdvanceModeEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
  }

  /**
   * @param reply Response to the request.
   */
  @Override
  public void onReply(Frame reply) {
    // Any reply counts as success, because its content is never inspected.
    DeviceRegistry.getDefaultModule().getCurrentAdvanceModes()
        .set(activity.editPosition, activity.advanceMode);
    SmartBoxCache.getInstance().releaseZones();
    // 延迟2秒后提示保存成功并关闭页面
    activity.getHandler().postDelayed(() -> {
      ToastUtils.showResId(activity.getActivity(), R.string.save_success);
      activity.dismissLoading();
      activity.finish();
    }, 2000);
  }
}
