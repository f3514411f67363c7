package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import java.io.Serializable

/**
 * @描述 我的下载资料的bean
 */
data class MyDownloadFileBean(
    var attachment: Attachment?=null,
    var tag:String = "",
    var filePath: String = "",
    var saveTime: Long = System.currentTimeMillis()
):Serializable
