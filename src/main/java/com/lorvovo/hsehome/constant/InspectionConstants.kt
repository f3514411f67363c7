/*
 * Gives inspection statuses as Int codes: 0 to 2 for rectification outcomes and 11 to 15 for
 * review and rectification stages. The source-retained InspectionStatus annotation is for lint
 * checks.
 */
package com.lorvovo.hsehome.constant

import androidx.annotation.IntDef

/**
 * 巡检相关
 */
object InspectionConstants {
    /**
     * 巡检状态
     */
    const val INSPECTION_STATUS_FAILED: Int = 0       //整改未通过
    const val INSPECTION_STATUS_SUCC: Int = 1         //审核成功
    const val INSPECTION_STATUS_IGNORE: Int = 2        //整改通过
    const val INSPECTION_STATUS_NO_PROBLLE: Int = 11   //审核无问题
    const val INSPECTION_STATUS_HAS_PROBLUE: Int = 12  //审核有问题
    const val INSPECTION_STATUS_UNREVIEW: Int = 13    //待审核
    const val INSPECTION_STATUS_PROCESSING: Int = 14   //整改中
    const val INSPECTION_STATUS_END: Int = 15          //整改完毕

    /**
     * Lists all eight codes. Values 3 to 10 are absent, so lint flags them where InspectionStatus
     * is applied.
     */
    @IntDef(INSPECTION_STATUS_FAILED, INSPECTION_STATUS_SUCC, INSPECTION_STATUS_NO_PROBLLE,
            INSPECTION_STATUS_HAS_PROBLUE, INSPECTION_STATUS_UNREVIEW, INSPECTION_STATUS_PROCESSING,
            INSPECTION_STATUS_END, INSPECTION_STATUS_IGNORE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class InspectionStatus //声明注解

}
