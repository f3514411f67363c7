/*
 * Posts a comment or reply to a course discussion and gives the saved child entry to the view.
 * discussId, mlcId, parentId and content go to addCourseTalkAnswer in that order. A transport
 * error toasts load_data_fail and leaves the view untouched.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CourseTalkPresenter(context: Context) : com.lorvovo.hsehome.mvp.contract.CourseTalkPresenter(context) {
    override fun submitComment(
        discussId: String,
        mlcId: String,
        parentId: String,
        content: String
    ) {
        RetrofitApis.addCourseTalkAnswer(
            discussId,
            mlcId,
            parentId,
            content,
            object : MyObserver<BaseResult<CourseTalkChild>>(contextRef?.get()) {
                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                }

                override fun next(result: BaseResult<CourseTalkChild>) {
                    if (result.codeIsZero()) {
                        view?.showTalkChild(result.data)

                    }
                    // This runs on every reply, whether or not the code is zero. A successful post
                    // therefore also toasts the server's message, after showTalkChild.
                    showToast(result.message)
                }
            }
        )
    }
}
