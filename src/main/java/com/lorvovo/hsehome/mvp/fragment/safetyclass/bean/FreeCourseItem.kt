/*
 * Holds one course record parsed by Gson from snake_case JSON keys and shown as a row in a
 * multi-item list adapter. Each constructor parameter maps to one key through its @SerializedName
 * annotation. Implementing Serializable lets the whole object travel as one value, such as an
 * Intent extra. For Java serialization to succeed, the nested discount-item and price-template
 * types must also be Serializable.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FreeCourseItem constructor(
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
    @SerializedName("course_real_price")
    val courseRealPrice: Int = 0,
    @SerializedName("course_discount_price")
    val courseDiscountPrice: Int = 0,
    @SerializedName("course_discount_items")
    val courseDiscountItems: List<CourseDiscountClassItem> = listOf(),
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
    var isRight: Boolean = false
) : Serializable, MultiItemEntity {
    // Every FreeCourseItem reports the same view type. A multi-item adapter picks the layout registered
    // under this value, so changing it means changing the matching addItemType registration.
    override fun getItemType(): Int {
        // No field is consulted here, so items with courseHasDiscount true or false render with
        // the same layout. Any per-item difference has to come from the adapter's binding code.
        return SAFETY_CLASS_ITEM_SIMPLE_FREE
    }
}
