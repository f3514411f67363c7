/*
 * Base for swipe-back fragments, built on the photo, file and share support, that inflates a
 * layout, loads data once the activity exists and records page-visit statistics. onCreate and
 * onResume set the page name from the class. onResume saves one visible event per entry, onPause
 * adds up visible seconds, and onDestroy saves a leave event with that total and then resets.
 * Subclasses can set the referrer and extra parameters placed in every event, and can collect Rx
 * subscriptions that are disposed at destroy.
 */
package com.lorvovo.hsehome.base.fragmentbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.AppStatisticsDao
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.util.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 带分析统计 Fragment 基类
 */

abstract class BaseStatisticsFragment : BaseFileFragment() {

    /**
     * Reads never return null, because the getter creates a container whenever the field is empty.
     */
    protected var compositeDisposable: CompositeDisposable? = null
        get() = field ?: CompositeDisposable().also { field = it }
    protected var rootView: View? = null
    /**
     * Guard for pop(); once set, it stays set for the life of the instance.
     */
    private var invisibleNotified = false
    private var visibleDurationSeconds: Long = 0
    private var pageName = ""
    private var pageSuffix = ""
    /**
     * Sent as referr in every event, and empty until setReferrer or a subclass sets it.
     */
    protected var referrer = ""
    private var extraParams = ""
    private var pendingEnterEvent = true
    private var resumeTimeSeconds: Long = System.currentTimeMillis() / 1000
    /**
     * Construction time in seconds, which leave events use as their action time.
     */
    private var createTimeSeconds: Long = System.currentTimeMillis() / 1000

    abstract fun getLayoutId(): Int

    open fun initViews(savedInstanceState: Bundle?) {

    }

    /** Loads the page's data once its views exist (called from onActivityCreated). */
    open fun initData(savedInstanceState: Bundle?) {}

    /**
     *  记录APP上报数据
     * @param mType
     */
    fun saveAppStatistics(mType: String, s: String? = "") {
        val appStatistics = AppSettings.appStatistics.clone() as AppStatistics
        appStatistics.type = mType
        // The page is the class name followed by pageSuffix, which starts empty.
        appStatistics.page = pageName + pageSuffix
        appStatistics.actionTime = (if (appStatistics.type == "3") createTimeSeconds else System.currentTimeMillis() / 1000).toString()
        appStatistics.huid = UserUtils.getSessionInfo()?.userInfo?.huid?.toString() ?: "0"
        appStatistics.cpyId = UserUtils.getSessionInfo()?.companyInfo?.companyId?.toString() ?: "0"
        appStatistics.deviceNetwork = (_mActivity as MainActivity).getNetworkType()
        appStatistics.params = extraParams
        appStatistics.referr = referrer
        appStatistics.lastTime = (System.currentTimeMillis() / 1000).toString()

        // Only type 3 carries a stay, and a total of 0 or less becomes "1". For example, a resume
        // and pause in the same second add 0, which is sent as "1".
        val durationTime = if (appStatistics.type != "3") {
            "0"
        } else if (visibleDurationSeconds <= 0L) {
            "1"
        } else {
            visibleDurationSeconds.toString()
        }
        appStatistics.durationTime = durationTime
        appStatistics.eventType = s ?: ""

        Logger.d(appStatistics.toString())

        try {
            AppStatisticsDao.save(appStatistics)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * 视图销毁时调用
     */
    override fun releaseViews() {}

    /**
     * 设置统计参数
     */
    protected fun setExtraParams(value: String) {
        extraParams = value
    }

    /**
     * 设置上一个来源页面
     */
    @JvmName("assignReferrer") protected fun setReferrer(value: String) {
        referrer = value
    }

    override fun onPause() {
        super.onPause()
        // 累计页面可见时长(秒)
        visibleDurationSeconds += System.currentTimeMillis() / 1000 - resumeTimeSeconds
    }

    override fun pop() {
        // super.pop() runs at most once per instance, and any later call is dropped.
        if (!invisibleNotified) {
            invisibleNotified = true
            super.pop()
        }
    }

    override fun onResume() {
        super.onResume()
        // Setting the class name again keeps pageName non-empty, which the visible and leave
        // checks both require.
        pageName = this.javaClass.simpleName
        resumeTimeSeconds = System.currentTimeMillis() / 1000
        // Only the first resume after creation, or after a leave event, saves a visible event;
        // later resumes just restart the timer.
        if (pageName.isNotEmpty() && pendingEnterEvent) {
            // 2：页面可见 | 3：页面离开(此时需计停留时间)
            saveAppStatistics("2")
            pendingEnterEvent = false
        }
    }

    /**
     * 添加disposable
     */
    fun addDisposable(disposable: Disposable) {
        // Through the getter this branch does not run, since a container is always supplied; add
        // then tracks the disposable until clearDisposables.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

    fun clearDisposables() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    @JvmName("obtainCompositeDisposable") fun getCompositeDisposable(): CompositeDisposable? {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the swipe-back parallax offset to 0.5 before initData, so data loading begins only
        // once the activity and views exist.
        setParallaxOffset(0.5f)
        initData(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageName = this.javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No status-bar padding is applied here; rootView stays the plain inflated layout for
        // subclasses to use.
        rootView = inflater.inflate(getLayoutId(), container, false)
        initViews(savedInstanceState)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onDestroy() {
        clearDisposables()
        KeyboardUtils.hideKeyboard(_mActivity)
        // The leave event is sent only after a visible one. The flag and the total are then reset
        // for any later entry.
        if (pageName.isNotEmpty() && !pendingEnterEvent) {
            // 2：页面可见 | 3：页面离开(此时需计停留时间)
            saveAppStatistics("3")
            pendingEnterEvent = true
            visibleDurationSeconds = 0L
        }

        super.onDestroy()
    }
}
