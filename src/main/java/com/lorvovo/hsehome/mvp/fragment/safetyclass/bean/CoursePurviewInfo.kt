package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 课程信息
 */
data class CoursePurviewInfo(
    @SerializedName("course_code")
    var courseCode: String = "",
    @SerializedName("course_title")
    var courseTitle: String = "",
    @SerializedName("course_duration")
    var courseDuration: String = "", // 单位：分钟，0或者空的话，代表无此字段，则显示"未知"
    @SerializedName("course_cover_file_id")
    var courseCoverFileId: String = "",

    @SerializedName("mlc_id")
    var mlcId: String = "",

    @SerializedName("mlc_course_id")
    var mlcCourseId: String = "",

    @SerializedName("mlc_belong_huid")
    var mlcBelongHuid: String = "",

    /**
     * 课程进度，针对视频课程 0-->100，0 没开始，100 复习，1-99 学习中
     */
    @SerializedName("mlc_learn_progress")
    var mlcLearnProgress: String = "",

    /** 课程测试进度，0-> 没开始测试，1-> 测试未通过, 2-> 测试通过*/
    @SerializedName("mlc_test_progress")
    var mlcTestProgress: String = "",

    /** 课程测试结果，0-100*/
    @SerializedName("mlc_test_result")
    var mlcTestResult: String = "",

    /** 练习权限 id*/
    @SerializedName("mlc_priv_id")
    var mlcPrivId: String = "",

    /** 权限来源*/
    @SerializedName("mlc_priv_from")
    var mlcPrivFrom: String = "",

    /*“mlc_final_score” 为课程综合得分*/
    @SerializedName("mlc_final_score")
    var mlcFinalScore: String = "",

    /*    “mlc_test_score” 为作答得分*/
    @SerializedName("mlc_test_score")
    var mlcTestScore: String = "",

    /*    “mlc_focus_score” 为专注得分
    */
    @SerializedName("mlc_focus_score")
    var mlcFocusScore: String = "",

    /* “mlc_speed_score” 为速度得分*/
    @SerializedName("mlc_speed_score")
    var mlcSpeedScore: String = "",

    /*   “mlc_discuss_score” 为讨论得分
    */
    @SerializedName("mlc_discuss_score")
    var mlcDiscussScore: String = "",

    /*    “mlc_note_score” 为笔记得分*/
    @SerializedName("mlc_note_score")
    var mlcNoteScore: String = "",
    /**课程学习次数*/
    @SerializedName("mlc_learn_count")
    var mlcLearnCount: String = "",


    /* 证书模式，1 旧模式（每个课程学完后都可以拿证书） 2新模式（课程学完后拿整合证书）*/
    @SerializedName("mlc_cert_mode")
    var mlcCertMode: String = "",

    /** 证书模板id*/
    @SerializedName("mlc_cert_tpl")
    var mlcCertTpl: String = "",
    /** 证书有效期，无证书时为空，无限有效期为0*/
    @SerializedName("mlc_cert_duration")
    var mlcCertDuration: String = "",

    /** 学习模式，1练习模式 2 考试模式*/
    @SerializedName("mlc_learn_mode")
    var mlcLearnMode: String = "",

    /** 课程状态
     * 1 用户还未开始领取练习， 此时变量如下：
     * mlc_learn_progress    0
     * mlc_test_progress    0
     * mlc_test_score    0
     * mlc_final_score 0
     * 2 用户中止（退出），此时变量如下：
     * mlc_learn_progress    > 0
     * mlc_test_progress    0
     * mlc_test_score    0
     * mlc_final_score 0
     * 3 用户开始视频学习了，此时变量如下：
     * mlc_learn_progress    > 0
     * mlc_test_progress    0
     * mlc_test_score    0
     * mlc_final_score 0
     * 4 用户视频学习完毕，若没有测试，没有评分，若有考试，则等待考试成绩
     * mlc_learn_progress    >= 的值是 curriculum 表的 crls_video_enable 所定义的值
     * mlc_test_progress    0
     * mlc_test_score    0
     * mlc_final_score 0
     * 5 用户考试完毕，并提交了
     * 若后台学习效果评估是开的，返回结果必然包含分项得分，反之否。如果什么都没有评分项，也就是说，mlc_test_progress 返回结果为 2，代表完成了。
     * mlc_learn_progress    >= 的值是 curriculum 表的 crls_video_enable 所定义的值
     * mlc_test_progress    1 或者 2  1-》测试不及格 2-》考试及格
     * mlc_test_score    >=0
     * mlc_final_score >= 0
     * 6 用户忽略测试不考，不提交，此时变量如下:
     * mlc_learn_progress    >= 的值是 curriculum 表的 crls_video_enable 所定义的值
     * mlc_test_progress    0
     * mlc_test_score    0
     * mlc_final_score 有值
     */
    @SerializedName("mlc_status")
    var mlcStatus: String = "",

    /** 创建时间 第一次介入课程时间*/
    @SerializedName("mlc_created_at")
    var mlcCreatedAt: String = "",

    /** 上次更新时间 */
    @SerializedName("mlc_updated_at")
    var mlcUpdatedAt: String = "",

    /** 上次开始学习的时间 */
    @SerializedName("mlc_last_learn_at")
    var mlcLastLearnAt: String = "",

    /**  封面图地址 封面图*/
    @SerializedName("course_cover_file_url")
    var courseCoverFileUrl: String = "",

    /** 是否显示重新开始
     * 条件：
     * 一、mlc_priv_from 任务类型为 JOIN_BY_USER页面不显示
     * 二或者 mlc_status 等于5才显示重新开始按钮（若test_progress等于1，评分为0分，不显示重新开始按钮）*/
    @SerializedName("show_restart_btn")
    var showRestartBtn: Boolean = false,

    // 是否显示课程库的重新开始
    @SerializedName("show_repo_restart_btn")
    var showRepoRestartBtn: Boolean = false,

    // 如果此值不为0，说明课程绑定了调查问卷，必须显示调查问卷入口。
    @SerializedName("mlc_qtn_id")
    var mlcQtnId: String = "",

    //1.必须填写3.非必填，1必须先填写问卷才能去学课程，3课程学完了才可填写问卷
    @SerializedName("mlc_qtn_must_finish")
    var mlcQtnMustFinish: String = "0",   //1.必须填写3.非必填，1必须先填写问券才能去学课程，3课程学完了才可填写问卷

    //重新分配模式，可能为 1 或 2 或 3   1->分配到下级主体的人才能分配； 2->分配到任何人都可以分配，包括自己人； 3->不能分配 key 名称：re_assign_mode
    @SerializedName("re_assign_mode")
    val reAssignMode: String = "3", //重新分配模式

    @SerializedName("cpy_not_assign_num")
    val cpyNotAssignNum: Int = 0,//未认领证书的个数,如果是0 不显示标签
) : Serializable
