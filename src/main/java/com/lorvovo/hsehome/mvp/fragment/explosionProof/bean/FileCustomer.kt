/*
 * Pairs a file name with its id, read from the csr_file_name and csr_file_id JSON keys.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FileCustomer(
    @SerializedName("csr_file_name")
    var csrFileName: String = "",
    @SerializedName("csr_file_id")
    var csrFileId: String = ""
):Serializable
