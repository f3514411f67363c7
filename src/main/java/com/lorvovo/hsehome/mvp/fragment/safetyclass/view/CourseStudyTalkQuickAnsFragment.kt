/*
 * Gives a bottom input for replying quickly to a course discussion, given its discuss id, mlc id
 * and the name of the user being answered. It opens the keyboard with that name in the hint and
 * posts the trimmed text through RetrofitApis.addCourseTalkAnswer, sending "0" as the parent id.
 * On a zero result code it broadcasts the returned reply on EventBus and closes. Tapping the root
 * view or pressing back also closes the screen.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_talk_quick_answer.*
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

//快速回复页面
class CourseStudyTalkQuickAnsFragment : BaseBackFragment() {

    /**
     * These keys must match the ones read back in onViewCreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(discussId: String, mlcId: String, userName: String) =
            CourseStudyTalkQuickAnsFragment().withArguments(
                    "arg_discuss_id" to discussId,
                    "arg_mlc_id" to mlcId,
                    "arg_user_name" to userName
            )
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_study_talk_quick_answer

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showSoftInput(etInput)
        // If the name argument is missing, getString gets null for it.
        etInput.setHint(getString(R.string.answer_sb_, arguments?.getString("arg_user_name")))
        rlRoot.setOnClickListener { pop() }

        btAnswer.setOnClickListener { //快速回复输入
            // Empty text after trimming only shows a toast and sends nothing.
            etInput.text.toString().trim().apply {
                if (isEmpty()) {
                    showResToast(R.string.please_input_content)
                    return@setOnClickListener
                }
                hideSoftInput()
                // Missing ids are sent as empty strings, and "0" is the same parent id the detail
                // screen sends when no reply is selected.
                RetrofitApis.addCourseTalkAnswer(
                        arguments?.getString("arg_discuss_id") ?: "",
                        arguments?.getString("arg_mlc_id") ?: "",
                        "0",
                        this,
                        object : MyObserver<BaseResult<CourseTalkChild>>(context) {
                            override fun next(t: BaseResult<CourseTalkChild>) {
                                // The screen only closes when the code is zero; otherwise it stays
                                // open so the text can be sent again.
                                if (t.codeIsZero()) { //回复成功后，弹出框消失
                                    //通知回复已添加
                                    t.data?.let { EventBus.post(EventMessage(4006, it)) }
                                    hideSoftInput()
                                    pop()
                                }
                                // The message is shown for both success and failure codes.
                                t.message.showMessageToast()
                            }

                            // On a network error the input stays open with its text.
                            override fun error(e: Throwable) {
                                showResToast(R.string.load_data_fail)
                            }
                        })
            }
        }
    }

    /**
     * Closes the keyboard before popping; returning true consumes the back press.
     */
    override fun onBackPressedSupport(): Boolean {
        hideSoftInput()
        pop()
        return true
    }
}
