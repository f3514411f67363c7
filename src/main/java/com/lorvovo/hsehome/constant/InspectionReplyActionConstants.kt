/*
 * Defines Long codes for reply actions on an inspection: 1 not passed, 2 passed, 15 rectify, 16
 * ignore. A source-retained @LongDef limits annotated Long values to these four.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.LongDef

/**
 * 巡检改善回复操作
 */
object InspectionReplyActionConstants {
    /**
     * 回复-1-审核未通过  回复-2审核通过  回复-15整改问题
     */
    const val INSPECTION_REPLY_ACTION_PASS: Long = 2
    const val INSPECTION_REPLY_ACTION_NOPASS: Long = 1
    const val INSPECTION_REPLY_ACTION_MODIFY: Long = 15
    const val INSPECTION_REPLY_ACTION_IGNORE: Long = 16

    @LongDef(
        INSPECTION_REPLY_ACTION_PASS, INSPECTION_REPLY_ACTION_NOPASS,
        INSPECTION_REPLY_ACTION_MODIFY, INSPECTION_REPLY_ACTION_IGNORE
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class InspectionReplyActionStatus //声明注解

}
