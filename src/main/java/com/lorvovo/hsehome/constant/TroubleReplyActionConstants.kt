/*
 * Defines the Long codes for reply actions on a hazard: 1 not passed, 2 passed, 15 submit
 * rectification. TroubleReplyActionConstants limits annotated Longs to these.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.LongDef

/**
 * 隐患回复审核操作方式
 */
object TroubleReplyActionConstants {
    /**
     * 回复-审核通过 回复-提交整改 回复-审核未通过
     */
    const val TROUBLE_REPLY_ACTION_PASS: Long = 2     //审核通过
    const val TROUBLE_REPLY_ACTION_NOPASS: Long = 1   //审核未通过
    const val TROUBLE_REPLY_ACTION_MODIFY: Long = 15  //提交整改

    /**
     * These match the inspection reply action numbers, except that 16 is absent here.
     */
    @LongDef(TROUBLE_REPLY_ACTION_PASS, TROUBLE_REPLY_ACTION_NOPASS, TROUBLE_REPLY_ACTION_MODIFY)
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class TroubleReplyActionConstants //声明注解

}
