/*
 * Pairs a MediaModel with an isAdd flag.
 */
package com.syrazo.koqwet.saomiao.entity

import com.doris.media.picker.model.MediaModel

class FeedbackImgModel(var mediaModel: MediaModel,var isAdd: Boolean)
