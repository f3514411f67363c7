package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Answer of /v3/check_project/caculate_result: how many times a plan's period issues its tasks
 * between its start and end.
 */
data class InspectionSendTimeBean(
    @SerializedName("result") var result: Int = 0
)
