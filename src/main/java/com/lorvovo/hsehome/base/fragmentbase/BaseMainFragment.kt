/*
 * Base for main-screen fragments: it inflates a layout, pads it below the status bar, records
 * page-visit statistics and turns the back key into a double press to exit. onCreateView sets the
 * page name that later callbacks read. onResume saves one visible event per entry, onPause adds up
 * visible seconds, and onDestroy reports that total in a leave event and then resets. Each resume
 * may also start a Sophix patch query, rate-limited by counters kept in shared preferences. Rx
 * subscriptions collect in a CompositeDisposable that onDestroy disposes.
 */
package com.lorvovo.hsehome.base.fragmentbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import com.orhanobut.logger.Logger
import com.taobao.sophix.SophixManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.AppStatisticsDao
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.util.KeyboardUtils
import com.lorvovo.hsehome.util.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment 基类：页面统计、状态栏Padding与双击返回退出
 */
abstract class BaseMainFragment : SupportFragment() {

    /**
     * The getter builds a new container whenever the field is null, so reads never return null,
     * even right after clearDisposables.
     */
    protected var compositeDisposable: CompositeDisposable? = null
        get() = field ?: CompositeDisposable().also { field = it }
    /**
     * Starts at 0, so the first back press is always far outside the interval and shows the toast.
     */
    private var lastBackPressTime: Long = 0
    protected var rootView: View? = null
    private var spinAnimation: RotateAnimation? = null
    private var refreshAnimation: RotateAnimation? = null
    /**
     * Sum of resume-to-pause spans in whole seconds. For example, resumed at 100 and paused at
     * 130, then resumed at 200 and paused at 215, gives 45.
     */
    private var visibleDurationSeconds: Long = 0
    private lateinit var currentFragmentName: String

    private val exitIntervalMillis = 2000L
    private var statusBarPaddingEnabled = true
    private var extraParams = ""
    /**
     * Stays true until the visible event is saved, so each visible event is paired with at most
     * one leave event.
     */
    private var pendingEnterEvent = true

    private var resumeTimeSeconds: Long = System.currentTimeMillis() / 1000
    /**
     * Set when the instance is constructed. Leave events use it as their action time, while
     * durationTime carries the length of the stay.
     */
    private var createTimeSeconds: Long = System.currentTimeMillis() / 1000

    /**
     * Resolved once, on the first report, and reused for every later event of this fragment. A
     * RootFragment reports the current tab's name instead of a class name, and a null getPreFragment()
     * leaves the name empty.
     */
    private val preFragmentNameLazy = lazy {
        var name = ""
        if (getPreFragment() != null) {
            if (getPreFragment().javaClass.simpleName == RootFragment::class.java.simpleName) {
                name = AppSettings.currentTabName
            } else {
                name = getPreFragment().javaClass.simpleName
            }
        }
        name

    }


    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * 视图销毁时调用
     */
    open fun releaseViews() {}

