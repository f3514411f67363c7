/*
 * Lists the Long ids for hazard types 1 to 4, with a source-retained @LongDef annotation that
 * limits annotated Long values to them.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.LongDef

/**
 * 设备隐患/问题汇报 审核
 */
object TroubleTypeConstants {
    /**
     *隐患类型
     */
    const val TROUBLE_TYPE_ID_DEVICE: Long = 1        //设备隐患
    const val TROUBLE_TYPE_ID_PROBLEM: Long = 2       //问题汇报
    /**
     * Per the inline comments, types 3 and 4 must be reviewed first; nothing in this object
     * enforces that.
     */
    const val TROUBLE_TYPE_ID_WORK_PERMIT: Long = 3  //作业许可  设计必须先审核
    const val TROUBLE_TYPE_ID_CUSTOM_SAFE: Long = 4  //客制化安全上岗操作证 设计必须先审核

    @LongDef(TROUBLE_TYPE_ID_DEVICE, TROUBLE_TYPE_ID_PROBLEM, TROUBLE_TYPE_ID_WORK_PERMIT, TROUBLE_TYPE_ID_CUSTOM_SAFE)
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class TroubleTypeConstants //声明注解

}
