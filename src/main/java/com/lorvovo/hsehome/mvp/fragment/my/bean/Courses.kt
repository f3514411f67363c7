/*
 * Holds id, learnMode and fromType; id has no SerializedName, so its field name is its JSON key.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

data class Courses(
        var id :String = "0",
        @SerializedName("learn_mode")
        var learnMode :String = "",
        @SerializedName("from_type")
        var fromType :String = ""
)
