/*
 * Ticks every 100 ms instead of the base class's 1000. It formats the milliseconds left as hours,
 * minutes, seconds and tenths.
 */
package com.syrazo.koqwet.saomiao.view.countdowntime;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/** Countdown shown as HH:mm:ss.S (tenths of a second). */
public class CountDownTimerView extends BaseCountDownTimerView {

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected long getTickMillis() {
        return 100;
    }

    @Override
    protected void showTime(long millisLeft) {
        long tenths = millisLeft / 100;
        // For 3 723 450 ms: 37 234 tenths give 01:02:03.4. Hours are not wrapped, and Locale.US
        // keeps the digits ASCII.
        setText(String.format(Locale.US, "%02d:%02d:%02d.%d",
                tenths / 36000, tenths / 600 % 60, tenths / 10 % 60, tenths % 10));
    }
}
