/*
 * Copies plain text with a null label through the clipboard service of the given context.
 */
package com.lorvovo.hsehome.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制文本到系统剪贴板
 */
object ClipboardUtils {

    @JvmStatic
    fun copy(context: Context?, text: String) {
        // A null context, or a service that isn't a ClipboardManager, returns without copying.
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
