/*
 * Holds a title and msg pair, both empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

data class Fail(
    val title: String = "",
    val msg: String = ""
)
