/*
 * Lets the user pick devices from a list and send a share invitation to a phone number or mail
 * address, either typed in or read from a contact. The device data and the selection live in
 * DeviceShareByPhonePresenter; the activity only renders them and forwards clicks. The presenter
 * calls back onShareSuccess to show the confirmation dialog. The contact picker is started through
 * the presenter with request code 1000, and onActivityResult fills the input field from the chosen
 * contact.
 */
package com.cyrafen.module.share.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.contract.ShareView;
import com.cyrafen.module.share.model.DeviceShareByPhoneModel;
import com.cyrafen.module.share.presenter.DeviceShareByPhonePresenter;

@Route(path = "/share/deviceShareByPhoneActivity")
public class DeviceShareByPhoneActivity extends BaseMvpActivity<DeviceShareByPhonePresenter> implements ShareView {

    AppCompatEditText mEtPhoneMail;
    RecyclerView mRvDevicesContent;
    AppCompatTextView mTvTip;
    AppCompatImageView mIvContract;

    private BaseQuickAdapter<DeviceBean, BaseViewHolder> adapter;

    /**
     * Created on first use and reused for every later tip.
     */
    private TipDialog tipDialog;

    //显示二次提示对话框
    private void showTip(String tip) {
        if (null == tipDialog) {
            tipDialog = new TipDialog(this);
            tipDialog.setIconRes(R.mipmap.icon_warn);
            tipDialog.setTip(tip);
            tipDialog.setConfirmText(R.string.confirm);
        }
        // If the dialog is already showing, the new text is dropped rather than replacing the
        // visible one.
        if (!tipDialog.isShowing()) {
            tipDialog.setTip(tip);
            tipDialog.show();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_share_by_phone;
    }

    //创建一个DeviceShareByPhonePresenter
    @Override
    protected DeviceShareByPhonePresenter createPresenter() {
        return new DeviceShareByPhonePresenter(new DeviceShareByPhoneModel());
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.add_share);//设置标题
        setLeftIcon(R.mipmap.icon_back);//左侧按钮图标
        // The adapter renders presenter.getDevices() and asks the presenter for each row's
        // selection state, so a toggle only needs that one row to be rebound.
        adapter = new BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_add_device,presenter.getDevices()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, DeviceBean deviceBean) {
                // setGone with true shows the divider, so every row but the last gets one: with 3
                // devices, positions 0 and 1 show it and position 2 hides it.
                baseViewHolder.setText(R.id.tv_device_name, deviceBean.getName(DeviceShareByPhoneActivity.this))
                        .setGone(R.id.v_bottom_line, baseViewHolder.getAdapterPosition() != adapter.getItemCount() - 1)
                        .setBackgroundRes(R.id.iv_tick, presenter.isSelected(baseViewHolder.getAdapterPosition()) ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The selection is toggled first and the row is then rebound by notifyItemChanged, so
            // convert reads the new tick state.
            presenter.toggleSelection(i);//切换设备的选中状态
            baseQuickAdapter.notifyItemChanged(i);
        });
        adapter.bindToRecyclerView(mRvDevicesContent);
        mRvDevicesContent.setHasFixedSize(true);
        // After the layout manager is set, change animations are turned off, so a tick rebind
        // swaps the icon in place instead of cross-fading the row.
        mRvDevicesContent.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator)mRvDevicesContent.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setEmptyView(ViewUtils.inflateFullHeight(this, R.layout.layout_list_empty, (ViewGroup) mRvDevicesContent.getParent(), 320));
    }

    @Override
    public void onShareSuccess() {
        showTip(getString(R.string.send_invitation_success_tip));//显示已发送对话框
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed to presenter.pickContact in onClick; the chosen
        // contact's phone is trimmed before it is shown.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if (null != data.getData()){
                mEtPhoneMail.setText(presenter.readPhoneFromContact(this, data.getData()).trim());//读取选择的联系人，并展示
            }
        }
    }

    /**
     * DeviceShareByPhoneActivity_ViewBinding binds this handler to both the contact icon and the
     * send button; the typed text is trimmed before the presenter receives it.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_contract) {
            presenter.pickContact(1000);
        } else if (id == R.id.tv_send_invitation) {
            presenter.shareWithPhone(mEtPhoneMail.getText().toString().trim());//发送邀请
        }
    }

    @Override
    protected void onDestroy() {
        mTvTip.requestFocus();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus onto the tip text each time the screen resumes, so the phone field does not
        // start out focused.
        mTvTip.requestFocus();
    }
}
