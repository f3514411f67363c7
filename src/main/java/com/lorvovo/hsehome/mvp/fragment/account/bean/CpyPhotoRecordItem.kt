/*
 * Holds one photo's URL and ID parsed from JSON, plus a mutable isSelect flag that starts false.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CpyPhotoRecordItem(
        @SerializedName("pic_url")
        var picUrl: String = "",
        @SerializedName("pic_id")
        var picId: String = "",
        var isSelect: Boolean = false
) : Serializable
