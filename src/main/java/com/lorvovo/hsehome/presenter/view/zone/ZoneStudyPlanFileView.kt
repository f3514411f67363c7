/*
 * Callbacks for a study plan file screen: the plan list, a text message, and the result of a file
 * upload.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean

interface ZoneStudyPlanFileView {

    fun showStudyPlans(studyPlanList: List<ZoneStudyPlanListBean>)

    fun showMessage(msg:String)

    /**
     * postFileResult is nullable, so implementations must handle an upload call that returns no
     * result.
     */
    fun onFileUploaded(postFileResult: PostFileResult?)
}
