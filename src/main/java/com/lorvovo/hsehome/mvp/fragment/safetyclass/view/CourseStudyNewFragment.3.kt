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
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.contract.CourseDetailView
import com.lorvovo.hsehome.faceRecognition.FaceRecognizer
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.IconTextGridAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePurviewInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseStudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyCatalogNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyIntroNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyNoteNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild.CourseStudyTalkNewFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import org.jetbrains.anko.support.v4.withArguments

open class CourseStudyNewFragment() : MvpBackFragment<CourseDetailView, CourseStudyPresenter>(), CourseDetailView {

    companion object {

        /**
         * The keys here must match the ones used to read the arguments back.
         */
        @JvmStatic
        fun newInstance(coursePurviewInfo: CoursePurviewInfo, item: UPurViewItem): CourseStudyNewFragment =
            CourseStudyNewFragment().withArguments(
                "arg_bean_course_pur_info" to coursePurviewInfo,
                "arg_bean_upur_item" to item
            )
    }

    private val pagerTagPrefix: String = ""
    private var exiting: Boolean = false
    private var exitCourses: Boolean = false
    private var learnTicket: CourseLearnTicket? = null
    private var mCourseDetailBean: CourseDetailBean? = null
    private var mTabTitles: Array<String>? = null
    private var mFragments: MutableList<Fragment>? = null

    private var default_x = -1
    private var default_y = -1
    private var tipDialog: CommomDialog? = null

    private var cameraErrorDialog: CommomDialog? = null

    private var camera: Camera? = null
    private var faceRecognitionHelper: FaceRecognizer? = null

    private var cameraPosition = intArrayOf(0, 0)
    private var cameraOrientation: Int = 0
    private var displayOrientation: Int = 0
    private var videoCurrentPosition: Int = 0
    private var originalVideoLayoutParams: ViewGroup.LayoutParams? = null
    private var answerPositions: IntArray = intArrayOf(0, 0)
    private var exerciseMenuShown: Boolean = false
    private var examMenuShown: Boolean = false
    private var commonDialog: CommomDialog? = null
    private var dialog: CommomDialog? = null
    private var tipMessage: String? = null

    private fun pauseVideo() {
        // Hops to the UI thread so this can be called from any thread. A destroyed view makes it a
        // no-op.
        requireActivity().runOnUiThread {
            val video = view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
            video?.onVideoPause()
        }
    }

    private fun restorePortrait() {
        val commonTop = requireView().findViewById<View>(R.id.commonTop)
        commonTop.visibility = View.VISIBLE
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Restores the top padding for the status bar when it is enabled.
        if (isStatusBarEnabled()) {
            if (getRootView() != null) getRootView()!!.setPadding(0, getStatusBarHeight(), 0, 0)
        }

        val gsyVideo = requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
        gsyVideo?.layoutParams = originalVideoLayoutParams
        CommonUtil.showSupportActionBar(context, true, true)
        val video_play = requireView().findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
        video_play?.getFullscreenButton()?.setImageResource(R.drawable.icon_video_tobig)
        requireView().findViewById<ImageView>(R.id.ivPhotoBg)
            .setImageResource(R.drawable.icon_photo_bg)
        val ivHorAdd = requireView().findViewById<ImageView>(R.id.ivHorAdd)
        ivHorAdd?.visibility = View.GONE
        val llHor = requireView().findViewById<LinearLayout>(R.id.llHorMoreMenu)
        llHor.visibility = View.GONE
        // The preview is moved and rotated only when camera checking is on.
        if (isCameraCheckEnabled()) {
            layoutCameraPreview(false)
            updateCameraOrientation()
        }
        val rlCamera = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
        // The icon's visibility is set only while the preview is hidden, and it is shown only when
        // camera checking is on.
        if (rlCamera.visibility == View.GONE) {
            val ivVerticalCamera = requireView().findViewById<ImageView>(R.id.ivVerticalCamera)
            ivVerticalCamera.visibility = if (!isCameraCheckEnabled()) View.GONE else View.VISIBLE
        }
    }

