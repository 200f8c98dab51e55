/*
 * Keeps one SpannableStringBuilder and the offset where the latest append began.
 * setForegroundColor and setClickSpan cover that offset up to the current end, so call them right
 * after the append they style. create() hands back that same builder, not a copy.
 */
package com.syrazo.scan.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/** Builds styled text: each setter styles the text that the last append added. */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun appendLine(): SpanUtils = append("\n")

    fun setForegroundColor(color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun setClickSpan(span: ClickableSpan): SpanUtils = span(span)

    private fun span(what: Any): SpanUtils {
        // Example: append("ab") then append("cd") leaves start at 2, so a color set now covers
        // only "cd"; after appendLine it would cover just the newline.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder = builder
}
