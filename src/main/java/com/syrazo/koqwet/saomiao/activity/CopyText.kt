package com.syrazo.koqwet.saomiao.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/** Puts the text on the clipboard and says so. */
fun Context.copyText(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
    // Shown after every copy, whatever the text.
    Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show()
}
