/*
 * Gson fills a department tree from JSON: each node's "child_departments" array is parsed into
 * more DepartmentItemBean nodes, nested to any depth.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * When Gson finds no value, level stays 1, the strings stay empty and the unannotated flags stay
 * false or 0.
 */
data class DepartmentItemBean(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("parent_id")
    val parentId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("level")
    val level: Int = 1,
    @SerializedName("employee_num")
    val employeeNum: String = "",
    @SerializedName("child_departments")
    var childDepartments: ArrayList<DepartmentItemBean> = ArrayList(),
    var isCheck: Boolean = false,
    var getBasicUser: Int = 0,
    var isCompany: Boolean = false,
    var type: Int = 0,
) {}
