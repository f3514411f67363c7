/*
 * View callbacks that toggle a loading state and render one ApplyStudyDetailBean.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyStudyDetailBean

interface ApplyStudyDetailView {

    fun showApplyStudyLoading(isLoading: Boolean)

    fun showApplyStudyDetail(baseResultVo: ApplyStudyDetailBean)
}
