package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.graphics.Bitmap
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionLocalFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteFragment
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyGSYVideoPlayer
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

open class CourseStudyFragment : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var cameraShown = false
    private var bubblePopup: PopupWindow? = null
    private var faceLearnCheckDone = false
    private var faceCheckDone = false
    private var faceHelper: FaceRecognizer? = null
    private var cannotLearnShownCount = 0
    private var coursePurviewInfo: CoursePurviewInfo? = null
    private var purViewItem: UPurViewItem? = null
    private var learnTicket: CourseLearnTicket? = null
    private var pageFragments: List<Fragment>? = null
    private var tabTitles: Array<String>? = null
    private var courseDetail: CourseDetailBean? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var sessionElapsedMs = 0
    private var photoStep = 0
    private var isVerticalMode = false
    private var exiting = false
    private var hasStudyRecord = false
    private val faceCheckRequestCode: Int
    private var positions: IntArray? = null
    private var canLearn = false

    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyFragment {
            // These keys must match the ones used to read the beans back from the arguments.
            return CourseStudyFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
        }
    }

    override fun showCourseDetail(bean: CourseDetailBean?) {
        Logger.d("学习页面数据：loadCourseDetailSuc")
        if (bean == null) {
            showResToast(R.string.data_is_wrong)
            return
        }
        courseDetail = bean
        coursePurviewInfo = bean.coursePurviewInfo
        // 找到 UPurViewItem
        val items = ArrayList<UPurViewItem>()
        bean.uPurviewList.forEach { item ->
            if (coursePurviewInfo?.mlcPrivId == item.privId) {
                items.add(item)
            }
        }
        // 取第一个匹配项
        if (items.isNotEmpty()) purViewItem = items[0]
        //初始化滑动页面
        setupTabs()
        // Both isCanLearn and its status are force-unwrapped, so a detail without them throws
        // here.
        canLearn = bean.isCanLearn?.status!!
        if (!canLearn) {
            // The post-increment makes the dialog appear only on the first call that finds
            // learning disallowed. Later reloads only bump the counter.
            if (cannotLearnShownCount++ == 0) {
                showDialog(getString(R.string.i_know), bean.isCanLearn!!.desc, true)
            }
            requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivHorCamera).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivVerticalCamera).visibility = View.GONE
        }
        //显示背景图
        loadOssDefaultHseBannerPic(requireView().findViewById(R.id.ivCoursePic), bean.courseCoverFileUrl)
        //设置播放按钮状态
        when (bean.coursePurviewInfo?.mlcStatus) {
            "todo" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.finish_test)
            "learning" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.continue_study)
            "waitcheck" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_is_checking)
            "checkfail" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_check_fail)
            "finish" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.start_course_test)
            "passed" -> {
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.see_results)
                // The results dialog is shown only while this fragment is visible.
                if (!isHidden)
                    showDialog(getString(R.string.see_results), getString(R.string.had_learned_all_course))
            }

            "failed" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_test_check_fail)
            "init" -> {
                // A playing video is paused before the page is reset to the first tab with no
                // highlighted item.
                requireView().findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.let { if (it.isInPlayingState) pauseVideoOnUi() }
                GSYVideoManager.releaseAllVideos()
                requireView().findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
                (pageFragments!![getCatalogIndex()] as CourseStudyCatalogFragment).highlightItem("")
                (pageFragments!![getNoteIndex()] as CourseStudyNoteFragment).setItemId("")
                //显示背景图
                requireView().findViewById<ImageView>(R.id.ivCoursePic).visibility = View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.start_study)
            }

            "ffail" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.see_results)
            "tc-wait" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_test_is_checking)
            "tc-fail" -> requireView().findViewById<SuperTextView>(R.id.tvStartStudy).text = getString(R.string.course_test_check_fail)
            "qtntodo" -> showQuestionnaireDialog()
        }
        setupMenu(bean)
        // The intro tab is optional, and indexOf gives -1 when it is absent.
        val index = tabTitles!!.indexOf(getString(R.string.intro))
        if (index != -1) {
            val fragment = pageFragments!![tabTitles!!.indexOf(getString(R.string.intro))] as CourseStudyIntroFragment
            // 初始化Fragment的课程数据
            fragment.bindCourse(bean, purViewItem?.privFrom == "plan", bean.uPurviewList.size > 1)
        }
        // 初始化Fragment的课程数据
        (pageFragments!![getCatalogIndex()] as CourseStudyCatalogFragment).updateCourseItems(bean, courseDetail?.coursePurviewInfo?.mlcStatus ?: "")
        if (isVerticalMode) {
            if (coursePurviewInfo?.mlcStatus == "learning")
                // In learning status, a simulated click on the start button resumes playback
                // instead of leaving vertical mode.
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).performClick()
            else {
                if (isLandscape())
                    activity?.onBackPressed()// 返回竖屏
                //提交退出记录和上传课程学习时间
                if (learnTicket != null) {
                    // Both uploads send whole seconds and raise 0 to "1": 800 ms sends "1" and
                    // 65000 ms sends "65". The timestamp is also in epoch seconds.
                    if (!exiting && hasStudyRecord) {
                        //提交退出记录、上传课程学习时间
                        val exitRecord = RetrofitApis.getApi().uploadCourseLearnRecord(
                            learnTicket!!.ltId, "exit", "normal", (photoStep / 1000).let { if (it == 0) "1" else it.toString() }, (System.currentTimeMillis() / 1000).toString(), "-1")
                        //一次学习, 上传一次学习时间。
                        val sessionTime = RetrofitApis.getApi().uploadCourseLearnRecord(
                            learnTicket!!.ltId, "session_time", "-1", (sessionElapsedMs / 1000).let { if (it == 0) "1" else it.toString() }, (System.currentTimeMillis() / 1000).toString(), "-1")
                        // Both counters are cleared as soon as the requests are built, before the
                        // canLearn check, so they restart at zero whether or not the records are
                        // submitted.
                        sessionElapsedMs = 0
                        photoStep = 0
                        // When learning is not allowed, this return ends showCourseDetail here.
                        // Cover restore, the isVerticalMode reset, face checks and camera setup
                        // are all skipped.
                        if (!canLearn) return
                        mPresenter?.submitExitRecords(exitRecord, sessionTime, coursePurviewInfo!!.mlcId, "")
                    }
                }
                //显示背景图
                requireView().findViewById<ImageView>(R.id.ivCoursePic).visibility = View.VISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvStartStudy).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                GSYVideoManager.releaseAllVideos()
                (pageFragments!![getCatalogIndex()] as CourseStudyCatalogFragment).highlightItem("")
                (pageFragments!![getNoteIndex()] as CourseStudyNoteFragment).setItemId("")
            }
            // The flag is cleared only if the return above was not taken.
            isVerticalMode = false
        }
        // Supervision opens only when both beans exist, uliId is zero or negative and
        // isWcLearnMode() holds. startWithPop replaces this page.
        if (coursePurviewInfo != null && purViewItem != null && purViewItem!!.uliId <= 0 && isWcLearnMode()) startWithPop(StudySupervisionFragment.Companion.newInstance(coursePurviewInfo!!, purViewItem!!))
        //学习前人脸认证（模式2）
        if (bean.courseLearnCheckMode == "2" && !faceLearnCheckDone) {
            if (!AppSettings.loggedIn) {
                // The flag is set before the face screen is posted, so only one such screen starts
                // while it stays true. faceLearnCheckDone is set either way, so this runs once per
                // fragment.
                AppSettings.loggedIn = true
                EventBus.post(StartFragmentEvent(FaceRecognitionLocalFragment.Companion.newInstance()))
            }
            faceLearnCheckDone = true
        }
        //学习前人脸核验（模式3）
        if (bean.courseLearnCheckMode == "3" && !faceCheckDone) {
            if (!AppSettings.loggedIn) {
                // The same guard as mode 2, but the bubble popup is dismissed first and the check
                // runs for a result with faceCheckRequestCode.
                AppSettings.loggedIn = true
                bubblePopup?.dismiss()
                startForResult(FaceCheckFragment.Companion.newInstance(FaceCheckFragment.FaceCheckType.TYPE_LEARN_BEFORE), faceCheckRequestCode)
            }
            faceCheckDone = true
        }
        Logger.d("study controlCamera_detail")
        if (!cameraShown)
            controlCamera()
        // The recognizer is built once and kept for later reloads.
        if (isVideoCheckMode() && faceHelper == null) {
            faceHelper = FaceRecognizer(context, object : FaceRecognizer.ResultListener {
                override fun onError() {
                    showDialog(getString(R.string.confirm), getString(R.string.we_can_not_find_your_face_picture_in_system), true)
                }

                override fun onResult(score: Float, position: Int) {
                    // Only non-negative positions are handled. The recognition log line below is
                    // added for every result.
                    if (position > -1) {
                        val bean = getPhotoRecordMap()[position]
                        if (bean != null) {
                            getPendingIndexes().add(position)
                            bean.faceRecognitionRecord = score
                            setCItemSid(bean.path)
                            mPresenter?.uploadStudyPhoto(bean.path, position, learnTicket!!.ltId, score)
                        }
                        // The entry is removed even when no record existed for that position, so
                        // each position is processed at most once.
                        getPhotoRecordMap().remove(position)
                        // The camera preview keeps running only while the score is above
                        // getProgressPercent(); otherwise it is stopped.
                        if (score > getProgressPercent()) {
                        } else {
                            stopCameraPreview()
                        }
                        Logger.d(getPhotoRecordMap())
                    }
                    getRecognitionRecordList().add("第" + position + "张照片人脸识别成功，结果为" + score)
                }
            })
            // 后台加载比对用的底图
            doAsync {
                // submit().get() blocks, so it runs inside doAsync. The bitmap is copied as a
                // mutable RGB_565 before it is handed to the recognizer.
                val bitmap = Glide.with(context).asBitmap().load(getVideoPathOf()).submit().get().copy(Bitmap.Config.RGB_565, true)
                faceHelper?.setBasePhoto(bitmap)
            }
        }
    }
}
