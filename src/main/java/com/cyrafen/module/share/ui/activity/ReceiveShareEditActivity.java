/*
 * Shows the devices that one other user has shared with the current account, and lets the user
 * remove each share by swiping a row and confirming. The sharing user is picked by the
 * user_position intent extra, an index into ShareDeviceManager's list of users. That user's device
 * list is used directly as the adapter data. Removal first unsubscribes on the server, then drops
 * the device from DeviceCache and from the manager's per-user list. When the last device goes, the
 * screen tells the previous screen and closes.
 */
package com.cyrafen.module.share.ui.activity;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.busevent.DeleteAllReceiveShareEvent;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.model.server.ShareUserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.module.share.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.uber.autodispose.AutoDispose;

import java.util.List;

@Route(path = "/share/receiveShareEditActivity")
public class ReceiveShareEditActivity extends AbstractSimpleTitleActivity {
    AppCompatTextView mTvHint;
    AppCompatTextView mTvAccount;
    SwipeRecyclerView mRvContent;

    private BaseQuickAdapter<ShareDeviceInfoBean, BaseViewHolder> adapter;
    private ShareUserInfoBean shareUser;
    /**
     * Index of the sharing user, read from the intent; it is sent back in
     * DeleteAllReceiveShareEvent once the user has no shared devices left.
     */
    private int userPosition;
    /**
     * The same list is handed to the adapter, so removals here change what the adapter shows.
     */
    private List<ShareDeviceInfoBean> shareDevices;

    private ChoiceDialog confirmDialog;


    /**
     * The position is fixed when the delete is confirmed and is used again after the network call,
     * so the row must still be at that index when the call completes.
     */
    private void cancelShareDevice(int position) {
        // The row's device_id serves both for the server unsubscribe and for finding the local
        // device.
        int deviceIndex = adapter.getData().get(position).getDevice_id();
        XlinkServerApi.getInstance()
                .unsubscribeDevice(deviceIndex)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(response -> {

                }, new XlinkErrorConsumer(), () -> {
                    // This block runs only after the unsubscribe stream completes without error;
                    // failures go to XlinkErrorConsumer and leave all local state unchanged.
                    DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(deviceIndex);//找到设备
                    if (null != deviceBean){
                        // A device missing from the cache skips this cache removal and the
                        // UnSubscribeEvent, but still goes through the manager-list removal below.
                        DeviceCache.getInstance().removeByKey(deviceBean.getXDevice().getId());//缓存中移除
                        BusUtils.post(new UnSubscribeEvent(deviceBean));
                    }
                    // The row is removed only if the manager reports that it removed the device
                    // from this user's list.
                    if (ShareDeviceManager.getInstance().removeFromUserDevice(shareDevices.get(position).getFrom_name(), shareDevices.get(position).getDevice_id())) {//移除内存缓存
                        shareDevices.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinds every row from the removed position to the end so the dividers
                        // move: with 3 rows, removing position 1 rebinds one row, the former last
                        // row that is now at position 1.
                        adapter.notifyItemRangeChanged(position, adapter.getData().size() - position);
                        if (shareDevices.size() == 0) {//如果都没有了，删除该列表
                            // The previous screen receives userPosition so it can drop this user,
                            // and finish then closes the empty editor.
                            BusUtils.post(new DeleteAllReceiveShareEvent(userPosition));
                            finish();
                        }
                    }
                });
    }

    private void showDeleteDialog(int position) {
        // The dialog's look is set once; only the listener changes between uses.
        if (null == confirmDialog) {
            confirmDialog = new ChoiceDialog(this);
            confirmDialog.setIconRes(R.mipmap.icon_warn);
            confirmDialog.setTipRes(R.string.share_delete_tip_2);
            confirmDialog.setConfirmText(R.string.confirm);
            confirmDialog.setCancelText(R.string.cancel);
        }
        if (!confirmDialog.isShowing()) {
            // A fresh listener is set each time the dialog opens, so confirm removes the position
            // most recently swiped; while the dialog is open, further delete requests are ignored.
            confirmDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
                @Override
                public void onConfirm() {
                    //正常确定才执行删除操作
                    cancelShareDevice(position);
                }

                @Override
                public void onCancel() {

                }
            });
            confirmDialog.show();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_share_edit;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing extra falls back to 0, and an index outside the manager's user list makes get
        // throw IndexOutOfBoundsException.
        userPosition = getIntent().getIntExtra("user_position", 0);//获取位置参数
        shareUser = ShareDeviceManager.getInstance().getFromUsers().get(userPosition);
        // The device list is looked up by the user's name, the same from_name key used when a
        // device is removed.
        shareDevices = ShareDeviceManager.getInstance().getDevicesFromUser(shareUser.getFromUserName());

    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.edit);//标题
        setLeftIcon(R.mipmap.icon_back);
        mTvHint.setText(R.string.share_device_hint_4);
        mTvAccount.setText(shareUser.getFromUserName());
        //右侧滚动出现的删除按钮
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setTextSize(14);
            // Converts 90 dp to pixels for the current screen density.
            deleteItem.setWidth(DensityUtils.dp2px(this, 90));
            //菜单项宽90dp
            deleteItem.setHeight(Color.WHITE);
            deleteItem.setText(R.string.remove_share);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setBackgroundColor(Color.RED);
            rightMenu.addMenuItem(deleteItem);
        };
        mRvContent.setSwipeMenuCreator(swipeMenuCreator);
        // The menu is closed before the dialog opens, so the row slides back whether or not the
        // delete is confirmed.
        mRvContent.setOnItemMenuClickListener((bridge, position) -> {
            bridge.closeMenu();
            showDeleteDialog(position);//右滚出现删除按钮，如果点击删除按钮，弹出对话框
        });
        adapter = new BaseQuickAdapter<ShareDeviceInfoBean, BaseViewHolder>(R.layout.item_add_device,shareDevices) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder,ShareDeviceInfoBean shareDeviceInfoBean) {
                // If the device is not in the cache, findByIndex gives null and the name is left
                // empty.
                DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(shareDeviceInfoBean.getDevice_id());
                // Every row but the last shows the divider, all rows get the same background, and
                // the selection tick is hidden.
                baseViewHolder.setGone(R.id.v_bottom_line, baseViewHolder.getAdapterPosition() != adapter.getItemCount() - 1)
                        .setBackgroundRes(R.id.layout_item_bg, R.color.colorPrimary)
                        .setGone(R.id.iv_tick, false)
                        .setText(R.id.tv_device_name,//填充设备名称
                                null == deviceBean ? "" : deviceBean.getName(ReceiveShareEditActivity.this));
            }
        };
        adapter.bindToRecyclerView(mRvContent);
        // Change animations are turned off on the next line, so rebinding rows after a removal
        // does not cross-fade them.
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator)mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.setHasFixedSize(true);
    }
}
