/*
 * Lists VIP purchase options. Each row shows the option's name and price, plus optional discount
 * text and an optional struck-through original price, and the row at checkedPosition, the first by
 * default, is marked selected on four views.
 */
package com.syrazo.koqwet.saomiao.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel;

public class VipConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder> {

    public VipConfigAdapter() {
        super(R.layout.item_vip_config);
        checkedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipGoodsModel vipGoodsModel) {
        // The discount label is hidden when the paperwork text is null or empty.
        holder.setVisible(R.id.tv_discount, !TextUtils.isEmpty(vipGoodsModel.getPaperWork()));
        holder.setText(R.id.tv_discount, vipGoodsModel.getPaperWork());
        holder.setText(R.id.tv_sale_config, vipGoodsModel.getAccName());
        holder.setText(R.id.tv_sale_price, vipGoodsModel.getProductPrice());
        if (!TextUtils.isEmpty(vipGoodsModel.getProductOriginalPrice())) {
            // An original price of "30", for example, shows as ¥30 with a line through it.
            holder.setText(R.id.tv_original_price, "¥" + vipGoodsModel.getProductOriginalPrice());
            ((TextView)holder.getView(R.id.tv_original_price)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing the text keeps a recycled row from showing another option's old original
            // price.
            holder.setText(R.id.tv_original_price, "");
        }

        // The row's index comes from looking up the model in the data. The same flag is then set
        // on the background and on the three price-related views.
        boolean isSelect = checkedPosition == getItemPosition(vipGoodsModel);
        // 设置选中
        holder.getView(R.id.ll_bg).setSelected(isSelect);
        holder.getView(R.id.tv_sale_config).setSelected(isSelect);
        holder.getView(R.id.tv_sale_unit).setSelected(isSelect);
        holder.getView(R.id.tv_sale_price).setSelected(isSelect);
    }

}
