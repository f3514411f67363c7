/*
 * Carries one user record read from "uli_" JSON keys, with every value held as a string, including
 * the id and the status.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep their empty-string defaults.
 */
data class CourseInspectInfoBean(
    @SerializedName("uli_id")
    var uliId: String = "",
    @SerializedName("uli_avtar_img_url")
    var uliAvtarImgUrl: String = "",
    @SerializedName("uli_huid")
    var uliHuid: String = "",
    @SerializedName("uli_avtar_img_id")
    var uliAvtarImgId: String = "",
    @SerializedName("uli_name_cn")
    var uliNameCn: String = "",
    @SerializedName("uli_name_en")
    var uliNameEn: String = "",
    @SerializedName("uli_status")
    var uliStatus: String = ""
) : Serializable
