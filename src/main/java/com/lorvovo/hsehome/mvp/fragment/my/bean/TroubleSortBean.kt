package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A hazard category (/v4/manager/hazard-cate/list): picked when a hazard is published or closed,
 * and handed between fragments in a Bundle.
 */
data class TroubleSortBean(
    @SerializedName("hazard_id") var hazardId: Int = 0,
    @SerializedName("hazard_name") var hazardName: String = ""
) : Serializable
