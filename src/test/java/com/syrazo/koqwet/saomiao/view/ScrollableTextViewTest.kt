/*
 * Checks, with native graphics, that ScrollableTextView's height follows its text up to
 * R.dimen.max_height. It also checks that captureFullContent has the view taller than that maximum
 * while its callback runs, and back at the maximum afterwards.
 */
package com.syrazo.koqwet.saomiao.view

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrazo.koqwet.saomiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScrollableTextViewTest {

    /**
     * Five 20 ms steps move the main looper's clock 100 ms, so posted and delayed layout work gets
     * to run.
     */
    private fun frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    @Test
    fun heightFollowsTheTextUpToTheMaximumAndTheCaptureShowsAll() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ScrollableTextView(activity)
        // Fixed width 300 with WRAP_CONTENT height, so the view itself decides its height.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT)) })
        frames()
        val max = activity.resources.getDimensionPixelSize(R.dimen.max_height)

        // the text is set after the first measure: the height grows to the maximum
        view.text = (1..60).joinToString("\n")
        frames()
        assertEquals(max, view.height)

        var captured = 0
        // The callback records the height at the moment it is called.
        view.captureFullContent { captured = view.height }
        frames()
        // A height above max shows that the whole text was laid out for the capture; the failure
        // message is that height.
        assertTrue("$captured", captured > max)
        // After the capture, the height is back at the maximum.
        assertEquals(max, view.height)
    }
}
