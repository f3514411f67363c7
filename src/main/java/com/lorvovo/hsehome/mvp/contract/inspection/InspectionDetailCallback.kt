/*
 * Single callback that receives one non-null InspectionDetailBean result.
 */
package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

interface InspectionDetailCallback {
    fun showInspectionDetailResult(item: InspectionDetailBean)
}
