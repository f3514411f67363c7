/*
 * Holds three strings named by platform, each empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

data class CpckBanners(
    val ios: String ="",
    val android: String ="",
    val web: String =""
)
