/*
 * Holds one search or collection entry parsed from JSON by Gson, with each property bound to a
 * snake_case key through @SerializedName. One record type carries fields for several kinds of
 * entry at once: user profiles, uploaded files, courses with price templates, services and reward
 * postings. Any one payload therefore fills only some of them and leaves the rest at their
 * defaults. Because every constructor parameter has a default, Kotlin emits a no-argument
 * constructor that Gson uses, so keys missing from the JSON come back as those defaults rather
 * than as null.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.bean

import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceTplParamsBean
import java.io.Serializable

/**
 * Most numbers, flags and dates stay as strings exactly as sent, so a caller gets viewCount "12"
 * or isDelete "1" and must parse them itself; only focusStatus, growthLevel and courseHasDisount
 * are typed. Near-duplicate keys stay separate: is_delete fills isDelete while is_deleted fills
 * isDeleted, and created_time and create_time work the same way. Properties declared var, such as
 * focusStatus, can be changed after parsing, and since they feed the generated equals and
 * hashCode, changing one changes equality. content, ssrName, rewardMin and rewardMax are nullable
 * and need null checks. Java serialization also needs CoursePriceTplParamsBean to be serializable.
 */
data class SearchItemSource(
        @SerializedName("uid")
        val uid: String = "",
        @SerializedName("company_id")
        val companyId: String = "",
        @SerializedName("company_name")
        val companyName: String = "",
        @SerializedName("obj_id")
        val objId: String = "",
        @SerializedName("is_delete")
        val isDelete: String = "",
        @SerializedName("view_count")
        val viewCount: String = "",
        @SerializedName("comment_count")
        val commentCount: String = "",
        @SerializedName("popularity_count")
        val popularityCount: String = "",
        @SerializedName("created_time")
        val createdTime: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String? = "",
        @SerializedName("file_content")
        val fileContent: String = "",
        @SerializedName("format_id")
        val formatId: String = "",
        @SerializedName("uname")
        val uname: String = "",
        @SerializedName("unickname")
        val unickname: String = "",
        @SerializedName("avatar_file")
        val avatarFile: String = "",
        @SerializedName("_id")
        val id: String = "",
        @SerializedName("format")
        val format: String = "",
        @SerializedName("source_link")
        var sourceLink: String = "https://www.sample-portal.example/",
        @SerializedName("download_count")
        var downloadCount: String = "",
        @SerializedName("collection_count")
        var collectionCount: String = "",
        @SerializedName("reply_content")
        val replyContent: String = "",
        @SerializedName("user_type")
        val userType: String = "",
        @SerializedName("user_level")
        val userLevel: String = "",
        @SerializedName("fans_count")
        val fansCount: String = "",
        @SerializedName("product_count")
        val productCount: String = "",
        @SerializedName("focus_status")
        var focusStatus: Int = 0,
        @SerializedName("gender")
        val gender: String = "0",
        @SerializedName("obj_type")
        val objType: String = "",
        @SerializedName("verify_code")
        val verifyCode: String = "",
        @SerializedName("showname")
        val showName: String = "",  //收藏展示名称
        @SerializedName("growth_level")
        val growthLevel: Int = 0, //等级
        @SerializedName("ssr_name")
        val ssrName: String? = "",
        @SerializedName("course_code")
        val courseCode: String = "", //课程代码
        @SerializedName("course_title")
        val courseTitle: String = "", //课程标题
        @SerializedName("course_cpy_name")
        val courseCpyName: String = "",
        @SerializedName("course_average_score")
        val courseAverageScore: String = "", //课程的平均评价
        @SerializedName("course_total_learn")
        val courseTotalLearn: String = "", //课程的已学人数
        @SerializedName("course_real_price")
        val courseRealPrice: String = "", //课程的价格
        @SerializedName("course_discount_price")
        val courseDiscountPrice: String = "0", //课程的折扣
        @SerializedName("course_cover_file_url")
        val courseCoverFileUrl: String = "", //课程的封面
        @SerializedName("course_price_tpl")
        var coursePriceTpl: String = "", //课程的价格模板
        @SerializedName("course_price_tpl_params")
        var coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean(),//课程的价格模板参数
        @SerializedName("course_has_discount")
        var courseHasDisount: Boolean = false, //是否有折扣
        @SerializedName("course_tag")
        var courseTag: String = "", //课程标签.
        @SerializedName("course_discount_type")
        val courseDiscountType: String = "", //课程折扣的类型
        @SerializedName("service_id")
        var serviceId: String = "",//服务id
        @SerializedName("service_type")
        var serviceType: String = "",//服务类型
        @SerializedName("pic_id")
        var picId: String = "",//封面id
        @SerializedName("target_company")
        var targetCompany: String = "",//针对公司
        @SerializedName("target_person")
        var targetPerson: String = "",//针对人员
        @SerializedName("brief")
        var brief: String = "",//简介
        @SerializedName("reward_defined")
        var rewardDefined: String = "",
        @SerializedName("reward_min")
        var rewardMin: String? = "",//悬赏价格
        @SerializedName("reward_max")
        var rewardMax: String? = "",//悬赏价格
        @SerializedName("create_time")
        var createTime: String = "",//创建时间
        @SerializedName("is_deleted")
        var isDeleted: String = "",//是否删除
        @SerializedName("effective_date")
        var effectiveDate: String = "",//生效日期
        @SerializedName("issut_department")
        var issutDepartment: String = ""//发起部门
) : Serializable
