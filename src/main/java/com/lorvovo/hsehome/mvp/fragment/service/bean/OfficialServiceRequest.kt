/*
 * Maps one JSON object onto mutable Kotlin properties, matching each property to the snake_case
 * key in its SerializedName annotation. Implements Serializable so an instance can be written
 * whole to a Java object stream.
 */
package com.lorvovo.hsehome.mvp.fragment.service.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson can use
 * it and keep "" or 0 for any key absent from the JSON. As a data class, its equals, hashCode,
 * toString and copy cover all twenty-four properties.
 */
data class OfficialServiceRequest(
    @SerializedName("brief")
    var brief: String = "",
    @SerializedName("cls_id")
    var clsId: Int = 0,
    @SerializedName("create_huid")
    var createHuid: Int = 0,
    @SerializedName("create_time")
    var createTime: Int = 0,
    @SerializedName("csr_id")
    var csrId: Int = 0,
    @SerializedName("customer_company")
    var customerCompany: String = "",
    @SerializedName("customer_contact")
    var customerContact: String = "",
    @SerializedName("customer_email")
    var customerEmail: String = "",
    @SerializedName("customer_job")
    var customerJob: String = "",
    @SerializedName("customer_mobile")
    var customerMobile: String = "",
    @SerializedName("customer_title")
    var customerTitle: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("is_deleted")
    var isDeleted: Int = 0,
    @SerializedName("need_skills")
    var needSkills: String = "",
    @SerializedName("osr_id")
    var osrId: Int = 0,
    @SerializedName("osr_status")
    var osrStatus: Int = 0,
    @SerializedName("remark")
    var remark: String = "",
    @SerializedName("reward_defined")
    var rewardDefined: Int = 0,
    @SerializedName("reward_max")
    var rewardMax: Int = 0,
    @SerializedName("reward_min")
    var rewardMin: Int = 0,
    @SerializedName("sort_order")
    var sortOrder: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("update_time")
    var updateTime: Int = 0,
    @SerializedName("view_count")
    var viewCount: Int = 0
): Serializable
