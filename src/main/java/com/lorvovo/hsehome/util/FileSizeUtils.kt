package com.lorvovo.hsehome.util

import java.text.DecimalFormat

/**
 * 文件大小格式化: 512 gives "512B", 2048 gives "2.00KB".
 */
object FileSizeUtils {
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val df = DecimalFormat("#0.00")
        return when {
            size < 1024 -> "${size}B"
            size < 1024L * 1024 -> df.format(size / 1024.0) + "KB"
            size < 1024L * 1024 * 1024 -> df.format(size / (1024.0 * 1024)) + "MB"
            else -> df.format(size / (1024.0 * 1024 * 1024)) + "GB"
        }
    }
}
