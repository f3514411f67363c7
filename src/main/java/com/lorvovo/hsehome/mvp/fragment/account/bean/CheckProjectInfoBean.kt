/*
 * Holds a project's verification status and its validity window, mapped by Gson from snake_case
 * JSON keys; the start and end times stay unparsed strings, and absent keys keep empty-string
 * defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.account.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckProjectInfoBean(
    /*
    * 验证项目信息*/
    @SerializedName("cp_sa_status")
    var cpSaStatus:String = "",
   @SerializedName("cp_end_at")
    var cpEndAt:String = "",//过期时间
    @SerializedName("cp_start_at")
    var cpStartAt:String = ""//开始时间
):Serializable
