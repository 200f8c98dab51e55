/*
 * One feedback record holding contact data, status, reply text and timestamps as strings. Every
 * field defaults to zero or an empty string.
 */
package com.syrazo.koqwet.saomiao.entity

class FeedbackHistoryModel {
    var id: Long = 0
    var contactType: Int = 0
    var status: Int = 0
    var userId: String = ""
    var username: String = ""
    var channel: String = ""
    var contactData: String = ""
    var replyMessage: String = ""
    var replyTime: String = ""
    var imgSrc: String = ""
    var createTime: String = ""
}
