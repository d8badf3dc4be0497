/*
 * Finishes unbinding the current smart-box device. Any reply closes the host activity and shows a
 * success toast. The device is then looked up in DeviceCache by the SmartBoxCache device id; if
 * found, it is removed from both caches and an UnSubscribeEvent carrying it is posted. A failed
 * request only shows an unbind-failure toast.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;

class MoreUnbindCallback implements ReplyCallback {
    final MoreFragment fragment;

    MoreUnbindCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReply(Frame frame) {
        fragment.getHostActivity().dismissLoading();
        fragment.getHostActivity().finish();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.unbind_success);
        // If the id is not in DeviceCache, the caches are left alone and no event is posted, even
        // though the success toast has already been shown.
        DeviceBean item = DeviceCache.getInstance().findByKey(SmartBoxCache.getInstance().getDevice().getId());
        if (item != null) {
            // Both caches are cleared with the id taken from the found item's own device object.
            DeviceCache.getInstance().removeByKey(item.getXDevice().getId());
            SmartBoxCache.getInstance().removeCached(item.getXDevice().getId());
            BusUtils.post(new UnSubscribeEvent(item));
        }
    }

    @Override
    public void onFailure() {
        fragment.getHostActivity().dismissLoading();
        ToastUtils.showResId(fragment.getHostActivity(), R.string.unbind_fail);
    }
}
