/*
 * Holds one person's batch-apply entry decoded by Gson and is marked Serializable; every field,
 * including the photo and id ones, stays a plain string with no parsing or checks.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Empty-string defaults on each var give a no-arg constructor, so Gson leaves missing keys empty
 * and callers can fill fields one by one.
 */
data class TrainingPersonnelBatchApplyBean(
        @SerializedName("hcsl_id")
        var hcslId: String = "",
        @SerializedName("realname")
        var realname: String = "",
        @SerializedName("mobile")
        var mobile: String = "",
        @SerializedName("photo_id")
        var photoId: String = "",
        @SerializedName("national_id")
        var nationalId: String = "",
        @SerializedName("refer_apply_str")
        var referApplyStr: String = ""
) : Serializable
