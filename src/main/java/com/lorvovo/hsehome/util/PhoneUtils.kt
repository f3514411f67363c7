/*
 * Checks trimmed user input against fixed patterns; the ID number check adds a weighted checksum
 * on top of its pattern.
 */
package com.lorvovo.hsehome.util

import java.util.regex.Pattern

/**
 * 手机号、邮箱、身份证号、姓名拼音等输入的格式校验
 */
object PhoneUtils {

    private val PHONE = Pattern.compile("^1[3-9]\\d{9}$")
    private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    /**
     * The pattern only bounds the month to 01-12 and the day to 01-31, so a date such as 0231
     * still passes.
     */
    private val ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$")
    private val NAME_PINYIN = Pattern.compile("^[A-Za-z]+( [A-Za-z]+)*$")
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /**
     * 中国大陆手机号: 1 开头的 11 位数字, 第二位 3-9
     */
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && PHONE.matcher(phone.trim()).matches()

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = email != null && EMAIL.matcher(email.trim()).matches()

    /**
     * 18 位身份证号, 出生日期合理且校验位正确
     */
    @JvmStatic
    fun isValidIdCard(idCard: String?): Boolean {
        val id = idCard?.trim() ?: return false
        if (!ID_CARD.matcher(id).matches()) return false
        var sum = 0
        // Multiplies each of the first 17 digits by its weight; the pattern has already made sure
        // they are digits.
        for (i in 0 until 17) sum += (id[i] - '0') * WEIGHTS[i]
        // The remainder picks the expected check character, e.g. a sum of 145 gives 145 % 11 = 2,
        // so the last character must be X or x.
        return CHECK_CODES[sum % 11] == id[17].uppercaseChar()
    }

    /**
     * 姓名拼音: 字母, 词之间一个空格
     */
    @JvmStatic
    fun isValidName(name: String?): Boolean = name != null && NAME_PINYIN.matcher(name.trim()).matches()

    /**
     * input 是否整个符合 regex
     */
    @JvmStatic
    fun isMatch(regex: String, input: String?): Boolean = input != null && Pattern.matches(regex, input)
}
