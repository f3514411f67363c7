/*
 * Mutable text-and-flag pair, so isSelected can be toggled in place without copying.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

data class IntegralSelectBean(
    var text: String="",
    var isSelected:Boolean=false
)
