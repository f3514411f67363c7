package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_COMMENT
import com.lorvovo.hsehome.mvp.fragment.product.bean.PRODUCT_COMMENT_CHILD
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductCommentChildBean
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.pop.PopMenu
import org.jetbrains.anko.textColor

/**
 * Binds a flat list in which top-level comments and their replies are mixed, and picks a row
 * layout by item type through the mapping registered in init. The three listener fields are
 * lateinit, so the host must set them before any row is tapped.
 */
class ProCommentAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private lateinit var replyListener: ReplyListener
    private lateinit var commentMoreClickListener: CommentMoreListener
    private lateinit var focusListener: FocusListener
    /**
     * The base adapter calls this once per row. Each branch casts the item to its bean class,
     * which relies on the itemType value matching that class.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            PRODUCT_COMMENT -> {
                val commentItem: ProductCommentBean = item as ProductCommentBean
                // Only hcObjType "user" counts as a person; any other value is treated as a
                // company. Name, avatar, verify icon and the profile target all switch on this one
                // flag.
                val isPerson = commentItem.hcObjType == "user"
                val name: String = if (isPerson) commentItem.showname else commentItem.companyName
                val logoUrl = if (isPerson) commentItem.avatarPicUrl else commentItem.companyLogoPicUrl
                val authUrl: Int = FileFormatUtils.getAttestIcon(if (isPerson) commentItem.userVerifyCode else commentItem.companyVerifyCode)
                helper.setText(R.id.tvName, name)
                helper.setText(R.id.tvTime, DateUtils.formatMinute(commentItem.hcCreateTime))
                helper.setText(R.id.tvContent, commentItem.hcContent)
                // For example, hceReplyNums 3 formats all_reply with "3", while zero or any
                // negative count falls back to first_reply_string.
                helper.setText(R.id.tvReplyNum, if (commentItem.hceReplyNums > 0) mContext.getString(R.string.all_reply, commentItem.hceReplyNums.toString()) else mContext.getString(R.string.first_reply_string))
                val ivHeader = helper.getView<ImageView>(R.id.ivHeader)
                ivHeader.loadOss(logoUrl)
                // Opens the author's profile by posting an event, passing the id together with the
                // person or company flag so the target screen can tell which kind it is.
                ivHeader.setOnClick { EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(commentItem.hcObjId, isPerson = isPerson))) }
                val ivAuth = helper.getView<ImageView>(R.id.ivRank)
                ivAuth.loadResourcePic(authUrl)
                // Compares ids as strings. With no session, the null id becomes "null" through
                // toString, so the author only matches if hcObjId is literally "null".
                val isSelf = if (isPerson) commentItem.hcObjId == UserUtils.getSessionInfo()?.userInfo?.huid.toString() else commentItem.hcObjId == UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
                val flAttention = helper.getView<FrameLayout>(R.id.flAttention)
                val stvAttention = helper.getView<SuperTextView>(R.id.stvAttention)
                val stvAttention1 = helper.getView<SuperTextView>(R.id.stvAttention1)
                // The tap goes through the login-gated click. onFocus() uses its default false,
                // which the listener reads as a follow request.
                flAttention.setOnClickIsLoginIn { focusListener.onFocus() }
                // Own comments hide the whole follow area. For other authors, isFocus > 0 shows
                // stvAttention1 and hides stvAttention, so exactly one of the two is visible.
                if (isSelf) flAttention.visibility = View.GONE else {
                    flAttention.visibility = View.VISIBLE
                    stvAttention.visibility = if (commentItem.isFocus > 0) View.GONE else View.VISIBLE
                    stvAttention1.visibility = if (commentItem.isFocus > 0) View.VISIBLE else View.GONE
                }
                val ivLike = helper.getView<ImageView>(R.id.ivLike)
                // Passes true so the shared FocusListener can tell a like apart from a follow.
                ivLike.setOnClickIsLoginIn { focusListener.onFocus(true) }
                val tvLikeCount = helper.getView<TextView>(R.id.tvLikeCount)
                // A positive hclId marks the comment as liked by the viewer, which gives the
                // pressed icon and a yellow count. Both branches set the icon, text and color
                // because recycled rows keep the previous row's values.
                if (commentItem.hclId > 0) {
                    ivLike.setImageResource(R.drawable.product_comment_like_pressed)
                    tvLikeCount.text = commentItem.hceLikes.toString()
                    tvLikeCount.textColor = ContextCompat.getColor(tvLikeCount.context, R.color.yellow_F7A700)
                } else {
                    ivLike.setImageResource(R.drawable.product_comment_like_normal)
                    tvLikeCount.text = commentItem.hceLikes.toString()
                    tvLikeCount.textColor = ContextCompat.getColor(tvLikeCount.context, R.color.standard_text_black_666666)
                }
                // An empty name signals a reply to the top-level comment itself. layoutPosition is
                // read when the click happens, so it matches the row's current place in the list.
                helper.getView<TextView>(R.id.stvReply).setOnClickIsLoginIn { replyListener.onReply("", helper.layoutPosition) }
            }
            PRODUCT_COMMENT_CHILD -> {
                val replyItem: ProductCommentChildBean = item as ProductCommentChildBean
                val isPerson = replyItem.hcrObjType == "user"
                val isReplyPerson = replyItem.hcrToObjType == "user"
                val name: String = if (isPerson) replyItem.showname else replyItem.companyName
                // Admin rights require the HHFE_ADMIN_PRODUCT permission to be above zero. A
                // missing permission object counts as 0, which means not an admin.
                val isAdmin = (UserUtils.getUtkPermission()?.HHFE_ADMIN_PRODUCT ?: 0) > 0
                val tvContent = helper.getView<TextView>(R.id.tvContent)
                // Without a link movement method, the ClickableSpan built below would never
                // receive taps.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                helper.setText(R.id.tvName, name)
                helper.setText(R.id.tvTime, DateUtils.formatMinute(replyItem.hcrCreateTime))
                val replyInfo: CharSequence
                // A hcrToObjId of "0" means the reply targets the comment itself, so the content
                // is shown plainly. Otherwise the text gets a prefix and the target's name in
                // quotes, followed by the content.
                replyInfo = if (replyItem.hcrToObjId == "0") {
                    replyItem.hcrContent
                } else {
                    val replyBuilder = SpanUtils()
                    replyBuilder.append("回复\"")
                    replyBuilder.append(if (isReplyPerson) replyItem.toShowname else replyItem.toCompanyName)
                    // The span is attached right after the target's name is appended, and it is
                    // built with the target's own person flag rather than the author's.
                    replyBuilder.setClickSpan(ReplyUserSpan(item, isReplyPerson))
                    replyBuilder.append("\"" + replyItem.hcrContent)
                    replyBuilder.create()
                }
                helper.setText(R.id.tvContent, replyInfo)
                val ivHeader = helper.getView<ImageView>(R.id.ivHeader)
                ivHeader.loadOss(if (isPerson) replyItem.avatarPicUrl else replyItem.companyLogoPicUrl)
                ivHeader.setOnClick { EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(replyItem.hcrObjId, isPerson = isPerson))) }
                val ivRank = helper.getView<ImageView>(R.id.ivRank)
                ivRank.loadResourcePic(FileFormatUtils.getAttestIcon(if (isPerson) replyItem.userVerifyCode else replyItem.companyVerifyCode))
                val ivMore = helper.getView<ImageView>(R.id.ivMore)
                ivMore.setOnClick {
                    // Ownership is checked against the session at click time
                    val isSelf: Boolean = if (isPerson) replyItem.hcrObjId == UserUtils.getSessionInfo()?.userInfo?.huid.toString() else replyItem.hcrObjId == UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
                    // isAdmin is captured when the row is bound, while ownership is read per
                    // click. A permission change therefore only shows up after the row is bound
                    // again.
                    val menuType = if (isAdmin && isSelf) {
                        0
                    } else if (isAdmin) {
                        1
                    } else if (isSelf) 2 else if (!isSelf) 3 else -1
                    showCommentMenu(ivMore, helper.layoutPosition, menuType, name)
                }
                // Passes the reply author's name so the listener can address the new reply to that
                // person.
                helper.getView<TextView>(R.id.stvReply).setOnClickIsLoginIn { replyListener.onReply(name, helper.layoutPosition) }
            }
        }
    }

    // menuType: 0 admin on own comment, 1 admin, 2 own comment, 3 someone else's comment
    private fun showCommentMenu(view: View, position: Int, menuType: Int, name: String) {
        // The icon list and the text list are built in parallel, so index i in one matches index i
        // in the other. Any menuType outside 0 to 3 yields two empty lists.
        val menuResId: ArrayList<Int> = when (menuType) {
            0 -> arrayListOf(R.drawable.product_delete_menu_icon)
            1 -> arrayListOf(R.drawable.product_delete_menu_icon, R.drawable.product_report_menu_icon)
            2 -> arrayListOf(R.drawable.product_delete_menu_icon)
            3 -> arrayListOf(R.drawable.product_report_menu_icon)
            else -> arrayListOf()
        }
        val menuText: ArrayList<Int> = when (menuType) {
            0 -> arrayListOf(R.string.delete)
            1 -> arrayListOf(R.string.delete, R.string.report)
            2 -> arrayListOf(R.string.delete)
            3 -> arrayListOf(R.string.report)
            else -> arrayListOf()
        }
        val onPopItemClickListener: PopMenu.OnPopItemClickListener = object : PopMenu.OnPopItemClickListener {
            override fun onItemClick(string: String) {
                // Compares the item text with the localized delete string. Any other item, which
                // in these menus can only be report, arrives as isDelete false.
                val isDelete = string == mContext.getString(R.string.delete)
                commentMoreClickListener.onCommentMore(position, isDelete, name)
            }
        }
        // The popup receives the icon and text lists built above, along with a listener that
        // forwards the captured position and name unchanged.
        val popMenu = PopMenu(mContext, onPopItemClickListener, menuResId, menuText)
        popMenu.showPopupWindow(view)
    }

    fun setReplyListener(listener: ReplyListener) {
        this.replyListener = listener
    }

    fun setCommentMoreListener(listener: CommentMoreListener) {
        this.commentMoreClickListener = listener
    }

    fun setFocusListener(listener: FocusListener) {
        this.focusListener = listener
    }

    /**
     * Notified when the reply button of any row is tapped.
     */
    interface ReplyListener {
        fun onReply(name: String, position: Int)
    }

    /**
     * Notified when a delete or report entry is chosen from a reply's menu.
     */
    interface CommentMoreListener {
        fun onCommentMore(position: Int, delete: Boolean, name: String)
    }

    interface FocusListener {
        /**
         * False means follow and true means like, as sent by the two callers in convert.
         */
        fun onFocus(focusLike: Boolean = false)
    }

    /**
     * Makes the reply target's name clickable. It casts the stored item on click, so it must only
     * be given a ProductCommentChildBean.
     */
    internal class ReplyUserSpan(private val item: MultiItemEntity, private val isPerson: Boolean) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the profile of the reply's target (hcrToObjId), not its author.
            EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance((item as ProductCommentChildBean).hcrToObjId, isPerson = isPerson)))
        }

        override fun updateDrawState(ds: TextPaint) {
            // Overriding without calling super drops ClickableSpan's default link color and
            // underline, leaving only this fixed color.
            ds.color = Color.parseColor("#4670A8")
        }

    }

    /**
     * Maps each item type to its row layout, and these are the only two types that convert
     * handles.
     */
    init {
        addItemType(PRODUCT_COMMENT, R.layout.item_pro_comment)
        addItemType(PRODUCT_COMMENT_CHILD, R.layout.item_pro_comment_child)
    }
}
