package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.d_2
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.IconTextGridAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyTalkFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoPlayer
import org.jetbrains.anko.support.v4.withArguments

open class CourseStudyFragment(
) : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    private var courseDetail: CourseDetailBean? = null
    private var learnTicket: CourseLearnTicket? = null

    private var isLearnPaused = false

    /*人脸相关*/
    //相机控制器
    private var camera: Camera? = null
    //相机方向
    private var cameraOrientation: Int = 0
    //相机预览的显示方向
    private var displayOrientation: Int = 0
    //摄像头中心点在屏幕上的位置
    private val cameraLocation = IntArray(2)
    private val cameraMargins = IntArray(2)
    //子Fragment的tag前缀
    private val switcherTag = "switcher:"
    private var pageFragments: List<Fragment?>? = listOf()
    private var tabTitles: Array<String>? = arrayOf()

    private var cameraReady = false
    private var bubbleShowing = false
    private var cameraStarted = false
    private var sessionGranted = false
    private var isBubbleShown = false
    private var exitDialog: CommomDialog? = null
    private var cameraDialog: CommomDialog? = null
    private var commonDialog: CommomDialog? = null
    private var commonDialog2: CommomDialog? = null
    private var cameraHeight = 0
    private var cameraWidth = 0
    private var cameraLayoutParams: ViewGroup.LayoutParams? = null
    private var faceHelper: FaceRecognizer? = null

    private fun restoreDragLayout() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (isStatusBarEnabled)
            rootView?.setPadding(0, statusBarHeight, 0, 0)
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.layoutParams = cameraLayoutParams
        CommonUtil.showSupportActionBar(context, true, true)
        view?.findViewById<MyGSYVideoPlayer>(R.id.gsyVideo)?.fullscreenButton?.setImageResource(R.drawable.icon_video_tobig)
        view?.findViewById<ImageView>(R.id.ivPhotoBg)!!.setImageResource(R.drawable.icon_photo_bg)
        view?.findViewById<ImageView>(R.id.ivHorAdd)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.llHorMoreMenu)!!.visibility = View.GONE
        // The camera view is moved back to portrait before the preview orientation is set again.
        if (isFaceCheckRequired()) {
            adjustCameraView(false)
            hideCameraView()
        }
        // The vertical camera icon only shows while the preview box is hidden and face checking is
        // required.
        if (view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility == View.GONE)
            view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.visibility = if (isFaceCheckRequired()) View.VISIBLE else View.GONE
    }

    /**
     * 结束并重新获取当前小节的资料
     */
    internal fun reloadThisSection(forceFinishOtherSide: Boolean = false) {
        // With no ticket there is no section to finish, so the page is closed.
        if (learnTicket == null) {
            showResToast(R.string.data_is_wrong)
            closePage()
            return
        }
        GSYVideoManager.releaseAllVideos()
        finishCourseStudy(learnTicket!!.cItemSid.toString(), forceFinishOtherSide)
    }

    /**
     * 刷新人脸识别区域的UI
     *
     * @param horOrInver true-调整为横屏，false-切换为竖屏
     */
    private fun adjustCameraView(horOrInver: Boolean) {
        val params: ViewGroup.MarginLayoutParams = view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.layoutParams as ViewGroup.MarginLayoutParams
        // The two arrays swap roles. Entering landscape stores the camera centre in cameraLocation
        // and reapplies cameraMargins. Leaving it saves the landscape screen position into
        // cameraMargins and moves the view back to that centre. Before the first portrait switch,
        // cameraMargins is all zeros.
        if (horOrInver) {
            //注意：指定的坐标点取的是摄像头UI中心点，若竖屏和横屏互相切换要调正摄像头位置
            if (view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility == View.VISIBLE) {
                view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.getLocationOnScreen(cameraLocation)
                cameraLocation[0] += view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.width / 2
                cameraLocation[1] += view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.height / 2
            } else {
                view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.getLocationOnScreen(cameraLocation)
                cameraLocation[0] += view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.width / 2
                cameraLocation[1] += view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!.height / 2
            }
            params.setMargins(cameraMargins[0], cameraMargins[1], 0, 0)
            view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.layoutParams = params
        } else {
            if (view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility == View.VISIBLE) {
                view?.findViewById<RelativeLayout>(R.id.rlCamera)!!.getLocationOnScreen(cameraMargins)
                positionViewAt(view?.findViewById<RelativeLayout>(R.id.rlCamera)!!, cameraLocation[0], cameraLocation[1])
            } else positionViewAt(view?.findViewById<ImageView>(R.id.ivVerticalCamera)!!, cameraLocation[0], cameraLocation[1])
        }
        //调整camera容器的尺寸
        val displayParams = view?.findViewById<CardView>(R.id.cvVerticalDisplayCamera)!!.layoutParams
        // The same 4:3 box, turned to match the orientation.
        if (horOrInver) {
            displayParams.width = dpToPxInt(160f)
            displayParams.height = dpToPxInt(120f)
        } else {
            displayParams.width = dpToPxInt(120f)
            displayParams.height = dpToPxInt(160f)
        }
        view?.findViewById<CardView>(R.id.cvVerticalDisplayCamera)!!.layoutParams = displayParams
    }

    /**
     * 根据屏幕旋转角度设置相机预览的显示方向
     */
    private fun hideCameraView() {
        // Without an activity or display the rotation counts as 0.
        val degrees = activity?.windowManager?.defaultDisplay?.let {
            when (it.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0// Surface.ROTATION_0
            }
        } ?: 0
        // Maps the camera's mounting angle plus the screen rotation to a preview angle in 0..359.
        // Example: cameraOrientation 270 with degrees 0 gives (360 - 270) % 360 = 90; with degrees
        // 90 the sum 360 wraps to 0, and the outer % 360 turns the resulting 360 back into 0.
        displayOrientation = (360 - (cameraOrientation + degrees) % 360) % 360
        d_2.b("setDisplayOrientation($displayOrientation)")
        camera?.setDisplayOrientation(displayOrientation)
    }

    private fun setupTabs() {
        // Restored child fragments are looked up by their "switcher:N" tag, so they are reused
        // instead of duplicated. Fragment order must match tabTitles by index.
        val profileFragment = childFragmentManager.findFragmentByTag("${switcherTag}0")
        if (courseDetail?.courseDiscussOpen == 0) {
            pageFragments = arrayListOf(profileFragment ?: CourseStudyIntroFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}1") ?: CourseStudyCatalogFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}2") ?: CourseStudyNoteFragment.newInstance())
            tabTitles = arrayOf(getString(R.string.intro), getString(R.string.catalog), getString(R.string.note))
        } else {
            // With discussion open the talk tab takes index 2, so the note tab moves to index 3.
            pageFragments = arrayListOf(profileFragment ?: CourseStudyIntroFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}1") ?: CourseStudyCatalogFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}2") ?: CourseStudyTalkFragment.newInstance(),
                    childFragmentManager.findFragmentByTag("${switcherTag}3") ?: CourseStudyNoteFragment.newInstance())
            tabTitles = arrayOf(getString(R.string.intro), getString(R.string.catalog), getString(R.string.discuss), getString(R.string.note))
        }
        initViewPager()
    }

    private fun setupMenu(courseDetail: CourseDetailBean?) {
        if (courseDetail == null) return
        // A null showRestartBtn counts as false, which hides the restudy entry.
        val selfPass = courseDetail.coursePurviewInfo?.showRestartBtn == true
        val labExercisesDone = courseDetail.hasChapterTestUndo
        val hasLab = courseDetail.hasChapterTest
        val labExamDone = courseDetail.hasExamTestUndo
        val icons = arrayListOf(R.drawable.icon_study_menu_restudy, R.drawable.icon_study_menu_note, R.drawable.icon_study_menu_talk, R.drawable.icon_study_menu_do_exercises, R.drawable.icon_study_menu_exam)
        val names = arrayListOf(R.string.re_study, R.string.make_note, R.string.pub_talk, R.string.do_exercises, R.string.do_exam)
        // icons and names are paired by index in the adapter, so every icon removal needs the
        // matching name removal before the adapter is built. The exercise name is removed further
        // down.
        if (!hasLab) icons.remove(R.drawable.icon_study_menu_do_exercises)
        if (!selfPass) {
            icons.remove(R.drawable.icon_study_menu_restudy)
            names.remove(R.string.re_study)
        }
        if (courseDetail.courseDiscussOpen == 0) {
            icons.remove(R.drawable.icon_study_menu_talk)
            names.remove(R.string.pub_talk)
        }
        // An exam id of "0" removes the exam entry.
        if (courseDetail.courseExamId == "0") {
            icons.remove(R.drawable.icon_study_menu_exam)
            names.remove(R.string.do_exam)
        }
        // Matches the exercise icon removed above so both lists keep the same length.
        if (!hasLab) names.remove(R.string.do_exercises)
        val adapter = IconTextGridAdapter(icons, names, R.layout.item_course_study_menu_top, labExercisesDone, labExamDone)
        val rvMenu = view?.findViewById<RecyclerView>(R.id.rvMenu)
        // One span per entry keeps the whole menu in a single row. make_note is never removed, so
        // the span count is always at least 1.
        rvMenu!!.layoutManager = GridLayoutManager(context, names.size)
        adapter.bindToRecyclerView(rvMenu)
        adapter.onItemClickListener = ActionItemClickListener(names, courseDetail, this)
        // Posted so the check runs after the menu has been laid out.
        if (!isBubbleShown) {
            rvMenu.post(ExerciseMenuRunnable(names, labExercisesDone, hasLab, this))
        }
        if (!bubbleShowing) {
            rvMenu.post(ExamMenuRunnable(names, labExamDone, this))
        }
    }

    /**
     * The argument keys are how the fragment finds its two beans.
     */
    companion object {
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem) =
                CourseStudyFragment().withArguments(
                        "arg_bean_course_pur_info" to coursePurviewInfo,
                        "arg_bean_upur_item" to item)
    }
}
