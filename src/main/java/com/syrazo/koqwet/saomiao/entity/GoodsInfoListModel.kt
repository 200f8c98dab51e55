package com.syrazo.koqwet.saomiao.entity

/**
 * All fields have defaults, so the empty constructor builds a blank item.
 */
class GoodsInfoListModel(
    var goodsTitle: String="",
    var goodsContent: String="",
    var goodsImageUrl: String="",
    var isImage: Int=0,
    var isSelect: Boolean=false,
)
