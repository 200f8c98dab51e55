/*
 * Stand-in for the media picker's picked-file model (com.doris.media.picker, not served by any
 * registry): the name and path of one picked file.
 */
package com.doris.media.picker.model

import java.io.Serializable

class MediaModel : Serializable {
    var name: String = ""
    var path: String = ""
}
