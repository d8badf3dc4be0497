/*
 * Abstract row provider for DeviceBean with BaseViewHolder; adds nothing of its own.
 */
package com.cyrafen.module.control.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.cyrafen.lib.core.model.local.DeviceBean;

public abstract class DeviceItemProvider extends BaseItemProvider<DeviceBean, BaseViewHolder> {
}
