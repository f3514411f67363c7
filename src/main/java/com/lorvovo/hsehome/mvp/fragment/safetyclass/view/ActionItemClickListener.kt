/*
 * Handles taps on the course study action list. Each row's position maps to a string resource id
 * in `actions`, and that id picks the branch. Most branches check the user's permission or the
 * course status, then either open a fragment by posting a `StartFragmentEvent` on `EventBus` or
 * call back into `CourseStudyFragment`. The taken note and comment paths read the fragment's
 * course fields, so those fields must be loaded before those rows are tapped.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UploadCourseNote
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study.*
import java.io.File

/**
 * `actions` must line up with the adapter's rows. `bean` is read only for the exam status, while
 * the other branches read the fragment's own fields.
 */
internal class ActionItemClickListener(
    val actions: ArrayList<Int?>,
    val bean: CourseDetailBean,
    val fragment: CourseStudyFragment
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Taps that `ClickUtils` reports as fast clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) return
        // A null entry, or an id not listed below, matches no branch, so the tap does nothing.
        when (actions[position]) {
            R.string.re_study -> fragment.startFaceCheck()
            R.string.make_note -> {
                val permission = UserUtils.getUtkPermission()
                // A missing permission object counts as 0, so the user only proceeds when the
                // value is above zero.
                if ((permission?.HHFE_PUB_COURSE_NOTE ?: 0) <= 0) {
                    showMessageToast()
                    return
                }
                val note = UploadCourseNote().apply {
                    courseId = fragment.courseDetailBean!!.courseId
                    // With no course ticket, the item id falls back to 0.
                    cItemId = if (fragment.courseTicket != null) fragment.courseTicket!!.cItemId else 0
                    mlcId = fragment.coursePurviewInfo!!.mlcId.toInt()
                    // `photoStep` is divided by 1000. Without a ticket, -1 is stored instead.
                    ratePoint = if (fragment.courseTicket != null) fragment.photoStep / 1000 else -1
                    fileId = fragment.courseDetailBean!!.courseCoverFileId
                    imgUrl = fragment.courseDetailBean!!.courseCoverFileUrl
                }
                // Captures the current video frame into the note image file
                val imagePath = if (fragment.courseTicket != null) {
                    // `courseSid` is used as the file path. Any existing file is deleted and an
                    // empty one is created, so the frame is written to a fresh file.
                    val file = File(fragment.courseSid)
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()
                    // The callback ignores the outcome, so a failed frame capture is not reported
                    // here.
                    fragment.gsyVideo?.saveFrame(file, false, NoOpResultCallback)
                    fragment.courseSid
                } else {
                    ""
                }
                // When there is no ticket, the note opens with an empty image path.
                EventBus.post(StartFragmentEvent(CourseStudyMakeNoteFragment.newInstance(note, imagePath)))
            }
            R.string.pub_talk -> {
                val permission = UserUtils.getUtkPermission()
                if ((permission?.HHFE_PUB_COURSE_COMMENT ?: 0) <= 0) {
                    showMessageToast()
                    return
                }
                // If the course detail is null, nothing opens, even though the permission check
                // passed.
                fragment.courseDetailBean?.let {
                    EventBus.post(
                        StartFragmentEvent(
                            CourseStudyPubTalkFragment.newInstance(
                                it.courseId.toString(),
                                fragment.coursePurviewInfo!!.mlcId
                            )
                        )
                    )
                }
            }
            R.string.do_exam -> {
                // Branches are tried top to bottom. A null or unknown status falls to the last
                // branch, which asks the user to finish watching all videos first.
                val status = bean.coursePurviewInfo?.mlcStatus
                when {
                    status == "finish" -> fragment.finishStudyStatic()
                    status in arrayOf("failed", "ffail", "tc-fail") -> fragment.restartStudyStatic()
                    status == "waitcheck" -> fragment.showDialog(
                        fragment.getString(R.string.i_know),
                        fragment.getString(R.string.course_study_checking_tip),
                        true
                    )
                    status == "checkfail" -> fragment.openUnpassedDialog()
                    // `tc-wait` restarts the study only when the fragment has purview info.
                    status == "tc-wait" -> fragment.coursePurviewInfo?.let {
                        fragment.restartStudyStatic()
                    }
                    else -> fragment.showDialog(
                        fragment.getString(R.string.i_know),
                        fragment.getString(R.string.please_do_exam_behind_your_watch_all_video),
                        true
                    )
                }
            }
            // Exercises open only when purview info is present. Its code and both ids are passed
            // through.
            R.string.do_exercises -> fragment.coursePurviewInfo?.let {
                EventBus.post(
                    StartFragmentEvent(
                        ExerciseCatalogFragment.newInstance(
                            it.courseCode,
                            it.mlcId,
                            it.mlcPrivId
                        )
                    )
                )
            }
            // The share row only stops the face check.
            R.string.share -> {
                fragment.stopFaceCheck()
            }
        }
    }
}
