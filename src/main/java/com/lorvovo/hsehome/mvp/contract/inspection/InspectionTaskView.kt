/*
 * Callbacks for a nullable task result and a separate empty state.
 */
package com.lorvovo.hsehome.mvp.contract.inspection

import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean

interface InspectionTaskView {

    fun showTask(data: InspectionTaskBean?)

    fun showTaskEmpty()
}
