/*
 * Groups three nullable JSON sections, each wrapped in BaseResultItems: legal_force and
 * application_type carry LawFilterSort lists, and common_tag_cate carries LawFilterTag lists;
 * absent sections stay null.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.BaseResultItems

import java.io.Serializable

data class LawFilterBean (
    @SerializedName("legal_force")
    var legalForce: BaseResultItems<List<LawFilterSort>>? = null,
    @SerializedName("application_type")
    var applicationType: BaseResultItems<List<LawFilterSort>>? = null,
    @SerializedName("common_tag_cate")
    var commonTagCate: BaseResultItems<List<LawFilterTag>>? = null
) : Serializable
