/*
 * Pairs a list of LawDetailBean, wrapped in BaseResultItems, with a collect count that stays a
 * string.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.BaseResultItems
import java.io.Serializable

/**
 * lrList stays null when the data has no lr_list, so callers must check it before use.
 */
data class LawHomeBean(@SerializedName("lr_list")
                       var lrList: BaseResultItems<List<LawDetailBean>>?=null,
                       @SerializedName("collect_count")
                       var collectCount: String=""
) : Serializable
