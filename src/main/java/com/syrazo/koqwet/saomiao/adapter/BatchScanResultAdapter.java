/*
 * Shows one HistoryModel per row, with its content and its time in two text views. It has no
 * selection or editing state of its own.
 */
package com.syrazo.koqwet.saomiao.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.entity.HistoryModel;

public class BatchScanResultAdapter extends BaseQuickAdapter<HistoryModel, BaseViewHolder> {

    public BatchScanResultAdapter() {
        super(R.layout.item_batch_scan_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HistoryModel historyModel) {
        holder.setText(R.id.tv_content, historyModel.getContent());
        holder.setText(R.id.tv_time, historyModel.getTime());
    }

}
