/*
 * Each public method builds an ACTION_SEND intent and passes it to share, which wraps it in a
 * chooser titled "分享". Files are not sent as raw paths: they go out as content URIs from the app's
 * own FileProvider, with a read grant so the receiving app can open them.
 */
package com.syrazo.scan.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a text, an image or a file to the system's share sheet. */
object ShareUtil {

    @JvmStatic
    fun shareText(context: Context, text: String) {
        share(context, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text))
    }

    @JvmStatic
    fun shareImage(context: Context, path: String) = shareFile(context, path, "image/*")

    @JvmStatic
    @JvmOverloads
    fun shareFile(context: Context, path: String, type: String = "*/*") {
        // The authority is packageName + ".fileprovider", so a provider must be declared under
        // that name; getUriForFile throws IllegalArgumentException for a path outside the
        // provider's configured roots.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        share(context, Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    private fun share(context: Context, intent: Intent) {
        // NEW_TASK on the chooser lets callers pass a non-Activity context, such as the
        // application, to startActivity.
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
