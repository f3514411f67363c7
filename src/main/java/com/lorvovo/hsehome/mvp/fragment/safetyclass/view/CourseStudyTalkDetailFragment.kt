/*
 * Shows one course comment, passed in as a serialized CourseTalk, with its replies below it, and
 * lets the user reply to that comment or to a chosen reply and delete replies. onViewCreated reads
 * the argument into talk and builds the adapter over the comments list. onActivityCreated, which
 * runs after it, fills the header and loads the replies into that same list. selectedPosition,
 * answerCount and comments are shared state: adding and deleting keep them in step, update the
 * count label and post an EventBus message. Submissions go to presenter.submitComment, and
 * deletions go straight to RetrofitApis.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.contract.CourseTalkView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseTalkChildAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseTalkPresenter
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_talk_detail.*
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

//评论详情页面
class CourseStudyTalkDetailFragment : CourseTalkView() {

    /**
     * The bean is read back with getSerializable under the same "arg_bean" key in onViewCreated,
     * so CourseTalk has to be Serializable.
     */
    companion object {
        @JvmStatic
        fun newInstance(bean: CourseTalk) = CourseStudyTalkDetailFragment().withArguments(
            "arg_bean" to bean
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_course_study_talk_detail

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Stays null until onViewCreated reads the argument, so onActivityCreated and the reply button
     * do nothing before then.
     */
    private var talk: CourseTalk? = null

    /**
     * Starts from the comment's own answerCount and is then changed locally by one on each add or
     * delete, without being reloaded.
     */
    private var answerCount = 0
    /**
     * The adapter is given this exact list, so it is only mutated in place and followed by a
     * notify call, never replaced.
     */
    private var comments: ArrayList<CourseTalkChild> = arrayListOf()
    private var adapter: CourseTalkChildAdapter? = null
    /**
     * Index into comments of the reply being answered, or -1 to answer the top comment; it is
     * shifted or cleared whenever the list changes so it never points at the wrong row.
     */
    private var selectedPosition = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        talk?.apply {
            if (!avatar.isNullOrEmpty()) ivHead.loadHeadIconOss(this.avatar)
            tvUserName.text = if (companyName.isNullOrEmpty()) this.nickname else companyName
            tvTime.text = DateUtils.formatDateTime(this.createTime)
            tvContent.text = this.content
            this@CourseStudyTalkDetailFragment.answerCount = this.answerCount
            tvHotComment.text = getString(R.string.hot_comment_s_size, this@CourseStudyTalkDetailFragment.answerCount.toString())
            // Clearing first keeps a repeated onActivityCreated from listing the replies twice.
            comments.clear()
            post?.let { comments.addAll(it) }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * With 5 replies, removing index 2 rebinds rows 2 to 4, which are the old rows 3 to 5. A
     * selection at 4 moves to 3, and a selection at 2 is cleared and the hint reset.
     */
    private fun removeAnswer(position: Int) {
        comments.removeAt(position)
        adapter?.notifyItemRemoved(position)
        adapter?.notifyItemRangeChanged(position, comments.size - position)
        answerCount--
        tvHotComment.text = getString(R.string.hot_comment_s_size, answerCount.toString())
        if (selectedPosition == position) {
            selectedPosition = -1
            etInput.setHint(R.string.i_say_something_)
        } else if (selectedPosition > position) {
            selectedPosition--
        }
        //通知回复已删除
        EventBus.post(EventMessage(4007, position))
    }

    //添加回复返回了回复bean，添加到UI上
    override fun showTalkChild(talkChild: CourseTalkChild?) {
        talkChild?.apply {
            //通知回复已添加
            EventBus.post(EventMessage(4006, this))
            // New replies go to the top and every index moves down by one, so the selection is
            // cleared below rather than shifted.
            comments.add(0, this)
            adapter?.notifyItemInserted(0)
            this@CourseStudyTalkDetailFragment.answerCount++
            tvHotComment.text = getString(R.string.hot_comment_s_size, this@CourseStudyTalkDetailFragment.answerCount.toString())
            selectedPosition = -1
            etInput.setText("")
            etInput.setHint(R.string.i_say_something_)
        }
    }

    /**
     * Resets the MainActivity flag before super.onDestroy runs.
     */
    override fun onDestroy() {
        (`_mActivity` as MainActivity).setChildPageShowing(false)
        super.onDestroy()
    }

    //删除回复网络请求，成功后调用removeAnswer
    private fun deleteAnswer(position: Int) {
        // The elvis branch runs only when there is no permission object; a value of zero or less
        // also stops here with a toast.
        UserUtils.getUtkPermission()?.let {
            if (it.HHFE_PUB_COURSE_SUBCOMMENT <= 0) {
                showMessageToast()
                return
            }
        } ?: let {
            showMessageToast()
            return
        }
        // The reply tapped when the request began is looked up again once the response arrives.
        val item = comments[position]
        RetrofitApis.deleteCourseTalkAnswerById(item.id, object : MyObserver<BaseResult<Any>>(context) {
            override fun next(t: BaseResult<Any>) {
                // Matching by identity follows the item if earlier rows were deleted meanwhile,
                // and skips removal (index -1) if it is already gone.
                val index = comments.indexOfFirst { it === item }
                if (t.codeIsZero() && index >= 0) removeAnswer(index)
                // The server message is shown whether or not the delete succeeded.
                t.message.showMessageToast()
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    /**
     * Uses context!!, so this must only be called while the fragment is attached.
     */
    override fun createPresenter(): com.lorvovo.hsehome.mvp.contract.CourseTalkPresenter = CourseTalkPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftArrow.setOnClickListener { pop() }

        centerTitle.text = getString(R.string.comment_detail)

        // Set here, before onActivityCreated fills the views from it.
        talk = arguments!!.getSerializable("arg_bean") as CourseTalk //获取评论数据

        // Tapping the header goes back to replying to the top comment.
        rlUserInfo.setOnClickListener {
            selectedPosition = -1
            etInput.setText("")
            etInput.setHint(R.string.i_say_something_)
        }

        adapter = CourseTalkChildAdapter(R.layout.item_course_talk_child_answer_list, comments) //回复列表
                .apply {
                    rvComment.layoutManager = LinearLayoutManager(context)
                    rvComment.isNestedScrollingEnabled = false
                    this.bindToRecyclerView(rvComment)

                    // Picks a reply as the target and puts its company name, or the nickname if
                    // that is empty, into the hint.
                    setOnItemClickListener { _, _, position ->
                        showSoftInput(etInput) //点击一条回复，回复该用户
                        etInput.hint = getString(R.string.answer_sb_, comments[position].let {
                            if (it.companyName.isNullOrEmpty()) it.nickname else it.companyName
                        })
                        selectedPosition = position
                    }

                    // ClickUtils.isFastClick filters repeated taps so one delete request is sent
                    // per tap.
                    setOnItemChildClickListener { _, _, position -> //删除回复
                        if (!ClickUtils.isFastClick()) deleteAnswer(position)
                    }
                }

        // Same permission gate as deleteAnswer.
        btAnswer.setOnClickListener { //回复按钮
            UserUtils.getUtkPermission()?.let {
                if (it.HHFE_PUB_COURSE_SUBCOMMENT <= 0) {
                    showMessageToast()
                    return@setOnClickListener
                }
            } ?: let {
                showMessageToast()
                return@setOnClickListener
            }
            talk?.apply {
                etInput.text.toString().trim().let {
                    if (it.isEmpty()) {
                        showResToast(R.string.please_input_content)
                        return@setOnClickListener
                    }
                    hideSoftInput()
                    // A parent id of "0" addresses the top comment; otherwise the id of the
                    // selected reply is sent with the trimmed text.
                    presenter?.submitComment(id, mlcId, if (selectedPosition == -1) "0" else comments[selectedPosition].id, it)
                }
            }
        }
    }
}
