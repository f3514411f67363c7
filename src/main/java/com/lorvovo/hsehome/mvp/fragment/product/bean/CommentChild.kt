/*
 * Gson fills this record from JSON, binding each property to the key in its annotation.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so keys missing from the JSON keep these values.
 */
data class CommentChild(
    @SerializedName("id") var id: String = "",
    @SerializedName("reply_company_id") var replyCompanyId: String = "",
    @SerializedName("content") var content: String = "",
    @SerializedName("time") var time: Int = 0,
    @SerializedName("user") var user: User = User(),
    @SerializedName("action") var action: Action = Action(),
    @SerializedName("reply_uid") var replyUid: Int = 0,
    @SerializedName("reply_nickname") var replyNickname: String = ""
): Serializable
