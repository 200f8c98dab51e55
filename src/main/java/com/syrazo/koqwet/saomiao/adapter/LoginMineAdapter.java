/*
 * Grid of icon resource ids. Only the row whose id equals kefu_service can show a count badge, and
 * setBadgeCount redraws just that row when the count changes.
 */
package com.syrazo.koqwet.saomiao.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int badgeCount = 0;

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.iv_icon, icon);

        // 处理消息图标的右上徽章
        TextView tvBadge = holder.getView(R.id.tv_show);
        if (icon == R.mipmap.kefu_service) {
            if (badgeCount > 0) {
                tvBadge.setVisibility(View.VISIBLE);
                // The count shown is capped. For example, 120 shows as "99+" and 7 shows as "7",
                // while zero or a negative count hides the badge.
                tvBadge.setText(badgeCount > 99 ? "99+" : badgeCount + "");
            } else {
                tvBadge.setVisibility(View.GONE);
            }
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    public void setBadgeCount(int count) {
        // An unchanged count returns early, so no row is redrawn.
        if (badgeCount == count) return;
        badgeCount = count;
        // 刷新消息图标的项
        notifyItemChanged(getItemPosition(R.mipmap.kefu_service));
    }

}
