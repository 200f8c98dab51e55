/*
 * Paged response with a code, message, total count, page count and a list of FeedbackHistoryModel.
 */
package com.syrazo.koqwet.saomiao.entity

import java.util.ArrayList

class FeedbackHistoryResp {
    var code: Int = 0
    var count: Int = 0
    var pageCount: Int = 0
    var msg: String = ""
    var data: ArrayList<FeedbackHistoryModel> = arrayListOf<FeedbackHistoryModel>()
}
