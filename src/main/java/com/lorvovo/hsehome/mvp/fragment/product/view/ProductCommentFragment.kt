/*
 * Shows one product comment and its replies in a bottom sheet, and lets the user reply, like,
 * follow, delete or report. Loading runs in a chain: onLazyInitView asks the presenter for the
 * comment detail. showComment puts it at row 0 of adapterData and asks for the first page of
 * replies. showChildComments then appends each page. In the list, adapter row p holds
 * childComments[p-1], and selectedChildIndex indexes childComments, with -1 meaning the top
 * comment; reply drafts are keyed the same way, using "-1" for the top comment. When the view is
 * destroyed, the comment with its first two replies is handed back as the fragment result.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.product.view.CommentContract
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProCommentAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentLikeResultBean
import com.lorvovo.hsehome.mvp.fragment.product.presenter.ProductCommentPresenter
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommentInputDialog
import kotlinx.android.synthetic.main.fragment_product_comment_detail.*
import me.yokeyword.fragmentation.SwipeBackLayout
import org.jetbrains.anko.support.v4.withArguments

/**
 * Acts as the CommentContract view, so the presenter pushes every loaded, posted, deleted, liked
 * or followed result back through the override methods below.
 */
class ProductCommentFragment : MvpBackFragment<CommentContract, ProductCommentPresenter>(), CommentContract {

    override fun getLayoutId() = R.layout.fragment_product_comment_detail

    companion object {

        /**
         * The id is read in onViewCreated as the target of both loads. The flag is read only after
         * the first page of replies arrives, to open the reply dialog at once.
         */
        @JvmStatic
        fun newInstance(id: String, isOpenInput: Boolean): ProductCommentFragment {
            val fragment = ProductCommentFragment()
            fragment.withArguments("arg_id" to id, "arg_sho_keyboard" to isOpenInput)
            return fragment
        }

    }

