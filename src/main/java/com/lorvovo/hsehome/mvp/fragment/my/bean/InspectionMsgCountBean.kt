package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Written from its callers (AdminHomePresenter, MyHomePresenter): whether the member has unread
 * check-project news ("1") and unread exception news ("1").
 */
data class InspectionMsgCountBean(
    @SerializedName("cp_has_unread_news") var cpHasUnreadNews: String = "0",
    @SerializedName("exce_has_unread_news") var exceHasUnreadNews: String = "0"
)
