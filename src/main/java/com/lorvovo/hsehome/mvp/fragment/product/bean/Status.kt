/*
 * Maps a JSON object with one integer status, zero when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("status")
    var status: Int = 0
)
