package com.syrazo.scan.util

import java.security.MessageDigest

/**
 * toByteArray uses UTF-8, and %02x pads each byte, so the result is always 32 characters.
 */
object SignatureUtil {
    /** The signature the server gives its data: the lowercase hex MD5 of the text. */
    @JvmStatic
    fun sign(data: String): String =
        MessageDigest.getInstance("MD5").digest(data.toByteArray()).joinToString("") { "%02x".format(it) }
}
