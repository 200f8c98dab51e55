package com.syrazo.koqwet.saomiao.kefu

import android.widget.Toast
import com.syrazo.koqwet.saomiao.App

/**
 * Customer-service chat. The chat service is not available here (a plain stand-in): starting a
 * chat says so, and there are never unread messages.
 */
class KfChatHelper private constructor() {

    /** Opens the chat with customer service. */
    fun startChat() {
        // Every call shows the toast; no chat is opened.
        Toast.makeText(App.getContext(), "在线客服暂不可用", Toast.LENGTH_SHORT).show()
    }

    /** Tells [callback] how many customer-service messages are unread. */
    fun getUnreadCount(callback: (Int) -> Unit) {
        // Always 0, passed at once on the caller's thread.
        callback(0)
    }

    companion object {
        /**
         * One instance, made when the companion is first loaded.
         */
        private val instance = KfChatHelper()

        @JvmStatic
        fun getInstance(): KfChatHelper = instance
    }
}
