package com.cyrafen.lib.base.dialog;

import android.app.Activity;

import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.dialog.TipDialog;

import java.lang.ref.WeakReference;

/**
 * Shows at most one warning tip at a time across the app; the static flag is cleared when the
 * shown dialog is dismissed or its host activity is gone.
 */
public class TipDialogHelper {

    private static boolean isShowing;
    private static WeakReference<Activity> sHostRef;

    private static boolean isHostAlive() {
        Activity host = sHostRef == null ? null : sHostRef.get();
        return host != null && !host.isFinishing() && !host.isDestroyed();
    }

    public static void showWarnTip(int msgResId, TipDialog.TipListener listener) {
        // Does nothing when no activity is on top or a tip is already visible, so repeated calls
        // are dropped rather than queued.
        if (ActivityUtils.getTopActivity() == null || (isShowing && isHostAlive())) {
            return;
        }
        Activity host = ActivityUtils.getTopActivity();
        TipDialog deleteDialog = new TipDialog(host);
        deleteDialog.setIconRes(R.mipmap.icon_warn);
        deleteDialog.setTipRes(msgResId);
        deleteDialog.setConfirmText(R.string.confirm);

        deleteDialog.setOnConfirmListener(listener);
        deleteDialog.setOnDismissListener(dialogInterface -> isShowing = false);
        deleteDialog.show();
        sHostRef = new WeakReference<>(host);
        isShowing = true;
    }
}
