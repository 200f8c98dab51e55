/*
 * Typed get/put pairs over one private SharedPreferences file. Each getter returns its defValue
 * when the key is absent. Each put writes through apply(): the in-memory value changes at once, so
 * a read right after a put in the same process already sees it, while the disk write happens in
 * the background.
 */
package com.syrazo.scan.util

import android.content.Context

/** One named shared-preferences file. */
class SharedPrefsHelper(context: Context, prefsName: String) {
    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
