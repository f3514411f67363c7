package com.lorvovo.hsehome.util

import java.io.File
import java.security.MessageDigest

/**
 * Content hash of a file, sent to the server to find an earlier upload of the same file.
 */
class FileHasher {

    fun sha1(file: File): String {
        val digest = MessageDigest.getInstance("SHA-1")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
