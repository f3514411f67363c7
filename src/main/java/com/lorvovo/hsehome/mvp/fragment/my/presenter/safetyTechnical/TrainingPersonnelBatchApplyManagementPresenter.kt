/*
 * Serves ZoneStudyPlanFileView with three operations: a batch member join from a JSON string, a
 * zone's study-plan list, and a file upload shown behind a wait dialog. The two requests use
 * MyObserver with the current context; a zero code delivers data, and any other code toasts the
 * server message. Each upload creates its own UploadHelper. All of its listener callbacks share
 * one lazily built LoadDialog.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical

import android.content.Context
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.zone.ZoneStudyPlanFileView
import com.lorvovo.hsehome.mvp.fragment.my.bean.BatchZoneLanMemberJoinBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.LoadDialog

class TrainingPersonnelBatchApplyManagementPresenter(context: Context) :
    BasePresenter<ZoneStudyPlanFileView>(context) {

    /**
     * The dialog is built on first use from the context held at that moment and then reused for
     * every later upload by this presenter.
     */
    private val mWaitDialog by lazy {
        LoadDialog(contextRef?.get(), contextRef?.get()?.getString(R.string.uploading))
    }

    /**
     * The dialog is dismissed only while it is showing, so the error, remove and finish callbacks
     * can each call this without a check.
     */
    private fun hideWaitDialog() {
        if (mWaitDialog.isShowing)
            mWaitDialog.dismiss()
    }

    private fun showUploadDialog() {
        mWaitDialog.show()
        // The context must still be held here; a null or cleared reference makes the !! throw a
        // NullPointerException.
        mWaitDialog.setShowMsg(contextRef?.get()?.getString(R.string.uploading)!!)
    }


    fun batchJoin(jsonStr: String) {

        RetrofitApis.batchZoneLanMemberJoin(
            jsonStr,
            object :
                MyObserver<BaseResult<BatchZoneLanMemberJoinBean>>(contextRef?.get(), true) {
                override fun error(e: Throwable) {
                    // Failures are ignored here.
                }

                override fun next(result: BaseResult<BatchZoneLanMemberJoinBean>) {
                    if (result.codeIsZero()) {
                        view?.showMessage(result.data.resultStr)
                    } else {
                        showToast(result.message)
                    }
                }

            })

    }

    fun loadStudyPlans(zoneId: String) {

            RetrofitApis.getZoneStudyPlanList(zoneId, "ajflm2023",
                object : MyObserver<BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>>(
                    contextRef?.get(), true
                ) {
                    override fun error(e: Throwable) {
                        Logger.e(e)
                    }

                    override fun next(result: BaseResult<BaseResultItems<List<ZoneStudyPlanListBean>>>) {
                        if (result.codeIsZero()) {
                            // On a zero code, items must be non-null or the !! throws. An empty
                            // list is passed through, unlike in StudyPlanPresenter.
                            view?.let { it.showStudyPlans(result.data.items!!) }

                        } else {
                            showToast(result.message)

                        }
                    }


                })

    }

    fun uploadFile(
        filePath: String,
        fileComment: String,
        b1: Boolean? = true
    ) {

        val uploadHelper = UploadHelper()
        // The listener is keyed by filePath, and its callbacks control the shared dialog. onStart
        // shows it, while onError, onRemove and onFinish hide it. onProgress does nothing.
        uploadHelper.upload(contextRef?.get(), filePath, fileComment, object : UploadListener<BaseResult<PostFileResult>>(filePath) {

            override fun onError(progress: Progress) {
                hideWaitDialog()
                Logger.e(progress.exception)
            }

            override fun onRemove(progress: Progress) {
                hideWaitDialog()
            }

            override fun onStart(progress: Progress) {
                showUploadDialog()

            }

            // The dialog is hidden before the view is told, so onFileUploaded runs with the dialog
            // already dismissed.
            override fun onFinish(t: BaseResult<PostFileResult>, progress: Progress) {
                hideWaitDialog()

                view?.let { it.onFileUploaded(t.data) }
            }

            override fun onProgress(progress: Progress) {

            }


        }  , null, false)

    }
}
