/*
 * Shows TwoButtonDialog once for each button and checks the default title, the given right label,
 * and that a click closes the dialog. The shared calls list records order, so after both runs it
 * must hold exactly left, then right: each button calls only its own listener method.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.syrazo.koqwet.saomiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TwoButtonDialogTest {

    @Test
    fun eachButtonCallsItsListenerAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val listener = object : TwoButtonDialog.TwoButtonListener {
            override fun onLeft(dialog: TwoButtonDialog) { calls += "left" }
            override fun onRight(dialog: TwoButtonDialog) { calls += "right" }
        }
        for (button in listOf(R.id.tvLeftBtn, R.id.tvRightBtn)) {
            // No title is passed, so the title checked below is the dialog's default.
            TwoButtonDialog.show(activity, content = "删除这条记录？", rightText = "删除", listener = listener)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("提示", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals("删除", dialog.findViewById<TextView>(R.id.tvRightBtn).text.toString())
            dialog.findViewById<TextView>(button).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("left", "right"), calls)
    }
}
