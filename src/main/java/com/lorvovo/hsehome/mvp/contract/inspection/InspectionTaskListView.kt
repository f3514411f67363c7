/*
 * Task callbacks: a loading signal with no arguments, a nullable task detail, and a CptReply.
 */
package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean

interface InspectionTaskListView {

    fun showTaskLoading()

    fun showTaskDetail(list: InspectionTaskBean?)

    fun showReply(cptReply: CptReply)
}
