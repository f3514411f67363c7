/*
 * A menu entry holds a title, an icon resource and an unread count, and its red dot stays hidden
 * unless the flag is set.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import java.io.Serializable

data class MyMenuBean (
    var title: String,
    val iconRes: Int,
    var unReadNum: Int, //未读的数量
    var showUnreadRed: Boolean = false //是否显示未读的小红点
        ):Serializable
