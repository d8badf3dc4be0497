/*
 * Binds ColorSelectFragment2 to its layout in Butter Knife style. The constructor finds each
 * required view by id in the given root, casts it and assigns it to the fragment's field. It also
 * attaches TextWatchers to the three RGB fields that pass afterTextChanged on to the fragment's
 * handlers. The views and watchers are kept so that unbind can detach exactly those instances and
 * null every field. unbind works once, and a second call throws because target is already null.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.ColorSeekBar2;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;

public class ColorSelectFragment2_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound, and unbind uses this to detect a repeated call.
     */
    private ColorSelectFragment2 target;

    /**
     * The edit views and their watchers are stored in pairs so unbind can remove the same watcher
     * object from the same view.
     */
    private View redEditView;
    private TextWatcher redWatcher;
    private View greenEditView;
    private TextWatcher greenWatcher;
    private View blueEditView;
    private TextWatcher blueWatcher;

    public ColorSelectFragment2_ViewBinding(final ColorSelectFragment2 targetFragment, View view) {
        this.target = targetFragment;

        // Fails with this description, which names the field and the handler method, if the layout
        // lacks the id.
        View redView = Utils.findRequiredView(view, R.id.et_num_1, "field 'mEtNum1' and method 'afterColorRedTextChanged'");
        targetFragment.mEtNum1 = Utils.castView(redView, R.id.et_num_1, "field 'mEtNum1'", AppCompatEditText.class);
        redEditView = redView;
        // Only afterTextChanged forwards, so the fragment receives the complete edited text. It
        // fires for both typing and setText, and the fragment's suppressTextWatch flag handles
        // repeated entry.
        redWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                targetFragment.afterColorRedTextChanged(editable);
            }
        };
        ((TextView) redView).addTextChangedListener(redWatcher);

        View greenView = Utils.findRequiredView(view, R.id.et_num_2, "field 'mEtNum2' and method 'afterColorGreenTextChanged'");
        targetFragment.mEtNum2 = Utils.castView(greenView, R.id.et_num_2, "field 'mEtNum2'", AppCompatEditText.class);
        greenEditView = greenView;
        greenWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                targetFragment.afterColorGreenTextChanged(editable);
            }
        };
        ((TextView) greenView).addTextChangedListener(greenWatcher);

        View blueView = Utils.findRequiredView(view, R.id.et_num_3, "field 'mEtNum3' and method 'afterColorBlueTextChanged'");
        targetFragment.mEtNum3 = Utils.castView(blueView, R.id.et_num_3, "field 'mEtNum3'", AppCompatEditText.class);
        blueEditView = blueView;
        blueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                targetFragment.afterColorBlueTextChanged(editable);
            }
        };
        ((TextView) blueView).addTextChangedListener(blueWatcher);

        // The remaining views have no listeners here, because the fragment attaches them itself in
        // onDelayedViewReady.
        targetFragment.mSbBrt = Utils.findRequiredViewAsType(view, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
        targetFragment.mTvBrt = Utils.findRequiredViewAsType(view, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
        targetFragment.mSbW1 = Utils.findRequiredViewAsType(view, R.id.sb_w1, "field 'mSbW1'", HorizontalSeekBar.class);
        targetFragment.mTvW1 = Utils.findRequiredViewAsType(view, R.id.tv_w1, "field 'mTvW1'", AppCompatTextView.class);
        targetFragment.mCpv = Utils.findRequiredViewAsType(view, R.id.cpv, "field 'mCpv'", ColorPickerView.class);
        targetFragment.mViewColorBg = Utils.findRequiredView(view, R.id.view_color_bg, "field 'mViewColorBg'");
        targetFragment.mIvBrt = Utils.findRequiredViewAsType(view, R.id.iv_brt, "field 'mIvBrt'", AppCompatImageView.class);
        targetFragment.mTvW1Tip = Utils.findRequiredViewAsType(view, R.id.tv_w1_tip, "field 'mTvW1Tip'", AppCompatTextView.class);
        targetFragment.mCsb = Utils.findRequiredViewAsType(view, R.id.csb, "field 'mCsb'", ColorSeekBar2.class);
    }

    @Override
    public void unbind() {
        ColorSelectFragment2 targetFragment = target;
        // Reading and clearing target first makes a second unbind fail before it touches any
        // field.
        if (targetFragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling the fragment's view fields means that any later access to them fails instead of
        // reaching a detached view.
        targetFragment.mEtNum1 = null;
        targetFragment.mEtNum2 = null;
        targetFragment.mEtNum3 = null;
        targetFragment.mSbBrt = null;
        targetFragment.mTvBrt = null;
        targetFragment.mSbW1 = null;
        targetFragment.mTvW1 = null;
        targetFragment.mCpv = null;
        targetFragment.mViewColorBg = null;
        targetFragment.mIvBrt = null;
        targetFragment.mTvW1Tip = null;
        targetFragment.mCsb = null;

        ((TextView) redEditView).removeTextChangedListener(redWatcher);
        // The watchers are removed before being dropped, so later text changes on these views no
        // longer call into the fragment.
        redWatcher = null;
        redEditView = null;
        ((TextView) greenEditView).removeTextChangedListener(greenWatcher);
        greenWatcher = null;
        greenEditView = null;
        ((TextView) blueEditView).removeTextChangedListener(blueWatcher);
        blueWatcher = null;
        blueEditView = null;
    }
}
