package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.mvp.fragment.root.bean.HotWordItem
import java.io.Serializable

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