    /**
     * True when the comment's hcObjType is "user". It picks between user and company name, avatar
     * and verify code, and is passed to the profile screen.
     */
    private var isUserType = true
    private var targetId = ""
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    private lateinit var commentInputDialog: CommentInputDialog
    private var adapter: ProCommentAdapter? = null
    /**
     * Running sum of dy from onScrolled, compared with the first row's image bottom. It is set
     * back to 0 whenever a new reply scrolls the list to the top.
     */
    private var scrollOffset = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //透明不滑动
        setParallaxOffset(0f)
        setSwipeBackEnable(false)

    }

    /**
     * 初始化View控件
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Falls back to an empty string when no id was passed, and that value is still sent with
        // both requests.
        targetId = arguments?.getString("arg_id") ?: ""
        //初始化recyclerView和adapter
        initViews()
        initScrollAndTitle()

    }

    /**
     * 评论详情
     */
    private var comment = ProductCommentBean()
    /**
     * 一级数据
     */
    private var adapterData = mutableListOf<MultiItemEntity>()
    //子评论集合
    private var childComments = arrayListOf<ProductCommentChildBean>()
    //评论子评论选中的position
    private var selectedChildIndex = -1
    //子评论草稿
    private var replyDrafts = mutableMapOf<String, String>()



    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Only the detail is requested here; replies are requested from showComment, so a reply
        // page is never asked for before the comment itself has arrived.
        presenter?.loadCommentDetail(targetId)
    }

    override fun createPresenter() = ProductCommentPresenter(context!!)

    /**
     * Paging cursor: "0" for the first page, otherwise the hcrId of the last loaded reply.
     */
    private var lastReplyId = "0"
    private var pageSize = 10
    private fun initViews() {
        //关闭当前页面
        ivClose.setOnClick {
            pop()
        }
        //设置背景透明度为1
        clRoot?.background?.alpha = 255
        //获取bottomSheet
        val bottomSheetBehavior = BottomSheetBehavior.from(clBottomSheet)
        //bottomSheet处于展开的状态
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        //隐藏时跳过折叠状态
        bottomSheetBehavior.skipCollapsed = true
        //设置最小高度
        bottomSheetBehavior.peekHeight = 0
        //添加bottomsheet状态变换监听
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 at collapsed to 1 at expanded, so 0.5 gives alpha 127
                // and the dim backdrop fades with the sheet.
                clRoot?.background?.alpha = (slideOffset * 255).toInt()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // With peekHeight 0 and skipCollapsed set, dragging down ends hidden; both hidden
                // and collapsed close the fragment.
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {//隐藏
                        pop()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {//折叠
                        pop()
                    }
                }
            }
        })

        getSwipeBackLayout().setShadow(R.color.transparent, 1)
        getSwipeBackLayout().addSwipeListener(object : SwipeBackLayout.OnSwipeListener {
            override fun onDragScrolled(scrollPercent: Float) {
                // Inverse of the slide fade: scrollPercent 0.25 gives alpha 191.
                clRoot?.background?.alpha = (255 * (1 - scrollPercent)).toInt()
            }

            override fun onDragStateChange(state: Int) {

            }

            override fun onEdgeTouch(oritentationEdgeFlag: Int) {

            }
        })
        val adapter = ProCommentAdapter(adapterData)
        rvList.layoutManager = LinearLayoutManager(context)
        (rvList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.bindToRecyclerView(rvList)
        // Load more needs at least one loaded reply, because requestComments(true) reads the last
        // element of childComments as its cursor.
        adapter.setOnLoadMoreListener({
            if (!childComments.isEmpty()) {
                requestComments(true)
            }
        }, rvList)
        //设置预加载，到达当前第五条时，就显示加载更多
        adapter.preLoadNumber = 5
        //设置adapter子view的点击监听
        adapter.setReplyListener(object : ProCommentAdapter.ReplyListener {
            //回复
            override fun onReply(replyName: String, position: Int) {
                // Row 0 is the comment, so the reply at adapter position p is childComments[p-1];
                // position 0 gives -1, the sentinel for the top comment.
                selectedChildIndex = position - 1
                //回复评论
                if (position == 0) {//仅仅是回复评论
                    showInputDialog(replyDrafts["-1"], getString(R.string.reply))
                } else {//有position,是回复子评论了
                    //点击回复
                    showInputDialog(replyDrafts[childComments[selectedChildIndex].hcrId], "回复$replyName")
                }
            }
        })
        adapter.setCommentMoreListener(object : ProCommentAdapter.CommentMoreListener {

            override fun onCommentMore(position: Int, isSelf: Boolean, name: String) {
                if (isSelf) {//删除评论
                    // The same adapter position is carried to the presenter, and
                    // updateCommentCount uses it to remove the row.
                    presenter?.deleteChildComment((adapterData[position] as ProductCommentChildBean).hcrId, position)
                }
                else {//举报
                    if (UserUtils.checkLogin()) {//已经登录
                        //权限判断
                        val permissionsType = UserUtils.getUtkPermission()?.HHFE_PUB_REPORT ?: 0
                        //一次都没有就提示
                        if (permissionsType <= 0) {
                            showMessageToast()
                            return
                        }

                        val reply = adapterData[position] as ProductCommentChildBean
                        // HTML text naming the author and quoting the reply, with both parts
                        // colored. It is sent with the reply's object id and id to the report
                        // screen through EventBus.
                        val content = "<font color='#4A90E2'>$name</font>${getString(R.string.publish_de_comment)}<font color='#4A90E2'>${reply.hcrContent}</font>"
                        EventBus.post(StartFragmentEvent(JiuBaoFragment.newInstance(JiuBaoFragment.commentTypeKey, "product", reply.hcrObjId, reply.hcrId, content)))
                    }
                }
            }
        })
        adapter.setFocusListener(object : ProCommentAdapter.FocusListener {
            override fun onFocus(likeStatus: Boolean) {
                // True toggles the like on the comment's hcId; false follows the comment's author.
                if (likeStatus) {
                    presenter?.toggleCommentLike(comment.hcId)
                } else {
                    presenter?.updateFocusStatus(comment.hcObjId, comment.hcObjType)
                }
            }
        })

        // The local adapter shadows this field; storing it lets the presenter callbacks notify the
        // list later.
        this.adapter = adapter
    }

    private fun requestComments(isLoadMore: Boolean) {
        // With loaded reply ids [a, b, c], load more sends "c" as the cursor, while a first load
        // sends "0"; pageSize 10 is sent as a string.
        lastReplyId = if (isLoadMore) childComments[childComments.size - 1].hcrId else "0"

        presenter?.loadChildComments(isLoadMore, targetId, lastReplyId, pageSize.toString())
    }

    /**
     * 初始化滑动和标题监听
     */
    private fun initScrollAndTitle() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Child 0 is the first visible row, the comment's or a reply's (both rows hold ivImages).
                // Once the summed scroll passes that image's bottom, the avatar
                // and follow block replace the plain title.
                val headView = recyclerView.getChildAt(0).findViewById<ImageView>(R.id.ivImages)
                // Example: if the image bottom is 300 and the summed dy reaches 320, the avatar
                // and follow block replace the title.
                scrollOffset += dy
                if (scrollOffset >= headView.bottom) {
                    //展示头像和关注
                    clTitlePerson.visibility = View.VISIBLE
                    tvTitle.visibility = View.GONE
                } else {
                    clTitlePerson.visibility = View.GONE
                    tvTitle.visibility = View.VISIBLE
                }
            }
        }
        rvList.addOnScrollListener(scrollListener)
        tvReply.setOnClickIsLoginIn {
            // Clearing the selection makes the send and draft logic target the top comment.
            selectedChildIndex = -1
            showInputDialog(replyDrafts["-1"], getString(R.string.reply))
        }
        ivTitleHead.setOnClick {
            postSaferEvent(comment.hcObjId, isUserType)
        }
        flTitleAttention.setOnClickIsLoginIn {
            presenter?.updateFocusStatus(comment.hcObjId, comment.hcObjType)
        }
    }

    private fun postSaferEvent(uid: String, isUser: Boolean) {
        EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(uid, isUser)))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The listener touches title views, so it is detached together with the view.
        rvList.removeOnScrollListener(scrollListener)
        //保存返回的值
        val bundle = Bundle()
        //把前两条子评论放到产品评论里面
        comment.replies = arrayListOf()
        when (childComments.size) {
            0 -> {
            }
            1 -> {
                comment.replies.add(0, childComments[0])
            }
            else -> {
                comment.replies.add(0, childComments[0])
                comment.replies.add(1, childComments[1])
            }
        }
        bundle.putSerializable("arg_comment", comment)
        setFragmentResult(Activity.RESULT_OK, bundle)
    }

    /**
     * 删除子评论后更新列表
     */
    override fun updateCommentCount(position: Int) {
        //移除回复草稿
        replyDrafts.remove(childComments[position - 1].hcrId)
        comment.hceReplyNums -= 1
        //子评论
        childComments.removeAt(position - 1)
        //评论recyclerView
        adapterData.removeAt(position)
        adapter?.notifyItemChanged(0)
        adapter?.notifyItemRemoved(position)
    }

    /**
     * 展示评论 -- 一级
     */
    override fun showComment(data: ProductCommentBean?) {
        // Null data changes nothing. The reply request is sent before the comment is stored, and
        // its result is handled later in showChildComments.
        data?.let {
            //网络请求二级数据
            requestComments(false)
            //保存一级数据
            comment = data
            adapterData.clear()
            // The list is reset to just the comment, so replies are always appended after index 0.
            adapterData.addAll(listOf<MultiItemEntity>(data))
            isUserType = data.hcObjType == "user"
            //初始化评论详情页和头部
            val name = if (isUserType) data.showname else data.companyName
            val headUrl = if (isUserType) data.avatarPicUrl else data.companyLogoPicUrl
            val verifyUrl = FileFormatUtils.getAttestIcon(if (isUserType) data.userVerifyCode else data.companyVerifyCode)
            ivTitleHead.loadOss(headUrl)
            ivTitleRank.loadResourcePic(verifyUrl)
            tvTitleName.text = name
            //如果是自己则隐藏关注按钮
            val isSelf = if (isUserType) {
                // Ownership compares hcObjId with the session's user id or company id as a string,
                // depending on the object type.
                comment.hcObjId == UserUtils.getSessionInfo()?.userInfo?.huid.toString()
            } else {
                comment.hcObjId == UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
            }
            if (isSelf) {
                flTitleAttention.visibility = View.GONE
            } else {
                flTitleAttention.visibility = View.VISIBLE
                setFocusVisible(comment.isFocus > 0)
            }
        }
    }

    private fun setFocusVisible(b: Boolean) {
        // True means already followed: tvTitleAttention1 is shown and tvTitleAttention is hidden.
        tvTitleAttention.visibility = if (b) View.GONE else View.VISIBLE
        tvTitleAttention1.visibility = if (b) View.VISIBLE else View.GONE
    }


    /**
     * 展示评论 -- 子评论
     * 二级评论，需要区分是加载更多还是首次加载
     */
    override fun showChildComments(isLoadMore: Boolean, data: BaseResultItems<List<ProductCommentChildBean>>) {
        if (isLoadMore) {//加载更多
            childComments.addAll(data.items)
            // The LinkedHashSet drops replies that are equal by the bean's equals and hashCode and
            // keeps first-seen order. adapterData below still receives the page as it came.
            val set = LinkedHashSet<ProductCommentChildBean>()
            set.addAll(childComments)
            childComments.clear()
            childComments.addAll(set)

            adapterData.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {//首次加载

            // First page: childComments is replaced, and the replies are added after the comment
            // row that showComment placed in adapterData.
            childComments.clear()
            childComments.addAll(data.items)

            adapterData.addAll(data.items)
            adapter?.setNewData(adapterData)
        }
        // The keyboard flag applies only to the first page, so later pages never reopen the
        // dialog.
        if (!isLoadMore && arguments?.getBoolean("arg_sho_keyboard") == true) {
            showInputDialog(replyDrafts["-1"], getString(R.string.reply))
        }

        adapter?.loadMoreComplete()
        data.total_count
        // Only an empty page ends paging; a page shorter than pageSize leaves load more open.
        if (data.items.isNullOrEmpty()) {
            adapter?.loadMoreEnd()
        }
    }

    /**
     * 展示滑动页面，输入子评论
     */
    private fun showInputDialog(content: String?, hint: String) {
        // A new dialog is built on each call and replaces the field, so showChildComment dismisses
        // the one opened last. It opens prefilled with the saved draft.
        commentInputDialog = CommentInputDialog(context!!, content, hint)
        commentInputDialog.setOnTextChangeListener(object : CommentInputDialog.OnTextChangeListener {
            override fun textChange(content: String) {
                if (selectedChildIndex != -1) {
                    // Drafts follow the current target: the selected reply's hcrId, or "-1" for
                    // the top comment.
                    replyDrafts[childComments[selectedChildIndex].hcrId] = content
                } else {
                    replyDrafts["-1"] = content
                }
            }

        })
        commentInputDialog.setOnSendListener(object : CommentInputDialog.OnSendListener {
            override fun send(content: String) {
                //权限判断
                val permissionsType = UserUtils.getUtkPermission()?.HHFE_PUB_PRODUCT_SUBCOMMENT ?: 0
                //一次都没有就提示
                if (permissionsType <= 0) {
                    showMessageToast()
                    return
                }

                if (selectedChildIndex == -1) {
                    // Replies always post against the comment's hcId; a reply to a reply also
                    // carries that reply author's object id and type.
                    presenter?.publishChildComment(targetId = comment.hcId, content = content, childUserId = null, childObjType = null)
                } else
                    presenter?.publishChildComment(targetId = comment.hcId, content = content, childUserId = childComments[selectedChildIndex].hcrObjId, childObjType = childComments[selectedChildIndex].hcrObjType)
            }
        })
        commentInputDialog.show()
    }

    /**
     * 写入子评论
     */
    override fun showChildComment(data: ProductCommentChildBean) {
        // The draft of the reply just sent is cleared, so reopening the dialog for the same target
        // starts empty.
        commentInputDialog.dismiss()
        if (selectedChildIndex != -1) {//回复子评论
            //清空回复草稿
            replyDrafts[childComments[selectedChildIndex].hcrId] = ""
        } else {//回复评论
            replyDrafts["-1"] = ""
        }

        //评论总数加1
        comment.hceReplyNums += 1
        //子评论回复
        childComments.add(0, data)
        //评论recyclerView
        adapterData.add(1, data)
        rvList.scrollToPosition(0)
        scrollOffset = 0
        adapter?.notifyItemChanged(0)
        adapter?.notifyItemInserted(1)
    }

    /**
     * 完成点赞或者取消点赞
     */
    override fun showCommentLikeResult(data: ProductCommentLikeResultBean) {
        // A likeStatus of 1 adds one like and sets hclId to 1; any other value removes one like
        // and sets it to 0.
        if (data.likeStatus == 1) {//点赞成功
            comment.hceLikes += 1
            comment.hclId = 1
            adapter?.notifyItemChanged(0)
        } else {//取消点赞
            comment.hceLikes -= 1
            comment.hclId = 0
            adapter?.notifyItemChanged(0)
        }
    }

    /**
     * 关闭当前页面
     */
    override fun showCommentEmpty() {
        // Called when the comment cannot be shown, so the sheet closes instead of staying empty.
        pop()
    }

    /**
     * 设置加载失败评论
     */
    override fun setCommentLoadMore(isMoreLoadByNext: Boolean) {
        // Only a failed load-more page is marked on the adapter; a failed first load changes
        // nothing here.
        if (isMoreLoadByNext) {//上拉加载失败
            adapter?.loadMoreFail()
        }
    }

    override fun showFocusResult(data: UpdateFocusStatusResult) {
        // Any nonzero focusStatus counts as followed, for both the title button and row 0.
        if (data.focusStatus != 0) {//关注成功
            setFocusVisible(true)
            comment.isFocus = 1
            adapter?.notifyItemChanged(0)
        } else {//未关注
            setFocusVisible(false)
            comment.isFocus = 0
            adapter?.notifyItemChanged(0)
        }
    }
}
