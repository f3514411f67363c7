/*
 * Defines the Int codes 0 to 4 for an application's review status. The source-retained CheckStatus
 * @IntDef lets lint flag other Int values where the annotation is applied.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.IntDef

/**
 * 申请审批状态相关常量
 */
object ApplyCheckStatusConstants {
    /**
     * 申请状态
     */
    //0-审核未通过，1-审核通过未处理,2-代审核,3-处理中,4-已完成
    const val APPLY_CHECK_STATUS_FAILED: Int = 0//0-审核未通过
    const val APPLY_CHECK_STATUS_INIT: Int = 1//1-审核通过未处理
    const val APPLY_CHECK_STATUS_CHECKING: Int = 2//2-待审核
    const val APPLY_CHECK_STATUS_PROCESSING: Int = 3//3-处理中
    const val APPLY_CHECK_STATUS_FINISH: Int = 4//4-已完成

    /**
     * A new status needs both a new const and an entry here, or lint rejects it.
     */
    @IntDef(
        APPLY_CHECK_STATUS_FAILED, APPLY_CHECK_STATUS_CHECKING, APPLY_CHECK_STATUS_INIT,
        APPLY_CHECK_STATUS_PROCESSING, APPLY_CHECK_STATUS_FINISH
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class CheckStatus //声明注解

}
