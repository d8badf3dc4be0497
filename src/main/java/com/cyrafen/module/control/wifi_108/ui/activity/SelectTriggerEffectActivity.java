/*
 * Lets the user choose a mode or a color as a delayed effect and returns it to
 * SelectTriggerCmdActivity. It reads the trigger type, device position and trigger number from the
 * intent, then builds two pages: a mode page and a color page whose variant depends on the default
 * module's type. The two title tabs switch the pager page. Save asks the current page for a result
 * intent and, if one is returned, finishes with result code 1015.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.NoScrollViewPager;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseIntentFragment;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.ui.fragment.ColorSelectFragment1;
import com.cyrafen.module.control.wifi_108.ui.fragment.ColorSelectFragment2;
import com.cyrafen.module.control.wifi_108.ui.fragment.ModeSelectFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/intelligent/humanSensor/selectTriggerEffectActivity")
public class SelectTriggerEffectActivity extends AbstractSimpleTitleActivity {
    /**
     * Pager that holds the two pages; tab clicks set its page through setCurrentItem.
     */
    NoScrollViewPager mVp;

    /**
     * Index 0 is the mode page and index 1 is the color page, matching the tab indices.
     */
    private List<BaseIntentFragment> fragments;
    private int triggerType, devicePosition, triggerNum;

    @Override
    protected void initListeners() {
        super.initListeners();
        // Falls back to zone trigger (2), position 0 and trigger number 0 when the caller omits an
        // extra.
        triggerType = getIntent().getIntExtra("trigger_type", 2);
        devicePosition = getIntent().getIntExtra("device_position", 0);
        triggerNum = getIntent().getIntExtra("trigger_num", 0);
        fragments = new ArrayList<>();
        fragments.add(new ModeSelectFragment());
        int colorModeType = DeviceRegistry.getDefaultModule().getType();
        // Module types 1 and 2 use ColorSelectFragment1, and every other type uses
        // ColorSelectFragment2.
        if (colorModeType == 1 || colorModeType == 2)
            fragments.add(new ColorSelectFragment1());
        else
            fragments.add(new ColorSelectFragment2());
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);
        setSelect1Text(R.string.mode);
        setSelect2Text(R.string.color);
        // Starts on the mode tab, which matches the pager's first page.
        selectTab(0);
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public androidx.fragment.app.Fragment getItem(int position) {
                // The cast assumes each BaseIntentFragment is an androidx Fragment.
                return (androidx.fragment.app.Fragment) fragments.get(position);
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_trigger_mode_select;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The visible page builds the result; it may return null, for example when nothing is
        // selected, and then the screen stays open.
        Intent intent = fragments.get(mVp.getCurrentItem()).createIntent(devicePosition, triggerType, triggerNum);
        if (intent != null) {
            // 1015 is the result code that SelectTriggerCmdActivity accepts for request 101.
            setResult(1015, intent);
            finish();
        }
    }

    @Override
    protected void onSelect1Click() {
        super.onSelect1Click();
        selectTab(0);
        mVp.setCurrentItem(0);
    }

    @Override
    protected void onSelect2Click() {
        super.onSelect2Click();
        selectTab(1);
        mVp.setCurrentItem(1);
    }
}
