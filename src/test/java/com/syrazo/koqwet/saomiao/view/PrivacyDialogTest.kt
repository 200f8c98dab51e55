/*
 * Shows PrivacyDialog on a bare AppCompatActivity. Declining dismisses it and calls
 * onNegativeClick, and showPrivacy still shows the dialog again. Agreeing calls onPositiveClick,
 * after which showPrivacy returns false.
 */
package com.syrazo.koqwet.saomiao.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.syrazo.koqwet.saomiao.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {

    @Test
    fun declineAsksAgainAgreeIsKept() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Records which callbacks ran and in what order.
        val calls = mutableListOf<String>()
        val listener = object : PrivacyDialog.OnClickBottomListener {
            override fun onNegativeClick() { calls += "decline" }
            override fun onPositiveClick() { calls += "agree" }
        }

        // true means the dialog was shown.
        assertTrue(PrivacyDialog.showPrivacy(activity, listener))
        val first = ShadowDialog.getLatestDialog()
        // The message includes the 《隐私政策》 link text.
        assertTrue(first.findViewById<TextView>(R.id.message).text.contains("《隐私政策》"))
        first.findViewById<View>(R.id.negtive).performClick()
        // Declining closes the dialog but does not settle the question; the next call shows it
        // again.
        assertFalse(first.isShowing)

        assertTrue(PrivacyDialog.showPrivacy(activity, listener))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        // Exactly one callback per click, in click order.
        assertEquals(listOf("decline", "agree"), calls)

        // Once agreed, showPrivacy returns false, so the choice outlasts the dialog.
        assertFalse(PrivacyDialog.showPrivacy(activity, listener))
    }
}
