/*
 * Abstract back-navigable fragment driven by AttachPresenter that shows an applicant's detail, a
 * study plan detail, a member count, or empty and loading states.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberDetaiBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean

/**
 * 申请成员
 */
abstract class ApplyMemberView : MvpBackFragment<ApplyMemberView, AttachPresenter>() {


    /**
     * 展示详情
     */
    abstract fun showApplyMemberDetail(member: ApplyMemberDetaiBean)
    abstract fun showApplyMemberEmpty()
    abstract fun showStudyPlanDetail(studyPlanDetail: StudyPlanDetailBean)
    abstract fun showApplyMemberCount(integer: Int)
    /**
     * Takes no on/off flag, unlike the other loading callbacks in this package.
     */
    abstract fun showApplyMemberLoading()
}
