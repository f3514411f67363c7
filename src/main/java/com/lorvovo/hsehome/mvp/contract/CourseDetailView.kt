/*
 * Callback interface for a course detail screen that extends no MVP base class, so any class can
 * implement it. It covers course detail and empty states, loading, refresh, toast, dialog and
 * error feedback, exercises and learning tickets, playback and completion, learn progress, course
 * source and upload progress.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseLearnTicket
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseSource

interface CourseDetailView {

    fun showCourseDetail(detail: CourseDetailBean?)

    fun showToast(hint: String)

    /**
     * outCancel defaults to false, so Kotlin callers may omit it; being Boolean?, it also accepts
     * null.
     */
    fun showDialog(title: String, hint: String, outCancel: Boolean? = false)

    fun showError(hint: String?)

    fun showLoading()

    fun showCourseEmpty()

    fun setRefreshing(loading: Boolean)

    fun showExercise(exercise: CourseExerciseBean?)

    fun showTicket(ticket: CourseLearnTicket?)

    fun showExerciseAnswer(correct: CourseExerciseBean?, success: String, title: String)

    fun setPlaying(playing: Boolean)

    fun showCompleted()

    fun showLearnProgress(progress: Int)

    /**
     * The ticket must be non-null here, while courseSource may be null.
     */
    fun showCourseSource(courseSource: CourseSource?, ticket: CourseLearnTicket)

    /**
     * The upload result may be null, but the numeric values are always required.
     */
    fun showUploadProgress(result: PostFileResult?, progress: Int, size: Int, mix: Long, max: Float)
}
