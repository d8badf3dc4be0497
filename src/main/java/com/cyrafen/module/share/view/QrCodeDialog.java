/*
 * Shows an invite code as text and as a QR image of a share link, and passes refresh and copy taps
 * to an optional listener. Its three view fields are filled by QrCodeDialog_ViewBinding, so
 * binding must happen before setContent or the show animation touches them. setContent redraws
 * only when the code changes. The QR bitmap is built inside a post to the image view, so it is
 * sized from the view's measured width and height.
 */
package com.cyrafen.module.share.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.lib.base.view.dialog.BaseDialog;
import com.cyrafen.module.share.R;
import com.cyrafen.zxing.activity.QrCodeEncoder;

public class QrCodeDialog extends BaseDialog {

    AppCompatImageView mIvQrCode;
    AppCompatTextView mTvContent;
    ConstraintLayout mLayoutBg;

    private OnQrCodeActionListener listener;
    /**
     * Starts empty, so the first call with a non-empty code always redraws; onCopyClicked is
     * always handed this latest value.
     */
    private String content = "";

    public QrCodeDialog(Context context) {
        super(context);
    }

    public void setListener(OnQrCodeActionListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {

        // An equal code returns early, so the text is not reset and no new QR bitmap is encoded.
        if (!this.content.equals(content)) {
            this.content = content;
            mTvContent.setText(context.getString(R.string.invite_code, this.content));

            // Wait for layout so the QR code can be sized to the view
            mIvQrCode.post(() -> {
                // If the code is empty, encodeQrCode returns null and setImageBitmap clears the
                // image; no logo is passed, so the code fills the whole bitmap.
                Bitmap bitmap = QrCodeEncoder.encodeQrCode("lbus://?function=DeviceShare&value=" + this.content, mIvQrCode.getMeasuredWidth(), mIvQrCode.getMeasuredHeight(), null);
                mIvQrCode.setImageBitmap(bitmap);
            });
        }
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        // The panel slides up 300 px over 400 ms while its alpha fades in over 600 ms; with()
        // makes both start together.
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
        return R.layout.dialog_qr_code;
    }

    /**
     * Taps are told apart by view id; other ids, or any tap with no listener set, do nothing.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_refresh) {
            if (listener != null) {
                listener.onRefreshClicked();
            }
        } else if (view.getId() == R.id.bt_copy) {
            if (listener != null) {
                listener.onCopyClicked(content);
            }
        }
    }

    public interface OnQrCodeActionListener {
        void onRefreshClicked();
        void onCopyClicked(String content);
    }
}
