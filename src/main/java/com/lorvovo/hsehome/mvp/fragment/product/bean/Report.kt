/*
 * Maps report JSON holding one integer show field, zero when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Report(
    @SerializedName("show")
    var show: Int = 0
) : Serializable
