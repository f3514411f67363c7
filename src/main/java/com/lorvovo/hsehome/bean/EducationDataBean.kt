package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable Gson model pairing an integer huelv_id with a name.
 */
data class EducationDataBean(
        @SerializedName("huelv_id") var huelvId: Int = 0,
        @SerializedName("name") var name: String = "") : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances compatible.
         */
        private const val serialVersionUID = 5646812156489415648L
    }
}
