/*
 * Carries a signer name with a file id and URL, each Gson-mapped and empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CptrSignItemsBean(
    @SerializedName("signer_name") var signerName: String="",
    @SerializedName("file_id") var fileId: String="",
    @SerializedName("file_url") var fileUrl: String="",
) : Serializable
