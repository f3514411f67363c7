/*
 * Holds one purchased or assigned course entry from the "my" section, mapped from JSON by Gson
 * through the snake_case keys in each SerializedName. Every constructor parameter has a default,
 * so Kotlin also emits a no-argument constructor, and keys missing from the JSON keep their
 * defaults. Most server values, including counts such as cpriv_buy_num, stay as strings, while a
 * few, such as priv_invalid_type and uli_id, are ints. checkType, isShowRequireTitle and
 * isShowOptionTitle have no SerializedName, so Gson reads them only from keys spelled exactly like
 * those field names. The getters at the end classify the entry into course sets by searching
 * courseSubType for markers.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable so an instance can be put whole into an Intent or Bundle; every field is
 * a String, Int or Boolean, so default Java serialization covers it. The var fields can be changed
 * after parsing, for example cprivUseNum or checkType, and data-class equals and hashCode include
 * them, so changing one changes how the object compares.
 */
data class PurchaseCourseItemBean(

    @SerializedName("course_code")
    val courseCode: String = "",

    @SerializedName("course_cover_file_id")
    val courseCoverFileId: String = "",

    @SerializedName("cpriv_id")
    val cprivId: String = "",

    @SerializedName("cpriv_pid")
    val cprivPid: String = "",

    @SerializedName("course_id")
    val courseId: String = "",

    @SerializedName("cpriv_cpy_id")
    val cprivCpyId: String = "",

    @SerializedName("cpriv_cpy_uid")
    val cprivCpyUid: String = "",

    @SerializedName("cpriv_from")
    val cprivFrom: String = "",

    @SerializedName("cpriv_from_id")
    val cprivFromId: String = "",

    @SerializedName("cpriv_status")
    val cprivStatus: String = "",

    @SerializedName("cpriv_buy_num")
    val cprivBuyNum: String = "0",

    @SerializedName("cpriv_use_num")
    var cprivUseNum: String = "0",

    @SerializedName("cpriv_cert_type")
    val cprivCertType: String = "",

    @SerializedName("cpriv_cert_duration")
    val cprivCertDuration: String = "",

    /**
     * 课程包使用状态
     * 0=》 课程包未开始使用
     1=》 课程包已开始使用
     */
    @SerializedName("cpriv_learn_type")
    val cprivLearnType: String = "",

    /**
     * 可学习时长 单位秒   cpriv_learn_max_time==0 为不限制
     */
    @SerializedName("cpriv_learn_max_time")
    val cprivLearnMaxTime: String = "",

    @SerializedName("cpriv_created_at")
    val cprivCreatedAt: String = "",

    @SerializedName("cpriv_updated_at")
    val cprivUpdatedAt: String = "",

    @SerializedName("course_type")
    val courseType: String = "",

    /**
     * bought 购买 | gift 赠送 | allot 分配
     */
    @SerializedName("from_type")
    val fromType: String = "",

    @SerializedName("course_title")
    val courseTitle: String = "",

    /**
     * 证书code
     */
    @SerializedName("course_cert_type")
    val courseCertType: String = "",

    /**
     * 课程学习方式，1= 连续 2=区间，3=不限制
     */
    @SerializedName("course_learn_type")
    val courseLearnType: String = "",

    @SerializedName("course_vlength")
    val courseVlength: String = "",

    @SerializedName("course_item_total")
    val courseItemTotal: String = "",

    /**
     * 课程包课程可使用数量
     */
    @SerializedName("cousre_can_use_count")
    val cousreCanUseCount: Int = 0,

    /**
     * 课程包课程已使用未占用数量
     */
    @SerializedName("course_with_not_used_count")
    val courseWithNotUsedCount: Int = 0,

    @SerializedName("id")
    var id: String = "",

    @SerializedName("learned_user_count")
    var learnedUserCount: String = "",

    //进度，大于0已购买
    @SerializedName("mlc_learn_progress")
    var  mlcLearnProgress: String = "",

    //情况1: 回收: 已收回
    //情况1: 失效: 已过期  , 购买记录中标签显示 已失效
    //情况2: 已过期  , 购买记录中标签显示 已失效
    //情况3: 已赠送
    @SerializedName("priv_invalid_type")
    var  privInvalidType: Int = 0,

    //简易版本记录课程状态
    @SerializedName("mlc_easy_status")
    var  mlcEasyStatus: String = "",

    @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = "",

    @SerializedName("mlc_id")
    var  mlcId:String = ""  ,

    @SerializedName("priv_id")
    var  privId:String = "",

    /**
     * cpriv_use_type 使用类型，1 无标识，2 歪果系统开通默认试学课程
     */
    @SerializedName("cpriv_use_type")
    val cprivUseType: String = "",

    // 课程类型（测试中心课程）
    // 0=标准课、
    // 1=云测中心试卷、
    // test_paper_unlimit=云测中心无限制进入试卷
    // test_paper_limit=云测中心限制进入试卷
    @SerializedName("course_sub_type")
    val courseSubType: String = "",


    @SerializedName("plan_id")
    var planId: String = "",

    //课程模式：way=学习路径模式 base=基础模式
    @SerializedName("mlc_learn_mode")
    var mlcLearnMode: String = "",

    @SerializedName("mlc_status")
    var mlcStatus: String = "",

    //是否展示重学
    @SerializedName("show_restart_btn")
    var showRestartBtn: Boolean = false,

    @SerializedName("mlc_priv_id")
    var mlcPrivId: String = "",

    //分配  赠送 购买
    @SerializedName("mlc_priv_from")
    var mlcPrivFrom:String = "",

    @SerializedName("uli_id")
    var uliId: Int = 0,

    @SerializedName("priv_learn_type")
    var privLearnType:String = "",

    @SerializedName("priv_from")
    var privFrom:String = "",

    @SerializedName("priv_from_id")
    var privFromId:String ="",

    @SerializedName("course_cpy_pck_used_value")
    var courseCpyPckUsedValue: Int = 0,

    @SerializedName("course_cpy_pck_lock_value")
    var courseCpyPckLockValue:Int = 0,

    // 1课程包tab下为点播课要求内部 2外部- 点播课要求外部
    @SerializedName("learn_require_mode")
    var learnRequireMode:String = "1",

    // Live_ins 线下直播, live_pub线上直播,vod线上点播
    @SerializedName("learn_mode")
    var learnMode:String = "",

    // 与父容器关联的状态
    // 0 未选中 1 选中
    var checkType: Int = 0,

    var isShowRequireTitle: Boolean = false,

    var isShowOptionTitle: Boolean = false

) : Serializable {

    //依据课程模式选课程集合学习
    //是否是A课程集合
    val isCourseSetA: Boolean get() {
        // Uses a substring test rather than equality, so any courseSubType containing "pck_a",
        // such as "pck_a_pck_c", counts as set A. The default empty string matches none of the
        // markers.
        return courseSubType.contains("pck_a")
    }
    //是否是B课程集合
    val isCourseSetB: Boolean get() {
        // Is independent of the A and C checks, so one courseSubType can make several of these
        // getters true at once.
        return courseSubType.contains("pck_b")
    }
    //是否是C课程集合
    val isCourseSetC: Boolean get() {
        // Matches "pck_c" anywhere in courseSubType, for example in "pck_b_pck_c" together with
        // set B.
        return courseSubType.contains("pck_c")
    }
    //是否只有C课程集合
    val isOnlySetC: Boolean get() {
        // Is true only when C is present and neither A nor B is. "pck_c" gives true, "pck_a_pck_c"
        // gives false, and "" gives false because isCourseSetC is already false.
        return isCourseSetC && !isCourseSetA && !isCourseSetB
    }

}
