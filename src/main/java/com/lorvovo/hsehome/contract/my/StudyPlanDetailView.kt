/*
 * Callbacks that render one StudyPlanDetailBean and toggle its loading state.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean

interface StudyPlanDetailView {
    fun showStudyPlanDetail(any: StudyPlanDetailBean)

    fun showStudyPlanLoading(loading: Boolean)
}
