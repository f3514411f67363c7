/*
 * Pairs an optional attachment with a file path, tag and save time, and these three have no
 * defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment

data class DownloadProductBean(
    var status: Int = 0,
    var attachment:Attachment?=null,
    var tag:String,
    var filePath:String,
    var saveTime:Long
) {
}
