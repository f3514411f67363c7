/*
 * Shows a paged list of comments inside a parent detail screen and handles liking, replying,
 * sharing, deleting and reporting them. The parent calls loadComments with a subject id, filter
 * and sort, and the list's own load-more calls it again with only isLoadMore set. CommentPresenter
 * does the fetch and reports back through the SubjectLikeView callbacks, which edit commentList,
 * the same list the adapter renders. The parent is cast to TopicDetailFragment or
 * SubjectDetailFragment, and opening details or reply screens is delegated to it. onViewCreated
 * must run before loadComments or showGuide, because it creates the adapter and the lateinit guide
 * views.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.subject.listener.SubjectLikeView
import com.lorvovo.hsehome.subject.presenter.CommentPresenter
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.SubjectCommentListAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectLikeBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_subject_comment_list.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.jvm.JvmStatic

class SubjectCommentListFragment : MvpFragment<SubjectLikeView, CommentPresenter>(), SubjectLikeView {
    override fun releaseViews() {}

    override fun getLayoutId(): Int = R.layout.fragment_subject_comment_list

    companion object {
        /**
         * Builds the fragment with the topic-list flag stored in its arguments under
         * "arg_is_topic_list".
         */
        @JvmStatic
        fun newInstance(isTopicList: Boolean? = false): SubjectCommentListFragment {
            val fragment = SubjectCommentListFragment()
            fragment.withArguments("arg_is_topic_list" to isTopicList)
            return fragment
        }
    }

    private val commentList = ArrayList<SubjectCommentBean>()
    private var adapter: SubjectCommentListAdapter? = null
    /**
     * Last non-empty sort passed to loadComments, kept for later pages; the value "hot" switches
     * paging from a cursor to page numbers.
     */
    private var sortOrder: String? = null
    /**
     * Set in onViewCreated from the parent's type, before the adapter is built with it.
     */
    private var isTopicList = false
    private lateinit var guideView: View
    /**
     * Makes showGuide act only on its first call.
     */
    private var guideShown = false
    private lateinit var clTip: ConstraintLayout
    private lateinit var tvClose: TextView
    private lateinit var tvNoMoreTip: TextView
    private lateinit var tvContent: TextView
    private var lastCommentId = "0"  // 记录最后一条评论的 ID，用于分页加载
    /**
     * Sent to the presenter as a string on every request.
     */
    private var pageSize = 20
    /**
     * Server total from the last response; it ends paging in hot sort and becomes the topic's
     * discussion count.
     */
    private var totalCount = 0
    /**
     * Maps each ssId to true once the user taps tvNoMoreTip; it is persisted in SharedPreferences
     * so showGuide can keep the tip hidden later.
     */
    private var noMoreTipMap: MutableMap<String, Boolean> = LinkedHashMap()
    private var ssId = ""
    private var filterTag = ""
    // 当前是否为最热排序
    private var isHotSort = false
    // 热门排序下，记录上一次请求的页码
    private var page = 1

    /**
     * Builds the guide header and the adapter and wires every click handler; it needs rvList to
     * exist and isTopicList to be set already.
     */
    private fun initGuideView() {
        // 加载布局
        guideView =
            LayoutInflater.from(context).inflate(R.layout.item_subject_guide, null, false)

        // 获取视图组件
        clTip = guideView.findViewById(R.id.clTip)
        tvClose = guideView.findViewById(R.id.tvClose)
        tvNoMoreTip = guideView.findViewById(R.id.tvNoMoreTip)
        tvContent = guideView.findViewById(R.id.tvContent)

        // 设置点击监听
        tvClose.setOnClick {
            clTip.visibility = View.GONE
        }
        tvNoMoreTip.setOnClick {
            clTip.visibility = View.GONE
            noMoreTipMap[ssId] = true
            // The whole map is written back, so the dismissal survives restarts and applies per
            // ssId.
            SpUtils.putMap(
                context,
                "sp_subject_comment_no_more_tip",
                noMoreTipMap
            )
        }
        // The adapter is given commentList itself, so the callbacks below only mutate the list and
        // then notify the adapter.
        val adapter = SubjectCommentListAdapter(
            R.layout.item_subject_comment_detail,
            commentList,
            isTopicList,
        )
        rvList.layoutManager = LinearLayoutManager(context)
        (rvList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.bindToRecyclerView(rvList)

        val empty = LayoutInflater.from(context).inflate(R.layout.item_product_comment_empty, null, false)
        empty.findViewById<TextView>(R.id.tvCommentEmpty).text = "还没有人发表动态"
        // Shown while commentList is empty.
        adapter.emptyView = empty

        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    // Drops rapid repeated taps so the detail screen is not opened twice.
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    if (isTopicList) {
                        // 跳转到评论详情页
                        //直接跳转
                        (parentFragment as TopicDetailFragment).openCommentDetail(
                            commentList[position].gdId,
                            position
                        )
                    } else {
                        // 跳转到评论详情页
                        //直接跳转
                        (parentFragment as SubjectDetailFragment).openCommentDetail(
                            commentList[position].gdId,
                            position,
                        )
                    }
                }
            }

        // Reaching the end requests the next page with the current ssId, filter and sort, because
        // loadComments keeps them when its arguments are null.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadComments(true)
            }
        }, rvList)
        // Load-more fires when 5 items remain below the visible area.
        adapter.setPreLoadNumber(5)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.llLike -> {
                    if (UserUtils.checkLogin()) {
                        // The like type is the module type with "01" appended, e.g. "30" gives
                        // "3001"; the position comes back in onLikeToggled.
                        presenter?.likeComment(
                            commentList[position].gdModuleType + "01",
                            commentList[position].gdId,
                            position
                        )
                    }
                }

                // Module type "30" shares as a subject discussion, any other type as a topic
                // discussion.
                R.id.ivShare -> {
                    val action =
                        if (commentList[position].gdModuleType == "30") {
                            "share_spec_discuss"
                        } else {
                            "share_topic_discuss"
                        }
                    shareComment(action, ssId, commentList[position])
                }
                R.id.stvReply -> {
                    if (UserUtils.checkLogin()) {
                        //首先认证才可以发表
                        if (!UserUtils.isPersonalMode()) {
                            // Outside personal mode, replying needs the company's verifyCode to be
                            // "REAL" or "HSE"; otherwise the certification prompt opens and the
                            // reply is skipped.
                            if (UserUtils.getSessionInfo()?.companyInfo?.verifyCode != "REAL" &&
                                UserUtils.getSessionInfo()?.companyInfo?.verifyCode != "HSE"
                            ) {
                                //还没有认证
                                this.showCertifyDialog()
                                return@setOnItemChildClickListener
                            }
                        }
                        if (isTopicList) {
                            // 跳转到评论详情页
                            // 需要先判断是否被禁言
                            if ((parentFragment as TopicDetailFragment).topic.hasMuted == 1) {
                                showToast(getString(R.string.you_have_no_permission))
                                return@setOnItemChildClickListener
                            }
                            //直接跳转
                            (parentFragment as TopicDetailFragment).openCommentDetail(
                                commentList[position].gdId,
                                position,
                                true
                            )
                        } else {
                            // 跳转到评论详情页
                            // 需要先判断是否被禁言
                            if ((parentFragment as SubjectDetailFragment).subject.hasMuted == 1) {
                                showToast(getString(R.string.you_have_no_permission))
                                return@setOnItemChildClickListener
                            }
                            //直接跳转
                            (parentFragment as SubjectDetailFragment).openCommentDetail(
                                commentList[position].gdId,
                                position,
                                true,
                            )
                        }
                    }
                }

                // Opens the topic this comment belongs to through the fragment-start event.
                R.id.tvTopic -> {
                    //跳转到话题
                    EventBus.post(
                        StartFragmentEvent(
                            TopicDetailFragment.newInstance(
                                commentList[position].gdModuleId
                            )
                        )
                    )
                }
            }
        }
        // The more menu either deletes after a confirmation dialog or files a report on the
        // comment.
        adapter.commentMoreClickListener = object : SubjectCommentListAdapter.CommentMoreClickListener {
                override fun onMenuSelected(position: Int, isDelete: Boolean, selectedMenu: String) {
                    if (isDelete) {
                        // 删除相关逻辑
                        val listener = object : ComNoTitleDialog.OnCloseListener {
                            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                                if (confirm) {
                                    //删除动态
                                    presenter?.deleteComment(
                                        commentList[position].gdId,
                                        position
                                    )
                                }
                            }
                        }
                        val comNoTitleDialog = ComNoTitleDialog(
                            context!!,
                            getString(R.string.are_you_sure_to_delete),
                            listener
                        )
                        comNoTitleDialog.setPositiveButton(getString(R.string.delete))
                        comNoTitleDialog.setTitleCenter()
                        comNoTitleDialog.show()
                    } else {
                        val subjectComment = commentList[position]
                        if (UserUtils.checkLogin()){
                            // Reporting needs HHFE_PUB_REPORT above zero, and a missing permission
                            // object counts as 0; without it only the message toast is shown.
                            if ((UserUtils.getUtkPermission()?.HHFE_PUB_REPORT ?: 0) > 0) {
                                //跳转到举报页面
                                val title = "<font color='#4A90E2'>"
                                    .plus(selectedMenu)
                                    .plus("</font>")
                                    .plus(getString(R.string.report_publish_comment))
                                    .plus("<font color='#4A90E2'>")
                                    .plus(subjectComment.gdContent)
                                    .plus("</font>")
                                // Report kind is "dis_spc" for module type "30", else "dis_topic";
                                // the reported owner is gdHuid when gdUtype is "1", else gdCpyId.
                                EventBus.post(
                                    StartFragmentEvent(
                                        JiuBaoFragment.newInstance(
                                            JiuBaoFragment.discussTypeKey,
                                            if (subjectComment.gdModuleType == "30")
                                                "dis_spc"
                                            else "dis_topic",
                                            if (subjectComment.gdUtype == "1")
                                                subjectComment.gdHuid
                                            else subjectComment.gdCpyId,
                                            commentList[position].gdId,
                                            title,
                                        )
                                    )
                                )
                            }else{
                                showMessageToast()
                            }
                        }
                    }
                }
            }

        // The local adapter shadows the field inside this method, so the field is assigned only
        // after setup is done.
        this.adapter = adapter

        // Hands rvList to the parent so it can coordinate its own scrolling with this list.
        if (parentFragment is TopicDetailFragment) {
            (parentFragment as TopicDetailFragment).bindRecyclerScroll(rvList)
        } else {
            (parentFragment as SubjectDetailFragment).setChildRecyclerView(rvList)
        }
    }

    /**
     * On confirm, picks the certification screen from verifyList: REAL with verifyPosting 1 goes
     * first, then HSE with verifyPosting 1, and otherwise the organisation certification screen.
     */
    private fun showCertifyDialog() {
        val comNoTitleDialog = ComNoTitleDialog(
            context!!,
            getString(R.string.please_complete_company_certification),
            ComNoTitleDialog.OnCloseListener { _, confirm ->
                if (confirm) {
                    // 跳转到企业认证页面
                    val session = UserUtils.getSessionInfo()
                    val verify = session?.companyInfo?.verifyList
                    if (verify?.REAL?.verifyPosting == 1) {
                        EventBus.post(
                            StartFragmentEvent(
                                CertifiedStatusFragment.newInstance()
                            )
                        )
                    } else if (verify?.HSE?.verifyPosting == 1) {
                        //机构认证
                        EventBus.post(
                            StartFragmentEvent(
                                AgencyStateFragment.newInstance()
                            )
                        )
                    } else {
                        EventBus.post(
                            StartFragmentEvent(
                                TissueAttestFragment.newInstance()
                            )
                        )
                    }
                }
            }
        )
        comNoTitleDialog.setPositiveButton(getString(R.string.go_certification))
        comNoTitleDialog.setNegativeButton(getString(R.string.i_know))
        comNoTitleDialog.setTitleCenter()
        comNoTitleDialog.show()
    }

    /**
     * Fills ShareParams from the comment, serializes it to JSON with Gson and passes the string to
     * showSharePop; the description names the subject title under a subject parent and the
     * comment's topic title otherwise.
     */
    private fun shareComment(action: String, ssId: String, commentBean: SubjectCommentBean) {
        //分享评论
        val gson = Gson()
        val shareParams = ShareParams()
        shareParams.title = commentBean.gdContent
        shareParams.desc = if (parentFragment is SubjectDetailFragment)
            "来自样例专题《${(parentFragment as SubjectDetailFragment).subject.title}》"
        else "来自样例话题《${commentBean.gdTopicTitle}》"
        shareParams.isLocalIcon = true
        shareParams.link = commentBean.sourceLink
        shareParams.icon = "https://cdn.example/icon_app/an.png"
        shareParams.actionCode = action
        shareParams.params =  ssId
        val json = gson.toJson(shareParams)
        showSharePop(json)
    }

    /**
     * Needs the fragment to be attached because context is forced non-null.
     */
    override fun createPresenter(): CommentPresenter = CommentPresenter(context!!)

    /**
     * Null or empty arguments keep the stored ssId, filter and sort, so loadComments(true) reuses
     * the last query.
     */
    fun loadComments(
        isLoadMore: Boolean,
        sortOrder: String? = null,
        ssId: String? = null,
        filterTag: String? = null
    ) {
        ssId?.let {
            if (ssId.isNotEmpty()) {
                this.ssId = ssId
            }
        }
        filterTag?.let {
            if (filterTag.isNotEmpty()) {
                this.filterTag = filterTag
            }
        }
        sortOrder?.let {
            if (sortOrder.isNotEmpty()) {
                this.sortOrder = sortOrder
            }
        }
        // Paging mode is taken from the stored sort, not only from this call's argument.
        isHotSort = this.sortOrder == "hot"
        // 调用 Presenter 获取数据
        if (!isLoadMore) {
            // 重置
            lastCommentId = "0"
            // A refresh resets the cursor to "0", restarts at page 1 and scrolls to the top.
            rvList.smoothScrollToPosition(0)
            page = 1
        } else {
            // Load-more advances the page and uses the last loaded comment's gdId as the cursor.
            page++
            lastCommentId = commentList[commentList.size - 1].gdId
        }
        // Hot sort sends the page number and a null cursor, and other sorts send the cursor and a
        // null page; e.g. the second hot page sends page "2", and a second cursor page sends the
        // gdId of the 20th comment.
        presenter?.loadCommentList(
            isLoadMore,
            this.ssId,
            this.filterTag,
            if (isHotSort) {
                null
            } else {
                lastCommentId
            },
            pageSize.toString(),
            this.sortOrder,
            if (isHotSort) {
                page.toString()
            } else {
                null
            }
        )
    }

    /**
     * Only the first call does anything: it records ssId and adds the tip header unless the text
     * is empty or the user dismissed the tip for this ssId.
     */
    fun showGuide(text: String?, ssId: String) {
        if (!guideShown) {
            this.ssId = ssId
            if (text.isNullOrEmpty()) {
                // 不显示
                clTip.visibility = View.GONE
            } else if (noMoreTipMap[ssId] == true) {
                clTip.visibility = View.GONE
            } else {
                // 显示提示
                clTip.visibility = View.VISIBLE
                tvContent.text = text
                adapter?.addHeaderView(guideView)
                // Keeps the header visible together with the empty view when there are no
                // comments.
                adapter?.setHeaderAndEmpty(true)
            }
        }
        // 只显示一条
        guideShown = true
    }

    /**
     * Replaces the row at position, e.g. with a comment updated on the detail screen, and redraws
     * the list.
     */
    fun updateComment(comment: SubjectCommentBean, position: Int) {
        commentList[position] = comment
        adapter?.notifyDataSetChanged()
    }

    /**
     * Removes the comment at position from the shared list and redraws.
     */
    override fun onCountUpdated(position: Int) {
        commentList.removeAt(position)
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no saved map, an empty one is used, so every tip starts visible.
        noMoreTipMap = SpUtils.getMap(context, "sp_subject_comment_no_more_tip")
            ?: LinkedHashMap()
        // Must come before initGuideView, which builds the adapter with this flag.
        isTopicList = parentFragment is TopicDetailFragment
        initGuideView()
    }

    /**
     * A refresh replaces the list contents and a load-more appends to them, and both report the
     * load as complete before checking for the end.
     */
    override fun onCommentsLoaded(isLoadMore: Boolean, data: BaseResultItems<List<SubjectCommentBean>>) {
        if (isLoadMore) {
            commentList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            commentList.clear()
            commentList.addAll(data.items)
            adapter?.setNewData(commentList)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        if (isHotSort){
            // Hot sort ends when the loaded count reaches the total; e.g. total 45 continues after
            // 40 items and ends after 60.
            if (totalCount <= commentList.size) {
                adapter?.loadMoreEnd()
            }
        } else {
            // Cursor paging ends only when a page comes back empty, so one extra request follows
            // the last full page.
            if (data.items.isNullOrEmpty()) {
                adapter?.loadMoreEnd()
            }
        }
        // A topic parent gets its count label and topic.discussCount updated to the server total.
        if (parentFragment is TopicDetailFragment) {
            (parentFragment as TopicDetailFragment).requireView().findViewById<TextView>(
                R.id.tvTopicCount
            ).text = getString(
                R.string.topic_discus_count,
                totalCount.toString()
            )
            (parentFragment as TopicDetailFragment).topic.discussCount = totalCount.toString()
        }
    }

    override fun onLoadingChanged(isLoadingState: Boolean) {

    }

    /**
     * like_status is stored as the like id, and a positive status adds one like while any other
     * status removes one.
     */
    override fun onLikeToggled(result: SubjectLikeBean, commentPosition: Int) {
        commentList[commentPosition].gdLikeId = result.like_status
        if (result.like_status > 0) {
            commentList[commentPosition].gdLikeCount++
        } else {
            commentList[commentPosition].gdLikeCount--
        }
        adapter?.notifyDataSetChanged()
    }
}
