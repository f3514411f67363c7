/*
 * Describes a downloaded certificate by its bean, a tag, the local file path and a save time that
 * defaults to when the object is created.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import java.io.Serializable

/**
 * @描述 我的下载证书的bean
 */
data class MyDownloadCertFileBean(
    var certificateBean: CertificateBean?=null,
    var tag:String = "",
    var filePath: String = "",
    var saveTime: Long = System.currentTimeMillis()
):Serializable{
    companion object {
        /**
         * A fixed id means deserialization does not rely on the id Java would otherwise compute
         * from the class shape.
         */
        private const val serialVersionUID: Long = 5645613218974651L
    }
}
