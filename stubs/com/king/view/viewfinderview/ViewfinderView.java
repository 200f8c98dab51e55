/*
 * Stand-in for ViewfinderView (com.github.jenly1314:viewfinderview; not served by any registry
 * here), which the served zxing-lite AAR puts over its camera preview (layout zxl_camera_scan): a
 * plain view that dims the preview outside a centred square frame and draws the frame's corners.
 */
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are only passed to View: frame size and colours are fixed in onDraw, unlike
     * the library view, which reads them from XML.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = Math.min(w, h) * 5 / 8;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        int right = left + size;
        int bottom = top + size;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, top, mPaint);
        canvas.drawRect(0, top, left, bottom, mPaint);
        canvas.drawRect(right, top, w, bottom, mPaint);
        canvas.drawRect(0, bottom, w, h, mPaint);
        mPaint.setColor(Color.WHITE);
        int len = size / 10;
        int t = Math.max(4, size / 80);
        canvas.drawRect(left, top, left + len, top + t, mPaint);
        canvas.drawRect(left, top, left + t, top + len, mPaint);
        canvas.drawRect(right - len, top, right, top + t, mPaint);
        canvas.drawRect(right - t, top, right, top + len, mPaint);
        canvas.drawRect(left, bottom - t, left + len, bottom, mPaint);
        canvas.drawRect(left, bottom - len, left + t, bottom, mPaint);
        canvas.drawRect(right - len, bottom - t, right, bottom, mPaint);
        canvas.drawRect(right - t, bottom - len, right, bottom, mPaint);
    }
}
