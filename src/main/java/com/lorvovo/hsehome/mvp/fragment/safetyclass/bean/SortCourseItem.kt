/*
 * Gson model of one course in the safety-class section lists. On top of the common course fields
 * it adds the company name, the average score and the learner total. courseTotalLearn is text that
 * defaults to "0", while the score is a Float that defaults to 0. title and isRight are vars with
 * no serialized name, so callers can assign them after parsing. getItemType then maps title to one
 * of three view types, which decides the layout the multi-item adapter uses.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * equals and hashCode include title and isRight, so the same course placed under "热门课程" and under
 * "推荐课程" gives two unequal entries. Changing either var changes the hash of an item already held
 * in a hash set. Every other field has an empty default, so a missing JSON key never yields null.
 * The nested list and the price params must be Serializable for Java serialization of this object
 * to succeed.
 */
data class SortCourseItem(
    @SerializedName("course_id")
    val courseId: String = "",
    @SerializedName("course_code")
    val courseCode: String = "",
    @SerializedName("course_inner_code")
    val courseInnerCode: String = "",
    @SerializedName("course_title")
    val courseTitle: String = "",
    @SerializedName("course_inner_title")
    val courseInnerTitle: String = "",
    @SerializedName("course_class_id")
    val courseClassId: String = "",
    @SerializedName("course_industry_id")
    val courseIndustryId: String = "",
    @SerializedName("course_classification_id")
    val courseClassificationId: String = "",
    @SerializedName("course_status")
    val courseStatus: String = "",
    @SerializedName("course_description")
    val courseDescription: String = "",
    @SerializedName("course_cert_type")
    val courseCertType: String = "",
    @SerializedName("course_cert_duration")
    val courseCertDuration: String = "",
    @SerializedName("course_learn_type")
    val courseLearnType: String = "",
    @SerializedName("course_learn_max_time")
    val courseLearnMaxTime: String = "",
    @SerializedName("course_target_intro")
    val courseTargetIntro: String = "",
    @SerializedName("course_target_user")
    val courseTargetUser: String = "",
    @SerializedName("course_usage_intro")
    val courseUsageIntro: String = "",
    // 课程价格
    @SerializedName("course_real_price")
    val courseRealPrice: Int = 0,
    // 折扣价
    @SerializedName("course_discount_price")
    val courseDiscountPrice: Int = 0,
    @SerializedName("course_discount_items")
    val courseDiscountItems: List<CourseDiscountClassItem> = listOf(),
    // 折扣
    @SerializedName("course_discount")
    val courseDiscount: Int = 0,
    @SerializedName("course_gid")
    val courseGid: String = "",
    @SerializedName("course_cover_file_url")
    val courseCoverFileUrl: String = "",
    @SerializedName("course_price_tpl")
    val coursePriceTpl: String = "",
    @SerializedName("course_price_tpl_params")
    val coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean(),
    @SerializedName("course_has_discount")
    val courseHasDiscount: Boolean = false,
    @SerializedName("course_tag")
    val courseTag: String = "",
    @SerializedName("course_discount_type")
    val courseDiscountType: String = "",
    @SerializedName("course_cpy_name")
    val courseCpyName: String = "",
    @SerializedName("course_average_score")
    val courseAverageScore: Float = 0f,
    @SerializedName("course_total_learn")
    val courseTotalLearn: String = "0",
    var isRight:Boolean=false,
    var title:String="",
    ):Serializable,MultiItemEntity{
    // The multi-type adapter picks the item layout from this value, so title must be set before
    // the list is shown or bound.
    override fun getItemType():Int {
// Unknown or empty titles fall back to 31, the same type as "热门课程", so a new section shares that
// layout until it gets its own case here.
return when(title){
    "防爆电气"->SAFETY_CLASS_ITEM_RICH_EXPLOSION_PROOF
    "热门课程"->SAFETY_CLASS_ITEM_RICH_POPULAR
    "推荐课程"->SAFETY_CLASS_ITEM_SIMPLE_RECOMMEND
    else ->SAFETY_CLASS_ITEM_RICH_POPULAR
}
    }

}
