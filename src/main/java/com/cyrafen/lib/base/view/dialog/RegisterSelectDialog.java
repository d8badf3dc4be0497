/*
 * Offers a choice between phone and mail registration. A click on either layout dismisses the
 * dialog, then tells the RegisterListener given to the constructor which one was picked.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrafen.lib.base.R;

public class RegisterSelectDialog extends BaseDialog {
    LinearLayout mLayoutBg;
    private RegisterListener listener;

    public RegisterSelectDialog(Context context, RegisterListener listener) {
        super(context);
        // A null listener is allowed; clicks then only dismiss.
        this.listener = listener;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Keyframes are spread evenly over each animation's progress. Rotation holds at 88° from a
        // quarter to halfway, then swings to 0. Scale reaches 0.9 at the midpoint and pauses there
        // before reaching 1. The 600 ms fade outlasts the 400 ms rotation and scale.
        ObjectAnimator rotateY = ObjectAnimator.ofFloat(mLayoutBg, "rotationY", new float[]{90f, 88f, 88f, 45f, 0f}).setDuration(400);
        ObjectAnimator a = ObjectAnimator.ofFloat(mLayoutBg, "alpha", new float[]{0f, .4f, .8f, 1f}).setDuration(600);
        ObjectAnimator x = ObjectAnimator.ofFloat(mLayoutBg, "scaleX", new float[]{0, .5f, .9f, .9f, 1f}).setDuration(400);
        ObjectAnimator y = ObjectAnimator.ofFloat(mLayoutBg, "scaleY", new float[]{0, .5f, .9f, .9f, 1f}).setDuration(400);
        animatorSet.playTogether(rotateY, a, x, y);
        return animatorSet;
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
        return R.layout.dialog_register_select;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_phone) {
            // In both branches, dismiss comes before the callback. Ids other than the two layouts
            // are ignored.
            dismiss();
            if (listener != null) listener.onPhoneSelected();
        } else if (id == R.id.layout_mail) {
            dismiss();
            if (listener != null) listener.onMailSelected();
        }
    }

    public interface RegisterListener {
        void onPhoneSelected();

        void onMailSelected();
    }
}
