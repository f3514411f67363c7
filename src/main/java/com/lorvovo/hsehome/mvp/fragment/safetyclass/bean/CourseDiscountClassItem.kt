package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Describe: 课程优惠券对象
 */
data class CourseDiscountClassItem(
        @SerializedName("sr_type")
        val srType: String = "",
        @SerializedName("sr_name")
        val srName: String = "",
        @SerializedName("sr_use_params")
        val srUseParams: String = "",
        @SerializedName("sr_limit_params")
        val srLimitParams: String = "",
        @SerializedName("sr_rest_duration")
        var srRestDuration: String = "",

        /** 以下字段无网络返回值 */
        var deadline: Long = 0

): Serializable
