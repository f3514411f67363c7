package com.lorvovo.hsehome.util.pinyin

import android.icu.text.Transliterator

/**
 * 汉字转拼音: name filters match the typed letters against the pinyin of a name.
 */
object PinyinUtils {
    private val toLatin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

    /** The pinyin of [text] without tones or spaces ("张三" gives "zhangsan"); other characters stay. */
    @JvmStatic
    fun getPingYin(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return toLatin.transliterate(text).replace(" ", "")
    }
}
