package com.syrazo.scan.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uses the device's time zone. A new formatter each call avoids sharing a SimpleDateFormat, which
 * isn't thread-safe.
 */
object TimeUtils {
    /** A time in milliseconds as yyyy/MM/dd HH:mm, the form the history shows. */
    @JvmStatic
    fun formatTime(millis: Long): String = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(millis))
}
