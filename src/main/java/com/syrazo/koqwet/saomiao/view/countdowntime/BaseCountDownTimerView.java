package com.syrazo.koqwet.saomiao.view.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that counts down from downTime (ms) once startDownTimer() is called, shows the time
 * left through showTime() on every tick and calls the listener when it reaches zero.
 */
public abstract class BaseCountDownTimerView extends AppCompatTextView {

    public interface OnDownTimerListener {
        void onFinish();
    }

    private long downTime;
    private OnDownTimerListener listener;
    private CountDownTimer timer;

    public BaseCountDownTimerView(Context context) {
        this(context, null);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
        // A negative time shows as 0.
        showTime(Math.max(downTime, 0));
    }

    public void setDownTimerListener(OnDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) counting down from downTime. */
    public void startDownTimer() {
        // Cancelling first keeps two timers from driving the same text.
        cancelDownTimer();
        // A zero or negative downTime finishes right away.
        timer = new CountDownTimer(Math.max(downTime, 0), getTickMillis()) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared first, so cancelDownTimer called from the listener finds nothing to
                // stop.
                timer = null;
                showTime(0);
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    /** Stops the count without calling the listener. */
    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks for a view that has left the window, without calling the listener. A view
        // that is attached again needs another start.
        cancelDownTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Subclasses override this for finer ticks; CountDownTimerView uses 100 ms.
     */
    protected long getTickMillis() {
        return 1000;
    }

    /** Shows the time left, in ms. */
    protected abstract void showTime(long millisLeft);
}
