/*
 * Gson reads the url key into this record, empty when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DownloadProductResult(
    @SerializedName("url") var url: String = ""
): Serializable
