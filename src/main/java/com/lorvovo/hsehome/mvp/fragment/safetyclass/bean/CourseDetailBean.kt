/*
 * Holds one course's detail parsed from JSON, with Gson filling each property from the key in its
 * SerializedName annotation; course_cpy_pck_used_value and cpriv_buy_use_num both map to
 * courseCpyPckUsedValue, and if both keys appear, the later one in the JSON wins. Every
 * constructor parameter has a default, so Kotlin emits a no-argument constructor, and keys missing
 * from the JSON keep those defaults, such as "0" for prices and empty lists. Prices, discounts and
 * many flags are strings or Int codes, so callers must parse or compare them. Serializable lets it
 * pass through Java serialization, which needs every nested bean type to be Serializable too, and
 * MultiItemEntity lets a multi-type list adapter show it as one row kind.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import java.io.Serializable

/**
 * 课程详情的课程
 */
data class CourseDetailBean(

        @SerializedName("course_id")
        var courseId: Int = 0, //课程ID

        @SerializedName("cpc_id")
        var cpcId: String = "0",

        @SerializedName("course_code")
        var courseCode: String = "",

        @SerializedName("course_inner_code")
        var courseInnerCode: String = "",

        @SerializedName("course_title")
        var courseTitle: String = "",

        @SerializedName("course_inner_title")
        var courseInnerTitle: String = "",

        @SerializedName("course_type")
        var courseType: String = "",

        @SerializedName("course_sub_type")
        var courseSubType: String = "",

        @SerializedName("course_classification_id")
        var courseClassificationId: Int=0,

        @SerializedName("course_status")
        var courseStatus: String = "",

        @SerializedName("course_apply_status")
        var courseApplyStatus: String = "",

        @SerializedName("course_description")  //课程描述
        var courseDescription: String = "",

        @SerializedName("course_cert_type")  //证书类型
        var courseCertType: String = "",

        @SerializedName("course_cpy_id")
        var courseCpyId: Int = 0,

        @SerializedName("course_cpy_duration")
        var courseCpyDuration: Int = 0,

        @SerializedName("course_cpy_price")
        var courseCpyPrice: String = "0", //价格

        @SerializedName("course_learn_type")
        var courseLearnType: String = "",

        @SerializedName("course_cover_file_url")
        var courseCoverFileUrl: String = "",

        @SerializedName("course_cover_file_id")
        var courseCoverFileId: String = "",

        @SerializedName("course_price_rules")
        var coursePriceRules: List<CoursePriceRule> = listOf(),

        @SerializedName("course_target_intro")//适用对象
        var courseTargetIntro: String = "",

        @SerializedName("course_target_user")// 课程适用用户
        var courseTargetUser: String = "",

        @SerializedName("course_learn_time_intro") //推荐学时
        var courseLearnTimeIntro: String = "",

        @SerializedName("course_usage_intro")
        var courseUsageIntro: String = "",

        @SerializedName("course_real_price")// 课程原价
        var courseRealPrice: String = "0",

        @SerializedName("course_discount_price")// 优惠价
        var courseDiscountPrice: String = "0",

        @SerializedName("course_exam_id")
        var courseExamId: String = "0",

        @SerializedName("course_discount_items")
        var courseDiscountItems: List<CourseDiscountItem> = listOf(),

        @SerializedName("course_discount")
        var courseDiscount: String = "0",

        @SerializedName("course_gid")
        var courseGid: Int = 0,

        @SerializedName("course_items")
        var courseItems: List<CourseItem> = listOf(),

        @SerializedName("course_total_learn")
        var courseTotalLearnNum: Int = 0,

        @SerializedName("course_average_score")
        var courseAverageScore: Float = 0f,

        @SerializedName("course_total_comment_num")// 评论数
        var courseTotalCommentNum: Int = 0,

        @SerializedName("course_total_like")// 收藏数
        var courseTotalCollection: Int = 0,

        @SerializedName("has_purview")// 课程是否有权限
        var hasPurview: Int = 0,

        @SerializedName("is_can_learn")
        var isCanLearn: IsCanLearnBean? = null,

        @SerializedName("in_shopping_cart")
        var inShoppingCart: Int = 0,

        @SerializedName("im_accid")
        var imAppid: String = "",

        @SerializedName("buy_num")
        var buyNum: Long = 0L,  // 已购买

        @SerializedName("rest_num")
        var restNum: Long=0L,   // 剩余购买

        @SerializedName("u_purview_list")
        var uPurviewList: List<UPurViewItem> = listOf(), // 用户的权限列表

        @SerializedName("u_purview_record_list")// 用户的权限列表（记录列表）
        var uPurviewRecordList: List<CoursePurviewInfo> = listOf(),

        @SerializedName("course_cpy_name")// 课程所属版权公司
        var courseCpyName: String = "",

        @SerializedName("has_test_undo")// 是否有未完成或未通过的考试
        var hasTestUndo: Boolean = false,

        @SerializedName("has_chapter_test_undo")// 是否有未完成或未通过的考试
        var hasChapterTestUndo: Boolean = false,

        @SerializedName("has_exam_test_undo")// 是否有未完成或未通过的考试
        var hasExamTestUndo: Boolean = false,

        @SerializedName("next_play")// 继续课程播放的文件ID
        var nextPlay: String = "",

        @SerializedName("u_purview_record")
        var coursePurviewInfo: CoursePurviewInfo? = null,

        @SerializedName("had_like")// 是否点赞了课程
        var hadLike: Int = 0,

        @SerializedName("has_test")
        var hasTest: Boolean = false,// 是否有考试

        @SerializedName("has_chapter_test")
        var hasChapterTest: Boolean = false,// 是否有章节考试

        @SerializedName("u_purview_cert")
        var uPurviewCert: CertificateBean? = null,

        @SerializedName("can_comment")
        var canComment: Int = 0, // 是否可以评论

        @SerializedName("es_file_url")
        var esFileUrl: String = "",
        @SerializedName("course_cert_duration")  // 有效期
        var courseCertDuration: String = "",
        @SerializedName("course_cert_dur_unit")  // 有效期单位
        var courseCertDurUnit: String ="",

        @SerializedName("course_qtn_id")
        var courseQtnId: String = "", // 问卷ID

        @SerializedName("course_qtn_must_finish")
        var courseQtnMustFinish: String = "0", // 问卷是否必须完成

        @SerializedName("course_price_tpl") // 课程优惠信息模板
        var coursePriceTpl: String = "",

        @SerializedName("course_price_tpl_params") // 课程优惠信息参数集合
        var coursePriceTplParams: CoursePriceTplParamsBean = CoursePriceTplParamsBean(),

        @SerializedName("cpriv_use_type") // 私有课程使用类型
        var cprivUseType: String? = "",


        @SerializedName("course_tag")
        var courseTag: String = "", // 课程标签


        @SerializedName("course_vlength")// 课程视频长度
        var courseVlength: String = "",
        @SerializedName("course_video_preview_url") // 视频预览
        var courseVideoPreviewUrl: String = "",
        @SerializedName("course_video_preview_status") // 视频预览状态
        var courseVideoPreviewStatus: String = "",


        @SerializedName("course_attachment_url")
        var courseAttachmentUrl: String = "",

        @SerializedName("course_attachment_size")
        var courseAttachmentSize: String = "",

        @SerializedName("course_attachment_format_id")
        var courseAttachmentFormatId: String = "",

        @SerializedName("course_attachment_id")
        var courseAttachmentId: String = "",

        @SerializedName("course_attachment_name")
        var courseAttachmentName: String = "",


        @SerializedName("course_discount_type") //  优惠类型

        val courseDiscountType: String = "",

        @SerializedName("course_has_discount")

        val courseHasDiscount: Boolean = false,

        @SerializedName("course_nc_cert_type")
        val courseNcCertType: String = "",

        @SerializedName("course_nc_cert_dur_unit")
        val courseNcCertDurUnit: String = "",

        @SerializedName("course_nc_cert_duration")
        val courseNcCertDuration: String = "",

        @SerializedName("source_link")
        var sourceLink: String = "https://www.course-portal.example/",

        @SerializedName(value = "course_cpy_pck_used_value", alternate = ["cpriv_buy_use_num"])
        var courseCpyPckUsedValue: Int = 0,// 用户在套餐中已经使用过的数量

        @SerializedName("course_cpy_pck_lock_value")
        var courseCpyPckLockValue: Int = 0,// 用户在套餐中已经锁定未使用的数量

        @SerializedName("course_score_open")// 课程开启评分
        var courseScoreOpen:Int=0,

        @SerializedName("course_discuss_open")// 课程开启评论
        var courseDiscussOpen:Int=0,

        @SerializedName("had_check_pck_course")
        var hadCheckPckCourse:String="0",
        @SerializedName("course_learn_check_mode")
        var courseLearnCheckMode:String="1",

        @SerializedName("antifake_collect_mode")
        var antifakeCollectMode:String="0",
        @SerializedName("antifake_check_mode")
        var antifakeCheckMode:String="0",
        @SerializedName("course_from_pck")
        var courseFromPck:String="0"

) : Serializable, MultiItemEntity {

    // The multi-item list adapter calls this for each entry to decide which registered layout and
    // binding branch to use. The method reads no field, so every course detail instance gets the
    // same view type. If a list mixes these with other MultiItemEntity beans, this value is the
    // only thing that tells them apart. It must therefore differ from the other bean types' values
    // and match a type the adapter has registered a layout for.
    override fun getItemType(): Int {
        // The value is a fixed literal, not derived from courseType or any other property, so
        // editing a field never moves an item to a different row layout. Changing this number
        // changes the type for every instance at once.
        return 2001
    }

}