    /**
     * 重新加载当前章节
     */
     fun reloadThisSection(resetPosition: Boolean = false) {
        // Without a ticket the section cannot be reloaded, so the user is told and the fragment is
        // popped.
        if (learnTicket == null) {
            showResToast(R.string.data_is_wrong)
            pop()
        } else {
            GSYVideoManager.releaseAllVideos()
            exitCourseStudy(learnTicket!!.cItemSid.toString(), resetPosition)
        }
    }

    /**
     * The two modes swap stored positions. Going horizontal records the portrait centre in
     * cameraPosition and moves the preview to the top-left saved in answerPositions. Going back
     * records the current top-left in answerPositions and repositions at the saved centre. Each
     * orientation therefore returns to its last spot.
     */
    private fun layoutCameraPreview(horizontal: Boolean) {
        val margins = requireView().findViewById<RelativeLayout>(R.id.rlCamera)
            .layoutParams as ViewGroup.MarginLayoutParams
        if (horizontal) {
            if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    .getLocationOnScreen(cameraPosition)
                // Adding half the width and height turns the top-left screen location into the
                // view's centre.
                cameraPosition[0] =
                    cameraPosition[0] + requireView().findViewById<RelativeLayout>(R.id.rlCamera).width / 2
                cameraPosition[1] =
                    cameraPosition[1] + requireView().findViewById<RelativeLayout>(R.id.rlCamera).height / 2
            } else {
                requireView().findViewById<ImageView>(R.id.ivVerticalCamera)
                    .getLocationOnScreen(cameraPosition)
                cameraPosition[0] =
                    cameraPosition[0] + requireView().findViewById<ImageView>(R.id.ivVerticalCamera).width / 2
                cameraPosition[1] =
                    cameraPosition[1] + requireView().findViewById<ImageView>(R.id.ivVerticalCamera).height / 2
            }
            // answerPositions starts at (0, 0), so the first switch to horizontal puts the preview
            // at the top-left corner.
            margins.setMargins(answerPositions[0], answerPositions[1], 0, 0)
            requireView().findViewById<RelativeLayout>(R.id.rlCamera).layoutParams = margins
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.rlCamera).visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.rlCamera)
                    .getLocationOnScreen(answerPositions)
                positionPopupView(
                    requireView().findViewById<RelativeLayout>(R.id.rlCamera),
                    cameraPosition[0],
                    cameraPosition[1]
                )
            } else {
                positionPopupView(
                    requireView().findViewById<ImageView>(R.id.ivVerticalCamera),
                    cameraPosition[0],
                    cameraPosition[1]
                )
            }
        }
        val previewBorderLayout = requireView().findViewById<CardView>(R.id.cvVerticalDisplayCamera)
        val params = previewBorderLayout.layoutParams
        // The preview card is 160x120 dp in horizontal mode and 120x160 dp otherwise, so its long
        // side follows the screen.
        if (horizontal) {
            params.width = dpToPxInt(160f)
            params.height = dpToPxInt(120f)
        } else {
            params.width = dpToPxInt(120f)
            params.height = dpToPxInt(160f)
        }
        previewBorderLayout.layoutParams = params
    }

    // 按屏幕旋转角度校正相机预览方向
    private fun updateCameraOrientation() {
        // Falls back to rotation 0 when the fragment is detached or no display is available.
        val rotation = activity?.windowManager?.defaultDisplay?.rotation ?: 0
        val degrees = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Worked numbers: cameraOrientation 90 at ROTATION_0 gives (360 - 90) % 360 = 270.
        // cameraOrientation 270 at ROTATION_90 gives (360 - 0) % 360 = 0. The outer % 360 keeps
        // the result in 0..359 when the inner sum is a multiple of 360.
        val result = (360 - (cameraOrientation + degrees) % 360) % 360
        displayOrientation = result
        Logger.d("setDisplayOrientation($result)")
        camera?.setDisplayOrientation(result)
    }

    private fun setupTabFragments() {
        // Tags are the prefix plus the tab position. Existing child fragments are reused so that
        // recreating this view does not add duplicates.
        val intro = childFragmentManager
            .findFragmentByTag(pagerTagPrefix + "0")
        // A null bean also gets the four-tab layout. Only courseDiscussOpen == 0 drops the discuss
        // tab.
        if (mCourseDetailBean == null || mCourseDetailBean?.courseDiscussOpen != 0) {
            val catalog = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "1")
            val talk = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "2")
            val note = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "3")
            mFragments = mutableListOf(
                intro ?: CourseStudyIntroNewFragment.newInstance(),
                catalog ?: CourseStudyCatalogNewFragment.newInstance(),
                talk ?: CourseStudyTalkNewFragment.newInstance(),
                note ?: CourseStudyNoteNewFragment.newInstance()
            )
            mTabTitles = arrayOf(
                getString(R.string.intro),
                getString(R.string.catalog),
                getString(R.string.discuss),
                getString(R.string.note))
        } else {
            val catalog = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "1")
            // With three tabs the note page sits at position 2, so its tag is "2" here rather than
            // "3".
            val note = childFragmentManager
                .findFragmentByTag(pagerTagPrefix + "2")
            mFragments = mutableListOf(
                intro ?: CourseStudyIntroNewFragment.newInstance(),
                catalog
                    ?: CourseStudyCatalogNewFragment.newInstance(),
                note
                    ?: CourseStudyNoteNewFragment.newInstance()
            )
            mTabTitles = arrayOf(
                getString(R.string.intro),
                getString(R.string.catalog),
                getString(R.string.note)
            )
        }
        initViewPager()
    }

    private fun setupStudyMenu(courseDetailBean: CourseDetailBean?) {
        // A null bean leaves the menu unbuilt.
        courseDetailBean?.apply {
            val restudy = coursePurviewInfo?.showRestartBtn == true
            val hasChapterTestUndo = this.hasChapterTestUndo
            val hasChapterTest = this.hasChapterTest
            val hasExamTestUndo = this.hasExamTestUndo
            val icons = arrayListOf(
                R.drawable.icon_study_menu_restudy,
                R.drawable.icon_study_menu_note,
                R.drawable.icon_study_menu_talk,
                R.drawable.icon_study_menu_do_exercises,
                R.drawable.icon_study_menu_exam
            )
            val strRes = arrayListOf(
                R.string.re_study,
                R.string.make_note,
                R.string.pub_talk,
                R.string.do_exercises,
                R.string.do_exam
            )
            // icons and strRes must stay the same length and order for the adapter to pair them.
            // The exercise icon is removed here and its string at the hasChapterTest check below,
            // under the same condition.
            if (!hasChapterTest) icons.remove(R.drawable.icon_study_menu_do_exercises)
            if (!restudy) {
                icons.remove(R.drawable.icon_study_menu_restudy)
                strRes.remove(R.string.re_study)
            }
            if (courseDiscussOpen == 0) {
                icons.remove(R.drawable.icon_study_menu_talk)
                strRes.remove(R.string.pub_talk)
            }
            // The exam id is compared as the string "0", not as a number.
            if (courseExamId=="0") {
                icons.remove(R.drawable.icon_study_menu_exam)
                strRes.remove(R.string.do_exam)
            }
            if (!hasChapterTest) {
                strRes.remove(R.string.do_exercises)
            }
            var adapter = IconTextGridAdapter(
                icons,
                strRes,
                R.layout.item_course_study_menu_top,
                hasChapterTestUndo,
                hasExamTestUndo
            )
            val menu=requireView().findViewById<RecyclerView>(R.id.rvMenu)
            // One column per entry keeps the whole menu in a single row. make_note is never
            // removed, so the span count is always at least 1.
            menu.layoutManager = GridLayoutManager(context,strRes.size)
            adapter.bindToRecyclerView(menu)
            adapter.setOnItemClickListener(ToolbarItemClickListener(strRes, this@apply, this@CourseStudyNewFragment))
            // The exercise and exam runnables are posted only while their shown flag is false.
            if (!exerciseMenuShown) {
                // Posting defers the runnable until the RecyclerView has been laid out.
                menu.post(
                    ExerciseMenuRunnable(
                        strRes, hasChapterTestUndo,
                        hasChapterTest, this@CourseStudyNewFragment
                    )
                )
            }
            if (!examMenuShown) {
                menu.post(
                    ExamMenuRunnable(
                        strRes, hasExamTestUndo,
                        this@CourseStudyNewFragment
                    )
                )
            }
        }
    }

}
