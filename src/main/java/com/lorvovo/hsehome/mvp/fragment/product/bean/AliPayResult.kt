/*
 * Carries a payment order record parsed by Gson, mapping the server's snake_case keys to camelCase
 * properties, and is marked Serializable for Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys missing from the JSON keep 0, empty text or a bare Any. The Any-typed fields accept
 * whatever JSON value arrives in them.
 */
data class AliPayResult(
        @SerializedName("po_id")
        var poId: Int = 0,
        @SerializedName("po_fbid")
        var poFbid: Int = 0,
        @SerializedName("po_third_number")
        var poThirdNumber: Any = Any(),
        @SerializedName("po_third_payurl")
        var poThirdPayurl: Any = Any(),
        @SerializedName("po_third_qrurl")
        var poThirdQrurl: String = "",
        @SerializedName("po_third_type")
        var poThirdType: Int = 0,
        @SerializedName("po_status")
        var poStatus: Int = 0,
        @SerializedName("po_pay_type")
        var poPayType: String = "",
        @SerializedName("po_pay_mode")
        var poPayMode: String = "",
        @SerializedName("po_created_time")
        var poCreatedTime: Int = 0,
        @SerializedName("po_updated_time")
        var poUpdatedTime: Int = 0,
        @SerializedName("po_paytype_index")
        var poPaytypeIndex: String = "",
        @SerializedName("third_data")
        var thirdData: Any = Any()
) : Serializable
