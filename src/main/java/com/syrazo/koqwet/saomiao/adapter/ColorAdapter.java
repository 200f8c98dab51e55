/*
 * Color picker list built on the checked-position base. Each row tints an image with the color
 * value and shows a tick on the chosen row.
 */
package com.syrazo.koqwet.saomiao.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.scan.util.BarcodeUtils;

import java.util.List;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public ColorAdapter(int checkedPosition) {
        // With no list given, the colors come from BarcodeUtils.getBarcodeColors().
        super(R.layout.item_color_choose, BarcodeUtils.getBarcodeColors());
        this.checkedPosition = checkedPosition;
    }

    public ColorAdapter(int checkedPosition, List<Integer> data) {
        super(R.layout.item_color_choose, data);
        this.checkedPosition = checkedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        ImageView iv_color = holder.getView(R.id.iv_color);
        // Position 0 is handled apart from the rest. It gets color_selected as its image and never
        // shows the tick, even when checkedPosition is 0. Every other position gets tou.
        int position = getItemPosition(item);
        // 判断是否是透明色
        if (position != 0) {
            iv_color.setImageResource(R.drawable.tou);
        } else {
            iv_color.setImageResource(R.drawable.color_selected);
        }
        iv_color.setColorFilter(item);
        holder.setVisible(R.id.iv_color_selected, position == checkedPosition && position != 0);
    }

}
