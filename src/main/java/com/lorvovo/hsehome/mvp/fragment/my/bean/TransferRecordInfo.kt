/*
 * Maps one JSON object, through Gson's SerializedName keys, onto read-only String and Int
 * properties. Ids and the three time fields are read as Int.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson gets a no-argument constructor and absent keys stay as
 * empty strings or 0. As a data class, two records are equal only when all fourteen fields match.
 */
data class TransferRecordInfo(
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",
    @SerializedName("company_id")
    val companyId: Int = 0,
    @SerializedName("company_logo_pic_url")
    val companyLogoPicUrl: String = "",
    @SerializedName("company_name")
    val companyName: String ="",
    @SerializedName("create_time")
    val createTime: Int = 0,
    @SerializedName("ctr_id")
    val ctrId: Int = 0,
    @SerializedName("ctr_status")
    val ctrStatus: String = "",
    @SerializedName("expired_time")
    val expiredTime: Int = 0,
    @SerializedName("huid")
    val huid: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("to_avatar_pic_id_url")
    val toAvatarPicIdUrl: String = "",
    @SerializedName("to_huid")
    val toHuid: Int = 0,
    @SerializedName("to_name")
    val toName: String = "",
    @SerializedName("update_time")
    val updateTime: Int = 0
)
