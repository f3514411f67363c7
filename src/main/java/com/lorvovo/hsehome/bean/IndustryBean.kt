/*
 * Serializable Gson model pairing an idst_id string with a name, both empty when not set.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IndustryBean(@SerializedName("idst_id")
                        var idstId: String = "",
                        @SerializedName("name")
                        var name: String = "") : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized IndustryBean instances readable across builds.
         */
        private const val serialVersionUID = 1265846859627995648L
    }
}
