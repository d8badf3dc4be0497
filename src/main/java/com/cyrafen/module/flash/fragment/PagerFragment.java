/*
 * Shows one page of a pager. newInstance packs a background image resource and a show-button flag
 * into the arguments, and onActivityCreated reads them back into views that
 * PagerFragment_ViewBinding assigns. The flag drives both the go button's visibility and the
 * layout's background color. Clicking the button routes to the flash activity and finishes the
 * host.
 */
package com.cyrafen.module.flash.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.module.flash.R;

public class PagerFragment extends BaseFragment {
    AppCompatImageView mIvBg;
    AppCompatButton mBtGo;
    ConstraintLayout mLayoutBg;

    /**
     * The page settings go into the arguments Bundle rather than fields, so they are still there
     * when the fragment is recreated.
     */
    public static PagerFragment newInstance(int bg, boolean showBtn) {
        PagerFragment fragment = new PagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pager_bg", bg);
        bundle.putBoolean("pager_show_go", showBtn);
        fragment.setArguments(bundle);//设置bundle到Fragment
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The mipmap fallback applies only when the key is absent, and newInstance always
            // writes it.
            this.mIvBg.setImageResource(bundle.getInt("pager_bg", R.mipmap.pic_guide_last));
            this.mBtGo.setVisibility(bundle.getBoolean("pager_show_go") ? View.VISIBLE : View.GONE);
            // Both lines read the same flag, so button visibility and background color always
            // change together. A missing key reads as false, which hides the button.
            this.mLayoutBg.setBackgroundColor(bundle.getBoolean("pager_show_go") ? -16777216 : -1);
        }


    }

    /**
     * Called through the click listener set in PagerFragment_ViewBinding. Navigation starts before
     * the host activity is finished.
     */
    public void onViewClicked() {
        RouterUtils.build("/flash/flashActivity").navigate(getActivity());
        getHostActivity().finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pager;
    }
}
