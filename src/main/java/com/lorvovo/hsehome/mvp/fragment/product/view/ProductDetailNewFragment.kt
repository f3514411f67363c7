/*
 * Shows one product document's detail page: a header view with title, file-type icon, counts, date
 * and size, above a RecyclerView of mixed rows (comment head, comments, recommendations) held in
 * commentItems, plus a bottom bar for follow, comment, collect, like and download or purchase.
 * Taps call ProductDetailNewPresenter, and the presenter answers through the ProductContract
 * callbacks here, which change commentItems or widgets and then notify the adapter. initView must
 * run before the first detail load, because those callbacks use the lateinit adapter and header
 * view. Reload and download-progress signals arrive through the EventBus subscription, and a
 * scroll listener releases inline video once its row scrolls away.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.DownloadService
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.GuardHelper
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProductDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentHeadBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductNewBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRecommendItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.RewardBean
import com.lorvovo.hsehome.mvp.product.view.ProductContract
import com.lorvovo.hsehome.mvp.fragment.product.presenter.ProductDetailNewPresenter
import com.lorvovo.hsehome.mvp.fragment.product.view.pay.ProductPayFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.ProductEditFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.JoinSubjectFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomSecondaryDialog
import com.lorvovo.hsehome.view.CommonInputDialog
import com.lorvovo.hsehome.view.CreditsExchangeDialog
import com.lorvovo.hsehome.view.pop.AppreciatePop
import com.lorvovo.hsehome.view.pop.PopMenu
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.lorvovo.hsehome.view.pop.PopSortMenu
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.support.v4.withArguments

class ProductDetailNewFragment : MvpBackFragment<ProductContract, ProductDetailNewPresenter>(),
    ProductContract {

    /**
     * Categories the user can move this product into, filled by showSortList. showNotice displays
     * them, and the create-category dialog checks them for duplicates and for the limit of ten.
     */
    private val sortList = arrayListOf<ProductSortBean>()
    /**
     * Used only to turn ShareParams into the JSON string that ShareHelper receives.
     */
    private val gson = Gson()
    /**
     * Elvis binds tighter than the comparison, so this reads as (permission ?: 0) > 0, and a
     * missing permission object counts as not admin. It is read once, when the fragment is
     * constructed, so a later change in permissions does not reach an open page.
     */
    private val isAdmin = UserUtils.getUtkPermission()?.HHFE_ADMIN_PRODUCT ?: 0 > 0

    /**
     * 评论
     */
    private val commentRequestCode = 101

    /**
     * 评论详情
     */
    private val subCommentRequestCode = 102

    /**
     * 资料编辑
     */
    private val productEditRequestCode = 103

    /**
     * Shares the reload branch in onFragmentResult with productEditRequestCode, so either result
     * refreshes the detail.
     */
    private val productPublishRequestCode = 105

    /**
     * Falls back to an empty id when the fragment was not created through newInstance. Every
     * presenter request in this class then carries that empty id.
     */
    private val productIdString by lazy { arguments?.getString("arg_id") ?: "" }

    /**
     * 列表数据（评论头、评论、推荐等）
     */
    private val commentItems: MutableList<MultiItemEntity> = arrayListOf()

    companion object {

        // Passes the product id under the "arg_id" key, which productIdString and onViewCreated
        // both read back.
        fun newInstance(id: String): ProductDetailNewFragment {
            val fragment = ProductDetailNewFragment()
            fragment.withArguments("arg_id" to id)
            return fragment
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_product_new

    /**
     * The !! requires an attached context; it throws if the presenter is created while the
     * fragment is detached.
     */
    override fun createPresenter(): ProductDetailNewPresenter = ProductDetailNewPresenter(context!!)

    /**
     * Pressing back while a video is full screen first leaves full screen and consumes the press.
     * Only when no video is full screen does back pop the fragment.
     */
    override fun onBackPressedSupport(): Boolean {
        if (GSYVideoManager.backFromWindowFull(context!!)) {
            return true
        }
        return super.onBackPressedSupport()
    }

    private lateinit var mAdapter: ProductDetailAdapter

    private lateinit var productHeadView: View

    private lateinit var createSortInputDialog: CommonInputDialog

    /**
     * Restyles the follow button in place instead of swapping views, so every call must fully set
     * icon, text colour, text and background for its state. Otherwise leftovers from the other
     * state would remain.
     */
    private fun updateAttentionButton(hadCare: Boolean) {
        if (hadCare) {
            // Clearing all compound drawables removes the plus icon shown in the not-followed
            // state.
            requireView().findViewById<Button>(R.id.btAttention).setCompoundDrawables(
                null,
                null,
                null,
                null
            )
            requireView().findViewById<Button>(R.id.btAttention).setTextColor(ContextCompat.getColor(context!!, R.color.gray_BBBBBB))
            requireView().findViewById<Button>(R.id.btAttention).text = getString(R.string.had_care)
            requireView().findViewById<Button>(R.id.btAttention)
                .background = ContextCompat.getDrawable(context!!, R.drawable.shape_rectangle_stroke_gay)
        } else {

            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the drawable's minimum size first. Without this step the icon would have zero
            // size and stay invisible.
            val drawable =
                ContextCompat.getDrawable(context!!, R.drawable.icon_add_attention)?.apply {
                    setBounds(
                        0,
                        0,
                        minimumWidth,
                        minimumHeight
                    )
                }
            requireView().findViewById<Button>(R.id.btAttention).setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
            requireView().findViewById<Button>(R.id.btAttention).background =
                ContextCompat.getDrawable(context!!, R.drawable.shape_button_back_orange_f7a700)
            requireView().findViewById<Button>(R.id.btAttention)
                .setTextColor(ContextCompat.getColor(context!!, R.color.text_white))
            requireView().findViewById<Button>(R.id.btAttention).text = getString(R.string.care)
        }
    }

    /**
     * 评论后需要更新评论总数
     */
    private fun refreshCommentCounts() {
        // Items of type 12 are the comment head bean; its count is copied from the presenter's
        // current product data, which the presenter must already hold. Every item is then
        // notified, not just the head, using its index in commentItems.
        commentItems.forEach {
            if (it.itemType == 12) {
                (it as ProductCommentHeadBean).commentNum =
                    presenter!!.productBean!!.documentData!!.hdeCommentNums
            }
            this@ProductDetailNewFragment.mAdapter.notifyItemChanged(this@ProductDetailNewFragment.commentItems.indexOf(it))
        }

    }

    /**
     * Watches scrolling so an inline video does not keep playing after its row leaves the screen.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The player manager's play position is used as the playing row's position, and a
            // value above zero is read as something playing.
            val firstVisibleItem = GSYVideoManager.instance().playPosition
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager

            // Acts only when the playing video belongs to this page, marked by a play tag equal to
            // the text "3". For example, with the video at row 4 and rows 10 to 15 visible, row 4
            // is outside the range, so playback is released.
            if (layoutManager != null && firstVisibleItem > 0 && GSYVideoManager.instance().playTag == 3.toString()) {
                if (firstVisibleItem < layoutManager.findFirstVisibleItemPosition() || firstVisibleItem > layoutManager.findLastVisibleItemPosition()) {
                    //大于0说明有播放
                    if (GSYVideoManager.isFullState(activity)) {
                        // A full-screen player is left alone even when its row is off screen;
                        // leaving full screen is handled by onBackPressedSupport.
                        return
                    }
                    GSYVideoManager.releaseAllVideos()
                    // Rebinding every row resets the player widgets to their idle state after the
                    // release.
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * 绑定事件
     */
    private fun bindPresenterEvents() {
        // Subscribes to every event type, so each branch below filters by value or by message
        // code. The subscription is added to disposables, and an error disposes all of them.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any?> {
            override fun onEvent(it: Any?) {
                // Event 107 reloads the detail after a 500 ms delay on PosterHandler. Event 106
                // reloads at once and, for a logged-in user in personal mode, also reloads the
                // category list.
                if (it == 107) {
                    //延迟刷新详情
                    PosterHandler.instance.postDelayed({
                        presenter!!.loadProductDetail(productIdString)
                    }, 500)
                } else if (it == 106) {
                    presenter!!.loadProductDetail(productIdString)

                    if (AppSettings.utkLoggedIn) {
                        if (UserUtils.isPersonalMode()) {
                            presenter?.loadProductSortList()
                        }
                    }

                } else if (it is EventMessage) {
                    // Code 13004 carries a Progress object; only progress whose tag matches the
                    // presenter's task tag for this product updates the button, so downloads of
                    // other products are ignored.
                    if (it.code == 13004) {
                        val progress: Progress = it.value as Progress
                        Logger.d("收到回调进度消息" + progress)
                        if (progress.tag == presenter!!.productTaskTag)
                            updateDownloadProgress(progress.fraction)
                    } else if (it.code == 127) {
                        //判斷是不是創建監聽時候的任務
                        Logger.d("收到下载成功消息" + it)
                        // Code 127 carries only the finished task's tag as a String; the cast
                        // throws if another type is sent with this code.
                        val tag = it.value as String
                        if (tag == presenter!!.productTaskTag) {
                            // Sets the finished look directly, the same text and green background
                            // that showProductList shows for a finished task.
                            val btRight = requireView().findViewById<Button>(R.id.btRight)
                            btRight.text = "已下载"
                            btRight.setBackgroundColor(ContextCompat.getColor(btRight.context, R.color.standard_background_green))
                        }
                    }
                }
            }

            override fun onError(t: Throwable?) {
                // One failing event ends the whole subscription; nothing here subscribes again.
                disposeAll()
            }
        })

    }

    private fun initView() {

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            this.pop()
        }
        requireView().findViewById<ImageView>(R.id.topMore).setOnClick {
            showShareMenu()
        }
        // Publisher avatar: the Boolean passed to SaferInformationFragment is false for a
        // "company" publisher and true for everyone else. The !! chain requires the detail to be
        // loaded, so a tap before the first result throws.
        requireView().findViewById<CircleImageView>(R.id.ivHead).setOnClickListener {
            if (presenter!!.productBean!!.documentData!!.hdObjType == "company"){
                this@ProductDetailNewFragment.start(SaferInformationFragment.newInstance(presenter!!.productBean!!.documentData!!.hdObjId,false))
            }
            else{
                this@ProductDetailNewFragment.start(SaferInformationFragment.newInstance(presenter!!.productBean!!.documentData!!.hdObjId,true))
            }

        }

        // setOnClickIsLoginIn guards this tap behind login. The publisher type is mapped to the
        // upper-case form that updateFocus expects, and the result comes back through
        // showFocusUpdate.
        requireView().findViewById<Button>(R.id.btAttention).setOnClickIsLoginIn {
            val objType = if (presenter!!.productBean!!.documentData!!.hdObjType == "company")
                "COMPANY"
            else
                "USER"
            val objId = presenter!!.productBean!!.documentData!!.hdObjId

            presenter!!.updateFocus(objId, objType)
        }
        //滚到到评论区
        requireView().findViewById<TextView>(R.id.tvComment).setOnClickIsLoginIn {
            (requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                presenter!!.indexOfCommentHead(commentItems) + 1,
                0
            )
        }
        // Collect and like both toggle on the server; the new state comes back through
        // showCollectResult and showLikeResult, which swap the icons.
        requireView().findViewById<TextView>(R.id.tvCollect).setOnClickIsLoginIn {
            presenter!!.collectProduct(productIdString)
        }
        requireView().findViewById<TextView>(R.id.tvLike).setOnClickIsLoginIn {
            presenter!!.likeProduct(productIdString)
        }

        // The adapter is created and bound here, and showProductList relies on it later, so this
        // must run before any presenter callback.
        mAdapter = ProductDetailAdapter(commentItems)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context!!)
        mAdapter.bindToRecyclerView(this@ProductDetailNewFragment.requireView().findViewById<RecyclerView>(R.id.rvList))

        // Inflated with the list as parent but not attached (false), so the layout parameters fit
        // the list while addHeaderView does the attaching. This makes the header adapter position
        // 0.
        productHeadView = LayoutInflater.from(context!!).inflate(
            R.layout.include_layout_product_head,
            requireView().findViewById<RecyclerView>(R.id.rvList), false
        )

        //资料头部详情信息
        mAdapter.addHeaderView(productHeadView)
        // Child clicks from list rows. The position is used directly as an index into
        // commentItems, so each branch assumes the row at that index has the bean type it casts
        // to.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Comment author avatar or name: opens the author's profile, passing false for a
                // company author and true otherwise, just like the page header avatar.
                R.id.ivHead,
                R.id.tvName -> {
                    val bean = commentItems[position] as ProductCommentBean
                    if (bean.hcObjType == "company")
                        this@ProductDetailNewFragment.start(SaferInformationFragment.newInstance(bean.hcObjId,false))
                    else
                        this@ProductDetailNewFragment.start(SaferInformationFragment.newInstance(bean.hcObjId,true))
                }
                R.id.ivLike -> {
                    Logger.d("点赞评论")
                    // Liking a comment needs login; the presenter gets the position back so
                    // showCommentLikeResult can update the same row.
                    if (UserUtils.checkLogin()) {
                        val bean = commentItems[position] as ProductCommentBean
                        presenter!!.likeComment(bean.hcId, position)
                    }
                }
                R.id.ivDelete -> {
                    Logger.d("评论的更多选项")
                    showCommentMenu(view, position)

                }
                R.id.llDiscuss,
                R.id.tvDiscussMore -> {
                    Logger.d("去评论详情")
                    // Opening a comment thread with false means browse; the reply branch below
                    // passes true. Both use subCommentRequestCode, so a changed thread comes back
                    // through onFragmentResult.
                    extraTransaction().startForResult(
                        ProductCommentFragment.newInstance(
                            (commentItems[position] as ProductCommentBean).hcId,
                            false
                        ), subCommentRequestCode
                    )
                }
                // Rewarding needs login and is refused for the product's owner and for a company
                // publisher, with a toast for each; only then does the reward popup open.
                R.id.tvAppreciate -> {
                    if (UserUtils.checkLogin()) {
                        if (presenter!!.isOwner) {
                            showToast("不能赞赏自己")
                        } else if (presenter?.productBean?.documentData?.hdObjType == "company") {
                            showToast("不能赞赏企业")
                        } else {
                            showAppreciatePop(position)
                        }
                    }
                }
                R.id.tvGoLogin -> {
                    this@ProductDetailNewFragment.start(LoginFragment.newInstance())
                }
                R.id.tvPublishComment -> {
                    if (UserUtils.checkLogin()) {
                        Logger.d("发表评论")
                        // Posting a comment needs the HHFE_PUB_PRODUCT_SCORE permission, where a
                        // missing permission object counts as zero, and then passing GuardHelper's
                        // certification check. The posted comment returns as "result_comment"
                        // under commentRequestCode.
                        if ((UserUtils.getUtkPermission()?.HHFE_PUB_PRODUCT_SCORE ?: 0) <= 0) {
                            showMessageToast()
                            return@setOnItemChildClickListener
                        }
                        if (GuardHelper.checkCertified(this@ProductDetailNewFragment.context!!)) {
                            this@ProductDetailNewFragment.startForResult(
                                ProductPubCommentFragment.newInstance(
                                    productIdString
                                ), commentRequestCode
                            )
                        }
                    }
                }
                R.id.tvReply -> {
                    Logger.d("回复评论")
                    if (UserUtils.checkLogin()) {
                        // Replying needs HHFE_PUB_PRODUCT_SUBCOMMENT; without it the generic
                        // message toast shows and nothing opens.
                        if ((UserUtils.getUtkPermission()?.HHFE_PUB_PRODUCT_SUBCOMMENT ?: 0) <= 0) {
                            showMessageToast()
                            return@setOnItemChildClickListener
                        }
                        extraTransaction().startForResult(
                            ProductCommentFragment.newInstance(
                                (commentItems[position] as ProductCommentBean).hcId,
                                true
                            ), subCommentRequestCode
                        )
                    }
                }
                R.id.tvSeeAll -> {
                    Logger.d("查看全部")
                    // The "see all" row starts the same download or purchase flow as the bottom
                    // button.
                    presenter!!.downloadProduct(productIdString)
                }
                R.id.tvSeeMore -> {
                    Logger.d("查看更多")
                    // Hides the "see more" button at once, before the presenter adds the remaining
                    // preview rows to commentItems; a full rebind follows because positions after
                    // it may shift.
                    view.visibility = View.GONE
                    presenter!!.expandPreviews(commentItems, position)
                    mAdapter.notifyDataSetChanged()
                }
                else -> Logger.e("未处理的点击事件" + view.id)
            }
        }
        // Row taps, where only recommendation rows react. Starting from a non-detail page A: A,
        // then D1 with start, then D2 with start. A tap in D2 finds D1 before it and uses
        // startWithPop, so D3 replaces D2. The stack never holds more than two detail pages in a
        // row.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = commentItems[position]
            // Item type 8 is a recommended product. startWithPop is used when getPreFragment() is already a product
            // detail, and start otherwise.
            if (item.itemType == 8) {
                val bean = item as ProductRecommendItemBean
                if (this@ProductDetailNewFragment.getPreFragment() is ProductDetailNewFragment) {
                    this@ProductDetailNewFragment.startWithPop(
                        newInstance(
                            bean.id
                        )
                    )
                } else {
                    this@ProductDetailNewFragment.start(
                        newInstance(
                            bean.id
                        )
                    )
                }
            }
        }

        //资料购买
        requireView().findViewById<Button>(R.id.btRight).setOnClickIsLoginIn {
            // The presenter decides between purchase, points or member dialogs and the download
            // itself, which come back through onRefreshDone, showNoMore, showMessage or
            // showDownloadResult.
            presenter!!.downloadProduct(productIdString)
        }

    }

    /**
     * Keeps the popup in rewardDialog so showRewardResult can dismiss it. The position b goes out
     * with the reward request and comes back to choose the row to replace.
     */
    private fun showAppreciatePop(b: Int) {
        this.rewardDialog = AppreciatePop(
            context!!,
            object : AppreciatePop.OnConfirmClickListener {
                override fun onConfirmClick(comment: String, parameter: String) {
                    presenter!!.rewardProduct(parameter, productIdString, comment, b)
                }
            }
        )
        this.rewardDialog.showPopupWindow()
    }

    private fun showCommentMenu(view: View, position: Int) {
        val commentBean = (commentItems[position] as ProductCommentBean)
        //是否是自身发表的评论
        val isSelfComment = if (commentBean.hcObjType == "company") {
            commentBean.hcObjId == UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
        } else {
            commentBean.hcObjId == UserUtils.getSessionInfo()?.userInfo?.huid.toString()
        }
        // 0 管理员且本人，1 管理员，2 本人，3 他人
        val menuType = when {
            isAdmin && isSelfComment -> 0
            isAdmin -> 1
            isSelfComment -> 2
            !isSelfComment -> 3
            else -> -1
        }

        val iconIds = when (menuType) {
            0 -> {
                arrayListOf(R.drawable.product_delete_menu_icon)
            }
            1 -> {
                arrayListOf(
                    R.drawable.product_delete_menu_icon,
                    R.drawable.product_report_menu_icon
                )
            }
            2 -> {
                arrayListOf(R.drawable.product_delete_menu_icon)
            }
            3 -> {
                arrayListOf(R.drawable.product_report_menu_icon)
            }
            else -> {
                arrayListOf<Int>()
            }
        }
        val titleIds = when (menuType) {
            0 -> {
                arrayListOf(R.string.delete)
            }
            1 -> {
                arrayListOf(R.string.delete, R.string.report)
            }
            2 -> {
                arrayListOf(R.string.delete)
            }
            3 -> {
                arrayListOf(R.string.report)
            }
            else -> {
                arrayListOf()
            }
        }
        val menu = PopMenu(context!!, object : PopMenu.OnPopItemClickListener {
            override fun onItemClick(title: String) {
                // The popup returns the tapped title text, so the action is chosen by comparing it
                // with the delete string; any other title is treated as report.
                val isDelete = title == context!!.getString(R.string.delete)
                val showName =
                    if (commentBean.hcObjType == "company") commentBean.companyName else commentBean.showname
                if (isDelete) {
                    if (UserUtils.checkLogin()) {
                        // Deleting one's own comment needs HHFE_PUB_PRODUCT_SUBCOMMENT. An admin
                        // deleting someone else's comment skips this check and goes straight to
                        // the presenter.
                        if (isSelfComment && (UserUtils.getUtkPermission()?.HHFE_PUB_PRODUCT_SUBCOMMENT
                                ?: 0) <= 0
                        ) {
                            showMessageToast()
                            return
                        }
                        // commentItems is passed so the presenter can find and remove the row; it
                        // then reports the index through updateCommentCount.
                        presenter?.deleteComment(commentBean.hcId, position, commentItems)
                    }
                } else {
                    if (UserUtils.checkLogin() && UserUtils.checkLogin()) {
                        if ((UserUtils.getUtkPermission()?.HHFE_PUB_REPORT
                                ?: 0) <= 0
                        ) {
                            showMessageToast()
                            return
                        }
                        // Builds the HTML hint shown on the report page, with the author name and
                        // the comment text coloured. A company author is shown by company name,
                        // anyone else by display name.
                        val srcHint = "<font color='#4A90E2'>$showName</font>${
                            getString(R.string.publish_de_comment)
                        }<font color='#4A90E2'>${commentBean.hcContent}</font>"
                        // The report page is started through an EventBus StartFragmentEvent rather
                        // than by this fragment directly.
                        EventBus.post(
                            StartFragmentEvent(
                                JiuBaoFragment.newInstance(
                                    JiuBaoFragment.commentTypeKey,
                                    "product",
                                    commentBean.hcObjId,
                                    commentBean.hcId,
                                    srcHint
                                )
                            )
                        )
                    }
                }
            }

        }, iconIds, titleIds)
        menu.showPopupWindow(view)
    }

    private lateinit var rewardDialog: AppreciatePop

    /**
     * 创建分类
     */
    private fun showCreateSortDialog() {
        // Confirm validates the input and closes the dialog only on success; on failure the dialog
        // stays open and the hint view shows the reason.
        createSortInputDialog = CommonInputDialog(context!!,
            "",
            object : CommonInputDialog.OnCloseWithHintListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean, value: String?, hint: TextView) {
                    if (confirm) {
                        hint.text = ""
                        if (!value.isNullOrEmpty()) {
                            // The match is exact after trimming both sides. For example, " Safety
                            // " and an existing "Safety" match, so index is not -1 and the
                            // already-exists hint shows.
                            val index = sortList.indexOfFirst {
                                    it.hcTitle.trim() == value.trim()
                                }
                            // The literal "未分类" is also rejected, next to names already in
                            // sortList.
                            if (index == -1 && value.trim() != "未分类") {
                                hint.visibility = View.INVISIBLE
                                presenter?.createProductSort(value.trim())
                                dialog!!.dismiss()
                            } else
                                hint.text = getString(R.string.this_sort_already_exist)
                        } else {
                            hint.text = getString(R.string.please_input_sort_name)
                        }
                    } else {
                        showToast(getString(R.string.collect_suc))
                    }
                }
            })
        createSortInputDialog.setTitle(getString(R.string.add_sort))
        createSortInputDialog.setContentHint(getString(R.string.please_input_sort_name_less_than_eight))
        // Limits input to 8 characters, matching the hint set on the line before.
        createSortInputDialog.setContentMaxLength(8)
        createSortInputDialog.setPositiveButton("确认")
        createSortInputDialog.show()
    }

    /**
     * 顶部操作
     */
    private fun showShareMenu() {
        val iconIds = arrayListOf<Int>()
        val titleIds = arrayListOf<Int>()
        val utkP = UserUtils.getUtkPermission()
        // Pay type "1", "2" or "3" chooses which publish permission decides whether the owner may
        // delete. Any other value, or no loaded detail, leaves hdayable false.
        val hdPayType = presenter!!.productBean?.documentData?.hdPayType
        var hdayable = false
        when (hdPayType) {
            "1" -> {
                hdayable = (utkP?.HHFE_PUB_PAY_PRODUCT
                        ?: 0) > 0
            }
            "2" -> {
                hdayable = (utkP?.HHFE_PUB_INTEGRAL_PRODUCT
                        ?: 0) > 0
            }
            "3" -> {
                hdayable = (utkP?.HHFE_PUB_FREE_PRODUCT
                        ?: 0) > 0
            }
        }
        // An owner holding the matching permission gets delete; everyone else, owners without it
        // included, gets report in its place.
        if (presenter!!.isOwner && hdayable) {
            iconIds.add(R.drawable.icon_share_delete)
            titleIds.add(R.string.delete)
        } else {
            iconIds.add(R.drawable.icon_share_jiubao)
            titleIds.add(R.string.jiubao)

        }
        // The product admin permission adds the join-topic entry.
        if ((UserUtils.getUtkPermission()?.HHFE_ADMIN_PRODUCT ?: 0) > 0) {
            iconIds.add(R.drawable.icon_share_join_special)
            titleIds.add(R.string.Join_the_topic)
        }
        val menu = PopMenuShare(
            context!!,
            object : PopMenuShare.OnPopItemClickListener {
                // The tapped title text picks the action. Titles that match none of the string
                // resources compared here are treated as share channels and passed to ShareHelper
                // with the JSON below.
                override fun onItemClick(str: String) {

                    val webUrl = presenter!!.productBean!!.documentData!!.webUrl
                    val documentData = presenter!!.productBean!!.documentData
                    val shareParams = ShareParams().apply {
                        title = documentData!!.hdTitle
                        desc = "我在安全家发现了一篇好资料，赶紧点开看看吧。"
                        isLocalIcon = true
                        link = webUrl
                        icon = "https://cdn.example/icon_app/an.png"
                        actionCode = "share_document"
                        // The share tracking param is the session huid in personal mode and the
                        // company id otherwise. Either falls back to the text "0" when the session
                        // or id is missing.
                        params = if (UserUtils.isPersonalMode())
                            UserUtils.getSessionInfo()?.tokenInfo?.huid ?: "0"
                        else
                            UserUtils.getSessionInfo()?.companyInfo?.let { it.companyId.toString() } ?: "0"
                    }
                    // The JSON is built on every tap, even when the branch taken does not share.
                    val shareData = gson.toJson(shareParams)
                    if (str == this@ProductDetailNewFragment.getString(R.string.copy_link)) {
                        AppUtils.copyToClipboard(context, webUrl)
                    } else if (str == this@ProductDetailNewFragment.getString(R.string.edit)) {
                        //编辑资料信息
                        this@ProductDetailNewFragment.startForResult(
                            ProductEditFragment.newInstance(
                                presenter!!.productBean!!.documentData!!
                            ), productEditRequestCode
                        )
                    } else if (str == this@ProductDetailNewFragment.getString(R.string.delete)) {
                        // Deleting the product needs login; on success the presenter calls
                        // showEmptyView, which pops this page.
                        if (UserUtils.checkLogin()) {
                            presenter!!.deleteProduct(productIdString)
                        }
                    } else if (str == this@ProductDetailNewFragment.getString(R.string.jiubao)) {
                        if (UserUtils.checkLogin()) {
                            // Reporting the product needs HHFE_PUB_REPORT. The hint names the
                            // publisher by company name or display name by type, followed by the
                            // document title.
                            if ((UserUtils.getUtkPermission()?.HHFE_PUB_REPORT
                                    ?: 0) <= 0
                            ) {
                                showMessageToast()
                                return
                            }
                            val hint = "<font color='#4A90E2'>${
                                if (documentData!!.hdObjType == "company")
                                    documentData.companyName
                                else
                                    documentData.showname
                            }</font>${
                                getString(R.string.publish_de_product)
                            }<font color='#4A90E2'>${
                                documentData.hdTitle
                            }</font>"
                            // The report target is the presenter's uid together with the
                            // document's hdId, unlike comment reports, which use the comment
                            // author and comment id.
                            start(
                                JiuBaoFragment.newInstance(
                                    JiuBaoFragment.productTypeKey,
                                    "product",
                                    presenter!!.getUid(),
                                    documentData.hdId,
                                    hint
                                )
                            )
                        }
                    } else if (str == this@ProductDetailNewFragment.getString(R.string.Join_the_topic)) {
                        start(JoinSubjectFragment.newInstance(productIdString))
                    } else {
                        ShareHelper.shareByButton(
                            str,
                            shareData
                        )
                    }

                }

            }, iconIds, titleIds
        )
        menu.showPopupWindow()
    }

    /**
     * Main render callback, which runs on each detail load or reload. It fills the page header,
     * rebuilds commentItems from data, and sets the bottom button from pay type, purchase state
     * and local download state.
     */
    @SuppressLint("SetTextI18n")
    override fun showProductList(
        data: List<MultiItemEntity>,
        productDetails: ProductNewBean
    ) {
        val documentData = productDetails.documentData
        if (documentData != null) {
            if (documentData.hdObjType == "company") {
                requireView().findViewById<CircleImageView>(R.id.ivHead)
                    .loadHeadIconOss(documentData.companyLogoPicUrl)
                requireView().findViewById<ImageView>(R.id.ivCertified)
                    .setImageResource(FileFormatUtils.getAttestIcon(documentData.verifyCode))
                requireView().findViewById<TextView>(R.id.tvName)?.text =
                    documentData.companyName
                // Any focusStatus other than 0 counts as followed.
                updateAttentionButton(documentData.focusStatus != 0)
            } else {
                requireView().findViewById<CircleImageView>(R.id.ivHead)
                    .loadHeadIconOss(documentData.avatarPicUrl)
                requireView().findViewById<ImageView>(R.id.ivCertified)
                    .setImageResource(FileFormatUtils.getAttestIcon(documentData.userVerifyCode))
                requireView().findViewById<TextView>(R.id.tvName)?.text =
                    documentData.showname
                updateAttentionButton(documentData.focusStatus != 0)
            }
            //判断有没有收藏
            val collectStatus = (Integer.parseInt(documentData.hdcId) > 0)
            var collectImage: Drawable?
            if (collectStatus) {
                collectImage = ContextCompat.getDrawable(context!!, R.drawable.product_star_icon_selected)
            } else {
                collectImage =
                    ContextCompat.getDrawable(context!!, R.drawable.product_star_icon)
            }
            // As with the follow icon, bounds must be set, or setCompoundDrawables draws nothing.
            collectImage?.setBounds(0, 0, collectImage.minimumWidth, collectImage.minimumHeight)

            requireView().findViewById<TextView>(R.id.tvCollect)
                .setCompoundDrawables(null, collectImage, null, null)

            val likeStatus = (Integer.parseInt(documentData.hdlId) > 0)
            var likeImage: Drawable?
            if (likeStatus) {
                likeImage = ContextCompat.getDrawable(context!!, R.drawable.product_like_icon_selected)
            } else {
                likeImage =
                    ContextCompat.getDrawable(context!!, R.drawable.product_like_icon)
            }
            likeImage?.setBounds(0, 0, likeImage.minimumWidth, likeImage.minimumHeight)
            requireView().findViewById<TextView>(R.id.tvLike)
                .setCompoundDrawables(null, likeImage, null, null)
        }

        //查看自己不显示关注按钮
        if (presenter!!.isOwner) {
            // Only hidden for the owner and never shown again here, so a reload keeps it hidden.
            requireView().findViewById<Button>(R.id.btAttention).visibility = View.INVISIBLE
        }
        //开启上滑加载
        if (presenter!!.isCommentsLoaded()) {
            // Load-more is wired only once the presenter says comments are loaded. The last list
            // item's hcId serves as the paging cursor, with a page size of "10"; the cast throws
            // if the last row is not a comment bean.
            mAdapter.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    val pageIndex = commentItems[commentItems.size - 1] as ProductCommentBean
                    presenter!!.loadComments(
                        pageIndex.hcId,
                        "10",
                        moduleId = productIdString
                    )
                }, requireView().findViewById<RecyclerView>(R.id.rvList)
            )

        }
        // Replaces the contents rather than the list, so the adapter keeps the same backing list
        // object.
        commentItems.clear()
        commentItems.addAll(data)

        productHeadView.findViewById<TextView>(R.id.tvProTitle).text =
            SpanUtils().run {
                append(productDetails.documentData?.hdTitle ?: "")
                append(" ")
                // The trailing icon follows hdFileType. Unknown or missing types get the generic
                // icon; the 2 is SpanUtils' image alignment argument.
                appendImage(
                    when (productDetails.documentData?.hdFileType) {
                        "pdf" -> R.drawable.product_doc_pdf_icon
                        "ppt" -> R.drawable.product_doc_ppt_icon
                        "word" -> R.drawable.product_doc_word_icon
                        "excel" -> R.drawable.product_doc_excel_icon
                        "image" -> R.drawable.product_doc_image_icon
                        "video" -> R.drawable.product_doc_video_icon
                        else -> R.drawable.product_doc_other_icon
                    }, 2
                )
                create()
            }

        val tvLikeNumber: TextView? = productHeadView.findViewById(R.id.tvLikeNumber)
        val tvDownloadNumber: TextView? = productHeadView.findViewById(R.id.tvDownloadNumber)
        val tvDate: TextView? = productHeadView.findViewById(R.id.tvDate)
        val tvSize: TextView? = productHeadView.findViewById(R.id.tvSize)


        tvLikeNumber?.text = productDetails.documentData?.hdeLikeNums
        if (tvLikeNumber?.visibility != View.VISIBLE) tvLikeNumber?.visibility = View.VISIBLE
        tvDownloadNumber?.text = productDetails.documentData?.hdeDownloadNums
        if (tvDownloadNumber?.visibility != View.VISIBLE) tvDownloadNumber?.visibility = View.VISIBLE
        // A missing create time is formatted from "0". The size line uses !! and toLong, so a
        // missing detail or a non-numeric size throws here.
        tvDate?.text = DateUtils.formatDateOnly(productDetails.documentData?.hdCreateTime ?: "0")
        tvSize?.text = getString(R.string.file_size, FileUtils.formatFileSize(productDetails.documentData!!.hdFilesize.toLong()))

        requireView().findViewById<RecyclerView>(R.id.rvList)?.addOnScrollListener(scrollListener)
        val downloadManager: DownloadManager = DownloadManager.getInstance()
        // Restores finished download records into OkDownload before the button logic below reads
        // downloadManager.finished.
        OkDownload.restore(downloadManager.finished)

        // Free type "3" starts green as a free download. Paid types "1" and "2" depend on
        // buyStatus, and any other pay type leaves the button text untouched.
        when (productDetails.documentData!!.hdPayType) {
            "3" -> {
                val btRight = requireView().findViewById<Button>(R.id.btRight)
                btRight.text = "下载（免费）"
                btRight.setBackgroundColor(ContextCompat.getColor(btRight.context, R.color.standard_background_green))
                downloadManager.finished?.forEach {
                    // Local tasks are matched by the tag "<uid>_product_<id>"; for uid 42 and
                    // product 7 that is "42_product_7". A matching record sets the text to
                    // downloaded or downloading, any other status falls back to the default.
                    if (it.tag == "${presenter!!.getUid()}_product_${productIdString}") {
                        requireView().apply {
                            findViewById<Button>(R.id.btRight).text = when (it.status) {
                                Progress.FINISH -> {
                                    "已下载"
                                }
                                Progress.LOADING -> {
                                    "下载中"
                                }
                                else -> {
                                    "下载（免费）"
                                }
                            }
                        }
                    }
                }
            }
            "2", "1" -> {
                val btBuy = requireView().findViewById<Button>(R.id.btRight)
                btBuy.text = when {
                    //已经购买
                    productDetails.documentData!!.buyStatus == "1" -> {
                        val btRight = requireView().findViewById<Button>(R.id.btRight)
                        btRight.setBackgroundColor(ContextCompat.getColor(context!!, R.color.standard_background_green))

                        var text = "下载"
                        downloadManager.finished?.forEach {
                            if (it.tag == "${presenter!!.getUid()}_product_${productIdString}") {
                                text = when (it.status) {
                                    Progress.FINISH -> {
                                        "已下载"
                                    }
                                    Progress.LOADING -> {
                                        "下载中"
                                    }
                                    else -> {
                                        "下载"
                                    }
                                }
                            }
                        }
                        text
                    }
                    //付费购买
                    productDetails.documentData!!.hdPayType == "1" -> {
                        "购买（${
                            getString(
                                R.string.rmb_2f_s,
                                TextHelper.formatDecimal(
                                    productDetails.documentData!!.hdPayValue
                                        .toFloat() / 100
                                )
                            )
                        }）"
                    }
                    //积分购买
                    else -> {
                        // Points products show a member-free label only for an active member with
                        // a remaining document download count above zero. A missing or zero count
                        // shows the points price.
                        if (UserUtils.isMemberActive() && (UserUtils.getSessionInfo()?.userInfo?.member_info?.umpRestDocDownloadCount?.toInt()
                                ?: 0) > 0
                        ) {
                            val btRight = requireView().findViewById<Button>(R.id.btRight)
                            btRight.setBackgroundColor(ContextCompat.getColor(context!!, R.color.standard_background_green))
                            SpanUtils()
                                .apply {
                                    append("会员免费")
                                    append("(${productDetails.documentData!!.realPrice})")
                                    setFontSize(13, true)
                                }
                                .setBold().create()
                        } else
                            "购买（${productDetails.documentData!!.realPrice}）"


                    }
                }

            }
        }
        // The owner always sees a plain download button, which overrides whatever the pay-type
        // branch set.
        if (presenter!!.isOwner) {
            val btDownload = requireView().findViewById<Button>(R.id.btRight)
            btDownload.text = "下载"
            btDownload.setBackgroundColor(ContextCompat.getColor(btDownload.context, R.color.standard_background_green))
            downloadManager.finished?.forEach {
                if (it.tag == "${presenter!!.getUid()}_product_${productIdString}") {
                    requireView().apply {
                        findViewById<Button>(R.id.btRight).text = when (it.status) {
                            Progress.FINISH -> {
                                "已下载"
                            }
                            Progress.LOADING -> {
                                "下载中"
                            }
                            else -> {
                                "下载"
                            }
                        }
                    }
                }
            }
        }

        // A full rebind is needed because commentItems was replaced wholesale above.
        mAdapter.notifyDataSetChanged()
    }

    override fun showEmptyProducts() {
    }

    /**
     * The presenter puts the empty-comment row into the list itself, so nothing more is shown here.
     */
    override fun showCmmentEmptyView() {
    }

    /**
     * Despite its name, this callback shows the points purchase confirmation; the cost is
     * hdPayValue as a plain points count, with no division by 100. Confirming calls buyProduct
     * without a mode.
     */
    override fun onRefreshDone() {
        val message = SpanUtils()
            .append("购买将消耗 ")
            .append(presenter!!.productBean!!.documentData!!.hdPayValue.toString())
            .setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_money_red))
            .append(" 积分，确定购买？")
            .create()
        val dialog = CommomSecondaryDialog(
            context!!,
            "",
            object : CommomSecondaryDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        presenter!!.buyProduct(productIdString)
                    }
                }
            })
        dialog.setTitle(getString(R.string.buy_product))
        dialog.setContentSb(message)
        dialog.setContentSecondary("账户积分：${UserUtils.getSessionInfo()?.userInfo?.integralCount}")
        dialog.setContentGravity(Gravity.START)
        dialog.setContentSecondaryGravity(Gravity.START)
        dialog.show()
    }

    /**
     * Offers a member free download; the remaining count comes from the session's member info.
     * Confirm buys with "vip", while the other button buys with points through the same call
     * without a mode.
     */
    override fun showNoMore() {
        val message = SpanUtils()
            .append("您今天剩余")
            .append(" ${UserUtils.getSessionInfo()?.userInfo?.member_info?.umpRestDocDownloadCount} ")
            .setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_button_yellow_follow))
            .append("次积分资料免费下载权限，是否要免费下载该资料？")
            .create()
        val dialog = ComNoTitleDialog(
            context,
            message,
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        presenter!!.buyProduct(productIdString, "vip")
                    } else {
                        presenter!!.buyProduct(productIdString)
                    }
                }
            }).setNegativeButton(getString(R.string.integral_down))
            .setNegativeButton(getString(R.string.integral_down))
            .setPositiveButton(getString(R.string.free_download))
            .setTitleCenter()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)


    }

    /**
     * The count refresh runs before the removal so the head row is notified at its old index. The
     * removed row is then reported at index + 1, its adapter position under the header.
     */
    override fun updateCommentCount(index: Int) {
        refreshCommentCounts()
        commentItems.removeAt(index)
        mAdapter.notifyDataSetChanged()
        mAdapter.notifyItemRemoved(index + 1)

    }

    override fun showEmptyView() {
        // The presenter calls this when the product has no data, for example after deletion, so
        // the page closes instead of showing empty content.
        this.pop()

    }

    /**
     * Opens a downloaded file. If no intent can be built for the path, the button is reset to
     * download and the OkDownload task under uTag is removed, so the next tap downloads again.
     */
    override fun showShareResult(downloadFilePath: String, uTag: String) {
        Logger.d(downloadFilePath)

        val intent: Intent? = FileOpener.getOpenFileIntent(downloadFilePath)
        if (intent == null) {
            showResToast(R.string.file_open_fail)
            this.requireView().findViewById<Button>(R.id.btRight).text = "下载"

            val task = OkDownload.getInstance()?.getTask(uTag)
            task?.remove()
        } else {
            // resolveActivity guards startActivity, which would otherwise throw when no installed
            // app handles the file type.
            if (intent.resolveActivity(this._mActivity.packageManager) != null) {
                startActivity(intent)
            } else {
                showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
            }
        }
    }

    /**
     * Replaces the stored categories; showNotice and the duplicate check read this list.
     */
    override fun showSortList(items: List<ProductSortBean>) {
        sortList.clear()
        sortList.addAll(items)
    }

    /**
     * Uses the same focusStatus rule as showProductList: any value other than 0 means followed.
     */
    override fun showFocusUpdate(id: String, data: UpdateFocusStatusResult) {
        updateAttentionButton(data.focusStatus != 0)

    }

    /**
     * Receives the order number of a money purchase and opens the payment page for it.
     */
    override fun showMessage(odNumber: String) {
        this.start(ProductPayFragment.newInstance(odNumber))
    }

    /**
     * The presenter passes adapter positions here, not list indexes. After a change or an
     * insertion at adapterIndex, the row before it is also rebound; for an insert at 5, row 4 is
     * refreshed as well.
     */
    override fun updateItemState(adapterIndex: Int, isUpdate: Boolean) {
        if (isUpdate)
            mAdapter.notifyItemChanged(adapterIndex)
        else {
            mAdapter.notifyItemInserted(adapterIndex)
        }
        mAdapter.notifyItemChanged(adapterIndex - 1)
    }

    override fun showLoadError() {
        showToast(getString(R.string.collect_suc))
    }

    /**
     * The row at position is replaced by the returned RewardBean, and the session is refreshed,
     * for example for the account points balance the purchase dialog reads.
     */
    override fun showRewardResult(data: RewardBean, position: Int, value: String) {
        this.rewardDialog.dismiss()
        commentItems[position] = data
        mAdapter.notifyDataSetChanged()
        UserUtils.refreshSessionInfo()

    }

    /**
     * Updates the local like count and marker without another request. hclId 999 marks liked and 0
     * marks not liked, and the adapter shows those markers.
     */
    override fun showCommentLikeResult(data: ProductCommentLikeResultBean, position: Int) {
        val like = commentItems[position] as ProductCommentBean
        if (data.likeStatus == 1) {
            //点赞+1
            like.hceLikes++
            //加个标识 点赞的时候hclId = 999
            like.hclId = 999
        } else {
            //点赞-1
            like.hceLikes--
            //取消点赞的时候hclId = 0
            like.hclId = 0
        }
        //加入了引用头布局添加需要+1 ，如果没有头部不需要+1
        mAdapter.notifyItemChanged(position + 1)

    }

    /**
     * The tab value is passed as text to exchangeProduct on confirm. A growth level below 6, or no
     * level at all, picks the normal hint; 6 and above pick the full-level hint.
     */
    override fun showTabSelected(it: Int) {
        val exchangeDialog =
            CreditsExchangeDialog(
                context,
                object : CreditsExchangeDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            presenter!!.exchangeProduct(it.toString())
                        }
                    }
                })
        val levelCodeNumber = UserUtils.getSessionInfo()?.other?.readGrowthLevel ?: 0
        exchangeDialog.setContent(
            if (levelCodeNumber < 6) getString(R.string.credits_exchange_hint)
            else getString(R.string.credits_exchange_hint_full_level)
        ).show()
    }

    /**
     * Downloading starts only after storage permission is granted. The bean and uid travel as
     * intent extras to DownloadService, and progress returns through the EventBus codes handled in
     * bindPresenterEvents.
     */
    override fun showDownloadResult(downloadFileBean: MyDownloadFileBean, mUid: String) {
        requestStoragePermission(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                val downloadIntent = Intent(
                    this@ProductDetailNewFragment.context, DownloadService::class.java
                )
                downloadIntent.putExtra("downloadFileBean", downloadFileBean)
                downloadIntent.putExtra("uid", mUid)
                this@ProductDetailNewFragment.startServiceWithPermission(
                    downloadIntent
                )
            }
        })
    }

    /**
     * A collection status of 1 shows the selected star; every other value shows the plain one.
     */
    override fun showCollectResult(data: CollectBean) {

        //判断 collectStatus
        when (data.collectionStatus) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tvCollect)
                    .setCompoundDrawables(
                        null,
                        ContextCompat.getDrawable(context!!, R.drawable.product_star_icon_selected)
                            ?.apply {
                                setBounds(0, 0, minimumWidth, minimumHeight)
                            }, null, null
                    )
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvCollect)
                    .setCompoundDrawables(
                        null,
                        ContextCompat.getDrawable(context!!, R.drawable.product_star_icon)
                            ?.apply {
                                setBounds(0, 0, minimumWidth, minimumHeight)
                            },
                        null, null
                    )
            }
        }
    }

    /**
     * The like number is read from the presenter's product data, so the presenter must update that
     * data before calling here. A like_status of "1" shows the selected icon.
     */
    override fun showLikeResult(data: LikeProductBean) {
        this.productHeadView.findViewById<TextView>(R.id.tvLikeNumber).text =
            presenter!!.productBean!!.documentData!!.hdeLikeNums
        //判断 likeStatus
        when (data.like_status) {
            "1" -> {

                requireView().findViewById<TextView>(R.id.tvLike).setCompoundDrawables(
                    null,
                    ContextCompat.getDrawable(context!!, R.drawable.product_like_icon_selected)
                        ?.apply {
                            setBounds(0, 0, minimumWidth, minimumHeight)
                        }, null, null
                )

            }
            else -> {

                requireView().findViewById<TextView>(R.id.tvLike)
                    .setCompoundDrawables(
                        null,
                        ContextCompat.getDrawable(context!!, R.drawable.product_like_icon)
                            ?.apply {
                                setBounds(0, 0, minimumWidth, minimumHeight)
                            }, null, null
                    )

            }
        }
    }

    /**
     * The comment count is refreshed before the rebind so the head row shows the new total.
     */
    override fun showPageIndex(index: Int) {
        refreshCommentCounts()
        mAdapter.notifyDataSetChanged()
        mAdapter.notifyItemChanged(index)
    }

    /**
     * Resets the bottom button to the green download state.
     */
    override fun hideLoading() {
        val btDownload = requireView().findViewById<Button>(R.id.btRight)
        btDownload.text = "下载"
        btDownload.setBackgroundColor(ContextCompat.getColor(btDownload.context, R.color.standard_background_green))

    }

    /**
     * fraction runs from 0 to 1 and is shown as a percent with two decimals; 0.4567 shows as
     * 45.67%. String.format without a locale uses the device locale's decimal separator.
     */
    fun updateDownloadProgress(fraction: Float) {
        requireView().findViewById<Button>(R.id.btRight).text =
            "下载中..." + String.format("%.2f", fraction * 100) + "%"
    }

    override fun hideRefresh() {
        // Marks the current load-more page as failed, so the adapter shows its retry footer.
        this@ProductDetailNewFragment.mAdapter.loadMoreFail()
    }

    /**
     * Releases all players when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //释放所有
        GSYVideoManager.releaseAllVideos()
    }

    override fun onDestroyView() {
        // Runs before super while the view still exists, detaching the listener added in
        // showProductList.
        view?.findViewById<RecyclerView>(R.id.rvList)?.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the fragment lifecycle so a video does not keep playing off
        // screen.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come before loading, since the detail callback uses the adapter and header
        // view that initView creates.
        initView()
        presenter?.loadProductDetail(arguments?.getString("arg_id") ?: "")
        // The sort list is loaded only with utkLoggedIn set and personal mode. Otherwise sortList stays
        // empty for showNotice.
        if (AppSettings.utkLoggedIn) {
            if (UserUtils.isPersonalMode()) {
                presenter?.loadProductSortList()
            }
        }
        // Events are bound last, after the first requests are sent.
        bindPresenterEvents()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only results marked OK are handled; a cancelled child page changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                commentRequestCode -> {
                    // A new comment comes back under "result_comment", and the presenter places it
                    // in commentItems.
                    presenter!!.insertComment(
                        commentItems,
                        data!!.getSerializable("result_comment") as ProductCommentBean
                    )
                }
                subCommentRequestCode -> {
                    // An edited thread comes back under "arg_comment". The presenter swaps the
                    // matching comment, and a full rebind follows.
                    presenter!!.replaceComment(
                        commentItems,
                        data!!.getSerializable("arg_comment") as ProductCommentBean
                    )
                    mAdapter.notifyDataSetChanged()

                }
                productEditRequestCode,
                productPublishRequestCode -> {
                    presenter!!.loadProductDetail(productIdString)
                }
            }
        }
    }


    /**
     * The page size is 10. An empty page ends loading; 7 items are added and then end loading; a
     * full 10 are added and leave load-more open. Insert positions are shifted by the header
     * count.
     */
    override fun showComments(items: List<ProductCommentBean>) {
        if (items.isEmpty()) {
            mAdapter.loadMoreEnd()
        } else if (items.size < 10) {
            val start = commentItems.size
            commentItems.addAll(items)
            mAdapter.notifyItemRangeInserted(start + mAdapter.headerLayoutCount, items.size)
            mAdapter.loadMoreEnd()
        } else {
            val start = commentItems.size
            commentItems.addAll(items)
            mAdapter.notifyItemRangeInserted(start + mAdapter.headerLayoutCount, items.size)
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * Opens the move-to-category popup from sortList. Choosing a category moves the product there.
     * Creating a category is refused once ten exist, and otherwise opens the input dialog.
     */
    override fun showNotice(title: String?) {
        val menu = PopSortMenu(context!!, sortList, title ?: "", object : PopSortMenu.OnPopItemClickListener {
            override fun onItemClick(sortData: ProductSortBean) {
                val sortId = sortData.hcId
                presenter!!.moveProductToSort(sortId, productIdString)
            }

            override fun onCreateSortClick() {
                if (sortList.size >= 10) {
                    showToast(getString(R.string.you_only_can_add_ten_sort))
                } else
                    showCreateSortDialog()
            }

        })
        menu.showPopupWindow()
    }


}
