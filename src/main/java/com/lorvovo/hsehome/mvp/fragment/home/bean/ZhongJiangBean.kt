/*
 * Serializable record of three required strings, without JSON key mapping.
 */
package com.lorvovo.hsehome.mvp.fragment.home.bean

import java.io.Serializable

data class ZhongJiangBean (
    val userName: String,
    val jiangpin: String,
    val time: String) : Serializable
