package com.syrazo.koqwet.saomiao.loginAndVip.model

/** A sale on the VIP centre (api/vip/queryActivityConfig); downTimeMills <= 0 means none runs. */
class ActivityConfigModel {
    /** 3: the banner buys the first plan. */
    var activeType: Int = 0
    var activeName: String = ""
    /**
     * In milliseconds. getRemainderTime counts it down from the stored start time when there is
     * one.
     */
    var downTimeMills: Long = 0
    var saleBanner: String = ""
    var backgroundUrl: String = ""
    var imageUrl: String = ""
    /** Whether the sale's countdown runs from the first visit (kept across launches). */
    var isNeedSaveStartTime: Boolean = false
}
