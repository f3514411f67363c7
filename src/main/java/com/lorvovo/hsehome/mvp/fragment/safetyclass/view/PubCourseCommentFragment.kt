/*
 * Screen for publishing a course comment with four star ratings and up to 120 characters of text.
 * The course id and cover picture URL arrive as fragment arguments set by newInstance. Tapping
 * commit sends everything to the presenter, and the presenter answers through showComment, which
 * broadcasts the new comment as event 4003 and closes the screen. A text watcher keeps a red
 * character counter in step with the input field.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import org.jetbrains.anko.textColorResource
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.contract.CommentPresenter
import com.lorvovo.hsehome.mvp.contract.CommentView
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseCommentPresenter
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_publish_comment.*

class PubCourseCommentFragment : CommentView() {

    companion object {

        /**
         * The course id and picture URL travel in the arguments; the commit handler and the cover
         * image read them back by these keys.
         */
        @JvmStatic
        fun newInstance(courseId: String, picUrl: String) = PubCourseCommentFragment().apply {
            arguments = Bundle().apply {
                putString("arg_course_id", courseId)
                putString("arg_pic_url", picUrl)
            }
        }

    }

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_course_publish_comment }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): CommentPresenter {
        return CourseCommentPresenter(context!!)
    }

    override fun initView(savedInstanceState: Bundle?) = Unit

    override fun showComment(comment: CourseComment?) {
        // 4003: a new comment has been published
        comment?.let { EventBus.post(EventMessage(4003, comment)) }
        // Closes the screen after the presenter answers, whether or not a comment came back.
        pop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.publish_comment)
        rightTitle.visibility = View.VISIBLE
        rightTitle.text = getString(R.string.commit)
        rightTitle.textColorResource = R.color.text_green
        rightTitle.setOnClickListener {
            // Nothing is submitted unless the publishing protocol box is checked.
            if (publishProtocolView.isCheckPublishProtocol()) {
                // Sends the course id, the four rating bar values and the trimmed text, while the
                // counter counts the untrimmed length.
                presenter?.submitScore(
                    arguments?.getString("arg_course_id")!!,
                    rbTotal.start, rbResult.start, rbSuitable.start,
                    rbHelp.start, etInput.text.trim().toString())
            }
        }
        ivCoursePic.loadOssDefaultHsePic(arguments?.getString("arg_pic_url"))
        // Shows the starting count before any typing, such as 0/120 for an empty field, with the
        // number in red.
        tvTextCount.text =
                Html.fromHtml("<font color='#FF5959'>" + etInput.text.length + "</font>/120")
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Recomputes the counter after every edit: typing "hello" gives 5/120, and a null
            // Editable counts as 0.
            override fun afterTextChanged(s: Editable?) {
                tvTextCount.text =
                        Html.fromHtml("<font color='#FF5959'>" + (s?.toString()?.length
                                ?: 0) + "</font>/120")
            }

        })
    }

}
