/*
 * Typeface chooser. Each row previews a TypefaceModel's font; the row at checkedPosition gets
 * white text on bg_tab_select, and the other rows get dark text on bg_tab_null.
 */
package com.syrazo.koqwet.saomiao.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;
import com.syrazo.koqwet.saomiao.entity.TypefaceModel;

public class TypefaceAdapter extends BaseCheckPositionAdapter<TypefaceModel, BaseViewHolder> {

    public TypefaceAdapter(int checkedPosition) {
        // Chaining to the no-arg constructor sets the position to 0 first, and the given position
        // then replaces it.
        this();
        this.checkedPosition = checkedPosition;
    }

    public TypefaceAdapter() {
        // No data list is passed here, so rows appear only once data is given to the adapter.
        super(R.layout.item_typeface);
        checkedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TypefaceModel typefaceModel) {
        TextView tvShow = holder.getView(R.id.tv_show);
        tvShow.setTypeface(typefaceModel.getTypeface());
        if (getItemPosition(typefaceModel) == checkedPosition) {
            tvShow.setTextColor(Color.WHITE);
            tvShow.setBackgroundResource(R.drawable.bg_tab_select);
        } else {
            tvShow.setTextColor(Color.parseColor("#1A1A1A"));
            tvShow.setBackgroundResource(R.drawable.bg_tab_null);
        }
    }

}
