package com.syrazo.scan.util

/** The server paths whose answers carry a signed user (see LoginResponseInterceptor). */
object ApiUrlChecker {
    private val SIGNED_PATHS = listOf("api/doLoginOnNew", "api/doRegisterOnNew", "api/updatePswOnNew", "api/userIsVip")

    /**
     * The query is dropped first, so "api/userIsVip?x=1" still matches.
     */
    @JvmStatic
    fun needsVerification(url: String): Boolean = SIGNED_PATHS.any { url.substringBefore('?').endsWith(it) }
}
