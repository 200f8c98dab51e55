/*
 * Stand-in for the media picker's result (com.doris.media.picker, not served by any registry): the
 * picked files as local paths; empty when the user picked nothing.
 */
package com.doris.media.picker.result

import com.doris.media.picker.model.MediaModel

class MediaPickerResult(val data: ArrayList<MediaModel> = ArrayList()) {
    val isPicker: Boolean get() = data.isNotEmpty()
    val firstPath: String get() = data.firstOrNull()?.path ?: ""
}
