/*
 * Row of icons for picking a code type. The row at checkedPosition shows the model's check icon
 * and every other row shows its plain icon, while the name text is always hidden.
 */
package com.syrazo.koqwet.saomiao.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.entity.GenerateQrcodeModel;

import java.util.List;

public class GenerateQrcodeAdapter extends BaseCheckPositionAdapter<GenerateQrcodeModel, BaseViewHolder> {

    public GenerateQrcodeAdapter(List<GenerateQrcodeModel> data) {
        super(R.layout.item_generate_qrcode, data);
        Color.parseColor("#B8B8B8");
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GenerateQrcodeModel model) {
        ImageView iconIv = holder.getView(R.id.iv_icon);
        // The position is found by looking up the model in the data rather than asking the holder,
        // and then compared with checkedPosition.
        int adapterPosition = getItemPosition(model);
        holder.setVisible(R.id.tv_name, false);
        if (adapterPosition == checkedPosition) {
            iconIv.setImageResource(model.getCheckIcon());
        } else {
            iconIv.setImageResource(model.getIcon());
        }
    }

}
