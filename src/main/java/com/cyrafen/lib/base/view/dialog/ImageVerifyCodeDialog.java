/*
 * Shows a centred, full-width dialog with a code image, an input field, and confirm and cancel
 * actions. It reports image taps and the trimmed entry through ImageVerifyListener. The
 * constructor inflates the layout and binds it with ButterKnife, which runs
 * ImageVerifyCodeDialog_ViewBinding to fill the fields and send clicks to onClick.
 */
package com.cyrafen.lib.base.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.cyrafen.lib.base.R;

public class ImageVerifyCodeDialog extends AppCompatDialog {
    AppCompatEditText mEtVerifyCode;
    AppCompatImageView mIvVerifyCode;
    AppCompatTextView mTvTitle;
    private ImageVerifyListener listener;

    public ImageVerifyCodeDialog(Context context) {
        super(context);

        // The window feature must be requested before setContentView adds content, and
        // ButterKnife.bind must follow setContentView so the views exist. setupWindow comes last
        // because it reads mTvTitle.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_verify_code);
        ButterKnife.bind(this);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);

        mTvTitle.getPaint().setFakeBoldText(true);
    }

    public void setListener(ImageVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Exposes the image view so the caller can put the code image into it.
     */
    public ImageView getIvVerifyCode() {
        return mIvVerifyCode;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_verify_code) {
            if (listener != null) {
                listener.onImageClick();
            }
        } else if (id == R.id.tv_confirm) {
            if (listener != null) {
                // The entry is trimmed, so " ab12 " arrives as "ab12". Dismiss follows even when
                // no listener is set.
                listener.onConfirm(mEtVerifyCode.getText().toString().trim());
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public interface ImageVerifyListener {
        void onImageClick();

        void onConfirm(String verifyCode);
    }

    @Override
    public void show() {
        super.show();
        // Clears the field on every show, after super.show(), so a reopened dialog does not keep
        // the previous entry.
        mEtVerifyCode.setText("");
    }
}
