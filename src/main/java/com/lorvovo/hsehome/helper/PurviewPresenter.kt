/*
 * Starts a course study session. startStudy first checks item.privLearnType. It either asks the
 * user to pick a supervision mode ("cust") or submits a purview record through
 * RetrofitApis.createCoursePurviewRecord. When the response succeeds with data, openStudy picks a
 * supervision, result or study fragment and posts it as a StartFragmentEvent. The optional
 * PurviewListener is told afterwards. Each "New" method mirrors its counterpart but opens the New
 * fragment classes and passes true to StudySupervisionFragment. Results reach the listener only if
 * setListener was called before the response arrives.
 */
package com.lorvovo.hsehome.helper

import android.app.Dialog
import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.StudySupervisionFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

/**
 * context may be null. It is handed to MyObserver and CommomDialog, and every getString here uses
 * ?. so it yields null instead of text in that case.
 */
class PurviewPresenter(private val context: Context?) {

    /**
     * Holds one listener at a time; setListener replaces any earlier one. While it is null,
     * callbacks are skipped.
     */
    private var listener: PurviewListener? = null

    /**
     * 开启【学习】或【重新学习】过程，并选择【学习】还是【查看】结果
     */
    fun openStudy(data: CoursePurviewInfo, item: UPurViewItem) {
        // Learn mode "wc" with no valid uliId (0 or below) goes to the supervision screen before
        // anything else. For example, "wc" with uliId 0 opens StudySupervisionFragment, while "wc"
        // with uliId 5 goes on to the status check.
        if (data.mlcLearnMode == "wc" && item.uliId <= 0) {
            EventBus.post(StartFragmentEvent(StudySupervisionFragment.newInstance(data, item)))
        } else {
            // Only "ffail" and "passed" open the result page, keyed by course code and mlc ids.
            // Every other status, null included, opens the study page.
            when (data.mlcStatus) {
                "ffail",
                "passed" -> {
                    //学习完成，打开成绩
                    EventBus.post(
                            StartFragmentEvent(
                                    CourseStudyResultFragment.newInstance(
                                            data.courseCode,
                                            data.mlcId,
                                            data.mlcPrivId
                                    )
                            )
                    )
                }
                else -> {
                    EventBus.post(StartFragmentEvent(CourseStudyFragment.newInstance(data, item)))
                }
            }
        }
    }

    fun openStudyNew(data: CoursePurviewInfo, item: UPurViewItem) {
        // The routing rules match openStudy; only the target fragments differ, plus the extra true
        // flag for supervision.
        if (data.mlcLearnMode == "wc" && item.uliId <= 0) {
            EventBus.post(StartFragmentEvent(StudySupervisionFragment.newInstance(data, item, true)))
        } else {
            when (data.mlcStatus) {
                "ffail",
                "passed" -> {
                    //学习完成，打开成绩
                    EventBus.post(
                            StartFragmentEvent(
                                    CourseStudyResultNewFragment.newInstance(
                                            data.courseCode,
                                            data.mlcId,
                                            data.mlcPrivId
                                    )
                            )
                    )
                }
                else -> {
                    EventBus.post(StartFragmentEvent(CourseStudyNewFragment.newInstance(data, item)))
                }
            }
        }
    }

