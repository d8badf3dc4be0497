/*
 * Connects a ZoneFragment to its inflated layout and later disconnects it. The constructor looks
 * up each required view by id, checks its type and assigns it to the matching fragment field. The
 * three views that take clicks (right icon, left icon and the on/off area) get debounced listeners
 * that forward to fragment.onClick. unbind may run only once after construction: it nulls every
 * bound fragment field, detaches the three listeners and drops its own view references. A second
 * call throws IllegalStateException.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class ZoneFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound. It becomes null in unbind, which is how a repeated unbind is
     * detected.
     */
    private ZoneFragment target;

    public ZoneFragment_ViewBinding(ZoneFragment fragment, View source) {
        this.target = fragment;

        // findRequiredViewAsType throws IllegalStateException if the id is missing from source or
        // the view has the wrong type; the description string names the field in that message.
        fragment.mRvZone = Utils.findRequiredViewAsType(source, R.id.rv_zone, "field 'mRvZone'", RecyclerView.class);

        fragment.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);

        // Looked up as a plain View first because it serves both as the mIvRight field and as a
        // click source; castView then checks that it is an AppCompatImageView.
        View rightClickView = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");

        fragment.mIvRight = Utils.castView(rightClickView, R.id.iv_right, "field 'mIvRight'",
                AppCompatImageView.class);

        // Kept so that unbind can clear the listener on this same view.
        this.rightClickView = rightClickView;

        // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap reaches
        // onClick only once. The anonymous listener holds a reference to the fragment.
        rightClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });

        // Same pattern as the right icon: one lookup feeds both the mIvLeft field and the click
        // listener.
        View leftClickView = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");

        fragment.mIvLeft = Utils.castView(leftClickView, R.id.iv_left, "field 'mIvLeft'",
                AppCompatImageView.class);

        this.leftClickView = leftClickView;

        leftClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });

        fragment.mIvOnOff = Utils.findRequiredViewAsType(source, R.id.iv_on_off, "field 'mIvOnOff'", AppCompatImageView.class);

        fragment.mTvOnOff = Utils.findRequiredViewAsType(source, R.id.tv_on_off, "field 'mTvOnOff'", AppCompatTextView.class);

        fragment.mTvSelectName = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'mTvSelectName'", AppCompatTextView.class);

        fragment.mRvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRvGroup'", RecyclerView.class);

        fragment.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", LinearLayout.class);

        // Bound as a plain View with no cast, so any view type with this id is accepted.
        fragment.mVMiddleLine = Utils.findRequiredView(source, R.id.v_middle_line, "field 'mVMiddleLine'");

        fragment.mTvOnTip = Utils.findRequiredViewAsType(source, R.id.tv_on_tip, "field 'mTvOnTip'", AppCompatTextView.class);

        // The on/off area has no fragment field. It is looked up only to route its clicks to
        // onClick, so this binding keeps the reference solely for unbind.
        View rootOnOffView = Utils.findRequiredView(source, R.id.v_on_off, "method 'onClick'");

        this.onOffClickView = rootOnOffView;

        rootOnOffView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ZoneFragment target = this.target;

        // Fails fast on a repeated call instead of touching fields that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields releases the views so that the fragment no longer holds
        // them after unbind.
        target.mRvZone = null;

        target.mTvTitle = null;

        target.mIvRight = null;

        target.mIvLeft = null;

        target.mIvOnOff = null;

        target.mTvOnOff = null;

        target.mTvSelectName = null;

        target.mRvGroup = null;

        target.mLayoutDot = null;

        target.mVMiddleLine = null;

        target.mTvOnTip = null;

        // The listeners are removed because each one references the fragment. Every view is
        // detached before its own reference is dropped.
        this.rightClickView.setOnClickListener(null);

        this.rightClickView = null;

        this.leftClickView.setOnClickListener(null);

        this.leftClickView = null;

        this.onOffClickView.setOnClickListener(null);

        this.onOffClickView = null;
    }

    /**
     * The three click-source views are set in the constructor and cleared in unbind; unbind relies
     * on all three being non-null until then.
     */
    private View rightClickView;

    private View leftClickView;

    private View onOffClickView;
}
