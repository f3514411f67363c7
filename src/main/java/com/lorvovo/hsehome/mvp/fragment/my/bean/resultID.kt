/*
 * Holds one integer id, which is 1 when no value is given.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

data class resultID(
    val id: Int = 1
)
