/*
 * Builds Chinese numerals digit by digit for values under 10000, and splits larger values at 万
 * into a recursive high part and a low part. A run of zeros between nonzero digits becomes one 零,
 * and trailing zeros add nothing.
 */
package com.lorvovo.hsehome.util

/**
 * 阿拉伯数字转中文数字: 1 gives "一", 10 gives "十", 21 gives "二十一", 105 gives "一百零五".
 */
object ChineseNumberUtils {
    private val digits = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val units = arrayOf("", "十", "百", "千")

    @JvmStatic
    fun toChineseNumber(number: Int): String {
        if (number == 0) return digits[0]
        if (number < 0) return "负" + toChineseNumber(-number)
        // Low parts under 1000 need a 零 after 万, so 10500 gives "一万零五百". Parts from 10 to 19 also
        // get an explicit 一, so 10010 gives "一万零一十". 12345 gives "一万二千三百四十五".
        if (number >= 10000) {
            val high = toChineseNumber(number / 10000) + "万"
            val low = number % 10000
            return when {
                low == 0 -> high
                low in 10..19 -> high + digits[0] + digits[1] + toChineseNumber(low)
                low < 1000 -> high + digits[0] + toChineseNumber(low)
                else -> high + toChineseNumber(low)
            }
        }
        val sb = StringBuilder()
        val text = number.toString()
        // Marks skipped zeros so that one 零 is written before the next nonzero digit: 1005 gives
        // "一千零五", while 1200 gives "一千二百".
        var zero = false
        for (i in text.indices) {
            val d = text[i] - '0'
            // Places counted from the right, used to index units; under 10000 it runs from 0 to 3.
            val unit = text.length - 1 - i
            if (d == 0) {
                zero = true
            } else {
                if (zero) sb.append(digits[0])
                zero = false
                // 10..19 read "十", "十一" rather than "一十"
                if (!(d == 1 && unit == 1 && i == 0)) sb.append(digits[d])
                sb.append(units[unit])
            }
        }
        return sb.toString()
    }
}
