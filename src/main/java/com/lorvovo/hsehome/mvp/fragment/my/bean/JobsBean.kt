/*
 * Describes one position node that can nest further JobsBean entries under child_positions, with
 * parent_id, level and employee_num per node.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName

/**
 * isCheck has no SerializedName, so Gson matches it by its own name. Without such a key it stays
 * false, and unlike the val fields it can be changed.
 */
data class JobsBean (
		@SerializedName("id")
		val id: String = "",
		@SerializedName("parent_id")
		val parentId: String = "",
		@SerializedName("name")
		val name: String = "",
		@SerializedName("level")
		val level: String = "",
		@SerializedName("child_positions")
		val childPosition: ArrayList<JobsBean> = arrayListOf(),
		@SerializedName("employee_num")
		val employeeNum: Int = 0,
		var isCheck: Boolean = false
)
