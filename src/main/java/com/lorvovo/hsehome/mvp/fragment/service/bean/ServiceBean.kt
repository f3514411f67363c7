/*
 * Gson model of a service response holding expert, official service request and service board
 * lists with their counts, a Lut and a total update time.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName

/**
 * Each count comes from its own JSON key rather than from its list's size.
 */
data class ServiceBean(
    @SerializedName("expert")
    var expert: List<Expert> = listOf(),
    @SerializedName("expert_count")
    var expertCount: Int = 0,
    @SerializedName("lut")
    var lut: Lut = Lut(),
    @SerializedName("official_service_request")
    var officialServiceRequest: List<OfficialServiceRequest> = listOf(),
    @SerializedName("official_service_request_count")
    var officialServiceRequestCount: Int = 0,
    @SerializedName("service_board")
    var serviceBoard: List<ServiceBoard> = listOf(),
    @SerializedName("service_board_count")
    var serviceBoardCount: Int = 0,
    @SerializedName("total_update_time")
    var totalUpdateTime: Int = 0
)
