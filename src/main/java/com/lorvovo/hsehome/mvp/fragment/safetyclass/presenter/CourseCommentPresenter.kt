/*
 * Checks a four-part course rating and a written comment, then posts them to the server. On
 * success the saved comment goes to the view. All checks run before any network call, so bad input
 * only costs a toast.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.CommentPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseCommentPresenter(context: Context) : CommentPresenter(context) {
    override fun submitScore(
        courseId: String,
        value1: Float,
        value2: Float,
        value3: Float,
        value4: Float,
        content: String
    ) {
        if (content.isEmpty()) {
            R.string.please_input_content.showResToast()
            return
        }
        // Every rating needs at least one whole star
        val ratings = listOf(value1, value2, value3, value4)
        // toInt truncates toward zero, so a half-star value like 0.5 becomes 0 and is rejected,
        // while 4.5 passes.
        if (ratings.any { it.toInt() == 0 }) {
            R.string.comment_star_must_more_than_one.showResToast()
            return
        }
        // Ratings are sent as truncated whole numbers, so 3.5 goes out as "3".
        RetrofitApis.addCourseComment(
            courseId,
            value1.toInt().toString(),
            value2.toInt().toString(),
            value3.toInt().toString(),
            value4.toInt().toString(),
            content, object : MyObserver<BaseResult<CourseComment>>(contextRef?.get()) {
                override fun next(result: BaseResult<CourseComment>) {
                    if (result.codeIsZero())
                        view?.showComment(result.data)
                    // The server message is toasted on both zero and non-zero codes, not just on
                    // failure.
                    result.message.showToast()
                }

                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                }
            })
    }
}
