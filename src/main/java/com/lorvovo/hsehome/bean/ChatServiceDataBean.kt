/*
 * Serializable Gson model of a chat service record, read from the JSON keys accid, huid and id.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChatServiceDataBean(
        @SerializedName("accid") var accid: String = "",
        @SerializedName("huid") var huid: Int = 0,
        @SerializedName("id") var id: Int = 0) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps stored serialized instances readable across builds.
         */
        private const val serialVersionUID = 7523954174693741648L
    }
}
