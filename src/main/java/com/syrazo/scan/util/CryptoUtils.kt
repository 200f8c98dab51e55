package com.syrazo.scan.util

import java.security.MessageDigest

/**
 * Both functions answer lowercase hex: 64 characters for SHA-256 and 32 for MD5.
 */
object CryptoUtils {
    /** The form a password is sent and kept in: the lowercase hex SHA-256 of its text. */
    @JvmStatic
    fun encrypt(text: String): String = hex("SHA-256", text)

    /**
     * NetEase Yidun's request signature: the parameters sorted by name, each name followed by its
     * value, then the secret key, as lowercase hex MD5.
     */
    @JvmStatic
    fun sign(secretKey: String, params: Map<String, String>): String =
        hex("MD5", params.toSortedMap().entries.joinToString("") { it.key + it.value } + secretKey)

    /**
     * Kotlin's toByteArray uses UTF-8. Each byte becomes two hex digits, e.g. 10 gives "0a".
     */
    private fun hex(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
