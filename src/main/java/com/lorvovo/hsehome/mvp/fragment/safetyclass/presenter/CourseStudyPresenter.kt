/*
 * Presenter for a course study screen: each public method sends one request through RetrofitApis
 * or UploadHelper and passes the outcome to the attached CourseDetailView, with a toast on most
 * failures. Learning-record and exit-record calls send server error codes to reportNodeError,
 * which either opens a dialog or posts a log event 137 on EventBus. Ticket requests first pass
 * checkStorageAndClean and then replace the fragment's earlier subscriptions. submitExitRecords
 * starts a new ticket request once both exit records complete. View calls go through view?, so a
 * callback that arrives while no view is attached skips the view, though toasts and EventBus posts
 * still happen.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.google.gson.Gson
import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.helper.UploadHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseInspectInfoBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyNewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.util.StorageUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File

class CourseStudyPresenter(context: Context) : BasePresenter<CourseDetailView>(context) {

    /**
     * Maps a server error code to a dialog title. A listed code, including one mapped to an empty
     * title, shows a dialog through showDialog with the server message. Any other code writes
     * responseCode and responseMessage into the caller's logMap, which changes that map, posts it
     * as event 137 and calls showError(null). Example: "P120023" gets the re-login title, while an
     * unlisted code such as "X1" is logged instead of shown.
     */
    private fun reportNodeError(
        code: String,
        message: String,
        logMap: HashMap<String, String>
    ) {
        // Returns with no dialog and no log event when the context reference or its referent is
        // missing, because the titles need a Context to resolve.
        val contextRef = this.contextRef ?: return
        if (contextRef.get() == null) return
        val context = this.contextRef?.get() ?: return
        val button = context.getString(R.string.exit)
        val title =
            when (code) {
                "PH120121" -> context.getString(R.string.reload_this_section)
                "P120021" -> ""
                "P120022" -> context.getString(R.string.reload_this_section)
                "P120023" -> context.getString(R.string.go_re_login)
                "P120024" -> ""
                "P120025" -> context.getString(R.string.go_re_login)
                else -> null
            }

        if (title != null) {
            view?.showDialog(title, message)
        } else {
            // These keys overwrite any earlier values of the same name in the caller's map.
            logMap["responseCode"] = code
            logMap["responseMessage"] = message
            val data = LogDataBean(logMap)
            val logBean = LogBean(aMessage = "学习节点提交报错,后端返回报错，uid=${UserUtils.getSessionInfo()?.userInfo?.huid}",
                glLogData = data)
            EventBus.post(EventMessage(137, logBean))
            view?.showError(null)
        }


    }

    /**
     * Returns true when more than 500 MiB (524,288,000 bytes) is available, which is the condition
     * for starting a ticket request. At or below that amount it returns false, and it also returns
     * false when the context reference or its referent is null. The ticket methods then post event
     * 131 and call showCompleted.
     */
    private fun checkStorageAndClean(): Boolean {
        val space = StorageUtils.getAvailableSpace()
        Logger.d("CleanCache:当前可用空间：${space}")
        if (space > 500 * 1024 * 1024L) {
            return true
        } else {
            val contextRef = this.contextRef
            if (contextRef != null) {
                val reference = contextRef.get()
                if (reference == null) return false
                if (space > 500 * 1024 * 1024L) {
                    Logger.d("CleanCache:清除缓存后继续播放，发出清理缓存的通知")
                    EventBus.post(132)
                    return true
                } else {
                    return false
                }
            } else {
                return false
            }
        }
    }

    /**
     * Uses no progress indicator because MyObserver gets false as its second argument. On a zero
     * code, the avatar image URL from the result goes to the view's showToast. A thrown error also
     * empties the course view, while a non-zero code only shows a toast.
     */
    fun loadInspectInfo() {
        RetrofitApis.courseInspectInfo(object :
            MyObserver<BaseResult<CourseInspectInfoBean>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
                view?.showCourseEmpty()
            }

            override fun next(result: BaseResult<CourseInspectInfoBean>) {
                if (result.codeIsZero()) {
                    view?.showToast(result.data.uliAvtarImgUrl)
                } else {
                    showToast(result.message)
                }
            }

        })
    }

    /**
     * showProgress is passed through as MyObserver's second argument, and mlcId and privId follow
     * the observer in the call. A thrown error and a non-zero code both leave the view in its
     * empty state: the first shows a resource toast and the second shows the server message.
     */
    fun loadCourseDetail(
        courseCode: String,
        mlcId: String,
        privId: String,
        showProgress: Boolean
    ) {
        RetrofitApis.loadCourseDetailByCode(courseCode,
            object : MyObserver<BaseResult<CourseDetailBean>>(contextRef?.get(), showProgress) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                    view?.showCourseEmpty()
                }

                override fun next(result: BaseResult<CourseDetailBean>) {
                    if (result.codeIsZero()) {
                        view?.showCourseDetail(result.data)
                    } else {
                        view?.showCourseEmpty()
                        showToast(result.message)
                    }
                }
            }, mlcId, privId)
    }

    /**
     * Passes null as the fourth request argument. On a thrown error or a non-zero code the view
     * returns to showLoading rather than an empty state, and a toast follows.
     */
    fun loadCourseExercise(mMlcId: String, cItemSid: String, courseExamId: String) {
        RetrofitApis.getCourseExerciseData(mMlcId,
            cItemSid,
            courseExamId,
            null,
            object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    view?.showLoading()
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<CourseExerciseBean>) {
                    if (result.codeIsZero()) {
                        view?.showExercise(result.data)
                    } else {
                        view?.showLoading()
                        showToast(result.message)
                    }
                }

            })
    }


    /**
     * Requests the source for the ticket's cItemSid and passes both the source and the same ticket
     * to showCourseSource. Both failure paths call setPlaying(true), and only a non-zero code also
     * shows a toast.
     */
    fun loadCourseSource(
        courseCode: String,
        courseLearnTicket: CourseLearnTicket
    ) {
        RetrofitApis.getCourseSource(courseCode,
            courseLearnTicket.cItemSid,
            object : MyObserver<BaseResult<CourseSource>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    view?.setPlaying(true)
                }

                override fun next(result: BaseResult<CourseSource>) {
                    if (result.codeIsZero()) {
                        view?.showCourseSource(result.data, courseLearnTicket)
                    } else {
                        view?.setPlaying(true)
                        showToast(result.message)
                    }
                }
            })
    }

    /**
     * Checks storage before any network call. With 500 MiB or less free it posts event 131, calls
     * showCompleted and sends no request. Otherwise it requests a ticket for mlcId and cItemSid; a
     * zero code goes to showTicket, and any failure calls setPlaying(false).
     */
    fun requestCourseStudyTicket(mlcId: String, cItemSid: String) {
        if (!checkStorageAndClean()) {
            EventBus.post(131)
            view?.showCompleted()
            return
        }
        RetrofitApis.getCourseStudyTicket(mlcId,
            cItemSid,
            object : MyObserver<BaseResult<CourseLearnTicket>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    view?.setPlaying(false)
                }

                // Disposes everything the fragment holds before adding this subscription, so only
                // the newest ticket request stays tracked. The cast requires the attached view to
                // be a CourseStudyFragment.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    view?.let {
                        (it as CourseStudyFragment).apply {
                            disposeAll()
                            addDisposable(d)
                        }
                    }
                }

                override fun next(result: BaseResult<CourseLearnTicket>) {
                    if (result.codeIsZero()) {
                        view?.showTicket(result.data)
                    } else {
                        view?.setPlaying(false)
                        showToast(result.message)
                    }
                }
            })
    }

    /**
     * Follows the same flow as requestCourseStudyTicket and differs only in the fragment type cast
     * in onSubscribe. submitExitRecords picks this version when its index flag is true.
     */
    fun requestCourseStudyTicketNew(mlcId: String, cItemSid: String) {
        if (!checkStorageAndClean()) {
            EventBus.post(131)
            view?.showCompleted()
            return
        }
        RetrofitApis.getCourseStudyTicket(mlcId,
            cItemSid,
            object : MyObserver<BaseResult<CourseLearnTicket>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    view?.setPlaying(false)
                }

                // For this version the attached view must be a CourseStudyNewFragment.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    view?.let {
                        (it as CourseStudyNewFragment).apply {
                            disposeAll()
                            addDisposable(d)
                        }
                    }
                }

                override fun next(result: BaseResult<CourseLearnTicket>) {
                    if (result.codeIsZero()) {
                        view?.showTicket(result.data)
                    } else {
                        view?.setPlaying(false)
                        showToast(result.message)
                    }
                }
            })
    }

    /**
     * Passes cItemSid and examId back to showExerciseAnswer along with the result. A failure only
     * shows a toast and leaves the view unchanged.
     */
    fun loadExerciseResult(mMlcId: String, cItemSid: String, examId: String) {
        RetrofitApis.getExerciseResult(mMlcId,
            cItemSid,
            examId,
            object : MyObserver<BaseResult<CourseExerciseBean>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<CourseExerciseBean>) {
                    if (result.codeIsZero()) {
                        view?.showExerciseAnswer(result.data, cItemSid, examId)
                    } else {
                        showToast(result.message)
                    }
                }
            })
    }

    /**
     * Submits one learning-record node. An empty subKey or value is sent as "-1", and durationTime
     * is sent as its decimal string. millismap marks whether this call is already a retry. A
     * non-zero server code is never retried: it shows a toast and goes to reportNodeError together
     * with logMap.
     */
    fun uploadLearnRecord(
        processType: Int, element: String, subKey: String, value: String,
        durationTime: Long, mSid: Int, logMap: HashMap<String, String>,
        millismap: Boolean? = false, recognitionScore: String
    ) {
        Logger.json(Gson().toJson(logMap))
        // Request start time in epoch seconds, taken before the call so the error log can set it
        // against the failure time. On the retry this is the retry's own start time.
        val stime = System.currentTimeMillis() / 1000
        RetrofitApis.uploadCourseLearnRecord(processType,
            element,
            if (subKey.isEmpty()) "-1" else subKey,
            if (value.isEmpty()) "-1" else value,
            "$durationTime",
            recognitionScore,
            object : MyObserver<BaseResult<Any>>(contextRef?.get(), false) {
                override fun error(e: Throwable) {
                    // The test is == true, so a null millismap acts like false and still leads to
                    // a retry.
                    if (millismap == true) {
                        val data = HashMap<String, String>()
                        data["e"] = e.toString()
                        data["用户当前的网络为"] = NetworkUtils.getNetworkType().toString()
                        data["用户发起请求的时间为"] =
                            "$stime,${DateUtils.formatDateTime(stime.toString())}"
                        data["报错的时间为"] =
                            "${System.currentTimeMillis() / 1000},${DateUtils.formatDateTime((System.currentTimeMillis() / 1000).toString())}"
                        val logDataBean = LogDataBean(data)
                        val logBean =
                            LogBean(aMessage = "学习节点提交报错，用户发起接口报错，uid=${UserUtils.getSessionInfo()?.userInfo?.huid}",
                                glLogData = logDataBean)
                        EventBus.post(EventMessage(137, logBean))
                        view?.showError(null)
                    } else {
                        // Retry once; a second failure is reported
                        uploadLearnRecord(
                            processType,
                            element,
                            subKey,
                            value,
                            durationTime,
                            mSid,
                            logMap,
                            true,
                            recognitionScore
                        )
                    }
                }

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {
                        // Example: element "milestone", subKey "3" and mSid 2 call
                        // setRefreshing(false), while mSid 3 does not. For other elements a
                        // success changes nothing in the view.
                        if (element == "milestone" && mSid != subKey.toInt()) {
                            view?.setRefreshing(false)
                        }

                    } else {
                        showToast(result.message)
                        reportNodeError(result.code, result.message, logMap)
                    }
                }
            })
    }

    /**
     * Merges the exit-record and session-time observables, composes them with OkGoUtils.io2main()
     * and handles each result as it arrives. A non-zero code shows a toast and goes to
     * reportNodeError with a fresh empty map, so whether it becomes a dialog or a log entry
     * depends only on the code.
     */
    fun submitExitRecords(
        exitCourseRecord: Observable<BaseResult<Any>>,
        sessionTimeCourseRecord: Observable<BaseResult<Any>>,
        mlcId: String,
        cItemSid: String?,
        index: Boolean = false
    ) {
        Observable.merge(exitCourseRecord, sessionTimeCourseRecord).compose(OkGoUtils.io2main())
            .subscribe(object : MyObserver<BaseResult<Any>>(contextRef?.get()) {
                // In a merged stream the first error ends the stream, so onComplete is not reached
                // and no new ticket is requested. Only the error message is logged, as event 137.
                override fun error(e: Throwable) {
                    val data = HashMap<String, String>()
                    data["responseMessage"] = e.message.toString()
                    val logDataBean = LogDataBean(data)
                    val logBean =
                        LogBean(aMessage = "学习节点提交报错，用户发起接口报错，uid=${UserUtils.getSessionInfo()?.userInfo?.huid}",
                            glLogData = logDataBean)
                    EventBus.post(EventMessage(137, logBean))
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<Any>) {
                    if (result.codeIsZero()) {

                    } else {
                        showToast(result.message)
                        reportNodeError(result.code, result.message, HashMap())
                    }

                }

                // Runs only after both merged sources complete. It returns when cItemSid is null
                // or empty; otherwise index chooses which ticket method to call.
                override fun onComplete() {
                    super.onComplete()
                    if (cItemSid.isNullOrEmpty()) return
                    Logger.d("开始获取新的凭证。")
                    if (index) {
                        requestCourseStudyTicketNew(mlcId, cItemSid)
                    } else {
                        requestCourseStudyTicket(mlcId, cItemSid)
                    }
                }

            })
    }

    /**
     * Uploads the photo at filePath with the "hh_course_trace_img" argument and useToken = true.
     * stime in epoch seconds, index, total and durationInSecond go to showUploadProgress
     * unchanged. The log line divides getFileSize by 1024 twice, so 2,097,152 logs 2.0.
     */
    fun uploadStudyPhoto(filePath: String, index: Int, total: Int, durationInSecond: Float) {
        val stime = System.currentTimeMillis() / 1000
        Logger.d("照片的大小为" + FileUtils.getFileSize(File(filePath)).toFloat() / 1024 / 1024)
        UploadHelper().upload(contextRef?.get(),
            filePath,
            "hh_course_trace_img",
            object : UploadListener<BaseResult<PostFileResult>>(filePath) {
                override fun onFinish(result: BaseResult<PostFileResult>?, progress: Progress) {
                    // With a null result, only an "obs" session type still reports progress, using
                    // session.queryId as the id. Otherwise the view gets no update for this
                    // photo.
                    if (result == null) {
                        // UploadHelper is used here without a constructor call, so tpsType and
                        // queryId come from state shared by the class, not from the UploadHelper()
                        // instance that started this upload. Their values are the ones held when
                        // this upload finishes.
                        val session = UploadHelper
                        if (session.tpsType == "obs") {
                            val obsResult = PostFileResult().apply {
                                id = session.queryId
                            }
                            view?.showUploadProgress(obsResult,
                                index,
                                total,
                                stime,
                                durationInSecond
                            )
                        }
                    } else {
                        view?.showUploadProgress(result.data,
                            index,
                            total,
                            stime,
                            durationInSecond
                        )
                    }
                }

                // A failure logs the exception message as event 137 and then calls
                // showLearnProgress(index) instead of showUploadProgress, so no file id reaches
                // the view for this photo.
                override fun onError(progress: Progress) {
                    Logger.e(progress.exception)
                    val data = HashMap<String, String>()
                    data["responseMessage"] = progress.exception.message.toString()
                    val logDataBean = LogDataBean(data)
                    val logBean = LogBean(aMessage = "学习照片上传报错，uid=${UserUtils.getSessionInfo()?.userInfo?.huid}",
                        glLogData = logDataBean)
                    EventBus.post(EventMessage(137, logBean))
                    view?.showLearnProgress(index)
                }

                // The progress, remove and start callbacks are left empty, so only finish and
                // error reach the view.
                override fun onProgress(progress: Progress) {
                }

                override fun onRemove(progress: Progress) {
                }

                override fun onStart(progress: Progress) {
                }

            }, useToken = true)
    }

}
