/*
 * Holds one job entry that Gson maps from the jb_id, level, name and pid keys.
 */
package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JobDataBean(
        @SerializedName("jb_id") var jbId: Int = 0,
        @SerializedName("level") var level: Int = 0,
        @SerializedName("name") var name: String = "",
        @SerializedName("pid") var pid: Int = 0
) : Serializable {
    companion object {
        /**
         * Fixed id for Java serialization, used instead of one computed from the class.
         */
        private const val serialVersionUID = 5646868556482425648L
    }
}
