package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 隐患整改次责单位列表
 */
data class CzmgMemberListBean(
    /**
     * 隐患整改次责部门对象 id
     */
    @SerializedName("id")
    var czmgMemberId: String = "",

    /**
     * 隐患整改对象 id
     */
    @SerializedName("czmg_id")
    var czmgId: String = "",

    /**
     * 隐患整改次责部门 id
     */
    @SerializedName("zone_id")
    var zoneId: String = "",

    /**
     * 隐患整改次责单位名称
     */
    @SerializedName("group_name")
    var groupName: String = "",

    /**
     * 隐患整改次责部门对象对应的个人头像
     */
    @SerializedName("photo_url")
    var photoUrl: String = "",

    /**
     * 隐患整改次责对象姓名
     */
    @SerializedName("realname")
    var realname: String = "",

    /**
     * 隐患整改次责对象手机号
     */
    @SerializedName("mobile")
    var mobile: String = "",

    /**
     * 隐患整改次责对象所属单位的单位 id
     */
    @SerializedName("national_id")
    var nationalId: String = "",

    /**
     * 隐患整改次责流程当前状态
     */
    @SerializedName("status")
    var status: String = "",

    /**
     * 隐患整改次责对象被需求部门参与 str
     */
    @SerializedName("refer_apply_str")
    var referApplyStr: String= ""

):Serializable
