/*
 * Holds the two Int codes for whether an inspection finished with problems (0) or without (1),
 * plus the InspectionSucStatus @IntDef for lint checks.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.IntDef

/**
 * 巡检-是否完成并生成报告
 */
object InspectionSucConstants {
    /**
     * 0-有问题,1-无问题
     */
    const val INSPECTION_SUC_STATUS_FAILED: Int = 0//0-有问题
    const val INSPECTION_SUC_STATUS_SUC: Int = 1//1-无问题

    @IntDef(INSPECTION_SUC_STATUS_FAILED, INSPECTION_SUC_STATUS_SUC)
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class InspectionSucStatus //声明注解

}
