package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import org.jetbrains.anko.support.v4.withArguments
import android.view.View
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import kotlin.jvm.JvmStatic

/**
 * A [MvpBackFragment] subclass.
 * Use the [CourseStudyNewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
open class CourseStudyNewFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var purviewItem: UPurViewItem? = null
    private var learnTicket: CourseLearnTicket? = null
    private var cachedViews: HashMap<Int, View>? = null
    private var maxPhotos: Int = 0
    private var exitMillis: Int = 0
    private var finished: Boolean = false
    private var dragEnabled: Boolean = false
    private var photoRecords: MutableMap<Int, PhotoRecordBean> = HashMap()

    private var closedByUser: Boolean = false
    private var faceCheckPaused: Boolean = false
    private var photoPaths: ArrayList<String> = ArrayList()
    private var checkedIndexes: ArrayList<Int> = ArrayList()
    private var pendingIds: ArrayList<Int> = ArrayList()
    private var failedPhotoIds: ArrayList<Int> = ArrayList()
    private var checkedPhotoIds: ArrayList<Int> = ArrayList()
    private var faceFailCount: Int = 0
    private var canLearn: Boolean = false
    private val layoutResId: Int by lazy { R.layout.fragment_course_study_new }

    override fun showTicket(result: CourseLearnTicket?) {
        dragEnabled = false
        if (result == null) {
            return
        }
        // Per-ticket state is cleared before the new course source loads. A null result keeps the
        // old state.
        photoRecords.clear()
        checkedIndexes.clear()
        pendingIds.clear()
        failedPhotoIds.clear()
        checkedPhotoIds.clear()
        photoPaths.clear()
        faceFailCount = result.failPhotoCount
        GSYVideoManager.releaseAllVideos()
        // Throws if purviewItem was never set.
        mPresenter?.let { it.loadCourseSource(purviewItem!!.courseCode, result) }
    }

    fun exitCourseStudy(cItemSid: String, upload: Boolean) {
        // Only the first call proceeds. The flag is set before the network check, so a call that
        // stops offline also ends later ones.
        if (finished) {
            return
        }
        finished = true
        val gsyVideoPlayer = findCachedView(R.id.gsyVideo) as MyGSYVideoNewPlayer?
        gsyVideoPlayer?.let { if (it.isInPlayingState) pauseVideo() }
        if (!NetworkUtils.isConnected()) {
            showError(getString(R.string.network_is_not_available_course_study_tip))
            return
        }
        learnTicket?.let {
            // Whole seconds, truncated; 0 is sent as 1, so 999 ms is reported as "1".
            val exitSec = exitMillis / 1000
            // Reason is "sourse_change" when upload is set, else "normal" if dragEnabled, else
            // "close".
            val exit = RetrofitApis.getApi().uploadCourseLearnRecord(it.ltId, "exit",
                    if (upload) "sourse_change" else if (dragEnabled) "normal" else "close",
                    (if (exitSec == 0) 1 else exitSec).toString(), (System.currentTimeMillis() / 1000).toString(), "-1")
            // Same truncation as the exit time: 2500 gives 2, and anything under 1000 is sent as
            // 1.
            val duration = maxPhotos / 1000
            val session = RetrofitApis.getApi().uploadCourseLearnRecord(it.ltId, "session_time",
                    "-1", (if (duration == 0) 1 else duration).toString(), (System.currentTimeMillis() / 1000).toString(), "-1")
            // Reset only after both record calls are built, so each of them carries the
            // accumulated value.
            maxPhotos = 0
            // Without canLearn the built records are not submitted, and a new ticket is requested
            // instead.
            if (!canLearn) {
                mPresenter?.requestCourseStudyTicketNew(coursePurviewInfo!!.mlcId, cItemSid)
                return
            }
            mPresenter?.submitExitRecords(exit, session, coursePurviewInfo!!.mlcId, cItemSid, true)
            return
        }
        // With no ticket yet, only a new one is requested.
        mPresenter?.requestCourseStudyTicketNew(coursePurviewInfo!!.mlcId, cItemSid)
    }

    private fun clearState() {
    }

    // Looks up a view of the fragment's layout by id and caches it.
    open fun findCachedView(i: Int): View? {
        if (this.cachedViews == null) {
            this.cachedViews = HashMap()
        }
        var view = this.cachedViews!![i]
        if (view == null) {
            view = this.view
            // Nothing is cached here, so a lookup made before the layout exists is retried later.
            if (view == null) {
                return null
            }
            view = view.findViewById<View>(i)
            // A missing id caches null, which the next call treats as uncached.
            this.cachedViews!![i] = view
        }
        return view
    }

    override fun showLoading() {
    }

    override fun releaseViews() {
        if (this.cachedViews != null) {
            // Cleared so that views from a destroyed layout are not returned.
            cachedViews!!.clear()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    companion object {

        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment {
            val fragment = CourseStudyNewFragment()
            fragment.withArguments("arg_bean_course_pur_info" to coursePurviewInfo,
                    "arg_bean_upur_item" to item)
            return fragment
        }
    }
}
