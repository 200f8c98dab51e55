/*
 * Stand-in for the media picker's MediaUtils (com.doris.media.picker, not served by any registry):
 * asks the system media scanner to index a saved file, or every file of a folder.
 */
package com.doris.media.picker.utils

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

object MediaUtils {
    @JvmStatic
    fun refreshSystemMedia(context: Context, path: String) {
        val file = File(path)
        val paths = if (file.isDirectory) file.listFiles()?.filter { it.isFile }?.map { it.path } ?: emptyList() else listOf(path)
        if (paths.isNotEmpty()) MediaScannerConnection.scanFile(context.applicationContext, paths.toTypedArray(), null, null)
    }
}
