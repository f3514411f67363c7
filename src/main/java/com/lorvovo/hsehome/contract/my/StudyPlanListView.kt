/*
 * Callback that delivers a list of study plans, with a Boolean first flag marking the initial
 * result.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean

interface StudyPlanListView {

    fun showStudyPlans(first: Boolean, baseResultVo: BaseResultItems<List<StudyPlanDetailBean>>)
}
