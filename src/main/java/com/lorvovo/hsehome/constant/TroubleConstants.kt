package com.lorvovo.hsehome.constant

import androidx.annotation.IntDef

/**
 * 隐患相关通用常量
 */
object TroubleConstants {
    //管理系统-申请状态  小程序-安全隐患状态 分类整理
    /**
     * 0-审核未通过(已撤回) 1-待处理 2-待审核 3-处理中 4-处理完成
     */
    const val TROUBLE_STATUS_CHECK_FAILED: Int = 0 //审核未通过(已撤回)
    /**
     * 1 means reviewed and awaiting handling, while pending review is 2, so numeric order is not
     * workflow order.
     */
    const val TROUBLE_STATUS_CHECK_SUC: Int = 1 //已审核 待处理
    const val TROUBLE_STATUS_CHECK_UNREVIEW: Int = 2 //待审核
    const val TROUBLE_STATUS_CHECK_PROCESS: Int = 3 //处理中
    const val TROUBLE_STATUS_CHECK_END: Int = 4 //处理完成

    @IntDef(
        TROUBLE_STATUS_CHECK_FAILED,
        TROUBLE_STATUS_CHECK_UNREVIEW,
        TROUBLE_STATUS_CHECK_SUC,
        TROUBLE_STATUS_CHECK_PROCESS,
        TROUBLE_STATUS_CHECK_END
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * This annotation shares its object's name, so outside the object it is written
     * TroubleConstants.TroubleConstants.
     */
    annotation class TroubleConstants


}
