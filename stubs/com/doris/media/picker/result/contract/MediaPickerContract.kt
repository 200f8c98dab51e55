/*
 * Stand-in for the media picker's activity-result contract (com.doris.media.picker, not served by
 * any registry), over the system's pick intent (ACTION_GET_CONTENT, several files when max > 1).
 * Picked content is copied into the app's cache dir (media-picker/), so callers get file paths.
 */
package com.doris.media.picker.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContract
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import java.io.File

class MediaPickerContract : ActivityResultContract<MediaPickerParameter, MediaPickerResult>() {
    private var context: Context? = null
    private var max = 1

    override fun createIntent(context: Context, input: MediaPickerParameter): Intent {
        this.context = context.applicationContext
        max = maxOf(1, input.maxCount)
        return Intent(Intent.ACTION_GET_CONTENT)
            .setType(input.mimeType)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPickerResult {
        val ctx = context
        if (resultCode != Activity.RESULT_OK || intent == null || ctx == null) return MediaPickerResult()
        val uris = ArrayList<Uri>()
        intent.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (uris.isEmpty()) intent.data?.let { uris.add(it) }
        val picked = ArrayList<MediaModel>()
        for (uri in uris.take(max)) {
            runCatching { toLocalFile(ctx, uri) }.getOrNull()?.let { file ->
                picked.add(MediaModel().apply { name = file.name; path = file.path })
            }
        }
        return MediaPickerResult(picked)
    }

    private fun toLocalFile(ctx: Context, uri: Uri): File? {
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        val name = ctx.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "picked"
        val dir = File(ctx.cacheDir, "media-picker").apply { mkdirs() }
        val file = File(dir, System.currentTimeMillis().toString() + "_" + name.replace('/', '_'))
        val input = ctx.contentResolver.openInputStream(uri) ?: return null
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        return file
    }
}
