package com.lorvovo.hsehome.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 安全监督身份数据列表中子类对象bean
 *
 */
data class SafetySupervisionRoleDataBean(
    @SerializedName("ssr_id")
    var ssrId: Int = 0, // 安全监督身份id
    @SerializedName("name")
    var name: String = "" // 安全监督身份名称
): Serializable
