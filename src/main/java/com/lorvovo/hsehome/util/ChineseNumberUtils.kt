package com.lorvovo.hsehome.util

/**
 * 阿拉伯数字转中文数字: 1 -> 一, 10 -> 十, 12 -> 十二, 105 -> 一百零五
 */
object ChineseNumberUtils {
    private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")

    @JvmStatic
    fun toChineseNumber(number: Int): String {
        if (number < 0) return "负" + toChineseNumber(-number)
        if (number == 0) return DIGITS[0]
        val text = join(number.toLong())
        // 10..19 read 十, 十一 ... rather than 一十, 一十一
        return if (text.startsWith("一十")) text.substring(1) else text
    }

    private fun join(n: Long): String {
        for ((unit, size) in listOf("亿" to 100000000L, "万" to 10000L)) {
            if (n >= size) {
                val low = n % size
                val head = join(n / size) + unit
                return when {
                    low == 0L -> head
                    low < size / 10 -> head + DIGITS[0] + join(low)
                    else -> head + join(low)
                }
            }
        }
        return sectionText(n.toInt())
    }

    private fun sectionText(part: Int): String {
        val sb = StringBuilder()
        var zero = false
        for (i in 3 downTo 0) {
            val d = part / Math.pow(10.0, i.toDouble()).toInt() % 10
            if (d == 0) {
                if (sb.isNotEmpty()) zero = true
            } else {
                if (zero) sb.append(DIGITS[0])
                zero = false
                sb.append(DIGITS[d]).append(UNITS[i])
            }
        }
        return sb.toString()
    }
}
