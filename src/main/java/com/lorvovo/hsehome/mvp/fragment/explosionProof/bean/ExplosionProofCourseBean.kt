/*
 * Holds one explosion-proof knowledge course as parsed from JSON, with each property tied to its
 * snake_case key through Gson's SerializedName. Every constructor parameter has a default, so the
 * class also gets a no-argument constructor, and keys missing from the JSON keep those defaults.
 * It is Serializable, so it can be passed as a whole between components, and as a MultiItemEntity
 * it can sit in a multi-type list adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *@Description: 防爆知识课程
 */
data class ExplosionProofCourseBean(
        @SerializedName("course_id")
        var courseId: Int = 0,
        //        课程名称
        @SerializedName("course_title")
        var courseTitle: String = "",
        //        封面图
        @SerializedName("cover_pic_url")
        var coverPicUrl: String = "",
        @SerializedName("create_huid")
        var createHuid: Int = 0,
        @SerializedName("create_time")
        var createTime: Int = 0,
        @SerializedName("feature_type")
        var featureType: String = "",
        @SerializedName("frce_type")
        var frceType: Int = 0,
        @SerializedName("ftce_description")
        var ftceDescription: String = "",
        @SerializedName("ftce_id")
        var ftceId: Int = 0,
        @SerializedName("is_deleted")
        var isDeleted: Int = 0,
        @SerializedName("read_num")
        var readNum: Int = 0,
        @SerializedName("sort_order")
        var sortOrder: Int = 0,
        @SerializedName("update_time")
        var updateTime: Int = 0,
        //        适用人群
        @SerializedName("course_target_user")
        var courseTargetUser: String = "",
        @SerializedName("fce_nums")
        var fceNums: Int = 0,
        @SerializedName("course_code")
        val courseCode: String = "0"
) : Serializable, MultiItemEntity {
    /**
     * Every instance returns the same EXPLOSION_PROOF_ONLINE_COURSE constant, so a multi-type
     * adapter gives each course the one view type mapped to that value.
     */
    override fun getItemType(): Int {
        return EXPLOSION_PROOF_ONLINE_COURSE
    }
}
