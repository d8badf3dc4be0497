/*
 * Recycler adapter over DeviceBean rows. It routes each row by the bean's view type and registers
 * DeviceProvider, passing itself so rows can be redrawn. finishInitialize runs after the data is
 * set.
 */
package com.cyrafen.module.control.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.cyrafen.lib.core.model.local.DeviceBean;

import java.util.List;

public class DeviceAdapter extends MultipleItemRvAdapter<DeviceBean, BaseViewHolder> {

    public DeviceAdapter(List<DeviceBean> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(DeviceBean deviceBean) {
        return deviceBean.getViewType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DeviceProvider(this));
    }
}
