/*
 * Defines the Int codes 1 to 5 for study plan type. They mix time stages (not started, in
 * progress, ended) with course kinds (required, graduation), and PlanStatus is a source-retained
 * annotation over them.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.IntDef

/**
 * 学习类型(1-未开始 2-进行中 3-已结束 4-必修课程 5-结业课程)
 */
object StudyPlanStatusConstants {
    const val STUDY_PLAN_STATUS_NOT_STARTED: Int = 1      //1-未开始
    const val STUDY_PLAN_STATUS_PROCESSING: Int = 2       //2-进行中
    const val STUDY_PLAN_STATUS_END: Int = 3              //3-已结束
    const val STUDY_PLAN_REQUIRED_COURSE: Int = 4         //4-必修课程
    const val STUDY_PLAN_GRADUATION_COURSE: Int = 5       //5-结业课程

    /**
     * There is no code 0 here, unlike UserStudyPlanStatusConstants, so lint flags 0 where
     * PlanStatus applies.
     */
    @IntDef(
        STUDY_PLAN_STATUS_NOT_STARTED,
        STUDY_PLAN_STATUS_PROCESSING,
        STUDY_PLAN_STATUS_END,
        STUDY_PLAN_REQUIRED_COURSE,
        STUDY_PLAN_GRADUATION_COURSE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlanStatus //声明注解
}
