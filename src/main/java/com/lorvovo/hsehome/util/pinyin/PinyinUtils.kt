/*
 * Sets up pinyin4j once and converts text character by character, keeping any character the
 * library has no reading for.
 */
package com.lorvovo.hsehome.util.pinyin

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * 汉字转拼音：小写、不带声调，非汉字原样保留，用于按拼音搜索与排序。
 */
object PinyinUtils {

    /**
     * Lower case without tone marks, with ü written as v, so "绿" becomes "lv".
     */
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /** 每个汉字取第一个读音，例如 "张三" 得到 "zhangsan"。 */
    fun getPingYin(text: String?): String = text.orEmpty().map { syllable(it) ?: it.toString() }.joinToString("")

    /** 一个汉字的拼音，不是汉字时为 null。 */
    private fun syllable(c: Char): String? = PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull()
}
