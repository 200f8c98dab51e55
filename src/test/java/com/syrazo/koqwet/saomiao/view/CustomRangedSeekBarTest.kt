/*
 * Builds a CustomRangedSeekBar from attributes (min 10, max 60, current 35) and lays it out at
 * 200×48. Synthetic touches on the track's centre line then show three things: the value follows x
 * and is clamped to the bounds, a move after the drag ends is ignored, and setCurrentValue clamps
 * below the minimum.
 */
package com.syrazo.koqwet.saomiao.view

import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.syrazo.koqwet.saomiao.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomRangedSeekBarTest {

    private fun CustomRangedSeekBar.touch(action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        // the thumb is drawn on the track's centre line: height - scale text - textPadding - trackHeight / 2
        val scale = Rect().also { Paint().apply { textSize = 12f }.getTextBounds("60", 0, 2, it) }
        // The 15 stands for textPadding and the 4 for half of trackHeight, as in the formula
        // above. At height 48, y is 48 − text height − 19.
        dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, height - scale.height() - 15f - 4f, 0))
    }

    @Test
    fun dragSetsValueWithinBounds() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.minValue, "10").addAttribute(R.attr.maxValue, "60")
            .addAttribute(R.attr.currentValue, "35").build()
        val bar = CustomRangedSeekBar(context, attrs)
        // Gives the bar a parent before it is measured and laid out.
        FrameLayout(context).addView(bar)
        // 48 high, as in the barcode maker
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 200, 48)

        // 35 is the midpoint of 10..60 and x = 100 is the midpoint of 200, so the press lands on
        // the thumb and starts a drag.
        bar.touch(MotionEvent.ACTION_DOWN, 100f) // the thumb sits mid-track at 35
        bar.touch(MotionEvent.ACTION_MOVE, 50f)
        // The track maps x 0..200 onto 10..60: 10 + 50 / 200 × 50 = 22.5.
        assertEquals(22.5f, bar.getCurrentValue(), 0.01f)
        bar.touch(MotionEvent.ACTION_MOVE, -40f)
        // x = −40 is left of the track, so the value is clamped to the minimum of 10.
        assertEquals(10f, bar.getCurrentValue(), 0f)
        bar.touch(MotionEvent.ACTION_MOVE, 500f)
        // x = 500 is beyond the right end, so the value is clamped to the maximum of 60.
        assertEquals(60f, bar.getCurrentValue(), 0f)
        bar.touch(MotionEvent.ACTION_UP, 500f)

        bar.touch(MotionEvent.ACTION_MOVE, 50f) // no drag in progress: ignored
        assertEquals(60f, bar.getCurrentValue(), 0f)
        bar.setCurrentValue(5f)
        // 5 is below the minimum, so setCurrentValue stores 10.
        assertEquals(10f, bar.getCurrentValue(), 0f)
    }
}
