/*
 * Shows one comment and its reply thread in a swipe-back fragment that sits inside an expanded
 * bottom sheet. On lazy init the presenter loads the comment. onCommentReplied then resets the
 * list to that comment and requests the first reply page, and onCommentsLoaded appends or merges
 * pages fetched after the id of the last loaded reply. Likes, follows, new replies and deletions
 * go through ChildCommentPresenter and come back through the SubjectCommentView callbacks, which
 * patch commentBean, childComments and adapterItems in place. The comment stays at adapter
 * position 0 and reply i at position i + 1. When the view is destroyed, the current comment is
 * returned as the fragment result.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.coorchice.library.SuperTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.db.FileFormatUtils.getAttestIcon
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.subject.listener.SubjectCommentView
import com.lorvovo.hsehome.subject.presenter.ChildCommentPresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.SubCommentDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommentInputDialog
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmStatic
import me.yokeyword.fragmentation.SwipeBackLayout
import org.jetbrains.anko.support.v4.withArguments

/**
 * Description ： 专题评论详情页面
 */
class SubjectCommentDetailFragment : MvpBackFragment<SubjectCommentView, ChildCommentPresenter>(),
    SubjectCommentView {

    /**
     * Running sum of vertical scroll deltas since the list was last at the top.
     * onChildCommentAdded resets it to 0 after scrolling to position 0.
     */
    private var scrollOffset = 0

    /**
     * Id of the comment to show, read from the arguments in onViewCreated. If the argument is
     * absent it stays empty.
     */
    private var commentId = ""
    /**
     * True when the comment's gdUtype is "1". It picks gdHuid with "USER", or gdCpyId with
     * "COMPANY", for the profile and follow calls.
     */
    private var isUserAuthor = true
    private var commentBean = SubjectCommentBean()
    /**
     * Backing list of the adapter: the comment itself at index 0, then the replies in the same
     * order as childComments.
     */
    private var adapterItems = mutableListOf<MultiItemEntity>()
    /**
     * Loaded replies without the comment. Index i here matches adapter position i + 1.
     */
    private var childComments = arrayListOf<SubjectCommentChildBean>()
    /**
     * Reply being answered, as an index into childComments, or -1 for the comment itself. For
     * example, tapping reply at adapter position 3 sets it to 2.
     */
    private var selectedIndex = -1
    /**
     * Keys are reply gdrId values, plus "-1" for a draft addressed to the comment itself.
     */
    private var replyDrafts = mutableMapOf<String, String>() // 存放回复草稿内容
    /**
     * Paging cursor: "0" asks for the first page; otherwise it holds the gdrId of the last loaded
     * reply.
     */
    private var lastReplyId = "0"
    private var pageSize = 10

    /**
     * Assigned at the end of initViews. Presenter callbacks that arrive earlier do nothing to the
     * list, because of the safe calls.
     */
    private var adapter: SubCommentDetailAdapter? = null
    /**
     * A new dialog is built on every showCommentInput call. onChildCommentAdded dismisses the most
     * recent one.
     */
    private lateinit var commentInputDialog: CommentInputDialog

    /**
     * Two separate buttons swap visibility: stvTitleAttention1 shows when the author is followed,
     * stvTitleAttention when not.
     */
    private fun updateAttentionButton(focused: Boolean) {
        requireView().findViewById<SuperTextView>(R.id.stvTitleAttention).visibility =
            if (focused) View.GONE else View.VISIBLE
        requireView().findViewById<SuperTextView>(R.id.stvTitleAttention1).visibility =
            if (focused) View.VISIBLE else View.GONE
    }

    private fun startProfile(id: String, userMode: Boolean) {
        EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(id, userMode)))
    }

    private fun initListeners() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The bottom of ivHead in the first attached child is the threshold for switching
                // title bars.
                val headView = recyclerView.getChildAt(0).findViewById<ImageView>(R.id.ivHead)
                scrollOffset += dy

                // Once the summed offset passes the head image, the author bar replaces the plain
                // title. Scrolling back above it restores the title.
                if (scrollOffset >= headView.bottom) {
                    requireView().findViewById<ConstraintLayout>(R.id.clTitlePerson).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.clTitlePerson).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(scrollListener)

        // 发表回复
        requireView().findViewById<TextView>(R.id.tvReply).setOnClickIsLoginIn {
            // Resetting to -1 makes both the draft and the send target the comment, not a reply.
            selectedIndex = -1
            showCommentInput(replyDrafts["-1"], getString(R.string.reply))
        }

        // 点击头像跳转
        requireView().findViewById<CircleImageView>(R.id.ivTitleHead).setOnClick {
            startProfile(if (isUserAuthor) commentBean.gdHuid else commentBean.gdCpyId, isUserAuthor)
        }

        // 顶部关注按钮
        requireView().findViewById<FrameLayout>(R.id.flTitleAttention).setOnClickIsLoginIn {
            // Same follow request as the in-list follow button, sent to the user or company chosen
            // by isUserAuthor.
            presenter?.updateFocusStatus(
                if (isUserAuthor) commentBean.gdHuid else commentBean.gdCpyId,
                if (isUserAuthor) "USER" else "COMPANY"
            )
        }
    }

    /**
     * Listens for every event type, and an event equal to 106 reloads the comment. On error it
     * disposes everything and subscribes again, so one failed event does not end the listening.
     */
    private fun subscribeEvents() {
        EventBus.subscribe(
            Any::class.java,
            getDisposables(), object : EventBus.EventCallback<Any> {
                override fun onError(e: Throwable?) {
                    Logger.d(e)
                    disposeAll()
                    subscribeEvents()
                }

                override fun onEvent(data: Any?) {
                    if (data == 106) {
                        presenter?.loadSubCommentDetail(commentId)
                    }

                }
            })
    }

    private fun initViews() {
        // 关闭
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClick {
            pop()
        }
        // The background starts fully opaque; the sheet and swipe-back callbacks below fade it.
        requireView().findViewById<LinearLayout>(R.id.clRoot)?.background?.alpha = 255
        BottomSheetBehavior.from(requireView().findViewById<RelativeLayout>(R.id.clBottomSheet)).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            peekHeight = 0
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    var slideOffsetFix = slideOffset

                    // Maps the slide offset to alpha. For example, 0.5 gives 127.
                    slideOffsetFix = (slideOffsetFix * 255).toInt().toFloat()
                    val alphaAnim = this@SubjectCommentDetailFragment.view
                        ?.findViewById<LinearLayout>(R.id.clRoot)?.background

                    alphaAnim?.alpha = slideOffsetFix.toInt()
                }

                // A sheet that settles hidden or collapsed closes the page, so dragging it down
                // dismisses the screen.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED
                    ) {
                        pop()

                    }
                }
            })
        }

        swipeBackLayout
            .setShadow(R.color.transparent, SwipeBackLayout.EDGE_LEFT)
        swipeBackLayout.addSwipeListener(object : SwipeBackLayout.OnSwipeListener {
            override fun onDragScrolled(scrollPercent: Float) {
                // 滑动返回时背景随滑动比例逐渐变透明
                val alphaAnim = this@SubjectCommentDetailFragment.view
                    ?.findViewById<LinearLayout>(R.id.clRoot)?.background

                // Alpha falls as the swipe grows. For example, 40% swiped gives 153.
                alphaAnim?.alpha = ((1 - scrollPercent) * 255).toInt()
            }

            override fun onDragStateChange(state: Int) {

            }

            override fun onEdgeTouch(edgeFlag: Int) {

            }
        })


        // This local adapter shadows the field until it is assigned at the end of this method.
        val adapter = SubCommentDetailAdapter(adapterItems)

        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@SubjectCommentDetailFragment.context)
            (itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
        }.let {
            adapter.bindToRecyclerView(it)
        }

        // 加载更多
        adapter.run {
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // Skipped while no replies are loaded, because requestReplies reads the id of the
                // last reply.
                if (!childComments.isNullOrEmpty()) {
                    requestReplies(true)
                }
            }, requireView().findViewById<RecyclerView>(R.id.rvList))
            // Triggers the next page request while 5 items still remain before the end of the
            // list.
            setPreLoadNumber(5)
            // 处理更多点击事件
            setCommentMoreClickListener(object : SubCommentDetailAdapter.CommentMoreClickListener {
                override fun onCommentMoreClick(position: Int, delete: Boolean, name: String) {
                    // position is an adapter position. The presenter deletes that reply, and
                    // onCountUpdated later removes it at the same position.
                    if (delete) {
                        presenter?.deleteChildComment(
                            commentBean.gdId,
                            (adapterItems[position] as SubjectCommentChildBean).gdrId,
                            position
                        )
                    } else {
                        // Reporting needs a login and the HHFE_PUB_REPORT permission. The report
                        // text is HTML that names the author, then the tip string, then the reply
                        // body.
                        if (!UserUtils.checkLogin()) return
                        val hasPermission = (UserUtils.getUtkPermission()?.HHFE_PUB_REPORT ?: 0) > 0
                        if (!hasPermission) {
                            showMessageToast()
                            return
                        }
                        val tip = getString(R.string.report_publish_comment_reply)
                        val content =
                            "<font color='#4A90E2'>" + name + "</font>" + tip + "<font color='#4A90E2'>" + (adapterItems[position] as SubjectCommentChildBean).gdrContent + "</font>"
                        // Replies with module type "30" are reported as dis_spc_reply, all others
                        // as dis_topic_reply. The reported owner is gdrHuid for user replies
                        // (gdrUtype "1") and gdrCpyId otherwise.
                        val fragment = JiuBaoFragment.newInstance(
                            JiuBaoFragment.discussTypeKey,
                            if ((adapterItems[position] as SubjectCommentChildBean).gdrModuleType == "30") "dis_spc_reply" else "dis_topic_reply",
                            if ((adapterItems[position] as SubjectCommentChildBean).gdrUtype == "1")
                                (adapterItems[position] as SubjectCommentChildBean).gdrHuid
                            else
                                (adapterItems[position] as SubjectCommentChildBean).gdrCpyId,
                            (adapterItems[position] as SubjectCommentChildBean).gdrId, content
                        )
                        EventBus.post(StartFragmentEvent(fragment))
                    }
                }
            })

            // 点击事件
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tvTopic -> {// 话题标签跳转
                        start(
                            TopicDetailFragment.newInstance(
                                commentBean.gdModuleId
                            )
                        )
                    }

                    // 关注
                    R.id.flAttention -> {
                        if (UserUtils.checkLogin()) {
                            presenter?.updateFocusStatus(
                                if (isUserAuthor) commentBean.gdHuid else commentBean.gdCpyId,
                                if (isUserAuthor) "USER" else "COMPANY"
                            )
                        }
                    }

                    R.id.llLike -> {// 点赞
                        if (UserUtils.checkLogin())
                            // The like type is the comment's module type with "01" appended.
                            presenter?.likeComment(commentBean.gdModuleType + "01", commentBean.gdId)
                    }

                    R.id.stvReply -> {

                        // Position 0 is the comment, so it maps to -1 and opens the comment's
                        // draft. Any other position answers childComments[position - 1], with the
                        // reply author's name in the hint.
                        selectedIndex = position - 1
                        if (position == 0) {
                            showCommentInput(replyDrafts["-1"], getString(R.string.reply))
                        } else {
                            showCommentInput(
                                replyDrafts[childComments[selectedIndex].gdrId],
                                "${"回复"}${childComments[selectedIndex].gdrShowname}"
                            )
                        }
                    }
                    R.id.llTopic -> {// 专题标签跳转
                        start(SubjectDetailFragment.newInstance(commentBean.specialSubject.ssId))
                    }

                    else -> { // Do nothing

                    }
                }
            }
        }

        // Only from here on do the callbacks that use the field reach this adapter.
        this.adapter = adapter
    }

    private fun requestReplies(loadMore: Boolean) {
        // The first page starts at "0". A later page starts after the last reply already held, so
        // successive pages of pageSize follow each other by id.
        lastReplyId = if (!loadMore) {
            "0"
        } else {
            childComments[childComments.size - 1].gdrId
        }
        presenter?.loadChildCommentList(loadMore, commentId, lastReplyId, pageSize.toString())
    }

    private fun showCommentInput(content: String?, hint: String?) {

        // The input opens only for logged-in users. Outside personal mode, the company's
        // verifyCode must be REAL or HSE; otherwise the certification prompt shows instead.
        if (UserUtils.checkLogin()) {
            if (!UserUtils.isPersonalMode() && UserUtils.getSessionInfo()?.companyInfo?.verifyCode != "REAL" && UserUtils.getSessionInfo()?.companyInfo?.verifyCode != "HSE") {
                showCertificationDialog()
                return
            }
        } else {
            return
        }

        // A comment with hasMuted equal to 1 blocks replying.
        if (commentBean.hasMuted == 1) {// 被禁言
            showToast(getString(R.string.you_have_no_permission))
            return
        }


        commentInputDialog = CommentInputDialog(context!!, content, hint ?: "")
        commentInputDialog.setOnTextChangeListener(object : CommentInputDialog.OnTextChangeListener {
            override fun textChange(text: String) {
                // Each text change saves a draft under the target reply's gdrId, or under "-1" for
                // the comment, so reopening the input restores the text.
                if (selectedIndex != -1) {
                    replyDrafts[childComments[selectedIndex].gdrId] = text
                } else {
                    replyDrafts["-1"] = text
                }
            }
        })
        commentInputDialog.setOnSendListener(object : CommentInputDialog.OnSendListener {
            override fun send(text: String) {
                // The sub-comment permission is checked at send time. Without it a message toast
                // shows and nothing is sent.
                val hasPermission = (UserUtils.getUtkPermission()?.HHFE_PUB_PRODUCT_SUBCOMMENT ?: 0) > 0
                if (!hasPermission) {
                    showMessageToast()
                    return
                }
                if (selectedIndex == -1) {
                    // A null parent id posts the reply to the comment itself.
                    presenter?.addChildComment(text, commentBean.gdId, null)
                } else {
                    presenter?.addChildComment(text, commentBean.gdId, childComments[selectedIndex].gdrId)
                }
            }
        })
        commentInputDialog.show()
    }

    /**
     * The confirm button of this dialog is handled by CertifyDialogCloseListener, which routes to
     * a verification page.
     */
    private fun showCertificationDialog() {
        ComNoTitleDialog(
            context!!, getString(R.string.please_complete_company_certification), CertifyDialogCloseListener
        ).apply {
            setPositiveButton(getString(R.string.go_certification))
            setNegativeButton(getString(R.string.i_know))
            setTitleCenter()
            show()
        }
    }

    companion object {
        private const val KEY_COMMENT_ID = "arg_id"
        private const val KEY_SHOW_KEYBOARD = "arg_sho_keyboard"

        @JvmStatic
        fun newInstance(id: String, showKeyboard: Boolean = false): SubjectCommentDetailFragment {
            return SubjectCommentDetailFragment().withArguments(
                KEY_COMMENT_ID to id,
                KEY_SHOW_KEYBOARD to showKeyboard
            )
        }
    }

    override fun onLoadingStarted() {
        pop()// 关闭页面
    }

    /**
     * A true value marks the pending load-more as failed.
     */
    override fun onLoadingChanged(showLoading: Boolean) {
        if (showLoading) {
            adapter?.loadMoreFail()
        }
    }

    /**
     * Receives the loaded comment. It requests the first reply page, resets the list to the
     * comment alone and fills the title bar. A null comment changes nothing.
     */
    override fun onCommentReplied(comment: SubjectCommentBean?) {
        comment?.also { bean ->
            requestReplies(false)
            commentBean = bean
            adapterItems.clear()
            adapterItems.addAll(listOf(bean))
            isUserAuthor = bean.gdUtype == "1"

            requireView().findViewById<CircleImageView>(R.id.ivTitleHead).loadHeadIconOss(bean.gdAvatarUrl)
            requireView().findViewById<ImageView>(R.id.ivTitleRank)
                .loadResourcePic(getAttestIcon(bean.objVerifyCode))
            requireView().findViewById<TextView>(R.id.tvTitleName).text = bean.gdShowname

            // 当前用户是否是文章作者
            if (bean.isSelf == 1) {
                requireView().findViewById<FrameLayout>(R.id.flTitleAttention).visibility = View.GONE
            } else {
                requireView().findViewById<FrameLayout>(R.id.flTitleAttention).visibility = View.VISIBLE
                // The follow button shows only when the viewer is not the author. A focusStatus
                // above 0 counts as followed.
                updateAttentionButton(bean.focusStatus > 0)
            }
        }
    }

    override fun onCommentsLoaded(loadMore: Boolean, data: BaseResultItems<List<SubjectCommentChildBean>>) {
        if (loadMore) {
            childComments.addAll(data.items)

            // 去重处理
            childComments.run {
                val set = mutableSetOf<SubjectCommentChildBean>()
                set.addAll(this)
                clear()
                addAll(set)
            }

            // Keep the parent at index 0 and mirror the deduplicated replies after it.
            adapterItems.subList(1, adapterItems.size).clear()
            adapterItems.addAll(childComments)
            adapter?.notifyDataSetChanged()

        } else {

            // First page: it replaces the replies and appends them after the comment that
            // onCommentReplied left alone in adapterItems.
            childComments.clear()
            childComments.addAll(data.items)
            adapterItems.addAll(data.items)
            adapter?.setNewData(adapterItems)
        }

        // When opened with showKeyboard, the input for the parent comment opens once, after the
        // first reply page loads.
        arguments?.getBoolean(KEY_SHOW_KEYBOARD)?.also {
            if (it) {
                // Clearing the flag keeps later pages from reopening the input.
                arguments?.putBoolean(KEY_SHOW_KEYBOARD, false)
                showCommentInput(replyDrafts["-1"], getString(R.string.reply))
            }
        }
        adapter?.loadMoreComplete()

        // An empty page stops further load-more requests.
        if (data.items.isNullOrEmpty()) {
            adapter?.loadMoreEnd()
        }
    }

    /**
     * position is the adapter position of the deleted reply, so its reply index is position - 1.
     * The draft, one count and both list entries go, and position 0 refreshes to show the new
     * count.
     */
    override fun onCountUpdated(position: Int) {
        replyDrafts.remove(childComments[position - 1].gdrId)
        commentBean.gdReplyCount -= 1
        childComments.removeAt(position - 1)
        adapterItems.removeAt(position)
        adapter?.notifyItemChanged(0)
        adapter?.notifyItemRemoved(position)
    }

    override fun onLikeUpdated(like: SubjectLikeBean) {
        // A like_status of 1 means liked: the count goes up and gdLikeId becomes 1. Any other
        // value counts down and resets gdLikeId to 0.
        if (like.like_status == 1) {
            commentBean.gdLikeCount += 1
            commentBean.gdLikeId = 1
            adapter?.notifyItemChanged(0)
        } else {
            commentBean.gdLikeCount -= 1
            commentBean.gdLikeId = 0
            adapter?.notifyItemChanged(0)
        }
    }

    override fun onFocusStatusUpdated(data: UpdateFocusStatusResult) {
        // Any nonzero focusStatus counts as followed. The comment row at position 0 refreshes to
        // match.
        if (data.focusStatus != 0) {
            updateAttentionButton(true)
            commentBean.focusStatus = 1
            adapter?.notifyItemChanged(0)
        } else {
            updateAttentionButton(false)
            commentBean.focusStatus = 0
            adapter?.notifyItemChanged(0)
        }
    }

    override fun onChildCommentAdded(data: SubjectCommentChildBean) {
        commentInputDialog.dismiss()
        // The draft is cleared before the lists change, because selectedIndex still indexes the
        // old childComments.
        if (selectedIndex == -1) {
            replyDrafts["-1"] = ""
        } else {
            replyDrafts[childComments[selectedIndex].gdrId] = ""
        }
        commentBean.gdReplyCount += 1
        // The new reply goes to the top: index 0 of childComments and adapter position 1, just
        // under the comment.
        childComments.add(0, data)
        adapterItems.add(1, data)
        requireView().findViewById<RecyclerView>(R.id.rvList).scrollToPosition(0)
        scrollOffset = 0
        adapter?.notifyItemChanged(0)
        adapter?.notifyItemInserted(1)
    }

    /**
     * Created in initListeners and removed in onDestroyView.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener

    override fun getLayoutId(): Int = R.layout.fragment_subject_comment_detail


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setParallaxOffset(0f)
        setStatusBarLightMode(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.rvList).removeOnScrollListener(scrollListener)
        // Returns the current commentBean, with its updated like and reply counts, under
        // "arg_comment" as the fragment result.
        setFragmentResult(
            -1, Bundle().apply {
                putSerializable("arg_comment", commentBean)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentId = arguments?.getString(KEY_COMMENT_ID) ?: ""
        initViews()
        initListeners()
        subscribeEvents()
    }

    override fun createPresenter() = ChildCommentPresenter(context!!)

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first network load. Its result arrives in onCommentReplied, which then starts the
        // reply paging.
        presenter?.loadSubCommentDetail(commentId)
    }
}
