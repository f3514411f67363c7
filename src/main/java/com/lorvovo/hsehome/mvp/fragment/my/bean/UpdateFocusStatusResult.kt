package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Result of POST /v3/member/focus/toggle: the follow status after the toggle (0 = not following).
 */
data class UpdateFocusStatusResult(
        @SerializedName("focus_status")
        var focusStatus: Int = 0
)
