/*
 * Takes the first character as the surname and the rest as the given name, romanizes both and
 * drops an empty part, e.g. "王" gives "Wang".
 */
package com.lorvovo.hsehome.util.pinyin

/**
 * 中文姓名转英文姓名：姓与名各自拼音连写、首字母大写，中间一个空格，例如 "张三丰" 得到 "Zhang Sanfeng"。
 */
object NameFormatter {

    fun toPinyin(name: String?): String {
        val text = name.orEmpty().trim()
        if (text.isEmpty()) return ""
        val surname = PinyinUtils.getPingYin(text.substring(0, 1))
        val given = PinyinUtils.getPingYin(text.substring(1))
        return listOf(surname, given).filter { it.isNotEmpty() }.joinToString(" ") { it.capitalize() }
    }
}
