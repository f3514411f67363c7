/*
 * Holds one certificate file record parsed from JSON by Gson, with each property bound to its JSON
 * key through @SerializedName. It implements Serializable, so the whole object can be written and
 * read back with Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson uses it,
 * and keys missing from the JSON keep these empty or zero values. The properties are var, so they
 * can be changed after parsing.
 */
data class OtherCertificateBean(
        @SerializedName("file_name")
        var fileName: String = "",
        @SerializedName("file_size")
        var fileSize: Int = 0,
        @SerializedName("file_type")
        var fileType: String = "",
        @SerializedName("hmc_create_at")
        var hmcCreateAt: String = "",
        @SerializedName("hmc_deleted_at")
        var hmcDeletedAt: String = "",
        @SerializedName("hmc_file_id")
        var hmcFileId: String = "",
        @SerializedName("hmc_file_url")
        var hmcFileUrl: String = "",
        @SerializedName("hmc_huid")
        var hmcHuid: String = "",
        @SerializedName("hmc_id")
        var hmcId: String = "",
        @SerializedName("hmc_name")
        var hmcName: String = "",
        @SerializedName("hmc_update_at")
        var hmcUpdateAt: String = "",
        @SerializedName("tag")
        var tag: String = "",
        @SerializedName("isMyCertificate")
        var isMyCertificate:Boolean=false
) : Serializable
