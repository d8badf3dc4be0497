/*
 * Lists modes under expandable header rows. A header is drawn with an up or down arrow, and each
 * mode with a tick that is highlighted when it is the selected mode. Rows of type 1001 are headers
 * and rows of type 2001 are modes, and convert casts each row to the class its type implies. The
 * highlight depends on two adapter fields, the mode type and the selected number. Their setters do
 * not redraw, so callers must refresh the list after changing them.
 */
package com.cyrafen.module.control.wifi_108.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;

import java.util.List;

public class ModeSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * 1 selects among general modes and 2 among advanced modes. Any other value leaves every tick
     * plain.
     */
    private int modeType;
    private int selectedNum;

    public ModeSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1001, R.layout.item_head);
        addItemType(2001, R.layout.item_select);
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1001:
                ModeHeaderItem headerItem = (ModeHeaderItem) item;
                helper.setText(R.id.tv_name, headerItem.getName())
                        .setBackgroundRes(R.id.iv_tick, headerItem.isExpanded() ? R.mipmap.icon_go_up : R.mipmap.icon_go_down);
                break;
            case 2001:
                BaseModeBean modeBean = (BaseModeBean) item;
                helper.setText(R.id.tv_name, modeBean.getModeName(mContext))
                        .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick);
                // For example, with modeType 2 and selectedNum 3, an advanced mode numbered 3 gets
                // the highlighted tick. A general mode numbered 3 keeps the plain tick set above.
                if (modeType == 1 && modeBean instanceof GeneralModeBean) {
                    helper.setBackgroundRes(R.id.iv_tick, selectedNum != modeBean.getModeNum() ? R.mipmap.icon_tick : R.mipmap.icon_tick_sel);
                } else if (modeType == 2 && modeBean instanceof AdvanceModeBean) {
                    helper.setBackgroundRes(R.id.iv_tick, selectedNum != modeBean.getModeNum() ? R.mipmap.icon_tick : R.mipmap.icon_tick_sel);
                }
                break;
            default:
                break;
        }
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    /**
     * Top-level header row whose children are modes. isOpen and setOpen use a private field of
     * this class, which the inherited isExpanded that convert reads cannot see, so the two
     * expansion states are separate.
     */
    public static class ModeHeaderItem extends AbstractExpandableItem<BaseModeBean> implements MultiItemEntity {

        private String name;
        private int index;

        public ModeHeaderItem(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 1001;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOpen(boolean expanded) {
            this.expanded = expanded;
        }

        public int getIndex() {
            return index;
        }

        private boolean expanded;
        public boolean isOpen() {
            return expanded;
        }
    }
}
