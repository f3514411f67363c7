/*
 * Dispatches taps on the course-study toolbar. The entry at the tapped position in items is a
 * string resource id, and that id chooses the action. Taps inside ClickUtils' fast-click window
 * are dropped. The note and comment entries first check the user's permission counters and show a
 * toast when a counter is missing or zero. The other entries open pages by posting
 * StartFragmentEvent or call back into CourseStudyNewFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadCourseNote
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer

import java.io.File

class ToolbarItemClickListener(
        private val items: ArrayList<Int>,
        private val detail: CourseDetailBean,
        private val fragment: CourseStudyNewFragment
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // items holds string ids, so position must be a valid index into it. An id with no branch
        // does nothing.
        when (items[position]) {
            //重新学习
            R.string.re_study -> fragment.showReStudyDialog()

            //写笔记
            R.string.make_note -> {
                // A null permission object or field counts as 0, which blocks the note.
                if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_NOTE ?: 0) <= 0) {
                    showMessageToast()
                    return
                }
                // The new local val is not in scope inside its own initializer, so every fragment
                // reference up to the closing parenthesis is the class field. The !! calls throw
                // when the course detail or purviewInfo is null.
                val fragment = CourseStudyMakeNoteFragment.newInstance(UploadCourseNote().apply {
                    courseId = fragment.getCourseDetail()!!.courseId
                    cItemId = fragment.getLearnTicket()?.cItemId ?: 0
                    mlcId = fragment.purviewInfo!!.mlcId.toInt()
                    // The last photo index is divided by 1000, so 125000 gives 125. Without a
                    // learn ticket the value is -1.
                    ratePoint = if (fragment.getLearnTicket() != null) fragment.getLastPhotoIndex() / 1000 else -1
                    fileId = fragment.getCourseDetail()!!.courseCoverFileId
                    imgUrl = fragment.getCourseDetail()!!.courseCoverFileUrl
                }, if (fragment.getLearnTicket() != null) {
                    // With a learn ticket, the file at getLogTag is recreated empty and the player
                    // is asked to save the current frame into it. The path is passed on even when
                    // the player view is not found.
                    val path = fragment.getLogTag()
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    val gsyVideoNewPlayer = fragment.view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)
                    gsyVideoNewPlayer?.saveFrame(file, false, SaveFrameCallback)
                    fragment.getLogTag()
                } else {
                    ""
                })
                EventBus.post(StartFragmentEvent(fragment))
            }

            //做练习
            R.string.do_exercises -> {
                // Without purview info no exercise page opens.
                val fragment = fragment.purviewInfo?.let {
                    ExerciseCatalogFragment.newInstance(
                            it.courseCode, it.mlcId, it.mlcPrivId)
                }
                if (fragment != null) {
                    EventBus.post(StartFragmentEvent(fragment))
                }
            }

            R.string.pub_talk -> {
                if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0) <= 0) {
                    showMessageToast()
                    return
                }
                // Without course detail nothing opens, while purviewInfo is still dereferenced
                // with !!.
                fragment.getCourseDetail()?.let {
                    val fragment = CourseStudyPubTalkFragment.FACTORY.newInstance(
                            it.courseId.toString(),
                            fragment.purviewInfo!!.mlcId
                    )
                    EventBus.post(StartFragmentEvent(fragment))
                }
            }

            R.string.share -> {
                fragment.showSharePop()
            }
            R.string.do_exam -> {
                // The status comes from the detail given to this listener, not from
                // fragment.getCourseDetail.
                val mlcStatus = detail.coursePurviewInfo?.mlcStatus
                // Checks run top to bottom. Any other status, including null, shows the
                // watch-all-videos hint.
                when {
                    mlcStatus == "finish" -> fragment.startExam()
                    // All three failure statuses submit the exam result.
                    arrayOf("failed", "ffail", "tc-fail").contains(mlcStatus) -> fragment.submitExamResult()
                    mlcStatus == "waitcheck" -> fragment.showDialog(fragment.getString(R.string.i_know), fragment.getString(R.string.course_study_checking_tip), true)
                    mlcStatus == "checkfail" -> fragment.showUnpassedDialog()

                    // tc-wait submits only when purviewInfo is present, and the value itself is
                    // not used.
                    mlcStatus == "tc-wait" -> {
                        fragment.purviewInfo?.let {
                            fragment.submitExamResult()
                        }
                    }
                    else -> fragment.showDialog(fragment.getString(R.string.i_know), fragment.getString(R.string.please_do_exam_behind_your_watch_all_video), true)
                }
            }
        }
    }
}
