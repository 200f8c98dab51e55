package com.syrazo.scan.util

import java.io.File

object FileWriterUtil {
    /** Writes the text as UTF-8 to dir/fileName. */
    @JvmStatic
    fun writeText(content: String, dir: String, fileName: String) {
        // mkdirs returns false both when the folder exists and when it can't be made, so a failure
        // only shows as an IOException from the write below.
        File(dir).mkdirs()
        // Replaces any file of that name; Kotlin's writeText defaults to UTF-8.
        File(dir, fileName).writeText(content)
    }
}
