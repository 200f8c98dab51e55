/*
 * Serializable list-item model with a title, content, optional drawable id and selection flag. It
 * is built either empty or through the second constructor, whose defaults fill every field except
 * id and title.
 */
package com.syrazo.koqwet.saomiao.entity

import java.io.Serializable

class CommonModel : Serializable {
    var title: String = ""
    var content: String = ""
    /**
     * -1 is the default whenever no drawable id is passed.
     */
    var drawableId: Int = -1
    var id: Int = 0
    var isSelect: Boolean = false

    constructor()

    constructor(
        id: Int,
        title: String,
        content: String = "",
        drawableId: Int = -1,
        isSelect: Boolean = false
    ) {
        this.id = id
        this.title = title
        this.content = content
        this.drawableId = drawableId
        this.isSelect = isSelect
    }

}
