/*
 * Gives a user's study plan progress as Int codes 0 to 3 (not studied, in progress, finished and
 * passed, finished and failed). UserPlanStatus is the @IntDef for lint checks.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.IntDef

/**
 * 用户学习结状态
 */
object UserStudyPlanStatusConstants {
    const val USER_STUDY_PLAN_STATUS_NOT: Int = 0            //0-未学习
    const val USER_STUDY_PLAN_STATUS_UNFINISH: Int = 1       //1-进行中
    /**
     * Both 2 and 3 mean finished; only the pass or fail result differs.
     */
    const val USER_STUDY_PLAN_STATUS_SUCC: Int = 2           //2-已完成并通过
    const val USER_STUDY_PLAN_STATUS_FAILED: Int = 3         //3-已完成失败

    @IntDef(USER_STUDY_PLAN_STATUS_NOT, USER_STUDY_PLAN_STATUS_UNFINISH, USER_STUDY_PLAN_STATUS_SUCC, USER_STUDY_PLAN_STATUS_FAILED)
    @Retention(AnnotationRetention.SOURCE)
    annotation class UserPlanStatus //声明注解
}
