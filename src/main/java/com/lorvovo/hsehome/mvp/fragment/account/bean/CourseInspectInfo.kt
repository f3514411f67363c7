/*
 * Holds one user's profile fields parsed by Gson from uli_ JSON keys, every field defaulting to an
 * empty string so that absent keys leave no null; being Serializable, an instance can pass through
 * Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use, keeping the defaults for absent keys.
 */
data class CourseInspectInfo(


        /**
         * 用户唯一ID
         */
        @SerializedName("uli_huid")
        var uliHuid: String = "",

        /**
         * 头像ID
         */
        @SerializedName("uli_avtar_img_id")
        var uliAvtarImgId: String = "",
        /**
         * 头像链接
         */
        @SerializedName("uli_avtar_img_url")
        var uliAvtarImgUrl: String = "",
        /**
         * 中文名称
         */
        @SerializedName("uli_name_cn")
        var uliNameCn: String = "",
        /**
         * 英文名称
         */
        @SerializedName("uli_name_en")
        var uliNameEn: String = "",
        @SerializedName("uli_gender")
        var uliGender : String = ""

): Serializable
