/*
 * Runs a two-page human-sensor test, with a page counter in the title and a row of dots below the
 * pager. initListeners creates both pages and passes the host device id from the intent to the
 * first. initData2 then builds the pager adapter, the title and the dots from that list, so the
 * list must exist before initData2 runs. A bus event with state 3000 moves the pager to the second
 * page, and the left button closes the screen with result code 1020.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.busevent.TestEvent;
import com.cyrafen.module.control.wifi_108.ui.fragment.HumanSensorTestFragment1;
import com.cyrafen.module.control.wifi_108.ui.fragment.HumanSensorTestFragment2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/wifi108/control/intelligent/humanSensor/humanSensorTestActivity")
public class HumanSensorTestActivity extends AbstractSimpleTitleActivity {
    ViewPager mVpTest;
    LinearLayout mLayoutDot;

    private List<BaseFragment> fragments;
    private List<ImageView> dots;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_human_sensor_test;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is; the arguments 1 and 2 give
     * "1/2".
     */
    private String formatPageIndicator(int current, int total) {
        return String.format(Locale.US, "%d/%d", current, total);
    }

    @Override
    protected boolean useEventBus2() {
        // Turns on event-bus use for this screen, which onTestEvent relies on.
        return true;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // May be null if the caller left the extra out; it is passed to the first page unchanged.
        final String hostDeviceId = getIntent().getStringExtra("intelligent_device_id");
        fragments = new ArrayList<>();
        fragments.add(HumanSensorTestFragment1.newInstance(hostDeviceId));
        fragments.add(new HumanSensorTestFragment2());
    }

    @Override
    protected void initData2() {
        super.initData2();

        setLeftText(R.string.cancel);

        mVpTest.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }
        });
        mVpTest.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Adds 1 because pages are zero-based. Selecting page 1 sets the title to "2/2",
                // paints the second dot orange and paints the rest gray.
                setTitle(formatPageIndicator(i + 1, fragments.size()));

                int size = dots.size();
                for (int j = 0; j < size; j++) {
                    dots.get(j).setBackgroundResource(j == i ? R.drawable.shape_dot_orange_dark : R.drawable.shape_dot_gray);
                }
            }
        });
        // Sets the title for the page shown at start, because onPageSelected fires only when the
        // page changes.
        setTitle(formatPageIndicator(mVpTest.getCurrentItem() + 1, fragments.size()));

        // dots is filled after the listener is registered; this works because the listener reads
        // it only on a later page change.
        dots = new ArrayList<>();
        mLayoutDot.removeAllViews();

        // Each dot is 8dp square with 8dp of margin on both sides, so neighbouring dots sit 16dp
        // apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 8.0F), DensityUtils.dp2px(this, 8.0F));
        lp.setMargins(DensityUtils.dp2px(this, 8.0F), 0, DensityUtils.dp2px(this, 8.0F), 0);

        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(this);
            // The first dot starts orange, matching the pager's starting item 0.
            iv.setBackgroundResource(i == 0 ? R.drawable.shape_dot_orange_dark : R.drawable.shape_dot_gray);
            mLayoutDot.addView(iv, lp);
            dots.add(iv);
        }
    }

    @Override
    protected void onLeftClick() {
        setResult(1020);
        finish();
    }

    @Subscribe
    public void onTestEvent(TestEvent event) {
        // Events with any other state leave the pager where it is.
        if (3000 == event.getState()) {
            mVpTest.setCurrentItem(1);
        }
    }
}
