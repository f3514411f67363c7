/*
 * Gson-mapped result holding one phone_num string, empty by default, and Java-serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExplosionProofApplyDemandResultBean(
        @SerializedName("phone_num") val phoneNum: String = ""
): Serializable
