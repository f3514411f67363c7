package com.lorvovo.hsehome.util

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

/**
 * 日志中 json 的排版
 */
object JsonFormatUtils {

    /**
     * 缩进排版; 不是 json 时原样返回
     */
    @JvmStatic
    fun format(json: String): String = try {
        GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(JsonParser().parse(json))
    } catch (e: Exception) {
        // Any parse failure lands here and returns the input unchanged.
        json
    }

    /**
     * 把 \\uXXXX 转义还原成字符
     */
    @JvmStatic
    fun unescapeUnicode(text: String): String =
        Regex("\\\\u([0-9a-fA-F]{4})").replace(text) { it.groupValues[1].toInt(16).toChar().toString() }
}
