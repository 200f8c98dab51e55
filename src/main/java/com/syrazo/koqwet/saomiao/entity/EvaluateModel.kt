/*
 * List entry holding text and a head value. itemType, required by MultiItemEntity, tells a
 * multi-type adapter which row layout to use.
 */
package com.syrazo.koqwet.saomiao.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class EvaluateModel(override val itemType: Int) : MultiItemEntity {
    var content: String = ""
    var head: Int = -1
    /**
     * Passes itemType to the primary constructor, then sets content and head.
     */
    constructor(itemType: Int, content: String, head: Int) : this(itemType) {
        this.content = content
        this.head = head
    }

    companion object {
        const val TYPE_LEFT = 100
        const val TYPE_RIGHT = 101
    }
}
