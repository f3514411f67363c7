/*
 * Gson-mapped reply to creating a course order, keeping co_num and pay_status as mutable strings
 * that default to empty.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CourseMakeOrderResult(
        @SerializedName("co_num") var coNum: String = "",
        @SerializedName("pay_status") var payStatus: String = ""
) : Serializable
