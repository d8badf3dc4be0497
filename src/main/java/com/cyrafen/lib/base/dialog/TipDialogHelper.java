package com.cyrafen.lib.base.dialog;

import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.dialog.TipDialog;

/**
 * Shows at most one warning tip at a time across the app; the static flag is cleared only when the
 * shown dialog is dismissed.
 */
public class TipDialogHelper {

    private static boolean isShowing;

    public static void showWarnTip(int msgResId, TipDialog.TipListener listener) {
        // Does nothing when no activity is on top or a tip is already visible, so repeated calls
        // are dropped rather than queued.
        if (ActivityUtils.getTopActivity() == null || isShowing) {
            return;
        }
        TipDialog deleteDialog = new TipDialog(ActivityUtils.getTopActivity());
        deleteDialog.setIconRes(R.mipmap.icon_warn);
        deleteDialog.setTipRes(msgResId);
        deleteDialog.setConfirmText(R.string.confirm);

        deleteDialog.setOnConfirmListener(listener);
        deleteDialog.setOnDismissListener(dialogInterface -> isShowing = false);
        deleteDialog.show();
        isShowing = true;
    }
}
