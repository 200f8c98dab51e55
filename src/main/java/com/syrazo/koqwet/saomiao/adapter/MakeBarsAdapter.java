package com.syrazo.koqwet.saomiao.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.zxing.BarcodeFormat;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.syrazo.koqwet.saomiao.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows one generated code image per string, with an optional caption above or below it. Bitmaps
 * are cached by content.
 */
public class MakeBarsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final String mode;
    private final BarcodeFormat format;

    // 用Map缓存生成过的Bitmap (written by the preload and per-miss threads, read on the main thread)
    private final Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    public MakeBarsAdapter(List<String> list, BarcodeFormat format, String mode) {
        super(R.layout.make_bars_item, list);
        this.format = format;
        this.mode = mode;
        // Encoding starts on a background thread at construction, so rows bound later may find
        // their image already cached.
        preloadBitmaps(list);
    }

    private void preloadBitmaps(List<String> list) {
        new Thread(() -> encodeBitmaps(list)).start();
    }

    private void encodeBitmaps(List<String> list) {
        // A failing entry is logged and skipped, and the remaining entries still encode.
        for (String data : list) {
            try {
                Bitmap bitmap = CodeUtils.createBarCode(data, format,
                        QMUIDisplayHelper.dpToPx(284),
                        QMUIDisplayHelper.dpToPx(200));
                if (bitmap != null)
                    bitmapCache.put(data, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This runs off the main thread. Only the ImageView update is posted back to the main looper,
     * and only while the view is still bound to this content.
     */
    private void showGeneratedBitmap(String content, ImageView ivCode) {
        try {
            Bitmap bitmap = CodeUtils.createBarCode(content, format,
                    QMUIDisplayHelper.dp2px(getContext(), 284),
                    QMUIDisplayHelper.dp2px(getContext(), 200));
            // 缓存Bitmap
            if (bitmap != null)
                bitmapCache.put(content, bitmap);
            // 切回主线程显示图片
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(() -> {
                if (content.equals(ivCode.getTag())) ivCode.setImageBitmap(bitmap);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayBarcode(ImageView ivCode, String content) {
        // The cache is keyed by content, so equal strings share one bitmap. A recycled bitmap
        // counts as a miss and is generated again. The tag marks the content the view shows now.
        ivCode.setTag(content);
        Bitmap bitmap = bitmapCache.get(content);
        if (bitmap != null && !bitmap.isRecycled()) {
            ivCode.setImageBitmap(bitmap);
        } else {
            // On a cache miss, the image is generated on a new thread and shown later.
            new Thread(() -> showGeneratedBitmap(content, ivCode)).start();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView ivCode = holder.getView(R.id.iv_code);
        displayBarcode(ivCode, item);

        TextView tvTop = holder.getView(R.id.tv_top);
        TextView tvBottom = holder.getView(R.id.tv_bottom);
        // Any mode other than "none" or "top" puts the caption below the image.
        if (mode.equals("none")) {  // 代表都不显示
            tvTop.setVisibility(View.GONE);
            tvBottom.setVisibility(View.GONE);
        } else if (mode.equals("top")) {
            tvTop.setText(item);
            tvTop.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.GONE);
        } else {  // 只显示在下面
            tvBottom.setText(item);
            tvBottom.setVisibility(View.VISIBLE);
            tvTop.setVisibility(View.GONE);
        }
    }

}
