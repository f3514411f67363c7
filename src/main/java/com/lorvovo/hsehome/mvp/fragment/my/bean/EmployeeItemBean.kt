/*
 * Describes one employee row that Gson can fill from more than one JSON shape, because several
 * fields also accept alternate keys. The class is Serializable so a whole row can be passed on,
 * and sortLetters and isCheck hold list-side ordering and selection state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * If one JSON object contains more than one of the names listed for a field, Gson keeps the value
 * that appears last.
 */
data class EmployeeItemBean(
    @SerializedName(value = "id", alternate = ["cptu_cpt_id"])
    var id: String = "",
    @SerializedName("company_id")
    var companyId: String = "",
    @SerializedName(value = "huid", alternate = ["cptu_huid"])
    var huid: String = "",
    @SerializedName(value = "realname", alternate = ["cptu_huid_realname"])
    var realname: String = "",
    @SerializedName(value = "showname", alternate = ["cptu_huid_showname"])
    var showname: String = "",
    @SerializedName(value = "position_name", alternate = ["cptu_position_str", "position_str"])
    var positionName: String = "",
    @SerializedName(value = "department_name", alternate = ["cptu_department_str", "department_str"])
    var departmentName: String = "",
    // 头像地址
    @SerializedName("avatar_pic_url")
    val avatarPicUrl: String = "",

    @SerializedName("alpha")
    val alpha: String = "#",
    @SerializedName("department_path")
    val departmentPath : String = "0",
    var sortLetters: String = "",
    // 列表选中状态
    var isCheck: Int = 0
) : Serializable {

    /**
     * 展示用姓名：优先取真实姓名 realname，若为空则取显示名 showname。
     */
    val name: String
        get() {
            // For example, an empty realname with showname "Amy" gives "Amy". A realname made only
            // of spaces still wins, because only emptiness is checked.
            return if (realname.isNotEmpty()) realname else showname
        }
}