    /**
     * A non-empty type overrides item.privLearnType. The default empty string falls back to it.
     * startStudy passes privLearnType itself, and the supervision dialog passes "wc" or "nc".
     */
    fun submitPurviewRecord(item: UPurViewItem, type: String = "",
                            remark: String? = null) {
        RetrofitApis.createCoursePurviewRecord(
                item.courseCode,
                item.privFrom,
                item.privFromId,
                if (type.isNotEmpty()) type else item.privLearnType,
                remark,
                object : MyObserver<BaseResult<CoursePurviewInfo>>(context) {
                    override fun next(result: BaseResult<CoursePurviewInfo>) {
                        when {
                            result.codeIsZero() -> {
                                // A success code with null data does nothing at all: no navigation
                                // and no listener call.
                                result.data?.let {
                                    openStudy(it, item)
                                    // Navigation is posted before the listener hears of success.
                                    listener?.onRecordSuccess(it, item)
                                }
                            }
                            else -> {
                                // Code "PH100088" suppresses the toast, but the listener still
                                // receives that code and message, so it can react on its own.
                                if (result.code != "PH100088") {
                                    showToast(result.message)
                                }
                                listener?.onCreateFail(result.code, result.message)
                            }
                        }
                    }

                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                        // Transport or parse failures call onCreateFail with both arguments null.
                        // This is how a listener can tell them apart from server-side rejections.
                        listener?.onCreateFail()
                    }
                })
    }

    fun submitPurviewRecordNew(item: UPurViewItem, type: String = "",
                               remark: String? = null) {
        // Same request and error handling as submitPurviewRecord; success routes through
        // openStudyNew instead.
        RetrofitApis.createCoursePurviewRecord(
                item.courseCode,
                item.privFrom,
                item.privFromId,
                if (type.isNotEmpty()) type else item.privLearnType,
                remark,
                object : MyObserver<BaseResult<CoursePurviewInfo>>(context) {
                    override fun next(result: BaseResult<CoursePurviewInfo>) {
                        when {
                            result.codeIsZero() -> {
                                result.data?.let {
                                    openStudyNew(it, item)
                                    listener?.onRecordSuccess(it, item)
                                }
                            }
                            else -> {
                                if (result.code != "PH100088") {
                                    showToast(result.message)
                                }
                                listener?.onCreateFail(result.code, result.message)
                            }
                        }
                    }

                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                        listener?.onCreateFail()
                    }
                })
    }

    fun setListener(listener: PurviewListener) {
        this.listener = listener
    }

    interface PurviewListener {
        fun onRecordSuccess(data: CoursePurviewInfo, item: UPurViewItem)
        /**
         * Both parameters default to null, which is what the error path relies on.
         */
        fun onCreateFail(code: String? = null, message: String? = null)
    }


    /**
     * 展示是否需要监督弹窗
     */
    fun showSupervisionDialog(item: UPurViewItem, supervised: Boolean? = false,
                              remark: String? = null, isNew: Boolean = false) {
        // Both submit methods share the (item, type, remark) signature, so one reference serves
        // the dialog for either flow.
        val submit = if (isNew) this::submitPurviewRecordNew else this::submitPurviewRecord
        CommomDialog(
                context,
                true,
                object : CommomDialog.OnCloseListener {
                    override fun onClick(clickedDialog: Dialog?, confirm: Boolean) {
                        // Confirm with supervised == true sends "wc" with the remark. Confirm
                        // otherwise, including a null supervised, sends "wc" and drops the remark.
                        // Cancel sends "nc" with the remark.
                        if (confirm) {
                            if (supervised == true) {
                                //已监督
                                submit(item, "wc", remark)
                            } else {
                                //继续
                                submit(item, "wc", null)
                            }
                        } else {
                            //否
                            submit(item, "nc", remark)
                        }
                    }
                }
        ).setNegativeButton(context?.getString(R.string.no_supervision))
                .setPositiveButton(context?.getString(R.string.supervision))
                .setTitle(context?.getString(R.string.please_select_study_mode))
                .setContent(context?.getString(R.string.dialog_study_supervision_mode_select_content))
                .show()
    }

    /**
     * 开始学习
     */
    fun startStudy(item: UPurViewItem) {
        // An empty learn type shows an error toast and submits nothing.
        if (item.privLearnType.isEmpty()) {
            showResToast(R.string.data_is_wrong)
        } else if (item.privLearnType == "cust") {
            // "cust" lets the user choose between "wc" and "nc". The call keeps the defaults:
            // supervised false and no remark.
            showSupervisionDialog(item)
        } else {
            // Any other learn type is submitted as is, with no dialog.
            submitPurviewRecord(item, item.privLearnType)
        }
    }

    fun startStudyNew(item: UPurViewItem) {
        if (item.privLearnType.isEmpty()) {
            showResToast(R.string.data_is_wrong)
        } else if (item.privLearnType == "cust") {
            // isNew = true makes the dialog submit through submitPurviewRecordNew.
            showSupervisionDialog(item, isNew = true)
        } else {
            submitPurviewRecordNew(item, item.privLearnType)
        }
    }
}
