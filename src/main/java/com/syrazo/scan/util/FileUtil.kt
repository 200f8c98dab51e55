/*
 * Small helpers working on file paths: a time stamp for naming files, checking whether a file
 * exists, deleting a file, and copying one.
 */
package com.syrazo.scan.util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {

    /** The current time as yyyyMMddHHmmss, for file names. */
    @JvmStatic
    fun timestamp(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

    @JvmStatic
    fun exists(path: String): Boolean = File(path).exists()

    @JvmStatic
    fun deleteFile(path: String) {
        // The result is ignored, so a missing file is simply left as it is.
        File(path).delete()
    }

    @JvmStatic
    fun copyFile(from: String, to: String) {
        // Creates the target's folders first; the copy then overwrites any existing target.
        File(to).parentFile?.mkdirs()
        File(from).copyTo(File(to), true)
    }
}
