/*
 * Shows one comment on a talk post together with its child replies, and lets the user reply to
 * that comment or to a chosen child, delete a child or report it. newInstance packs the comment,
 * the talk and a reply-now flag into arguments. onViewCreated subscribes to events and wires the
 * views, and onLazyInitView later fills them from those arguments. The mutable state is childList,
 * which backs the adapter, and selectedChild, which holds the current reply target. Send, delete
 * and report go through the presenter or open new fragments, and a delete result comes back
 * through showLikeStatus.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.comment.adapter.CommentChildAdapter
import com.lorvovo.hsehome.comment.view.CommentLikeView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentChild
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.mvp.fragment.talk.presenter.TalkAnswerDetailPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopMoreItem
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.richeditor.RichEditor
import com.lorvovo.hsehome.view.LinkRichEditor

class TalkAnswerDetailFragment : MvpBackFragment<CommentLikeView, TalkAnswerDetailPresenter>(), CommentLikeView {

    // The screen shows no loading state of its own.
    override fun showLoading() {}

    /**
     * The input is cleared at once, but the keyboard is hidden only after 300 ms, the same delay
     * used to show it elsewhere.
     */
    override fun onReplySuccess() {
        userView.postDelayed({
            hideSoftInput()
        }, 300)
        userView.text.clear()
    }

    // Views are looked up on every access, so a recreated fragment view is never stale
    private val userView: EditText get() = view!!.findViewById(R.id.etAnswerContent)
    private val leftArrow: ImageView get() = view!!.findViewById(R.id.leftArrow)
    private val leftTvTitle: TextView get() = view!!.findViewById(R.id.leftTvTitle)
    private val reEditor: LinkRichEditor get() = view!!.findViewById(R.id.reEditor)
    private val tvAnswerTitle: TextView get() = view!!.findViewById(R.id.tvAnswerTitle)
    private val itemIvHead: CircleImageView get() = view!!.findViewById(R.id.ivHead)
    private val itemTvUserName: TextView get() = view!!.findViewById(R.id.tvUserName)
    private val itemIvRank: ImageView get() = view!!.findViewById(R.id.itemIvRank)
    private val itemTvTime: TextView get() = view!!.findViewById(R.id.tvTime)
    private val itemCCenterTitle: TextView get() = view!!.findViewById(R.id.centerTitle)
    private val rlCanInputWord: RelativeLayout get() = view!!.findViewById(R.id.rlCanInputWord)
    private val tvCanInputWord: TextView get() = view!!.findViewById(R.id.tvCanInputWord)
    private val tvAnswerSb: TextView get() = view!!.findViewById(R.id.tvAnswerSb)
    private val rvComment: RecyclerView get() = view!!.findViewById(R.id.rvComment)
    private val btAnswer: Button get() = view!!.findViewById(R.id.btAnswer)

    /**
     * Assigned only when the arguments hold a talk bean; the send button reads dcsId from it, so
     * it must be present before a reply is posted.
     */
    private lateinit var talkDetailBean: TalkDetailBean
    private lateinit var commentBean: CommentBean
    /**
     * Created in initViews; onLazyInitView and showLikeStatus both notify it, so initViews must
     * have run before either of them.
     */
    private lateinit var adapter: CommentChildAdapter
    /**
     * This same list instance is handed to the adapter, and rows are added or removed here before
     * notifying it.
     */
    private val childList = arrayListOf<CommentChild>()
    /**
     * The child being replied to; null means the reply goes to the top comment, which sends "0" as
     * the target uid and company id.
     */
    private var selectedChild: CommentChild? = null

    override fun createPresenter(): TalkAnswerDetailPresenter {
        return TalkAnswerDetailPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_talk_answer_detail
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        arguments?.getSerializable(TALK_DETAIL_BEAN_KEY)?.let {
            talkDetailBean = it as TalkDetailBean
            talkDetailBean.apply {
                tvAnswerTitle.text = title
            }
        }


        arguments?.getSerializable(COMMENT_BEAN_KEY)?.let {
            commentBean = it as CommentBean
            commentBean.apply {
                // Inside apply the bean is the nearest receiver, so the unqualified childList here
                // and at the count below is the bean's own list, while the qualified one is the
                // fragment's.
                if (childList.isNotEmpty()) {
                    this@TalkAnswerDetailFragment.childList.addAll(childList)
                    adapter.notifyDataSetChanged()
                }
                reEditor.html = content
                itemTvUserName.text = user.showname
                // A user with a company id above zero shows the company logo; otherwise the
                // personal avatar is shown.
                itemIvHead.loadOss(if (user.companyId > 0) user.companyLogoPicUrl else user.avatar)
                when (user.verifyCode) {
                    "EXPERT" -> {
                        //行业专家
                        itemIvRank.visibility = View.VISIBLE
                        itemIvRank.setImageResource(R.drawable.user_attest_expert)
                    }
                    "HSE" -> {
                        //代理认证
                        itemIvRank.visibility = View.VISIBLE
                        itemIvRank.setImageResource(R.drawable.company_agency_attest)
                    }
                    "REAL" -> {
                        //企业认证
                        itemIvRank.visibility = View.VISIBLE
                        itemIvRank.setImageResource(R.drawable.company_enterprise_attest)
                    }
                    "REALNAME" -> {
                        //个人认证
                        itemIvRank.visibility = View.VISIBLE
                        itemIvRank.setImageResource(R.drawable.user_attest_personal)
                    }
                    else -> {
                        // INVISIBLE rather than GONE keeps the badge's space, so the name and time
                        // do not shift for unverified users.
                        itemIvRank.visibility = View.INVISIBLE
                    }
                }
                itemTvTime.text = DateUtils.formatMinute(time.toString())
                //评论数
                itemCCenterTitle.text = getString(R.string.n_answer, childList.size)
            }
        }

        // The keyboard opens 300 ms later so the view is in place before focus is requested.
        arguments?.let { b ->
            if (b.getBoolean(NOW_ANSWER_BOOL_KEY, false)) {
                //直接回复
                userView.postDelayed({ showSoftInput(userView) }, 300)
            }
        }
    }

    /**
     * position indexes the fragment's childList, so it must be a valid row at the time of the
     * call.
     */
    private fun showAnswerTarget(position: Int) {
        selectedChild = childList[position]
        tvAnswerSb.text = getString(R.string.answering_sb, childList[position].user.showname)
        tvAnswerSb.visibility = View.VISIBLE
        userView.hint = getString(R.string.answer___)
        userView.postDelayed({
            showSoftInput(userView)
        }, 300)
    }

    private fun initViews() {
        leftArrow.setOnClickListener {
            hideSoftInput()
            pop()
        }
        leftTvTitle.apply {
            text = getString(R.string.talk_zhengwen)
            visibility = View.VISIBLE
            setOnClickListener {
                pop()
            }
        }
        // The rich editor is used only for display; clicked links open in a web view fragment
        // posted through the event bus rather than started here.
        reEditor.setInputEnabled(false)
        reEditor.setOnJump2OtherWebListener {
            val fragment = MyWebViewFragment.newInstance("", it)
            EventBus.post(StartFragmentEvent(fragment))
        }
        // Counter for a 200-character budget; for example, 15 typed characters show 200 - 15 =
        // 185.
        tvCanInputWord.text = getString(R.string.can_input_n_word, 200)
        userView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvCanInputWord.text = getString(R.string.can_input_n_word,
                        200 - s?.length!!
                )
            }

        })

        val mLayoutManager = LinearLayoutManager(context)
        adapter = CommentChildAdapter(R.layout.item_talk_answer_detail_answer, childList).apply {
            setOnItemClickListener { _, view, position ->
                showCommentMenu(position)
            }
        }
        rvComment.apply {
            layoutManager = mLayoutManager
            // Nested scrolling is turned off so the list scrolls with its parent instead of on its
            // own.
            isNestedScrollingEnabled = false
            this@TalkAnswerDetailFragment.adapter.bindToRecyclerView(this)
            this@TalkAnswerDetailFragment.adapter.setEmptyView(R.layout.empty_safer_list)
        }

        // Sending needs a login and a HHFE_PUB_DISCUSS_SUBCOMMENT value above zero; a missing
        // permission object counts as 0 and only shows the message toast.
        btAnswer.setOnClickListener {
            //跟评
            if (UserUtils.checkLogin()) {
                val permission = UserUtils.getUtkPermission()
                if ((permission?.HHFE_PUB_DISCUSS_SUBCOMMENT ?: 0) <= 0) {
                    showMessageToast()
                    return@setOnClickListener
                }
                // Text that is empty after trimming is rejected with a toast; otherwise the
                // trimmed text is posted with type "1" against the comment's id.
                if (userView.text.toString().trim().isNotEmpty()) {
                    presenter?.postReply(
                            talkDetailBean.dcsId,
                            userView.text.toString().trim(),
                            commentBean.id,
                            "1",//回复评论
                            selectedChild?.user?.uid ?: "0",
                            selectedChild?.user?.companyId?.toString() ?: "0",
                            "0",
                            "0"
                    )
                } else {
                    showResToast(R.string.answer_can_not_empty)
                }
            }
        }


    }

    /**
     * Menu entries are added only when the child's action flags equal 1, so the indexes shift, and
     * a tap is matched by label text rather than index. For example, with delete hidden and report
     * shown, index 0 is report.
     */
    private fun showCommentMenu(position: Int) {
        val items = arrayListOf<String>()
        val action = childList[position].action
        if (action.del.show == 1) {//显示删除
            items.add(getString(R.string.delete))
        }
        if (action.report.show == 1) {//显示举报
            items.add(getString(R.string.jiubao))
        }
        items.add(getString(R.string.cancel))
        val popMoreItem = PopMoreItem(context!!, items, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position1: Int) {
                // An index of -1 is ignored, and the cancel label matches no branch, so choosing
                // it starts nothing.
                if (position1 != -1) {
                    when (items[position1]) {
                        getString(R.string.answer) -> {
                            //回复
                            if (UserUtils.checkLogin()) {
                                showAnswerTarget(position)
                            }
                        }
                        // Delete checks the same sub-comment permission as sending, and the row
                        // position goes with the request so the row can be removed afterwards.
                        getString(R.string.delete) -> {
                            if (UserUtils.checkLogin()) {
                                val permission = UserUtils.getUtkPermission()
                                if ((permission?.HHFE_PUB_DISCUSS_SUBCOMMENT ?: 0) <= 0) {
                                    showMessageToast()
                                    return
                                }
                                //删除
                                presenter?.deleteComment(childList[position].id, "1", position)
                            }
                        }
                        // Reporting needs HHFE_PUB_REPORT above zero. The report text is HTML
                        // built from the author name and the content, and the target is the
                        // company id when it is above zero, otherwise the uid.
                        getString(R.string.jiubao) -> {
                            if (UserUtils.checkLogin()) {
                                //判断权限
                                val permission = UserUtils.getUtkPermission()
                                if ((permission?.HHFE_PUB_REPORT ?: 0) <= 0) {
                                    showMessageToast()
                                    return
                                }
                                //打开举报页面
                                var content = "<font color='#4A90E2'>" + childList[position].user.showname + "</font>"
                                content += getString(R.string.publish_de_comment)
                                content += "<font color='#4A90E2'>" + childList[position].content + "</font>"
                                start(
                                        JiuBaoFragment.newInstance(
                                                JiuBaoFragment.commentTypeKey,
                                                "discuss",
                                                if (childList[position].user.companyId > 0) childList[position].user.companyId.toString() else childList[position].user.uid,
                                                childList[position].id,
                                                content
                                        )
                                )
                            }
                        }
                    }
                }
            }

        })
        popMoreItem.showPopupWindow()
    }

    /**
     * Removes the row and then refreshes the rows after it so their positions stay right. For
     * example, with 5 rows, removing position 1 leaves 4 and refreshes the range from 1 for 3
     * items.
     */
    override fun showLikeStatus(position: Int) {
        childList.removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, childList.size - position)
    }


    /**
     * Turns off the activity keyboard listener that registerEvents turned on, so it does not
     * outlive this view.
     */
    override fun onDestroyView() {
        (activity as MainActivity).setKeyboardListenerEnabled(false)
        super.onDestroyView()
    }

    /**
     * Events are registered before the views are wired, and both happen on each view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        initViews()
    }


    override fun initView(savedInstanceState: Bundle?) {
    }

    private fun registerEvents() {
        (activity as MainActivity).setKeyboardListenerEnabled(true)
        // The subscription is added to getDisposables(), so the disposables it is tied to end it.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
            }

            // 101 shows the word counter. 102 also clears the reply target and restores the plain
            // comment hint, so the next send goes to the top comment.
            override fun onEvent(any: Any?) {
                if (any == 101) {
                    rlCanInputWord.visibility = View.VISIBLE
                } else if (any == 102) {
                    selectedChild = null
                    rlCanInputWord.visibility = View.GONE
                    tvAnswerSb.visibility = View.GONE
                    userView.hint = getString(R.string.please_input_comment)
                }
            }
        })
    }

    companion object {
        private const val COMMENT_BEAN_KEY = "arg_comment_bean"
        private const val TALK_DETAIL_BEAN_KEY = "arg_talk_detail_bean"
        private const val NOW_ANSWER_BOOL_KEY = "arg_now_aswer_bool"

        /**
         * The comment and talk beans travel as Serializable arguments, and answer opens the
         * keyboard on first load.
         */
        @JvmStatic
        fun newInstance(commentBean: CommentBean, mTalkDetailBean: TalkDetailBean, answer: Boolean): TalkAnswerDetailFragment {
            val fragment = TalkAnswerDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(COMMENT_BEAN_KEY, commentBean)
            bundle.putSerializable(TALK_DETAIL_BEAN_KEY, mTalkDetailBean)
            bundle.putBoolean(NOW_ANSWER_BOOL_KEY, answer)
            fragment.arguments = bundle
            return fragment
        }
    }
}
