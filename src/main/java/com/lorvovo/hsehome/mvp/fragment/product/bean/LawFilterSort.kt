/*
 * Serializable id-and-name pair read from lrr_id and range_name, each keeping its default when
 * absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LawFilterSort (
    @SerializedName("lrr_id")
    var lrrId: String = "",
    @SerializedName("range_name")
    var rangeName: String = ""
) : Serializable
