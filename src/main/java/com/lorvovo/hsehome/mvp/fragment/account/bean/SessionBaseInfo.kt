package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *  用户基础信息
 */
data class SessionBaseInfo(@SerializedName("user_types")
                           var userTypes: String = "",
                           @SerializedName("admin_type")
                           var adminType: String = "") : Serializable
