/*
 * Combines a nullable lr_info object with a re_lr_list value that defaults to a new ReLrList().
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LawDetailMixBean (
    @SerializedName("lr_info")
    var lrInfo: LawDetailBean? = null,
    @SerializedName("re_lr_list")
    var reLrList: ReLrList = ReLrList()
) : Serializable
