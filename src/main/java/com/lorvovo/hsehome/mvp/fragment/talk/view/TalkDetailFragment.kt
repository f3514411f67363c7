/*
 * Shows one discussion post (header, body, tags and a paged comment list) and offers share,
 * report, follow, like and delete actions on it. Loading starts in onLazyInitView, which wires the
 * views and then auto-refreshes. The refresh reads the post id from the arguments and asks
 * TalkDetailPresenter for the detail and the first comment page. The presenter answers through the
 * TalkCommentView callbacks, which fill detail, comments, commentTotal and page. Click handlers
 * and popup menus read those fields later. Follow, like and delete results patch that local state
 * and the adapter in place instead of reloading.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.view

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.comment.adapter.CommentAdapter
import com.lorvovo.hsehome.comment.view.TalkCommentView
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.bean.CommentBean
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkDetailBean
import com.lorvovo.hsehome.mvp.fragment.talk.presenter.TalkDetailPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.lorvovo.hsehome.view.pop.PopMoreItem
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_talk_detail.*
import kotlinx.android.synthetic.main.fragment_talk_detail.view.*
import kotlin.jvm.JvmStatic
import me.yokeyword.fragmentation.anim.FragmentAnimator

class TalkDetailFragment : MvpBackFragment<TalkCommentView, TalkDetailPresenter>(), TalkCommentView {
    override fun getLayoutId(): Int = R.layout.fragment_talk_detail
    /**
     * Set only in showTalkDetail; the header, share and follow handlers read it, so they rely on
     * the detail having arrived first.
     */
    private lateinit var detail: TalkDetailBean
    /**
     * The same list instance is handed to CommentAdapter and to setNewData, so changing it here
     * changes what the adapter shows once it is notified.
     */
    private val comments = ArrayList<CommentBean>()
    private var commentAdapter: CommentAdapter? = null
    /**
     * Taken from the arguments in loadInitialData; every presenter call for the post and its
     * comments uses it.
     */
    private lateinit var dcsId: String
    /**
     * Copied from detail.huid after a company post has overwritten huid with the company id, so
     * reports on the post target the company when there is one.
     */
    private lateinit var uid: String
    /**
     * True when the server reports focusStatus -1; it hides the follow button and switches the
     * share menu's extra item from report to delete.
     */
    private var isOwner = false
    /**
     * Total comments on the server, not the loaded count; it ends paging and drives the counter
     * text.
     */
    private var commentTotal = 0

    /**
     * One-based index of the last comment page requested; a load-more raises it before the request
     * goes out.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Sent unchanged as the sort key for every comment request.
     */
    private var sortType = "new"
    private val gson = Gson()

    companion object {
        private const val ARG_ID = "arg_id"

        @JvmStatic
        fun newInstance(dcsId: String): TalkDetailFragment {
            val fragment = TalkDetailFragment()
            val bundle = Bundle()
            bundle.putString(ARG_ID, dcsId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun showDeleteConfirm() {
        // Nothing is sent unless the dialog reports a confirm.
        CommomDialog(context, getString(R.string.are_you_sure_delete), CommomDialog.OnCloseListener { dialog, confirm ->
            if (confirm) {
                presenter?.deleteTalk(dcsId)
            }
        }).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * The view is wired before autoRefresh is called, so the refresh listener already exists and
     * loadInitialData runs when the automatic refresh fires.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initViews()
        refreshLayout?.autoRefresh()
    }

    override fun createPresenter(): TalkDetailPresenter {
        // The !! throws if the fragment is not attached when the presenter is created.
        return TalkDetailPresenter(context!!)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        val fragmentAnimator = super.onCreateFragmentAnimator()
        // An exit resource of 0 gives this fragment no exit animation when another fragment is
        // started over it.
        fragmentAnimator.setExit(0)
        return fragmentAnimator
    }

    private fun initViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        topShare.visibility = View.GONE
        centerTitle.text = getString(R.string.talk)
        topMore.setOnClickListener {
            showShareMenu()
        }

        // Pull-to-refresh and the first autoRefresh both go through loadInitialData, which reloads
        // the detail and resets comments to page 1.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadInitialData()
            }
        })

        commentAdapter = CommentAdapter(R.layout.item_talk_detail_comment, comments)
        rvComment.layoutManager = LinearLayoutManager(context)
        commentAdapter!!.bindToRecyclerView(rvComment)
        // A tap on any comment row opens that row's action menu, built from its action flags.
        commentAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                showCommentMenu(position)
            }
        })
        commentAdapter!!.setEmptyView(R.layout.empty_safer_list)
        // BaseQuickAdapter calls this when the list scrolls to the end; each call requests the
        // next page.
        commentAdapter!!.setOnLoadMoreListener({
            loadCommentPage(true)
        }, rvComment)
    }

    private fun initHeaderActions() {
        // Links in the post body go to UserUtils.handleSchemeUrl first, and only a link it does
        // not handle opens in a web view fragment.
        reEditor.setOnJump2OtherWebListener {
            val isHandle = UserUtils.handleSchemeUrl(it)
            if (!isHandle) {
                val fragment = MyWebViewFragment.newInstanceWithCert("", it)
                EventBus.post(StartFragmentEvent(fragment))
            }
        }

        // Company posts open the company page by cpyId. Other posts open the user page by huid,
        // with the boolean flag set to true.
        ivUserIcon.setOnClick {
            if (detail.cpyId > 0) {
                EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(detail.cpyId.toString(), false)))
            } else {
                EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(detail.huid, true)))
            }
        }

        // Requires login. The follow target and its type come from whether the post belongs to a
        // company, matching the avatar click.
        llButton.setOnClickListener {
            if (UserUtils.checkLogin()) {
                if (detail.cpyId > 0) {
                    presenter?.toggleFocus(detail.cpyId.toString(), "COMPANY")
                } else {
                    presenter?.toggleFocus(detail.huid, "USER")
                }
            }
        }
    }

    /**
     * Example: with page at 2, a load-more requests page 3, while a refresh resets page to 1 and
     * requests that. Both numbers are sent as strings.
     */
    private fun loadCommentPage(isLoadMore: Boolean) {
        if (isLoadMore)
            page++
        else
            page = 1
        presenter?.loadComments(isLoadMore, dcsId, sortType, page.toString(), pageSize.toString())
    }

    private fun loadInitialData() {
        // If the id argument is absent, nothing is loaded and dcsId stays uninitialized.
        arguments?.getString(ARG_ID)?.let {
            dcsId = it
            setParams(dcsId)
            presenter?.loadTalkDetail(dcsId)

            // The detail request and the first comment page go out together, so their callbacks
            // may come back in either order.
            loadCommentPage(false)
        }
    }

    private fun showShareMenu() {
        // The clicked label is matched against localized strings, so each branch fires only for an
        // item with exactly that text.
        val onPopItemClickListener = object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(itemString: String) {
                val link = "http://m.safety-portal.example/discuss/details/${detail.dcsId}"
                val gson = gson
                val shareBean = ShareParams().apply {
                    title = detail.title
                    // The description is plain text: img, p and font tags become spaces, and
                    // Html.fromHtml then strips the remaining markup and decodes entities.
                    desc =
                            Html.fromHtml(
                                detail.content
                                    .replace("<img[^>]*>".toRegex(), " ")
                                    .replace("<img[^>]*/>".toRegex(), " ")
                                    .replace("</img>".toRegex(), " ")
                                    .replace("<p[^>]*>".toRegex(), " ")
                                    .replace("</p>".toRegex(), " ")
                                    .replace("<font[^>]*>".toRegex(), " ")
                                    .replace("</font>".toRegex(), " ")
                            )
                                    .toString()
                    isLocalIcon = true
                    this.link = link
                    icon = "https://s10.safety-static.example/icon_app/an.png"
                    actionCode = "share_question"
                    params = detail.dcsId
                }
                // The JSON form of the share parameters is used only by the fallback branch that
                // hands the click to ShareHelper.
                val content = gson.toJson(shareBean)
                when (itemString) {
                    getString(R.string.copy_link) -> AppUtils.copyToClipboard(context, link)
                    getString(R.string.jiubao) -> {
                        if (UserUtils.checkLogin()) {
                            val utkPermission = UserUtils.getUtkPermission()
                            // A missing permission object counts as 0, so the user sees the
                            // message toast instead of the report screen.
                            if ((utkPermission?.HHFE_PUB_REPORT ?: 0 ?:0) > 0){
                                val dataContent =
                                    "<font color='#4A90E2'>${detail.showname}</font>${getString(R.string.publish_de_talk)}" +
                                            "<font color='#4A90E2'>${detail.title}</font>"
                                // Reports on the post use the discussion type key, the author or
                                // company id in uid, the post id, and an HTML summary.
                                start(
                                    JiuBaoFragment.newInstance(
                                        JiuBaoFragment.discussTypeKey,
                                        "discuss",
                                        uid,
                                        dcsId,
                                        dataContent
                                    )
                                )
                            }else{
                                showMessageToast()
                            }

                        }
                    }
                    getString(R.string.edit) -> {
                        val utkPermission = UserUtils.getUtkPermission()
                        // Editing opens the publish screen with the current detail object itself.
                        if ((utkPermission?.HHFE_PUB_DISCUSS ?: 0) > 0){
                            start(
                                PubTalkFragment.newInstance(
                                    detail
                                )
                            )
                        }else{
                            showMessageToast()
                        }

                    }
                    getString(R.string.delete) -> {
                        val utkPermission = UserUtils.getUtkPermission()
                        // Delete needs the same discussion-publish permission as edit, and it
                        // still asks for confirmation.
                        if ((utkPermission?.HHFE_PUB_DISCUSS ?: 0 ?:0) > 0){
                            showDeleteConfirm()
                        }else{
                            showMessageToast()
                        }

                    }
                    else -> {
                        // Any label not matched above is passed to ShareHelper with the JSON share
                        // payload.
                        ShareHelper.shareByButton(itemString, content)
                    }
                }
            }
        }
        val likeList: ArrayList<Int>
        val titles: ArrayList<Int>
        // The owner gets a delete entry and everyone else gets a report entry. The icon list and
        // the title list stay index-aligned.
        if (isOwner) {
            likeList = arrayListOf(R.drawable.icon_share_delete)
            titles = arrayListOf(R.string.delete)
        } else {
            likeList = arrayListOf(R.drawable.icon_share_jiubao)
            titles = arrayListOf(R.string.jiubao)
        }
        PopMenuShare(context!!, onPopItemClickListener, likeList, titles).showPopupWindow()
    }

    /**
     * items is filled after the listener is created, but the listener reads it only when a click
     * arrives, so it sees the finished list.
     */
    private fun showCommentMenu(position: Int) {
        val commentBean = comments[position]
        val items = ArrayList<String>()
        val popItemClickListener = object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(clickValue: Int) {
                // -1 means no entry was chosen. Any other value is an index into items, so its
                // order must match how the menu shows them.
                if (clickValue!= -1) {
                    when (items[clickValue]) {
                        // See-all and reply both open TalkAnswerDetailFragment with the comment
                        // and the post; the last flag is false to view and true to reply.
                        getString(R.string.see_all) -> {
                            start(
                                TalkAnswerDetailFragment.newInstance(
                                    comments[position],
                                    detail,
                                    false
                                )
                            )
                        }
                        getString(R.string.answer) -> {
                            if (UserUtils.checkLogin()){
                                val utkPermission = UserUtils.getUtkPermission()
                                if ((utkPermission?.HHFE_PUB_DISCUSS_SUBCOMMENT ?: 0) > 0){
                                    start(
                                        TalkAnswerDetailFragment.newInstance(
                                            comments[position],
                                            detail,
                                            true
                                        )
                                    )
                                }else{
                                    showMessageToast()
                                }

                            }
                        }
                        // Unliking requires only login. Liking below also requires HHFE_COMM_LIKE
                        // above 0. Both send the flipped status as a string: "1" when the comment
                        // is not liked, else "0".
                        getString(R.string.cancel_dian_zan)->{
                            if (UserUtils.checkLogin()) {
                                val clickComment = comments[position]
                                presenter?.likeComment(
                                    dcsId,
                                    clickComment.id,
                                    "0",
                                    if (clickComment.action.like.status == 0) "1" else "0",
                                    position
                                )
                            }
                        }
                        getString(R.string.dian_zan) -> {
                            if (UserUtils.checkLogin()) {
                                val utkPermission = UserUtils.getUtkPermission()
                                if ((utkPermission?.HHFE_COMM_LIKE ?: 0) > 0){
                                    val clickComment = comments[position]
                                    presenter?.likeComment(
                                        dcsId,
                                        clickComment.id,
                                        "0",
                                        if (clickComment.action.like.status == 0) "1" else "0",
                                        position
                                    )
                                }else{
                                    showMessageToast()
                                }

                            }
                        }
                        getString(R.string.jiubao) -> {
                            if (UserUtils.checkLogin()) {
                                val utkPermission = UserUtils.getUtkPermission()
                                if ((utkPermission?.HHFE_PUB_REPORT ?: 0) > 0){
                                    val dataContent =
                                        "<font color='#4A90E2'>${comments[position].user.showname}</font>${getString(R.string.publish_de_comment)}" +
                                                "<font color='#4A90E2'>${comments[position].content}</font>"

                                    // The reported party is the commenter's company when companyId
                                    // is positive, otherwise the commenter's uid.
                                    start(
                                        JiuBaoFragment.newInstance(
                                            JiuBaoFragment.commentTypeKey,
                                            "discuss",
                                            if (comments[position].user.companyId > 0) comments[position].user.companyId.toString() else comments[position].user.uid,
                                            comments[position].id,
                                            dataContent
                                        )
                                    )
                                }else{
                                    showMessageToast()
                                }

                            }
                        }
                        getString(R.string.delete) -> {
                            if (UserUtils.checkLogin()){
                                val utkPermission = UserUtils.getUtkPermission()
                                if ((utkPermission?.HHFE_PUB_DISCUSS_SUBCOMMENT ?: 0) > 0){val clickComment = comments[position]
                                    // The row position travels with the request so that
                                    // showPageCount can remove that row afterwards.
                                    presenter?.deleteComment(clickComment.id, "0", position)
                                } else{
                                    showMessageToast()
                                }
                            }
                        }

                    }
                }

            }
        }

        // Example: like shown and unliked, report shown, delete hidden gives [see_all, dian_zan,
        // jiubao, cancel], so clickValue 2 means report. The trailing cancel entry has no branch
        // and does nothing.
        items.add(getString(R.string.see_all))
        if (commentBean.action.like.show == 1) {
            if (commentBean.action.like.status == 0)
                items.add(getString(R.string.dian_zan))
            else
                items.add(getString(R.string.cancel_dian_zan))
        }
        if (commentBean.action.report.show == 1)
            items.add(getString(R.string.jiubao))
        if (commentBean.action.del.show == 1)
            items.add(getString(R.string.delete))
        items.add(getString(R.string.cancel))

        PopMoreItem(context!!, items, popItemClickListener).showPopupWindow()
    }

    override fun showEmpty() {
        // An empty detail response closes this screen instead of showing a blank post.
        pop()
    }

    override fun showTalkDetail(detail: TalkDetailBean) {
        // For company posts, huid, avatar and nickname are overwritten with company values, so uid
        // and later navigation use the company id.
        this.detail = detail
        if (detail.cpyId > 0) {
            this.detail.huid = this.detail.cpyId.toString()
            this.detail.avatar = this.detail.companyLogoPicUrl
            this.detail.nickname = this.detail.companyName
            // Company badges come from companyVerifyCode and user badges from verifyCode. An
            // unknown code hides the badge but keeps its space with INVISIBLE.
            when (detail.companyVerifyCode) {
                "REAL" -> {
                    ivCertified.visibility = View.VISIBLE
                    ivCertified.setImageResource(R.drawable.company_enterprise_attest)
                }
                "HSE" -> {
                    ivCertified.visibility = View.VISIBLE
                    ivCertified.setImageResource(R.drawable.company_agency_attest)
                }
                else -> {
                    ivCertified.visibility = View.INVISIBLE
                }
            }
        } else {
            when (detail.verifyCode) {
                "REALNAME" -> {
                    ivCertified.visibility = View.VISIBLE
                    ivCertified.setImageResource(R.drawable.user_attest_personal)
                }
                "EXPERT" -> {
                    ivCertified.visibility = View.VISIBLE
                    ivCertified.setImageResource(R.drawable.user_attest_expert)
                }
                else -> {
                    ivCertified.visibility = View.INVISIBLE
                }
            }
        }
        uid = this.detail.huid
        // The first VISIBLE inflates the stub. On a later refresh the stub is gone from the
        // hierarchy, the access throws, and the catch ignores it.
        try {
            view!!.viewStubWeb.visibility = View.VISIBLE
        } catch (exception: Exception) {
            //重复初始化
        }

        // Runs on every detail load, so the header listeners are set again on each refresh and
        // read the newest detail.
        initHeaderActions()
        // The rich editor is used read-only to render the post HTML. It stays in its previous
        // visibility state when the content is empty.
        reEditor?.setInputEnabled(false)
        if (!detail.content.isNullOrEmpty()) {
            reEditor?.setHtml(detail.content)
            reEditor?.visibility = View.VISIBLE
        }

        topLlRight.visibility = View.VISIBLE
        // Besides hiding the follow button, this flag decides which extra item the share menu
        // offers.
        isOwner = detail.focusStatus == -1
        llButton.visibility =
                if (isOwner)
                    View.GONE
                else {
                    // Passing null skips the statistics step and only paints the button from the
                    // focusStatus already in detail.
                    showFocusStatus(null)
                    View.VISIBLE
                }

        tvTalkTitle.text = detail.title  //讨论标题

        tvUserName.text = if (detail.cpyId > 0) detail.companyName else detail.showname

        //头像
        if (detail.cpyId == 0) {
            // cpyId of exactly 0 uses the personal avatar. Otherwise the company logo is used,
            // which for positive cpyId is also what avatar now holds.
            ivUserIcon.loadHeadIconOss(detail.avatar)
        } else {
            ivUserIcon.loadHeadIconOss(detail.companyLogoPicUrl)
        }

        //发布时间
        tvPubTime.text = getString(
            R.string.publish_yu_,
            DateUtils.formatDateTime(detail.postTime)
        )

        //安全专项
        tflSafeProject.adapter =
                object : TagAdapter<ClassificationBean>(detail.classification) {
                    // Each tag inflates a fresh TextView without attaching it, because FlowLayout
                    // adds the returned view itself.
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        bean: ClassificationBean?
                    ): View {
                        val tv =
                            LayoutInflater.from(context).inflate(R.layout.tag_text_talk_detail,
                                tflSafeProject,
                                false) as TextView
                        tv.text = bean?.name
                        return tv
                    }
                }

        //行业
        tflIndustry.adapter =
                object : TagAdapter<IndustryBean>(detail.industry) {
                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        bean: IndustryBean?
                    ): View {
                        val tv =
                            LayoutInflater.from(context).inflate(R.layout.tag_text_talk_detail,
                                tflIndustry,
                                false) as TextView
                        tv.text = bean?.name
                        return tv
                    }
                }
        // The server sends isFavorite as an int; only 1 counts as favorited.
        updateFavoriteState(detail.isFavorite == 1)
    }

    /**
     * 是否收藏的设定
     */
    private fun updateFavoriteState(isFavorite: Boolean) {
    }

    override fun showRefreshComplete() {
        // This callback leaves the screen by popping this fragment.
        pop()
    }

    override fun showPageCount(position: Int) {
        // position must still index the same row it did when the delete was requested, or a
        // different comment is removed.
        comments.removeAt(position)
        commentTotal--
        tvCommentCount.text = commentTotal.toString()
        // Later rows move up one place on the server, so the next load-more asks again for the
        // page that holds the first row not yet loaded.
        page = comments.size / pageSize
        // The range update rebinds the rows that moved up, so views bound by position show the
        // right data.
        commentAdapter?.notifyItemRemoved(position)
        commentAdapter?.notifyItemRangeChanged(position, comments.size - position)
    }

    override fun showCommentCount(position: Int) {
        // Local toggle with no reload. Example: status 0 with num "4" becomes status 1 with num
        // "5". A num that is not an integer string makes toInt throw NumberFormatException.
        val likeBean = comments[position].action.like
        if (likeBean.status == 0) {
            likeBean.status = 1
            likeBean.num = (likeBean.num.toInt() + 1).toString()
        } else {
            likeBean.status = 0
            likeBean.num = (likeBean.num.toInt() - 1).toString()
        }
        commentAdapter?.notifyItemChanged(position)
    }

    override fun showComments(isLoadMore: Boolean, data: BaseResultItems<List<CommentBean>>) {
        if (!isLoadMore)
            // Only a refresh ends the pull-to-refresh spinner; load-more completion is signalled
            // to the adapter below.
            refreshLayout?.finishRefresh(true)

        commentTotal = data.total_count
        tvCommentCount.text = commentTotal.toString()

        if (!isLoadMore) {
            // A refresh replaces the list in place, keeping the instance shared with the adapter.
            comments.clear()
            comments.addAll(data.items)
            commentAdapter?.setNewData(comments)
        } else {
            // New rows whose id is already loaded are dropped. This covers pages that overlap
            // after a deletion changes page.
            comments += data.items.filter { item -> comments.none { it.id == item.id } }
            commentAdapter?.notifyDataSetChanged()
        }
        commentAdapter?.loadMoreComplete()

        // Example: total 23 with pageSize 10 reaches 23 rows after page 3, so load-more is turned
        // off.
        if (commentTotal <= comments.size) {
            commentAdapter?.loadMoreEnd()
        }
    }

    override fun showFocusStatus(focus: UpdateFocusStatusResult?) {
        focus?.let {
            // A follow result updates detail first so later repaints and the owner logic see the
            // new state. Any non-zero result is recorded as a follow action.
            detail.focusStatus = it.focusStatus
            if (detail.focusStatus != 0)
                saveAppStatistics("4", "FocusAction")
        }

        // 0 shows the orange follow button. 1 and 2 both show the grey followed state, 3 shows
        // mutual follow, and other values only log.
        when (detail.focusStatus) {
            //关注
            0 -> {
                llButton.background = ContextCompat.getDrawable(context!!, R.drawable.shape_button_back_orange_f7a700)
                ivBottom.visibility = View.VISIBLE
                ivBottom.setImageResource(R.drawable.icon_add_attention)
                tvBottom.text = context!!.getString(R.string.care)
                tvBottom.setTextColor(ContextCompat.getColor(context!!, R.color.text_white))
            }
            //已关注
            1 -> {
                llButton.background = ContextCompat.getDrawable(context!!, R.drawable.shape_rectangle_stroke_gay)
                ivBottom.visibility = View.GONE
                tvBottom.text = context!!.getString(R.string.had_care)
                tvBottom.setTextColor(ContextCompat.getColor(context!!, R.color.gray_BBBBBB))
            }
            //已关注
            2 -> {
                llButton.background = ContextCompat.getDrawable(context!!, R.drawable.shape_rectangle_stroke_gay)
                ivBottom.visibility = View.GONE
                tvBottom.text = context!!.getString(R.string.had_care)
                tvBottom.setTextColor(ContextCompat.getColor(context!!, R.color.gray_BBBBBB))
            }
            //互相关注
            3 -> {
                llButton.background = ContextCompat.getDrawable(context!!, R.drawable.shape_rectangle_stroke_gay)
                ivBottom.visibility = View.VISIBLE
                ivBottom.setImageResource(R.drawable.icon_attention)
                tvBottom.text = context!!.getString(R.string.care_each_other)
                tvBottom.setTextColor(ContextCompat.getColor(context!!, R.color.gray_BBBBBB))
            }
            else -> {
                com.orhanobut.logger.Logger.d("关注状态返回有误")
            }
        }
    }

    override fun onDestroy() {
        (_mActivity as MainActivity).setKeyboardListenerEnabled(false)
        super.onDestroy()
    }

    override fun setLoadMoreEnabled(isLoadMore: Boolean) {
        // Failure callback for comment loads. A failed load-more marks the adapter as failed so
        // the user can retry; a failed refresh closes the spinner as unsuccessful.
        if (isLoadMore) {
            page-- //加载更多时页码已提前增加，失败了就退回来
            commentAdapter?.loadMoreFail()
        } else {
            refreshLayout?.finishRefresh(false)
        }

        showResToast(R.string.load_data_fail)
    }
}
