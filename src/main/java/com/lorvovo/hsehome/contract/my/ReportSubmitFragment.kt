/*
 * Fragment contract paired with ReportSubmitPresenter: subclasses show a submitting state and
 * receive inspection detail lists with a success flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

abstract class ReportSubmitFragment : MvpFragment<ReportSubmitFragment, ReportSubmitPresenter>() {

    abstract fun showSubmitting(submit: Boolean)

    abstract fun showInspectionDetails(success: Boolean, baseResultVo: BaseResultItems<List<InspectionDetailBean>>)
}
