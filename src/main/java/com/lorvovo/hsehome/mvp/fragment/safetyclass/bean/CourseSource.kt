package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 课程信息
 */
data class CourseSource(
    @SerializedName("c_item_sid")
    var cItemSid: String = "",
    @SerializedName("c_item_id")
    var cItemId: String = "",
    @SerializedName("c_item_name")
    var cItemName: String = "",
    @SerializedName("c_id")
    var cId: String = "",
    @SerializedName("c_source_is_master")
    var cSourceIsMaster: String = "",
    @SerializedName("c_item_for_demo")
    var cItemForDemo: String = "",
    @SerializedName("c_item_s_status")
    var cItemSStatus: String = "",
    @SerializedName("c_item_obj_id")
    var cItemObjId: String = "",
    @SerializedName("c_item_obj_type")
    var cItemObjType: String = "",
    @SerializedName("cf_name")
    var cfName: String = "",
    @SerializedName("cf_m_params")
    var cfMParams: String = "",
    @SerializedName("cf_download_name")
    var cfDownloadName: String = "",
    @SerializedName("cf_content_type")
    var cfContentType: String = "",
    @SerializedName("cf_size")
    var cfSize: String = "",
    @SerializedName("cf_unreal_duration")
    var cfUnrealDuration: String = "",
    @SerializedName("files")
    var files: List<SourceFile> = emptyList(),
    @SerializedName("test_list")
    var testList: List<Any> = emptyList()
) : Serializable
