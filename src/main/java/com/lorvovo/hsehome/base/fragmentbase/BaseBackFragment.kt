/*
 * Base fragment for pages that can be navigated back from. It inflates the subclass layout, pads
 * it below the status bar and passes it to attachToSwipeBack, and it keeps one RxJava container
 * for cleanup. It also saves page statistics: onResume saves an enter record (type "2") the first
 * time the page shows, each onPause adds the visible seconds, and onDestroy saves a leave record
 * (type "3") with the summed duration and then resets. The rotation animations are built by the
 * init methods, which must run before startRotation or startReverseRotation. onCreate must run
 * before onResume and onDestroy, because they read the name it sets.
 */
package com.lorvovo.hsehome.base.fragmentbase

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.AppStatisticsDao
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.util.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap

abstract class BaseBackFragment: BaseFileFragment() {

    /**
     * Set on the first onDetach, so super.onDetach runs at most once for this instance; nothing
     * resets it.
     */
    private var exited = false
    private var viewCache: HashMap<*, *>? = null
    //  异步相关tips
    protected var disposables: CompositeDisposable? = null
        get() = field ?: CompositeDisposable().also { field = it }
    //  view
    protected var rootView: View? = null
    //  动画
    private var rotateForward: RotateAnimation? = null
    private var rotateReverse: RotateAnimation? = null
    //  统计相关
    private var durationSeconds: Long = 0
    /**
     * Set from the runtime class's simple name in onCreate; that name is empty for anonymous
     * classes, which turns statistics off.
     */
    private lateinit var curFragmentName: String
    private var statusBarEnabled = true
    protected var params: String = ""
    /**
     * Appended to curFragmentName to form the recorded page name, so one class can report
     * different pages.
     */
    private var pageSuffix: String = ""
    private var firstShow: Boolean = true        // 进入事件只记录一次，直到onDestroy记录离开事件
    /**
     * Epoch seconds of the latest onResume; onPause subtracts it to add the visible time.
     */
    private var resumeTime: Long = System.currentTimeMillis() / 1000
    /**
     * Epoch seconds when this instance was created; it is never updated and becomes the actionTime
     * of the leave record.
     */
    private var startTime: Long = System.currentTimeMillis() / 1000
    /**
     * Computed on first read and fixed afterwards. Returns the current tab's name when the previous
     * fragment is RootFragment, and "" when there is none.
     */
    private val preFragmentNameLazy: String by lazy {
        preFragment?.run {
            if (javaClass.simpleName == RootFragment::class.java.simpleName) {
                AppSettings.currentTabName
            } else {
                javaClass.simpleName
            }
        } ?: ""
    }

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    override fun onPause() {
        super.onPause()
        // Example: resumed at 100, paused at 130, resumed at 200 and paused at 210 adds up to 40
        // seconds, which the leave record in onDestroy reports.
        durationSeconds += System.currentTimeMillis() / 1000 - resumeTime
    }

    protected fun startReverseRotation(view: ImageView) {
        // Needs initReverseAnimation to have run first; clearing drops any running rotation before
        // this one starts.
        view.clearAnimation()
        view.startAnimation(rotateReverse)
        view.setColorFilter(ContextCompat.getColor(context!!, R.color.transparent))
    }

    protected fun startRotation(view: ImageView) {
        // Needs initForwardAnimation to have run first; context!! throws if the fragment is not
        // attached.
        view.clearAnimation()
        view.startAnimation(rotateForward)
        view.setColorFilter(ContextCompat.getColor(context!!, R.color.colorAccent))
    }

    override fun onDetach() {
        if (!exited) {
            exited = true
            super.onDetach()
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis() / 1000
        // Only the first resume after creation, or after a leave record, saves an enter record;
        // later resumes only restart the timer.
        if (curFragmentName.isNotEmpty() && firstShow) {
            saveAppStatistics("2")
            firstShow = false
        }
        // Updated on every resume as well as in onCreate, so the tag names whichever page came to
        // the front last.
        AppSettings.currentFragmentTag = curFragmentName
    }

    /**
     * 管理RxJava，主要针对RxJava 异步操作造成的内存泄漏
     */
    fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    protected fun initReverseAnimation() {
        // Built once; later calls keep the existing animation.
        if (rotateReverse != null) {
            return
        }
        // Turns from 180 back to 0 degrees about the view's centre, which undoes the forward turn.
        rotateReverse = RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f)
        rotateReverse!!.duration = 450
        rotateReverse!!.interpolator = AccelerateDecelerateInterpolator()
        rotateReverse!!.fillAfter = true  // 设置保持动画最后的状态
    }

