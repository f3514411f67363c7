package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.PhotoRecordBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import org.jetbrains.anko.support.v4.withArguments

class CourseStudyFragment: MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {
    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var purViewItem: UPurViewItem? = null
    private var cachedViews: HashMap<Int, View>? = null
    private var isVerticalMode: Boolean = false
    private var hasStudyRecord: Boolean = false
    private var cameraReady: Boolean = false
    private var photoPaths = ArrayList<String>()
    // 拍照记录
    private var photoRecords: MutableMap<Int, PhotoRecordBean> = hashMapOf()
    private var passedIds: ArrayList<Int> = arrayListOf()
    private var checkedIds: ArrayList<Int> = arrayListOf()
    private var checkedIds2: ArrayList<Int> = arrayListOf()
    private var failedIds : ArrayList<Int> = arrayListOf()
    // 失败的拍照次数
    private var failPhotoCount: Int = 0
    override val layoutId: Int by lazy { R.layout.fragment_course_study }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        coursePurviewInfo = bundle?.getSerializable("arg_bean_course_pur_info") as CoursePurviewInfo
        purViewItem = bundle?.getSerializable("arg_bean_upur_item") as UPurViewItem
        startFragment(newInstance(coursePurviewInfo!!, purViewItem!!))
    }

    override fun setRefreshing(isVertical: Boolean) {
        isVerticalMode = isVertical
        reportStudyStatus(isVertical)
    }

    /**
     * 收到学习票据后重置拍照状态并加载课程资源
     */
    override fun showTicket(ticket: CourseLearnTicket?) {
        // Cleared even for a null ticket, so a failed ticket request never leaves an earlier study
        // record flagged.
        hasStudyRecord = false
        if (ticket != null) {
            // Photo and id results from the previous ticket are dropped before new course
            // resources load, so they never mix with the new session.
            photoRecords.clear()
            passedIds.clear()
            checkedIds.clear()
            checkedIds2.clear()
            failedIds.clear()
            photoPaths.clear()
            // The fail count comes from the ticket, not zero, so earlier failures carry over.
            failPhotoCount = ticket.failPhotoCount
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
            // Throws if the UPurViewItem argument was never set.
            presenter?.loadCourseSource(purViewItem!!.courseCode, ticket)
        }
    }

    /**
     * 查找缓存视图
     */
    fun findCachedView(id: Int): View? {
        // Created on first lookup; releaseViews empties it, so later lookups query the current
        // layout again.
        if (cachedViews == null) cachedViews = HashMap()
        val view = cachedViews!![id]
        if (view == null) {
            // With no root view, null is returned and nothing is cached.
            return view ?: getView()?.run {
                this.findViewById<View>(id).also {
                    cachedViews!![id] = it
                }
            }
        }
        return view
    }

    override fun hideLoading() {}

    override fun initData(savedInstanceState: Bundle?) {}

    companion object {

        /**
         * These keys must match the ones read in onCreate.
         */
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem) =
                CourseStudyFragment().withArguments(
                        Pair("arg_bean_course_pur_info", coursePurviewInfo),
                        Pair("arg_bean_upur_item", item)
                )
    }

    override fun releaseViews() {
        cachedViews?.clear()
    }
}
