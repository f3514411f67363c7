package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc：课程对应的学习资料
 */
data class Source(

    //当前资源ID
    @SerializedName("c_item_sid")
    var cItemSid: String = "",

    @SerializedName("c_item_id")
    var cItemId: String = "",

    @SerializedName("c_id")
    var cId: String = "",

    //是否为主文件
    @SerializedName("c_source_is_master")
    var cSourceIsMaster: String = "",

    @SerializedName("c_item_for_demo")
    var cItemForDemo: String = "",

    @SerializedName("c_item_s_status")
    var cItemSStatus: String = "",

    //课程ID
    @SerializedName("c_item_obj_id")
    var cItemObjId: String = "",

    @SerializedName("c_item_obj_type")
    var cItemObjType: String = "",

    //文件名称
    @SerializedName("cf_name")
    var cfName: String = "",

    @SerializedName("cf_id")
    var cfId: String = "",

    @SerializedName("cf_download_name")
    var cfDownloadName: String = "",

    //资源类型
    @SerializedName("cf_content_type")
    var cfContentType: String = "",

    //资源大小
    @SerializedName("cf_size")
    var cfSize: String = "",

    @SerializedName("cf_m_params")
    var cfMParams: String = "",

    //完成比
    @SerializedName("finish_pct")
    var finishPct: Int = 0,

    //学习状态
    @SerializedName("total_status")
    var totalStatus: String = "",

    /**
     * 持续学习时长
     */
    @SerializedName("total_learn_time")
    var totalLearnTime: Int = 0,
    @SerializedName("incomplete_learn_times")
    var incompleteLearnTimes: Int = 0,

    /**
     * 图片考试成绩总和
     */
    @SerializedName("photo_total_score")
    var photoTotalScore: Float = 0f,

) : Serializable
