/*
 * showPrivacy reads a flag from the "privacy" preferences and builds the dialog only while that
 * flag is unset. onCreate sizes the window to 80% of the screen width. It builds the message with
 * two tappable links that open PrivacyActivity, and wires the two buttons. Each button dismisses
 * the dialog before it calls the listener. Only the positive one stores the flag, so showPrivacy
 * answers false from then on.
 */
package com.syrazo.koqwet.saomiao.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.scan.util.SpanUtils

/**
 * First-run consent dialog. Agreeing is remembered, so later starts skip it; declining is not,
 * so the next start asks again. Only its two buttons close it.
 */
class PrivacyDialog(
    private val activity: Activity,
    private val listener: OnClickBottomListener
) : Dialog(activity, R.style.CustomDialogStyle) {

    /**
     * The caller's reaction to the two buttons, called after the dialog is dismissed.
     */
    interface OnClickBottomListener {
        fun onNegativeClick()
        fun onPositiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        // Back presses and taps outside do not close it, so the user must pick one of the two
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // On a screen 1080 px wide the dialog is 864 px wide; the changed attributes are assigned
        // back so the window applies them.
        window?.attributes = window?.attributes?.apply { width = (activity.resources.displayMetrics.widthPixels * 0.8).toInt() }
        val linkColor = ContextCompat.getColor(activity, R.color.maincolor)
        findViewById<TextView>(R.id.message).apply {
            text = SpanUtils().append(activity.getString(R.string.privacy_consent_lead))
                .append(activity.getString(R.string.privacy_user_agreement)).setForegroundColor(linkColor).setClickSpan(PageLink(1))
                .append(activity.getString(R.string.privacy_and))
                .append(activity.getString(R.string.privacy_policy)).setForegroundColor(linkColor).setClickSpan(PageLink(0))
                .append(activity.getString(R.string.privacy_consent_tail)).create()
            // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
            // hides the tint a tapped link would get.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        findViewById<TextView>(R.id.positive).setOnClickListener {
            // Stored before the listener runs, so the flag is already set for any showPrivacy call
            // it makes.
            prefs(activity).edit().putBoolean(KEY_AGREED, true).apply()
            dismiss()
            listener.onPositiveClick()
        }
        // Declining stores nothing.
        findViewById<TextView>(R.id.negtive).setOnClickListener {
            dismiss()
            listener.onNegativeClick()
        }
    }

    /** Opens the agreement (1) or privacy policy (0) page. */
    private inner class PageLink(private val type: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            PrivacyActivity.start(activity, type)
        }
    }

    companion object {
        private const val KEY_AGREED = "privacy_agreed"

        private fun prefs(context: Context) = context.getSharedPreferences("privacy", Context.MODE_PRIVATE)

        /** Shows the dialog and answers true, or answers false when consent was given before. */
        @JvmStatic
        fun showPrivacy(activity: Activity, listener: OnClickBottomListener): Boolean {
            // Returns false at once, without building a dialog.
            if (prefs(activity).getBoolean(KEY_AGREED, false)) return false
            PrivacyDialog(activity, listener).show()
            return true
        }
    }
}
