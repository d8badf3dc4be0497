/*
 * Lists the products from ProviderAuthority.keys and starts device setup for the one whose icon is
 * tapped. initListeners reads the keys and the add_device flag, initData2 builds the adapter and
 * list over them, and a tap opens the first config step with the product id and flag under request
 * code 1000. A result code of 1002 from that flow closes this screen as well.
 */
package com.cyrafen.module.net.config;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.lib.core.model.local.DeviceBean;

import java.util.Arrays;
import java.util.List;

@Route(path = "/config/productSelectActivity")
public class ProductSelectActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvDevice;

    private BaseQuickAdapter<String, BaseViewHolder> productAdapter;
    /**
     * Fixed-size list backed by ProviderAuthority.keys; adapter positions index it directly.
     */
    private List<String> productIds;
    private boolean addDevice;

    /**
     * Both branches return the same icon, so every product id gets icon_device_108; a null id
     * throws in the switch.
     */
    public static int getProductIconRes(String productId) {
        switch (productId) {
            case "160fa8b476f503e9160fa8b476f57801":
                return com.cyrafen.lib.core.R.mipmap.icon_device_108;
            default:
                return com.cyrafen.lib.core.R.mipmap.icon_device_108;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        productIds = Arrays.asList(ProviderAuthority.keys);
        addDevice = getIntent().getBooleanExtra("add_device", false);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(addDevice ? R.string.add_device : R.string.select_device);
        setLeftIcon(R.mipmap.icon_back);
        productAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product, productIds) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Only the icon registers a child click, so only taps on the icon reach the
                // handler below.
                helper.setText(R.id.tv_product_name, DeviceBean.getDeviceDefaultName(mContext, item))
                        .setBackgroundRes(R.id.iv_product, getProductIconRes(item))
                        .addOnClickListener(R.id.iv_product);
            }
        };
        // position indexes productIds because the adapter was built on that same list.
        productAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RouterUtils.RouterRequest request = RouterUtils.build("/config/deviceConfigActivity1");
            request.withString("pid", productIds.get(position));
            request.withBoolean("add_device", addDevice);
            request.navigate(this, 1000);
        });

        productAdapter.bindToRecyclerView(mRvDevice);

        mRvDevice.setLayoutManager(new LinearLayoutManager(this));
        mRvDevice.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvDevice.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20dp below each row and no other margin.
                outRect.set(0, 0, 0, DensityUtils.dp2px(ProductSelectActivity.this, 20.0F));
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_product_select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so 1002 from any request closes this screen.
        if (1002 == resultCode) {
            this.finish();
        }
    }
}
