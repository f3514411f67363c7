/*
 * Carries a product publish form: an uploaded file, hdData, a completion flag, and chosen industry
 * and classification lists, each with a default.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.mvp.fragment.publish.bean.UploadFileBean
import java.io.Serializable

/**
 * Java serialization of this bean also needs every nested type to be Serializable.
 */
data class ProductPubBean(
        var fileData: UploadFileBean = UploadFileBean(),
        val hdData: HdData = HdData(),
        var isComplete: Boolean = false,
        val industryData: MutableList<IndustryBean> = mutableListOf(),
        val safeProjectData: MutableList<ClassificationBean> = mutableListOf()
) : Serializable
