/*
 * Screen for picking a lighting mode, with a single-row grid of static colours above a ViewPager
 * of mode fragments. The default module's type decides the layout: types 1 and 2 get one advanced
 * page and icon swatches, while other types get general and advanced tabs, an edit toggle and
 * coloured swatches. Outside edit mode, a swatch click records selectedColorIndex, redraws the
 * affected swatches, refreshes the fragments' checks and asks the presenter to apply the colour.
 * In edit mode it opens a dialog instead, and confirmed values go to the presenter to be saved.
 * setMode and clearMode implement ModeListener.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.core.anim.PageAnimTransformer;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.listener.ModeListener;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseCheckFragment;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.view.ColorSelectDialog;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.wifi_108.model.mode.StaticColorBean;
import com.cyrafen.module.control.wifi_108.presenter.ModeSelectPresenter;
import com.cyrafen.module.control.wifi_108.ui.fragment.AdvanceModeFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.GeneralModeFragment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/zone/modeSelectActivity")
public class ModeSelectActivity extends BaseMvpActivity<ModeSelectPresenter> implements ModeListener {

    RecyclerView mRvColor;

    ViewPager mVp;
    AppCompatTextView mTvEdit;

    /**
     * Pages in ViewPager order: either one AdvanceModeFragment, or GeneralModeFragment at 0 and
     * AdvanceModeFragment at 1.
     */
    private List<BaseCheckFragment> fragments;
    private BaseQuickAdapter<StaticColorBean, BaseViewHolder> colorAdapter;
    /**
     * While true, swatch clicks open the edit dialog instead of applying the colour, and swatches
     * show the edit mark instead of the selection mark.
     */
    private boolean editMode = false;
    //模式色编辑
    private ColorSelectDialog colorDialog;

    /**
     * Position of the applied swatch, or -1 when none is applied. previousColorIndex holds the one
     * before it, so both can be redrawn.
     */
    private int selectedColorIndex = -1;
    private int previousColorIndex;
    /**
     * Set by every swatch click made outside edit mode; clearSelection does nothing unless this is
     * set.
     */
    private boolean hasPendingSelection = false;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_mode_select;
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        setupPages();
        colorAdapter = new BaseQuickAdapter<StaticColorBean, BaseViewHolder>(R.layout.item_mode_color, DeviceRegistry.getDefaultModule().getCurrentStaticColors()) {
            @Override
            protected void convert(BaseViewHolder helper, StaticColorBean item) {
                helper.setText(R.id.tv_color_name, item.getName(ModeSelectActivity.this))
                        .setGone(R.id.civ_edit, editMode)
                        .setGone(R.id.civ_select, !editMode && (helper.getAdapterPosition() == selectedColorIndex));
                int moduleType = DeviceRegistry.getDefaultModule().getType();
                // Types 1 and 2 draw a fixed icon. Type 8 builds the swatch with
                // ColorBean.getHsvColor from red, green, blue and w1, and every other type uses
                // plain RGB.
                if (moduleType == 1 || moduleType == 2) {
                    helper.setImageResource(R.id.civ_color, item.getIconRes());
                    return;
                }
                if (moduleType != 8) {
                    helper.setImageDrawable(R.id.civ_color, new ColorDrawable(Color.rgb(item.getColorBean().getRed(), item.getColorBean().getGreen(), item.getColorBean().getBlue())));
                } else {
                    helper.setImageDrawable(R.id.civ_color, new ColorDrawable(ColorBean.getHsvColor(item.getColorBean().getRed(), item.getColorBean().getGreen(), item.getColorBean().getBlue(), item.getColorBean().getW1())));

                }
            }
        };
        colorAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            if (!editMode) {
                // When previousColorIndex is -1, setMode(-1) redraws every swatch, so the first
                // pick refreshes the whole row. Moving from 2 to 4 redraws only swatches 2 and 4.
                // Clicking the selected swatch again skips the redraw but still sends the colour.
                if (selectedColorIndex != i) {
                    previousColorIndex = selectedColorIndex;
                    selectedColorIndex = i;
                    setMode(previousColorIndex);
                    setMode(selectedColorIndex);
                }
                hasPendingSelection = true;
                refreshActiveFragment();
                refreshGeneralFragment();
                presenter.setColor(colorAdapter.getData().get(i).getColorBean());
            } else {
                showColorEditDialog(i);
            }
        });
        colorAdapter.bindToRecyclerView(mRvColor);
        mRvColor.setHasFixedSize(true);
        // The span count equals the number of colours, so they all sit in one row. It is read only
        // once here, and it needs at least one item because GridLayoutManager rejects a span count
        // below 1.
        int size = colorAdapter.getItemCount();
        mRvColor.setLayoutManager(new GridLayoutManager(this, size));
        // no change animation when a single item is refreshed
        ((SimpleItemAnimator) mRvColor.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    @Override
    protected ModeSelectPresenter createPresenter() {
        return new ModeSelectPresenter();
    }

    private void setupPages() {
        fragments = new ArrayList<>();

        int version = DeviceRegistry.getDefaultModule().getType();
        // Types 1 and 2 get a single page and no edit toggle. For other types, the page listener
        // keeps the tab header in step with swipes.
        if (version == 1 || version == 2) {
            setTitleRes(R.string.advance_mode);
            mTvEdit.setVisibility(View.GONE);
            fragments.add(new AdvanceModeFragment());
        } else {
            setSelect1Text(R.string.general_mode);
            setSelect2Text(R.string.advance_mode);
            selectTab(0);
            mTvEdit.setVisibility(View.VISIBLE);
            fragments.add(0, new GeneralModeFragment());
            fragments.add(1, new AdvanceModeFragment());
            mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int i) {
                    if (i == 0) {
                        selectTab(0);
                    } else {
                        selectTab(1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // Keeps the other page alive when there are two pages (limit 1). With a single page the
        // value is 0, which ViewPager raises to its minimum of 1.
        mVp.setOffscreenPageLimit(fragments.size() - 1);
        mVp.setPageTransformer(true, new PageAnimTransformer());
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return (Fragment) fragments.get(i);
            }
        });

        // When SmartBoxCache is enabled, the edit toggle stays hidden whatever the module type.
        if (SmartBoxCache.getInstance().isEnabled()) {
            mTvEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    @Override
    protected void onSelect1Click() {
        super.onSelect1Click();
        mVp.setCurrentItem(0);
    }

    @Override
    protected void onSelect2Click() {
        super.onSelect2Click();
        mVp.setCurrentItem(1);
    }

    /**
     * Wired to tv_edit by the view binding. Flipping editMode redraws all swatches so the edit and
     * selection marks switch over.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            boolean mode = !editMode;
            editMode = mode;
            mTvEdit.setText(mode ? R.string.done : R.string.edit);
            setMode(-1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        int version = DeviceRegistry.getDefaultModule().getType();
        // Only types 4, 8 and 9 reload their static colours through the presenter, and they do so
        // on every start, including a return from another screen.
        if (version == 4 || version == 8 || version == 9) {
            presenter.refreshStaticColor();
        }
    }

    private void showColorEditDialog(int pos) {
        StaticColorBean item = DeviceRegistry.getDefaultModule().getCurrentStaticColors().get(pos);
        // The dialog is created once, and its input mode is fixed by the module type at that
        // moment: type 8 uses HSV, type 9 the second-white mode, and any other type RGB.
        if (colorDialog == null) {
            colorDialog = new ColorSelectDialog(this);
            int version = DeviceRegistry.getDefaultModule().getType();
            if (version != 8) {
                if (version != 9) {
                    colorDialog.setRgbMode();
                } else {
                    colorDialog.setWhite2Mode();
                }
            } else {
                colorDialog.setHsvMode();
            }
        }
        // A click while the dialog is already showing is ignored. Each show replaces the confirm
        // listener, so the save targets the swatch that was just clicked.
        if (!colorDialog.isShowing()) {
            colorDialog.showName(item.getName(this));
            colorDialog.setValues(item.getColorBean().getBrt(), item.getColorBean().getRed(), item.getColorBean().getGreen(), item.getColorBean().getBlue(), item.getColorBean().getW1(), item.getColorBean().getW2());
            colorDialog.setOnConfirmListener((name, brt, red, green, blue, w1, w2) -> {
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showResId(getActivity(), R.string.name_null);
                } else if (name.getBytes(Charset.forName("GB2312")).length > 12) {
                    ToastUtils.showResId(getActivity(), R.string.name_long_tip_1);
                } else {
                    presenter.saveStaticMode(pos, red, green, blue, w1, w2, brt, name);
                }
            });
            colorDialog.show();
        }
    }

    /**
     * Always refreshes the advanced page, which is index 1 when there are two pages and index 0
     * when there is one.
     */
    public void refreshActiveFragment() {
        BaseCheckFragment fragment;
        if (fragments.size() > 1) {
            if (fragments.get(1) == null) {
                return;
            }
            fragment = fragments.get(1);
        } else {
            fragment = fragments.get(0);
        }
        fragment.refreshChecks();
    }

    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            mTvEdit.setText(R.string.edit);
            setMode(-1);
        }
    }

    /**
     * The general page exists only in the two-page layout, so single-page modules skip this.
     */
    public void refreshGeneralFragment() {
        if (fragments.size() > 1 && fragments.get(0) != null) {
            fragments.get(0).refreshChecks();
        }
    }

    /**
     * Drops the swatch selection and redraws all swatches, but only if a swatch has been clicked
     * since the last clear.
     */
    public void clearSelection() {
        if (hasPendingSelection) {
            selectedColorIndex = -1;
            previousColorIndex = -1;
            setMode(-1);
            hasPendingSelection = false;
        }
    }

    @Override
    public void setMode(int mode) {
        if (colorAdapter != null) {
            if (mode >= 0) {
                colorAdapter.notifyItemChanged(mode);
            } else {
                colorAdapter.notifyItemRangeChanged(0, colorAdapter.getItemCount());
            }
        }
    }

    @Subscribe
    public void onTurnOnEvent(TurnOnZoneEvent event) {
        refreshGeneralFragment();
        refreshActiveFragment();
    }

    @Override
    public void clearMode() {
        if (colorDialog != null && colorDialog.isShowing()) {
            colorDialog.dismiss();
        }
    }
}
