/*
 * Builds a view Intent that lets another app open a local file through a content URI from this
 * app's FileProvider.
 */
package com.lorvovo.hsehome.util

import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * 用手机上的应用打开本地文件
 */
object FileOpener {

    /**
     * 文件不存在时为 null; 否则是按扩展名决定类型、带读权限的查看 Intent
     */
    @JvmStatic
    fun getOpenFileIntent(filePath: String?): Intent? {
        if (filePath.isNullOrEmpty()) return null
        val file = File(filePath)
        if (!file.exists() || !file.isFile) return null
        val ext = file.extension.lowercase()
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        val context = AppHolder.getApp()
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        return Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK allows starting the Intent from a non-Activity context. The read grant lets
            // the receiving app read the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, mime)
        }
    }
}
