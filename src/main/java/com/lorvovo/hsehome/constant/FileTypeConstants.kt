package com.lorvovo.hsehome.constant

/**
 * 文件类型定义
 */
object FileTypeConstants {
    /**
     * webp is listed under images and webm under video. All entries are lowercase.
     */
    val previewExtensions = arrayOf(
        // 文档
        "doc", "wps", "wpt", "dot", "docx", "docm",
        // 表格
        "et", "ett", "xls", "xlt", "xlsx", "xlsm",
        // 演示
        "ppt", "pps", "pptx", "pptm", "potx", "potm", "ppsx",
        // PDF，
        "pdf",
        // 图片
        "jpg", "png", "tif", "bmp", "ico", "gif", "psd", "jpeg", "webp",
        // 视频,
        "mp4", "mkv", "webm", "wmv", "avi", "mpg", "mpeg", "m4v", "mov", "rm", "rmvb", "flv", "swf", "3gp"
    )

    /**
     * Every entry here also appears in previewExtensions.
     */
    val videoExtensions = arrayOf(
        // 视频
        "mp4", "mkv","webm", "wmv", "avi", "mpg", "mpeg", "m4v", "mov", "rm", "rmvb", "flv", "swf", "3gp"
    )
}
