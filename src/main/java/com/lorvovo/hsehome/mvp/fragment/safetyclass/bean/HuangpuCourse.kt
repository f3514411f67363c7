/*
 * Gson fills this from a JSON object with required_list and push_list keys, each wrapped in
 * BaseResultItems.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.bean.BaseResultItems

/**
 * Every parameter has a default, so building it with no arguments gives two empty wrappers.
 */
data class HuangpuCourse(
    @SerializedName("required_list")
    val requiredList: BaseResultItems<List<UPurViewItem>> = BaseResultItems(),
    @SerializedName("push_list")
    val pushList: BaseResultItems<List<CourseDetailBean>> = BaseResultItems()
)
