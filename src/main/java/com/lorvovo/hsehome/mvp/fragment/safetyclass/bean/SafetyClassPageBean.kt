/*
 * Gson-mapped data for the safety-class course page, plus view-type codes for its sections and
 * item layouts. Lists default to empty and section objects default to fresh instances, so keys
 * missing from the JSON still leave usable values. Alongside the content sit lut and
 * totalUpdateTime.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.mvp.fragment.root.bean.HotWordItem
import java.io.Serializable

/**
 * Section view-type codes, followed by item codes: 31 and 32 mark rich item layouts, and the 41 to
 * 43 group below marks simple ones.
 */
const val SAFETY_CLASS_DISCOUNT = 1
const val SAFETY_CLASS_BANNER = 2
const val SAFETY_CLASS_LEAGUE = 5
const val SAFETY_CLASS_TRAINING_GROUP = 6
const val SAFETY_CLASS_COURSE = 7
const val SAFETY_CLASS_HELP = 8
const val SAFETY_CLASS_ITEM_RICH_POPULAR = 31
const val SAFETY_CLASS_ITEM_RICH_EXPLOSION_PROOF = 32

const val SAFETY_CLASS_ITEM_SIMPLE_MEMBER = 41
const val SAFETY_CLASS_ITEM_SIMPLE_FREE = 42
const val SAFETY_CLASS_ITEM_SIMPLE_RECOMMEND = 43

/**
 * The discount, free, member and study-club fields are nullable, so an explicit JSON null still
 * replaces their default instance. Only lut has no serialized name, so Gson matches it by its
 * Kotlin name.
 */
data class SafetyClassPageBean(
    @SerializedName("hot_words")
     val hotWords: List<HotWordItem> = listOf(),
    @SerializedName("course_menu")
     val courseMenu: List<CourseMenu> = listOf(),
    @SerializedName("discount_course")
     val discountCourse: DiscountCourse? = DiscountCourse(),
    @SerializedName("free_course")
     val freeCourse: FreeCourse? = FreeCourse(),
    @SerializedName("member_course")
     val memberCourse: MemberCourse? = MemberCourse(),
    @SerializedName("course_campaign")
     val courseBanner: List<BannerItem> = listOf(),
    @SerializedName("study_club")
     val studyClub: StudyClub? = StudyClub(),
    @SerializedName("sort_course")
     val sortCourse: List<SortCourse> = listOf(),
    val lut: Lut = Lut(),
    @SerializedName("total_update_time")
    val totalUpdateTime: Int = 0,
) : Serializable
