/*
 * Base adapter for single-selection lists. It keeps one checked index that subclasses compare
 * against in convert, and setCheckedPosition moves that index and redraws only the rows affected.
 */
package com.syrazo.koqwet.saomiao.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int checkedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 设置选中的位置
     * @param checkedPosition 要选中的位置
     * @return false表示不会有变化
     */
    public boolean setCheckedPosition(int checkedPosition) {
        if (this.checkedPosition == checkedPosition) {
            return false;
        }
        // An index past the last row is refused with false. For example, with 5 items, 5 fails
        // because the last index is 4.
        if (checkedPosition > getItemCount() - 1) {
            return false;
        }
        // The old index is saved first so both rows redraw. Moving from 1 to 3 notifies rows 1 and
        // 3.
        int lastPosition = this.checkedPosition;
        this.checkedPosition = checkedPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(this.checkedPosition);
        return true;
    }

}
