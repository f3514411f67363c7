/*
 * Callback that delivers a study plan list result together with a success flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean

interface StudyPlanListViewCallback {
    fun showStudyPlanList(success: Boolean, result: BaseResultItems<List<StudyPlanDetailBean>>)
}
