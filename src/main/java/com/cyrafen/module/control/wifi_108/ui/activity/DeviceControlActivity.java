/*
 * Runs the control screen for one device: four tabs (zones, scenes, intelligent, more), each
 * backed by a fragment in a view pager, and a device picker that opens on back. initData2 builds
 * the tab list and the pager. initViewPager then queues a version query and a time calibration,
 * and a gateway sync 2500 ms later, all on the activity handler. Back posts a BackToHomeEvent, and
 * onBackEvent answers it by showing the picker. Choosing a device sets connecting and starts a
 * connection, and the matching GoResultEvent rebuilds the tabs when its code is 100.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.NoScrollViewPager;
import com.cyrafen.lib.base.view.dialog.BackDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.adapter.GoResultEvent;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.common.ui.BaseUpgradeActivity;
import com.cyrafen.module.control.session.model.CommandWrapper;
import com.cyrafen.module.control.session.model.Tag;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.smartbox.SmartBoxSync;
import com.cyrafen.module.control.wifi_108.model.busevent.BackToHomeEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.ui.fragment.IntelligentFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.MoreFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.SceneFragment;
import com.cyrafen.module.control.wifi_108.ui.fragment.ZoneFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wifi108/control/deviceControlActivity")
public class DeviceControlActivity extends BaseUpgradeActivity {
    /**
     * DeviceControlActivity_ViewBinding assigns these views from tab_layout and vp_share_content,
     * and unbind sets them back to null.
     */
    TabLayout mTabLayout;
    NoScrollViewPager mVpShareContent;

    /**
     * Entry i supplies page i of the pager and tab i, and both updateTabView and the adapter look
     * items up by that index.
     */
    private List<TabItem> tabItems;

    /**
     * Sends the time calibration command with retries set to 1 and no reply callback.
     */
    private final Runnable calibrateTimeTask = () -> {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.calibrateTime());
        builder.withMsgId(193);
        builder.withRetries(1);
        builder.send();
    };

    /**
     * Asks for the device version, and the reply goes to a QueryVersionCallback that holds this
     * activity.
     */
    private final Runnable queryVersionTask = () -> {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.getVersion());
        builder.withMsgId(208);
        builder.withReplyCallback(new QueryVersionCallback(this));
        builder.send();
    };
    private final Runnable syncTask = () -> SmartBoxSync.getInstance().syncGateway(this);

    /**
     * DeviceConnectHelper gets this as its failure action. It posts code 101 with the connect-fail
     * text, so onGoResultEvent takes its non-100 branch, hides loading and shows that text.
     */
    private final Runnable connectFailTask = () -> {
        BusUtils.post(new GoResultEvent(101, getActivity().getString(R.string.connect_fail)));
    };

    /**
     * Set true by connectDevice and false by the next GoResultEvent. While true, further connect
     * requests are ignored. While false, onGoResultEvent ignores any result.
     */
    private boolean connecting = false;
    private BackDialog<DeviceBean> deviceDialog;

    private void showDeviceDialog() {
        if (deviceDialog == null) {
            // The dialog is built on the first call and reused after that, so later calls only
            // refresh its items and selection.
            deviceDialog = new BackDialog<DeviceBean>(this) {

                @Override
                protected void bindIcon(ImageView imageView, DeviceBean deviceBean) {
                    imageView.setBackgroundResource(deviceBean.isOnline() ? R.mipmap.icon_online_black : R.mipmap.icon_offline_gray);
                }

                @Override
                protected void bindName(TextView textView, DeviceBean deviceBean) {
                    textView.setText(deviceBean.getName(getContext()));
                    ViewUtils.makeBold(textView);
                    textView.setTextColor(ContextCompat.getColor(getContext(),
                            deviceBean.isOnline() ? R.color.circle_black : R.color.color_gray_1));
                }

                @Override
                protected void onItemSelected(DeviceBean bean) {
                    connectDevice(bean);
                }

                @Override
                protected void onBackClicked() {
                    finish();
                }
            };
        }

        // Online devices are inserted at index 0 and offline ones are appended, so online devices
        // come first in reverse cache order. For example, a cache of [A online, B offline, C
        // online] gives [C, A, B].
        List<DeviceBean> devices = new ArrayList<>();
        for (DeviceBean bean : DeviceCache.getInstance().getDevices()) {
            if (bean.isOnline()) {
                devices.add(0, bean);
            } else {
                devices.add(bean);
            }
        }

        // Preselects the entry whose device id equals the SmartBoxCache device id, ignoring case.
        // The index stays -1 when no entry matches.
        int defaultIndex = -1;
        for (int i = 0, size = devices.size(); i < size; ++i) {
            if (devices.get(i).getXDevice().getId().equalsIgnoreCase(SmartBoxCache.getInstance().getDevice().getId())) {
                defaultIndex = i;
                break;
            }
        }
        deviceDialog.setItems(devices, defaultIndex);



        if (!deviceDialog.isShowing()) {
            deviceDialog.show();
        }
    }

    /**
     * Version tags from the bus are passed to onVersionLoaded, which this class inherits from
     * BaseUpgradeActivity.
     */
    @Subscribe
    public void onGetUpgradeVersionEvent(Tag tag) {
        onVersionLoaded(tag);
    }

    /**
     * Command wrappers from the bus are passed to the inherited onDownloadInfo.
     */
    @Subscribe
    public void onUpgradeEvent(CommandWrapper cmd) {
        onDownloadInfo(cmd);
    }

    @Subscribe
    public void onBackEvent(BackToHomeEvent event) {
        showDeviceDialog();
    }

    /**
     * Only one result is handled for each connect. Both branches turn setRestrictToCurrent back on
     * after connectDevice turned it off. Code 100 rebuilds the tabs and the pager, and
     * initViewPager queues the startup tasks again. Any other code only hides loading and shows
     * the message if it is not empty.
     */
    @Subscribe
    public void onGoResultEvent(GoResultEvent event) {
        if (connecting) {
            connecting = false;
            MessageManager.getInstance().setRestrictToCurrent(true);
            if (event.getCode() == 100) {
                getActivity().dismissLoading();
                initTabs();
                initViewPager();
            } else {
                getActivity().dismissLoading();
                if (!TextUtils.isEmpty(event.getMessage())) {
                    ToastUtils.show(event.getMessage());
                }
            }
        }
    }

    /**
     * The custom tab view is inflated the first time. The title is then set from tabItems at the
     * tab's position, and that text picks the item whose icons and colour are used.
     */
    private void updateTabView(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_tab_view, null);
            tab.setCustomView(view);
        }
        AppCompatTextView textView = view.findViewById(R.id.tv_tab);
        AppCompatImageView imageView = view.findViewById(R.id.iv_tab);
        textView.setText(tabItems.get(tab.getPosition()).titleRes);
      // Items are matched by their displayed title string rather than by position, and the first
      // match decides the style.
      for (TabItem item : tabItems) {
        if (textView.getText().toString().equals(getString(item.titleRes))) {
          if (tab.isSelected()) {
            imageView.setImageResource(item.selectedIconRes);
            // -1 is the ARGB int for opaque white, used for the selected tab. Unselected tabs use
            // color_gray.
            textView.setTextColor(-1);
          } else {
            imageView.setImageResource(item.iconRes);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
          }
          break;
        }
      }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_control;
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The SmartBoxCache is cleared and the restriction turned off before the superclass
        // teardown runs.
        SmartBoxCache.getInstance().clearAll();
        MessageManager.getInstance().setRestrictToCurrent(false);
        super.onDestroy();
    }

    @Override
    protected void initData2() {
        super.initData2();
        // These are the same two steps that onGoResultEvent repeats after a successful reconnect.
        initTabs();
        initViewPager();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity. It posts an event so that onBackEvent shows the
        // picker, and only the picker's back action calls finish.
        BusUtils.post(new BackToHomeEvent());
    }

    private void connectDevice(DeviceBean bean) {
        if (!connecting) {
            connecting = true;
            // The restriction stays off for the whole attempt, and onGoResultEvent turns it back
            // on.
            MessageManager.getInstance().setRestrictToCurrent(false);
            DeviceConnectHelper.connectDevice(DeviceControlActivity.this, bean, connectFailTask);
        }
    }

  /**
   * Each call replaces the list with new fragment instances. The order of these adds sets the
   * order of the tabs.
   */
  private void initTabs() {
    tabItems = new ArrayList<>();
    tabItems.add(new TabItem(R.string.zones, R.mipmap.icon_zone_sel, R.mipmap.icon_zone, new ZoneFragment()));
    tabItems.add(new TabItem(R.string.scenes, R.mipmap.icon_scene_sel, R.mipmap.icon_scene, new SceneFragment()));
    tabItems.add(new TabItem(R.string.intelligent, R.mipmap.icon_intelligent_sel, R.mipmap.icon_intelligent, new IntelligentFragment()));
    tabItems.add(new TabItem(R.string.more, R.mipmap.icon_more_sel, R.mipmap.icon_more, new MoreFragment()));
  }

  private void initViewPager() {

        // getItem returns the fragment stored in tabItems rather than creating a new one, so pages
        // are the instances made by initTabs.
        mVpShareContent.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabItems.get(position).titleRes);
            }

            @Override
            public BaseFragment getItem(int position) {
                return tabItems.get(position).fragment;
            }
        });

        mTabLayout.setupWithViewPager(mVpShareContent);
        // One less than the page count keeps every page alive. For example, 4 tabs give a limit of
        // 3, so from any page all the others stay created.
        mVpShareContent.setOffscreenPageLimit(tabItems.size() - 1);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // setupWithViewPager creates tabs without custom views, so each tab is styled here once
        // before any selection change arrives.
        for (int i = 0, tabsCount = mTabLayout.getTabCount(); i < tabsCount; i++) {
            updateTabView(mTabLayout.getTabAt(i));
        }

        // Both select and unselect restyle their own tab, so the old tab turns gray and the new
        // one turns white. Reselecting a tab changes nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab);
            }
        });

        // The version and time tasks run on a later handler turn, and the gateway sync follows
        // 2500 ms after it is posted.
        getHandler().post(queryVersionTask);
        getHandler().post(calibrateTimeTask);
        getHandler().postDelayed(syncTask, 2500);
    }

    /**
     * Holds one tab's title string, its selected and unselected icon resources, and its page
     * fragment.
     */
    final static class TabItem {
        int titleRes;
        int selectedIconRes;
        int iconRes;
        BaseFragment fragment;

        TabItem(int titleRes, int selectedIconRes, int iconRes, BaseFragment fragment) {
            this.titleRes = titleRes;
            this.selectedIconRes = selectedIconRes;
            this.iconRes = iconRes;
            this.fragment = fragment;
        }
    }

}
