package com.syrazo.koqwet.saomiao.loginAndVip.model

/** An order for a plan (api/vip/createOrder, api/vip/queryOrder). */
class PayOrderModel {
    var code: Int = 0
    var msg: String = ""
    /**
     * Null on a failed answer; BasePayActivity checks it before it reads orderNo or status.
     */
    var obj: Order? = null

    class Order {
        var orderNo: String = ""
        /** The page that takes the payment. */
        var orderUrl: String = ""
        /** 1 once paid. */
        var status: Int = 0
    }
}
