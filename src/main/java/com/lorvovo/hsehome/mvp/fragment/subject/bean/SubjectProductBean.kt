/*
 * Holds one product record parsed from JSON, with each property mapped to its JSON key through a
 * Gson @SerializedName annotation. The class is Serializable, so a whole record can travel through
 * Java serialization.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
 * missing from the JSON keeps its empty default. Counts, prices and times are held as strings, so
 * callers must parse them before doing arithmetic. Being a data class, equals and hashCode compare
 * all constructor properties, including the formatData list.
 */
data class SubjectProductBean(
        @SerializedName("id")
        var id:String ="",
        @SerializedName("module_type")
        var moduleType: String = "",
        @SerializedName("module_id")
        var moduleId: String = "",
        @SerializedName("created_uid")
        var createdUid: String = "",
        @SerializedName("created_nickname")
        var createdNickname: String = "",
        @SerializedName("hd_title")
        var hdTitle: String = "",
        @SerializedName("hd_file_type")
        var hdFileType: String = "",
        @SerializedName("hd_pay_value")
        var hdPayValue: String = "",
        @SerializedName("module_create_nickname")
        var moduleCreateNickname: String = "",
        @SerializedName("module_user_verify_code")
        var moduleUserVerifyCode: String = "",
        @SerializedName("hd_id")
        var hdId: String = "",
        @SerializedName("hd_create_time")
        var hdCreateTime: String = "",
        @SerializedName("hd_update_time")
        var hdUpdateTime: String = "",
        @SerializedName("hd_is_origin")
        var hdIsOrigin: String = "",
        @SerializedName("hde_visits")
        var hdeVisits: String = "",
        @SerializedName("hde_comment_nums")
        var hdeCommentNums: String = "",
        @SerializedName("hde_download_nums")
        var hdeDownloadNums: String = "",
        @SerializedName("document_count")
        var documentCount: String = "",
        @SerializedName("created_time")
        var createdTime: String = "",
        @SerializedName("updated_time")
        var updatedTime: String = "",
        @SerializedName("real_price")
        var realPrice: String = "",
        @SerializedName("format_data")
        var formatData: List<String> = emptyList()
) : Serializable
