/*
 * A dialog offering two ways to share: QR code, or phone and mail. It slides and fades in like
 * QrCodeDialog and can be closed with back or an outside tap. A tap on either choice dismisses the
 * dialog and then tells the optional listener which way was picked.
 */
package com.cyrafen.module.share.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.lib.base.view.dialog.BaseDialog;
import com.cyrafen.module.share.R;

public class SelectShareWayDialog extends BaseDialog {

	ConstraintLayout mLayoutBg;

	private OnShareWayListener listener;

	public SelectShareWayDialog(Context context) {
		super(context);
	}

	public void setListener(OnShareWayListener listener) {
		this.listener = listener;
	}

	@Override
	protected AnimatorSet createShowAnimator() {
		AnimatorSet set = new AnimatorSet();
		AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300.f, 0.0f)
				.setDuration(400));
		builder.with(ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0.f, 1.f).setDuration(600));
		return set;
	}

	@Override
	protected boolean isBackCancelable() {
		return true;
	}

	@Override
	protected boolean isOutsideTapDismissible() {
		return true;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_select_share_way;
	}

	/**
	 * dismiss runs before the listener even when no listener is set, so the dialog always closes
	 * on a valid choice; other view ids are ignored.
	 */
	public void onViewClicked(View view) {
		int viewId = view.getId();
		if (viewId == R.id.v_share_qrcode) {
			dismiss();
			if (listener != null) {
				listener.onQrCodeWaySelected();
			}
		} else if (viewId == R.id.v_share_phone_mail) {
			dismiss();
			if (listener != null) {
				listener.onPhoneMailWaySelected();
			}
		}
	}

	public interface OnShareWayListener {
		void onQrCodeWaySelected();
		void onPhoneMailWaySelected();
	}
}