    protected fun initForwardAnimation() {
        if (rotateForward != null) {
            return
        }
        rotateForward = RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f)
        rotateForward!!.duration = 450
        rotateForward!!.interpolator = AccelerateDecelerateInterpolator()
        rotateForward!!.fillAfter = true  // 设置保持动画最后的状态
    }

    /**
     * 管理RxJava操作造成的内存泄漏，具体可看 addDisposable 这个方法
     */
    fun disposeAll() {
        Logger.d("dispose-" + javaClass.simpleName)
        disposables?.dispose()
        // Setting null lets the getter make a new container on the next read, because a disposed
        // CompositeDisposable disposes anything added to it at once.
        disposables = null
    }

    @JvmName("obtainDisposables") fun getDisposables(): CompositeDisposable? {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        return disposables
    }

    protected fun isStatusBarEnabled(): Boolean {
        return statusBarEnabled
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setParallaxOffset(0.5F)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        curFragmentName = javaClass.simpleName
        AppSettings.currentFragmentTag = curFragmentName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        // statusBarEnabled is read here, so setStatusBarEnabled changes the padding only when it
        // is called before onCreateView.
        if (statusBarEnabled && rootView != null) {
            rootView?.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        // initView runs after rootView is set, so subclasses can look up their views from it.
        initView(savedInstanceState)
        return attachToSwipeBack(rootView)
    }

    override fun onDestroy() {
        rotateForward?.cancel()
        rotateReverse?.cancel()
        disposeAll()
        KeyboardUtils.hideKeyboard(_mActivity)
        if (curFragmentName.isNotEmpty()) {
            // A leave record is saved only if an enter record was saved; resetting firstShow and
            // durationSeconds pairs the next enter with a fresh count.
            if (!firstShow) {
                saveAppStatistics("3")
                firstShow = true
                durationSeconds = 0
            }
        }
        super.onDestroy()
    }

    @JvmName("paramsValue") protected fun getParams(): String {
        return params
    }

    @JvmName("rootViewValue") protected fun getRootView(): View? {
        return rootView
    }

    protected fun getStatusBarHeight(): Int {
        return AppSettings.statusBarHeight
    }

    fun saveAppStatistics(mType: String, s: String? = "") {
        // Fields are set on the clone() result of the shared AppSettings.appStatistics template.
        val statistics = AppSettings.appStatistics.clone() as AppStatistics
        statistics.type = mType
        statistics.page = curFragmentName + pageSuffix
        statistics.actionTime =
                if (statistics.type ==
                        "3")
                    // The leave record uses startTime, the creation time; other types use the
                    // current time.
                    startTime.toString() + ""
                else
                    (System.currentTimeMillis() / 1000).toString() + ""
        statistics.huid =
                UserUtils.getSessionInfo()?.userInfo?.huid?.toString() ?: "0"
        statistics.cpyId =
                UserUtils.getSessionInfo()?.companyInfo?.companyId?.toString() ?: "0"
        // Requires the host activity to be MainActivity; this cast is outside the try below, so
        // any other host throws here.
        statistics.deviceNetwork = (_mActivity as MainActivity).getNetworkType()
        statistics.params = params
        // The referrer comes from the lazy value, so it is fixed when the first record is saved.
        statistics.referr = getPreFragmentName()
        statistics.lastTime = (System.currentTimeMillis() / 1000).toString() + ""
        // Only leave records carry a duration, and it is at least 1: a page paused within the same
        // second reports 1 instead of 0.
        statistics.durationTime = (if (statistics.type == "3")
            if (durationSeconds <= 0) 1 else durationSeconds
        else
            0).toString() + ""
        statistics.eventType = s ?: ""
        Logger.d(statistics.toString())
        // Storage failures are logged and not rethrown, so the lifecycle callback that saves the
        // record does not fail.
        try {
            AppStatisticsDao.save(statistics)
        } catch (e: Exception) {
            Logger.e(e)
        }

    }

    protected fun setStatusBarEnabled(enabled: Boolean) {
        statusBarEnabled = enabled
    }

    /** Shows or hides the page's title (its centerTitle view, where the layout has one). */
    protected fun setTitleVisible(visible: Boolean) {
        rootView?.findViewById<View>(R.id.centerTitle)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Dark status-bar icons for a light page (true) or light icons for a dark one (false); from API 23.
     */
    protected fun setStatusBarLightMode(light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = _mActivity.window.decorView
        // "or" sets only the light-status flag, and "and" with its inverse clears only that bit,
        // so the other flags are kept.
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    protected fun setPageSuffix(suffix: String) {
        pageSuffix = suffix
    }

    @JvmName("assignParams") protected fun setParams(value: String) {
        params = value
    }

    protected fun setPageName(name: String) {
    }

    private fun getPreFragmentName(): String {
        return preFragmentNameLazy
    }

    override fun releaseViews() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
