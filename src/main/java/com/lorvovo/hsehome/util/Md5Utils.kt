/*
 * MD5 of the text's UTF-8 bytes, written as lowercase hex.
 */
package com.lorvovo.hsehome.util

import java.security.MessageDigest

/**
 * MD5 摘要, 32 位小写十六进制
 */
object Md5Utils {
    @JvmStatic
    fun md5(text: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // The 0xff mask makes a byte such as -1 print as "ff".
        return bytes.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
    }
}
