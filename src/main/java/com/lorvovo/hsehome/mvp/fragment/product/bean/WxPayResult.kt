/*
 * Payment-order record that Gson fills from JSON, each property bound to its snake_case key by
 * @SerializedName. Every parameter has a default, so Kotlin emits a no-argument constructor and
 * keys absent from the JSON keep these defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Properties typed Any hold whatever generic tree Gson builds for that key, such as a map, list,
 * string or number, so callers must check the runtime type.
 */
data class WxPayResult(

        @SerializedName("po_fbid")
        var poFbid: Int = 0,
        @SerializedName("po_third_qrurl")
        var poThirdQrurl: PoThirdQrurl = PoThirdQrurl(),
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
        @SerializedName("po_third_payurl")
        var poThirdPayurl: Any = Any(),
        @SerializedName("po_third_number")
        var poThirdNumber: Any = Any(),
        @SerializedName("third_data")
        var thirdData: Any = Any(),
        @SerializedName("po_paytype_index")
        var poPaytypeIndex: String = "",
        @SerializedName("po_id")
        var poId: Int = 0
) : Serializable
