/*
 * Holds six integer values parsed from JSON by Gson, in three pairs where each key has a matching
 * "_count" key; all parameters default to zero, so a key missing from the JSON leaves zero.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName

data class Lut(
    @SerializedName("expert")
    var expert: Int = 0,
    @SerializedName("expert_count")
    var expertCount: Int = 0,
    @SerializedName("official_service_request")
    var officialServiceRequest: Int = 0,
    @SerializedName("official_service_request_count")
    var officialServiceRequestCount: Int = 0,
    @SerializedName("service_board")
    var serviceBoard: Int = 0,
    @SerializedName("service_board_count")
    var serviceBoardCount: Int = 0
)