    /**
     *  记录APP上报数据
     * @param mType
     */
    fun saveAppStatistics(mType: String, s: String? = "") {
        val appStatistics = AppSettings.appStatistics.clone() as AppStatistics
        appStatistics.type = mType
        appStatistics.page = currentFragmentName
        // Type 3 (leave) is stamped with the creation time; every other type is stamped with the
        // current epoch second.
        appStatistics.actionTime = (if (appStatistics.type == "3") createTimeSeconds else System.currentTimeMillis() / 1000).toString()
        // A missing session, user or company falls back to "0".
        appStatistics.huid = UserUtils.getSessionInfo()?.userInfo?.huid?.toString() ?: "0"
        appStatistics.cpyId = UserUtils.getSessionInfo()?.companyInfo?.companyId?.toString() ?: "0"
        // The cast throws ClassCastException unless _mActivity is a MainActivity.
        appStatistics.deviceNetwork = (_mActivity as MainActivity).getNetworkType()
        appStatistics.params = extraParams
        appStatistics.referr = getPreFragmentName()
        appStatistics.lastTime = (System.currentTimeMillis() / 1000).toString()

        // Only leave events carry a duration, and a total of 0 or less is sent as "1". For
        // example, 45 accumulated seconds is sent as "45".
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

        // A failed save is logged and dropped, so the lifecycle callback that reported it does not
        // break.
        try {
            AppStatisticsDao.save(appStatistics)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    fun clearDisposables() {
        // This reads through the getter, so a null field yields a new container that is disposed
        // at once before the field is cleared.
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    @JvmName("obtainCompositeDisposable") fun getCompositeDisposable(): CompositeDisposable? {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        // The name must be set here, before onResume() and onDestroy read it, or the lateinit access
        // throws.
        currentFragmentName = this.javaClass.simpleName
        AppSettings.currentFragmentTag = currentFragmentName
        if (statusBarPaddingEnabled) {
            // The top padding equals AppSettings.statusBarHeight. Subclasses opt out by calling
            // setStatusBarPaddingEnabled(false) before onCreateView runs.
            rootView?.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        initViews(savedInstanceState)
        return rootView
    }


    /**
     * 获取状态栏高度
     */
    protected fun getStatusBarHeight(): Int = AppSettings.statusBarHeight

    /**
     * 设置状态栏Padding
     */
    protected fun setStatusBarPaddingEnabled(enabled: Boolean) {
        statusBarPaddingEnabled = enabled
    }

    override fun onBackPressedSupport(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A second press within 2000 ms sends the task to the background. Otherwise the press time
        // is stored and the toast is shown. For example, presses at 0 and 1500 exit, while presses
        // at 0 and 2500 show the toast twice.
        if (currentTime - lastBackPressTime < exitIntervalMillis) {
            _mActivity.moveTaskToBack(true)
        } else {
            lastBackPressTime = currentTime
            ToastUtils.showLongText(resources.getString(R.string.click_two_for_exit))
        }
        // 消费事件
        return true
    }

    override fun onPause() {
        super.onPause()
        // 累计页面可见时长(秒)
        visibleDurationSeconds += System.currentTimeMillis() / 1000 - resumeTimeSeconds
    }

    override fun onResume() {
        super.onResume()
        // Starts the span that onPause later adds to visibleDurationSeconds.
        resumeTimeSeconds = System.currentTimeMillis() / 1000
        if (currentFragmentName.isNotEmpty() && pendingEnterEvent) {
            // 2：页面可见 | 3：页面离开(此时需计停留时间)
            pendingEnterEvent = false
            saveAppStatistics("2")
        }
        // Marks this fragment as current again, since another page may have replaced the tag while
        // this one was covered.
        AppSettings.currentFragmentTag = currentFragmentName

// 注释点：查询热更新补丁
        val lastQueryTime =
            SpUtils.getLong(context, "sp_sophix_last_query_time", 0);   // 默认0
        val queryCount = SpUtils.getInt(context, "sp_sophix_query_count", 0);     // 默认0
        // 注释点：最多查询18次，两次查询至少间隔1200秒
        if (queryCount < 18
            && System.currentTimeMillis() / 1000 - lastQueryTime >= 1200
        ) {
            val currentTime = System.currentTimeMillis() / 1000
            val nextQueryCount = queryCount + 1
            // Both counters are written before the query starts, so a failed query still uses up
            // one attempt and one interval.
            SpUtils.putInt(context, "sp_sophix_query_count", nextQueryCount)
            SpUtils.putLong(context, "sp_sophix_last_query_time", currentTime)
            SophixManager.getInstance().queryAndLoadNewPatch();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onDestroy() {
        // 注释点：释放动画
        if (spinAnimation != null) {
            spinAnimation!!.cancel();
        }
        if (refreshAnimation != null) {
            refreshAnimation!!.cancel();
        }
        // 注释点：释放事件
        clearDisposables()
        // 注释点：隐藏键盘
        KeyboardUtils.hideKeyboard(_mActivity);
        // The leave event is sent only if a visible event was sent. The flag and total are then
        // reset so a later entry can start a new pair.
        if (currentFragmentName.isNotEmpty() && !pendingEnterEvent) {
            // 2：页面可见 | 3：页面离开(此时需计停留时间)
            // 3、发送离开事件
            saveAppStatistics("3")
            pendingEnterEvent = true
            visibleDurationSeconds = 0L;
        }
        super.onDestroy()
    }

    /**
     * 获取前一个Fragment名称
     */
    private fun getPreFragmentName(): String = preFragmentNameLazy.value


}
