/*
 * Models one entry of a mixed feed whose fields cover several content kinds at once: courses,
 * news, services, trips and job requests. Only the group that matches the entry's kind is expected
 * to carry data. Gson fills the fields by their JSON keys. getItemType then turns the
 * hru_resource_type code into one of the seven SAFER_ constants, so that a multi-type list adapter
 * from the chad library can choose a row layout for the entry. Unknown codes give -1.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceTplParamsBean
import java.io.Serializable

/**
 * These are the item view types that getItemType returns. The values 1 to 7 are distinct, and each
 * one is reached from exactly one resource code.
 */
const val SAFER_LIVE = 1
const val SAFER_LINE = 2
const val SAFER_COURSE = 3
const val SAFER_NEWS = 4
const val SAFER_SERVICE = 5
const val SAFER_SERVICE_SHE = 6
const val SAFER_DEMAND = 7

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor and Gson
 * keeps those defaults for keys the JSON leaves out. Number-like text such as visit_count or
 * reward_min is kept as String, and Gson also accepts JSON numbers into it. The Int fields, such
 * as course_start_time, fail parsing when they meet a non-numeric string. Because the class is
 * Serializable, any Product or CoursePriceTplParamsBean value it holds must be serializable too.
 * The data class equals and copy span all of these fields.
 */
data class SaferAssociatedBean (
        /*虚拟*/
        @SerializedName("hru_id") var hruId: String = "",
        @SerializedName("hru_resource_id") var hruResourceId: String = "",
        @SerializedName("hru_obi_type") var hruObiType: String = "",
        @SerializedName("hru_obi_id") var hruObiId: String = "",
        @SerializedName("hru_resource_type") var hruResourceType: String = "",
        @SerializedName("hru_delete_at") var hruDeleteAt: String = "",
        @SerializedName("hru_delete_reason") var hruDeleteReason: String = "",
        @SerializedName("hru_create_at") var hruCreateAt: String = "",
        @SerializedName("hru_update_at") var hruUpdateAt: String = "",
        /*虚拟*/
        /*普通*/
        @SerializedName("id") var id: Int = 0,
        @SerializedName("url") var url: String = "",
        @SerializedName("cover_image_url") var coverImageUrl: String = "",
        @SerializedName("title") var title: String = "",
        @SerializedName("content") var content: String = "",
        @SerializedName("visit_count") var visitCount: String = "",
        @SerializedName("create_time") var createTime: String = "",
        /*普通*/
        /*资讯*/
        @SerializedName("sb_id") var sbId: Int = 0,
        @SerializedName("pic_url") var picUrl: String = "",
        @SerializedName("service_tag") var serviceTag: String = "",
        /*资讯*/

        /*求职*/
        @SerializedName("target_company") var targetCompany: String = "",
        @SerializedName("target_person") var targetPerson: String = "",
        @SerializedName("osr_id") var osrId: Int = 0,
        @SerializedName("osr_status") var osrStatus: Int = 0,
        @SerializedName("brief") var brief: String = "",
        @SerializedName("reward_defined") var rewardDefined: String = "",
        @SerializedName("reward_min") var rewardMin: String = "",
        @SerializedName("reward_max") var rewardMax: String = "",
        /*求职-end*/
        /*mooc*/
        @SerializedName("cover_pic_url") var coverPicUrl: String = "",
        @SerializedName("link") var link: String = "",
        @SerializedName("course_mate_link") var courseMateLink: String = "",
        @SerializedName("course_title") var courseTitle: String = "",
        @SerializedName("lecturer_name") var lecturerName: String = "",
        @SerializedName("course_start_time") var courseStartTime: Int = 0,
        @SerializedName("course_end_time") var courseEndTime: Int = 0,
        @SerializedName("now_time") var nowTime: Int = 0,
        @SerializedName("course_summary") var courseSummary: String = "",
        /*mooc-end*/
        /*课程 无sku*/
        @SerializedName("course_type") var courseType: String = "",
        @SerializedName("course_has_discount") val courseHasDiscount: Boolean = false,
        @SerializedName("course_tag") val courseTag: String = "",
        @SerializedName("course_discount_type") val courseDiscountType: String = "",
        @SerializedName("course_price_tpl_params") var coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean(),
        /*课程 end*/
        /*出差*/
        /*sku坐标*/
        @SerializedName("service_id") var serviceId: String = "",
        @SerializedName("cover_id_url") var coverIdUrl: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("products") var products: List<Product> = emptyList(),
        /*end*/
        /*spu坐标*/
        @SerializedName("course_id") var courseId: Int = 0,
        @SerializedName("course_code") var courseCode: String = "",
        @SerializedName("course_cover_file_url") var courseCoverFileUrl: String = "",
        @SerializedName("course_cpy_name") var courseCpyName: String = "",
        @SerializedName("course_total_like") var courseTotalLike: Int = 0,
        @SerializedName("course_total_view") var courseTotalView: String = "",
        @SerializedName("course_total_learn") var courseTotalLearn: String = "",
        @SerializedName("sku_real_price") var skuRealPrice: String = "",
        @SerializedName("course_average_score") val courseAverageScore: String = ""
        /*end*/
        /*end*/

) : MultiItemEntity, Serializable {
    //cous           ->课程
    //ecou           ->商学院
    //ncou           ->公开课
    //info           ->资讯内容
    //svc            ->机票
    //fsvc           ->酒店
    //rqt            ->求职
    override fun getItemType(): Int {
        // The match is exact and case-sensitive on the raw code. For example, "ecou" gives
        // SAFER_LINE (2) and "fsvc" gives SAFER_SERVICE_SHE (6). The default empty string, or any
        // code not listed, falls to -1, which matches none of the constants.
        return when (hruResourceType) {
            "cous" -> SAFER_LIVE
            "info" -> SAFER_NEWS
            "ncou" -> SAFER_COURSE
            "ecou" -> SAFER_LINE
            "rqt" -> SAFER_DEMAND
            "svc" -> SAFER_SERVICE
            "fsvc" -> SAFER_SERVICE_SHE
            else -> -1
        }
    }

}
