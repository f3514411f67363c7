/*
 * Holds one course entry parsed by Gson, mapping snake_case keys through @SerializedName while id
 * and link match by property name. Serializable lets it travel in an Intent or Bundle, and
 * MultiItemEntity lets a multi-type list adapter pick its layout from getItemType.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and any key missing from the
 * JSON keeps 0 or "".
 */
data class StudyClub(
        val id :Int =0,
        @SerializedName("course_title")val courseTitle :String ="",
        @SerializedName("lecturer_name")val lecturerName :String ="",
        @SerializedName("course_summary")val courseSummary :String ="",
        @SerializedName("cover_pic_id")val coverPicId :String ="",
        val link :String ="",
        //开始时间
        @SerializedName("course_start_time") val courseStartTime :Int =0,
        @SerializedName("course_end_time") val courseEndTime :Int =0,
        @SerializedName("cover_pic_url")  val coverPicUrl :String ="",
    //学习会所地址
        @SerializedName("study_club_home_link")  val studyClubHomeLink :String ="",
        @SerializedName("now_time")  val nowTime :Int = 0,
        @SerializedName("course_type") val courseType : Int = 0,
        @SerializedName("course_mate_link") val courseMateLink : String = "") : Serializable,MultiItemEntity {

    /**
     * Every instance reports SAFETY_CLASS_LEAGUE, whatever its courseType holds.
     */
    override fun getItemType(): Int {
        return SAFETY_CLASS_LEAGUE
    }
}
