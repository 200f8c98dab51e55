/*
 * Stand-in for the media picker's request (com.doris.media.picker, not served by any registry):
 * what to pick and how many (MediaPickerContract). The colour and status-bar settings style the
 * library's own picker screen; the system picker used here has its own look, so they are kept only.
 */
package com.doris.media.picker.model

class MediaPickerParameter {
    var mimeType = "image/*"
        private set
    var minCount = 1
        private set
    var maxCount = 1
        private set
    var sureTextColor = 0
        private set
    var statusDark = false
        private set

    fun image() = apply { mimeType = "image/*" }
    fun min(count: Int) = apply { minCount = count }
    fun max(count: Int) = apply { maxCount = count }
    fun sureTextColorRes(colorRes: Int) = apply { sureTextColor = colorRes }
    fun statusThemeDark() = apply { statusDark = true }
}
