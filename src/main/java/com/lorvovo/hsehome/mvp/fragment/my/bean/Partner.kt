package com.lorvovo.hsehome.mvp.fragment.my.bean

/**
 * 判断合作方选项input_type 类型
 */
const val PARTNER_DOUBLE_INPUT = 1 // 双输入
const val PARTNER_ONE_INPUT = 2 // 单输入
/**
 * Natural person or any other type besides the two input layouts.
 */
const val PARTNER_NORMAL = 3 // 自然人或别的
