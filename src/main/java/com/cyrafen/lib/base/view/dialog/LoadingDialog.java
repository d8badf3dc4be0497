/*
 * Shows a loading dialog with a tip line, whose panel grows vertically from zero when shown. It
 * turns off closing by outside taps after the base setup.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrafen.lib.base.R;

public class LoadingDialog extends BaseDialog {
    LinearLayout mLayoutBg;
    TextView mTvTip;

    public LoadingDialog(Context context) {
        super(context);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews(), so any outside-tap value set there is overridden.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 加载框的提示
     */
    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides its child's, so the scaleY run from 0 to 1 takes 400 ms.
        animatorSet.setDuration(400);
        animatorSet.play(ObjectAnimator.ofFloat(mLayoutBg, "scaleY", new float[]{0, 1f}));
        return animatorSet;
    }

}
