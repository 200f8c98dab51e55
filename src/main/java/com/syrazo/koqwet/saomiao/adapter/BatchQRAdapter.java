/*
 * Shows each string as an editable row. Each edit is copied into the adapter's data list at the
 * row's layout position, so the list always matches what is on screen.
 */
package com.syrazo.koqwet.saomiao.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrazo.koqwet.saomiao.R;

public class BatchQRAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BatchQRAdapter() {
        super(R.layout.item_batch_qr);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        EditText editText = holder.getView(R.id.et_content);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 修改列表对应数据状态; the row already shows the text, so it is not bound again
                getData().set(holder.getLayoutPosition(), s.toString());
            }
        };
        // A recycled row still carries the watcher from its last bind in its tag. It is removed
        // here so only one watcher ever writes for this EditText.
        Object tag = editText.getTag();
        if (tag instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) tag);
        }
        // Setting the text while no watcher of this bind is attached keeps the bind from writing
        // the item back into the data.
        editText.setText(item);
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
        editText.setSelection(editText.getText().length());
    }

}
