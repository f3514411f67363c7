/*
 * Maps one business-field entry from JSON; the numbers default to zero and the name to empty text.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BusinessFieldDataBean(
    @SerializedName("bsf_id") var bsfId: Int = 0,
    @SerializedName("level") var level: Int = 0,
    @SerializedName("name") var name: String = "",
    @SerializedName("pid") var pid: Int = 0
) : Serializable {
    companion object {
        /**
         * Pins the serialization version rather than letting Java compute one from the class
         * shape.
         */
        private const val serialVersionUID = 1041020064089415648L
    }
}
