/*
 * Lets the user write and publish a comment on a course. newInstance stores the course id and the
 * mlc id in the fragment arguments. onViewCreated sets the title and back arrow, enables the
 * submit button only while the text box holds text, and checks the comment permission on each tap.
 * sendCourseTalk reads the two ids back from the arguments and sends the trimmed text; on a zero
 * result code it posts event 4005 with the returned talk and pops back.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.UtkPermission
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

/**
 * 发表课程评论
 */
class CourseStudyPubTalkFragment : BaseBackFragment() {

    companion object FACTORY {
        private const val ARG_COURSE_ID = "arg_course_id"
        private const val ARG_MLC_ID = "arg_mlc_id"
        /**
         * Both ids go into the arguments Bundle, so they survive fragment re-creation;
         * sendCourseTalk uses an empty string when either one is missing.
         */
        @JvmStatic
        fun newInstance(courseId: String, mlcId: String): CourseStudyPubTalkFragment {
            val fragment = CourseStudyPubTalkFragment()
            fragment.withArguments(
                    ARG_COURSE_ID to courseId,
                    ARG_MLC_ID to mlcId)
            return fragment
        }
    }

    private val layout by lazy { R.layout.fragment_course_study_pub_talk }
    override fun getLayoutId(): Int = layout

    /**
     * Left empty, because all view wiring happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.centerTitle).apply {
            text = getString(R.string.pub_talk)
        }
        requireView().findViewById<ImageView>(R.id.leftArrow).apply {
            setOnClickListener {
                activity?.onBackPressed()
            }
        }

        requireView().findViewById<EditText>(R.id.etContent).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs after every edit, so clearing the field disables the button again; a string
                // of only spaces still counts as non-empty here, although it is trimmed before
                // sending.
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<Button>(R.id.btSure).apply {
                        isEnabled = s != null && s.isNotEmpty()
                    }
                }
            })
        }
        requireView().findViewById<Button>(R.id.btSure).apply {
            setOnClickListener {
                // A missing permission object or a missing value counts as 0, so unless the value
                // is at least 1 the tap only shows a message toast and nothing is sent.
                if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0) <= 0) {
                    showMessageToast()
                    return@setOnClickListener
                }
                sendCourseTalk()
            }
        }
    }

    private fun sendCourseTalk() {
        val mcId = arguments?.getString(ARG_COURSE_ID) ?: ""
        // Leading and trailing whitespace is removed, e.g. "  ok  " is sent as "ok".
        var content = requireView().findViewById<EditText>(R.id.etContent).text.trim().toString()
        val mlcId = arguments?.getString(ARG_MLC_ID) ?: ""
        RetrofitApis.addCourseTalk(mcId, content, mlcId, object : MyObserver<BaseResult<CourseTalk>>(context) {
            override fun next(result: BaseResult<CourseTalk>) {
                if (result.codeIsZero()) {
                    EventBus.post(EventMessage(4005,result.data))
                    //退出编辑页
                    pop()
                }
                // Runs for both outcomes, so the server message is shown whether or not the
                // comment was accepted.
                showToast(result.message)
            }

            // Failures reported by the observer show a generic load-failure toast and leave the
            // page open, so the user can tap again.
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }
}
