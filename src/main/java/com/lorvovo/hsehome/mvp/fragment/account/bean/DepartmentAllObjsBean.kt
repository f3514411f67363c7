/*
 * Gson binds the JSON id and name keys to these two fields.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both fields are nullable, so an explicit JSON null is kept.
 */
data class DepartmentAllObjsBean(

        @SerializedName("id")
        var id: String? = "",

        @SerializedName("name")
        var name: String? = ""
) : Serializable
