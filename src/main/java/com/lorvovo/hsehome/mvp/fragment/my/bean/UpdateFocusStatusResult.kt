package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Result of the follow/unfollow call (RetrofitApis.updateFocusStatus): the follow state after the
 * change, non-zero when followed.
 */
data class UpdateFocusStatusResult(
    @SerializedName("focus_status")
    var focusStatus: Int = 0
)
