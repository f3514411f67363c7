/*
 * Binds a mixed list of comment rows into a RecyclerView. Rows of type 1 are top-level comments
 * (SubjectCommentBean) and rows of type 2 are replies (SubjectCommentChildBean). convert switches
 * on the item type to fill text, avatars, follow and like state and images, and it posts
 * StartFragmentEvent through EventBus to open profiles or photo viewers. For replies, the "more"
 * icon works out a permission code, opens a PopMenu through showCommentPopMenu and passes the
 * chosen action to CommentMoreClickListener. That listener must be set with
 * setCommentMoreClickListener before any menu item is tapped.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentChildBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.RoundImageView
import com.lorvovo.hsehome.view.pop.PopMenu
import org.jetbrains.anko.textColor

/**
 * Each entry's itemType must match its class: type 1 must be a SubjectCommentBean and type 2 a
 * SubjectCommentChildBean, because convert casts on that basis and a mismatch throws
 * ClassCastException.
 */
class SubCommentDetailAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        // The type keys 1 and 2 registered here are the same values convert switches on, so
        // changing one means changing both.
        addItemType(1, R.layout.item_sub_comment_child)
        addItemType(2, R.layout.item_pro_comment_child)
    }
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(item.getItemType()) {
            1 -> {
                item as SubjectCommentBean
                // A gdUtype of "1" marks a personal account. For any other value, the avatar tap
                // opens the profile by company id (gdCpyId) instead of gdHuid.
                val isUser = item.gdUtype == "1"
                //用户名
                helper.setText(R.id.tvShowName, item.gdShowname)
                //评论时间
                helper.setText(R.id.tvTime, DateUtils.formatMinute(item.gdCreatedAt))
                //评论内容
                helper.setText(R.id.tvComment, item.gdContent)
                //回复
                helper.setText(R.id.tvReply,
                        if (item.gdReplyCount > 0)
                            mContext.getString(R.string.all_reply, item.gdReplyCount.toString())
                        else mContext.getString(R.string.first_reply_string))
                // These view ids are only registered here; taps on them reach the owning screen
                // through the adapter's item-child click callback.
                helper.addOnClickListener(R.id.llLike)
                helper.addOnClickListener(R.id.tvTopic)
                helper.addOnClickListener(R.id.cl_subject_item)
                helper.addOnClickListener(R.id.stvReply)
                helper.addOnClickListener(R.id.flAttention)
                //icon
                val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
                //加载头像
                ivIcon.loadHeadIconOss(item.gdAvatarUrl)
                ivIcon.setOnClick {
                    EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(if (isUser) item.gdHuid else item.gdCpyId, isUser)))
                }
                //认证图标
                helper.getView<ImageView>(R.id.ivAuthIcon).loadResourcePic(FileFormatUtils.getAttestIcon(item.objVerifyCode))
                val flAttention = helper.getView<FrameLayout>(R.id.flAttention)
                //展示followText
                val stvAttention = helper.getView<SuperTextView>(R.id.stvAttention)
                val stvAttention1 = helper.getView<SuperTextView>(R.id.stvAttention1)
                // Both branches set visibility on every bind because views are recycled. When
                // focusStatus is 1, stvAttention is GONE and stvAttention1 is VISIBLE; when it is
                // 0 the reverse holds.
                if (item.isSelf == 1) {
                    flAttention.visibility = View.GONE
                }else {
                    flAttention.visibility = View.VISIBLE
                    stvAttention.visibility = if (item.focusStatus > 0) View.GONE else View.VISIBLE
                    stvAttention1.visibility = if (item.focusStatus > 0) View.VISIBLE else View.GONE
                }
                val tvTopic = helper.getView<TextView>(R.id.tvTopic)
                // The topic label appears only for module type "31" with a non-empty title, so a
                // type-"31" comment with an empty title hides it.
                if (item.gdModuleType == "31" && item.gdTopicTitle.count() > 0) {
                    tvTopic.visibility = View.VISIBLE
                    tvTopic.text = tvTopic.context.getString(R.string.topic_title, item.gdTopicTitle)
                }else {
                    tvTopic.visibility = View.GONE
                }
                //专题
                helper.setGone(R.id.cl_subject_item, (item.hasSpecialSubject == 1))
                // The cover and counts are filled only while the card is shown. Member count adds
                // initialFollow to userCount, so 20 plus 5 displays 25.
                if (item.hasSpecialSubject == 1) {
                    val subjectBean = item.specialSubject
                    val ivCover = helper.getView<ImageView>(R.id.ivSubjectAvatar)
                    ivCover.loadOss(subjectBean.coverUrl)
                    helper.setText(R.id.tvTitle, subjectBean.title)
                    helper.setText(R.id.tvMemberCount, mContext.getString(R.string.subject_member_count,
                            subjectBean.initialFollow + subjectBean.userCount))
                    helper.setText(R.id.tvDocumentCount, mContext.getString(R.string.subject_product_count,
                            subjectBean.documentCount))
                }
                val ivLike = helper.getView<ImageView>(R.id.ivLike)
                val tvLikeCount = helper.getView<TextView>(R.id.tvLikeCount)
                // Any gdLikeId above 0 selects the pressed icon and yellow text. The count text is
                // written in both branches so a recycled row never keeps a stale number.
                if (item.gdLikeId > 0) {
                    ivLike.setImageResource(R.drawable.product_comment_like_pressed)
                    tvLikeCount.text = item.gdLikeCount.toString()
                    tvLikeCount.textColor = ContextCompat.getColor(tvLikeCount.context, R.color.yellow_F7A700)
                }else {
                    ivLike.setImageResource(R.drawable.product_comment_like_normal)
                    tvLikeCount.text = item.gdLikeCount.toString()
                    tvLikeCount.textColor = ContextCompat.getColor(tvLikeCount.context, R.color.standard_text_black_666666)
                }
                //图片展示
                val ivSingle = helper.getView<RoundImageView>(R.id.ivSingle)
                // The corner radius is reset to 0 on every bind so the single image shows square
                // corners.
                ivSingle.setCornerRadius(0f)
                val rvScreenShot = helper.getView<RecyclerView>(R.id.rv_screen_shot)
                // The image count picks the layout. With 0 images both views are hidden, with 1
                // the single ImageView is used, and with 2 or more a three-column grid is used.
                // For example, 4 URLs fill two grid rows of 3 and 1.
                when(item.gdImgUrls.size) {
                    0 -> {
                        ivSingle.visibility = View.GONE
                        rvScreenShot.visibility = View.GONE
                    }
                    1 -> {
                        //单张
                        ivSingle.visibility = View.VISIBLE
                        rvScreenShot.visibility = View.GONE
                        ivSingle.loadOss(item.gdImgUrls[0])
                    }
                    else -> {
                        ivSingle.visibility = View.GONE
                        rvScreenShot.visibility = View.VISIBLE
                        // A new adapter and layout manager are attached on each bind, which
                        // replaces whatever a recycled RecyclerView held before.
                        val commentImageAdapter = CommentImageAdapter(R.layout.item_subject_comment_image, item.gdImgUrls, item.gdImgUrls.size, false)
                        rvScreenShot.layoutManager = GridLayoutManager(mContext, 3)
                        commentImageAdapter.bindToRecyclerView(rvScreenShot)
                        // The tapped grid index is passed as the start position, so the photo
                        // viewer opens on that picture.
                        commentImageAdapter.setOnItemClickListener { adapter, view, position ->
                            EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(item.gdImgUrls as ArrayList<String>, position)))
                        }
                    }
                }
                // This listener is set for every row, but it can only fire when ivSingle is
                // visible, which happens with exactly one image, so no start position is given.
                ivSingle.setOnClick {
                    EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(item.gdImgUrls as ArrayList<String>)))
                }
            }
            2 -> {
                item as SubjectCommentChildBean
                val isUser = item.gdrUtype == "1"
                val isReplyUser = item.gReplyTUtype == "1"
                val isReplyCompanyAdmin = UserUtils.getUtkPermission()?.HHFE_ADMIN_PRODUCT?:0 >= 1
                helper.addOnClickListener(R.id.stvReply)
                //评论内容
                val tvContent = helper.getView<TextView>(R.id.tvContent)
                // LinkMovementMethod is needed for the ClickableSpan on the replied-to name to
                // receive taps; without it the name renders colored but does nothing.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                helper.setText(R.id.tvShowName, item.gdrShowname)
                helper.setText(R.id.tvTime, DateUtils.formatMinute(item.gdrCreatedAt))
                // A gdrReplyTid of "0" means a direct reply, and its text is shown as is.
                // Otherwise the text is prefixed: target name A and content hi give 回复"A"hi, and
                // only A is clickable.
                val contentCharSequence : CharSequence = if (item.gdrReplyTid == "0") item.gdrContent else SpanUtils()
                        .append("回复\"")
                        .append(item.gReplyTShowname).setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The replied-to profile is chosen by gReplyTUtype, the same way
                                // the avatar uses gdrUtype: by user id for "1" and by company id
                                // otherwise.
                                EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(
                                        if (isReplyUser) item.gReplyTHuid else item.gReplyTCpyId, isReplyUser)))
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Only the color is overridden, so the default underline from
                                // ClickableSpan is not applied.
                                ds.color = Color.parseColor("#4670A8")
                            }
                        })
                        .append("\"" + item.gdrContent)
                        .create()
                helper.setText(R.id.tvContent, contentCharSequence)
                //icon
                val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
                //加载头像
                ivIcon.loadHeadIconOss(item.gdAvatarUrl)
                ivIcon.setOnClick {
                    EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(if (isUser) item.gdrHuid else item.gdrCpyId, isUser)))
                }
                //认证图标
                helper.getView<ImageView>(R.id.ivAuthIcon).loadResourcePic(FileFormatUtils.getAttestIcon(item.objVerifyCode))
                //更多展示
                val ivSubCommentMore = helper.getView<ImageView>(R.id.ivSubCommentMore)
                ivSubCommentMore.setOnClick {
                    // Permissions are read when the icon is tapped, not when the row is bound, so
                    // the menu reflects the current login state.
                    val isDiscussAdmin = (UserUtils.getUtkPermission()?.HHFE_ADMIN_G_DISCUSS ?: 0) >= 1
                    //0、2：删除；1：删除和举报；3：举报
                    val pagePermission = if (isDiscussAdmin && item.isSelf == 1) 0 else if (isDiscussAdmin) 1 else if (item.isSelf == 1)if ((UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS_SPEC_SUBJECT ?: 0) >= 1) 2 else 3 else 3
                    // layoutPosition is the row's current position in the layout and is passed
                    // back to the listener to identify the reply.
                    showCommentPopMenu(ivSubCommentMore, helper.layoutPosition, pagePermission, item.gdrShowname)
                }
            }
        }
    }

    /**
     * Maps the permission code to two parallel lists, icon drawables and label string ids. Entries
     * at the same index describe one menu item, so both lists must stay the same length. Any
     * unknown code produces an empty menu.
     */
    private fun showCommentPopMenu(view: View, position: Int, type: Int, showName: String) {
        val drawableList: ArrayList<Int>
        val menuResIdList: ArrayList<Int>
        when(type) {
            //删除
            0 -> {
                drawableList = arrayListOf(
                        R.drawable.product_delete_menu_icon
                )
                menuResIdList = arrayListOf(
                        R.string.delete
                )
            }
            //可删除和举报
            1 -> {
                drawableList = arrayListOf(
                        R.drawable.product_delete_menu_icon,
                        R.drawable.product_report_menu_icon
                )
                menuResIdList = arrayListOf(
                        R.string.delete,
                        R.string.report
                )
            }
            //删除
            2 -> {
                drawableList = arrayListOf(
                        R.drawable.product_delete_menu_icon
                )
                menuResIdList = arrayListOf(
                        R.string.delete
                )
            }
            //举报
            3 -> {
                drawableList = arrayListOf(
                        R.drawable.product_report_menu_icon
                )
                menuResIdList = arrayListOf(
                        R.string.report
                )
            }
            //无菜单项
            else -> {
                drawableList = arrayListOf()
                menuResIdList = arrayListOf()
            }
        }
        // PopMenu reports the tapped label text, not an index.
        PopMenu(mContext, object : PopMenu.OnPopItemClickListener {
            override fun onItemClick(string: String) {
                // Delete is recognised by comparing against the localized delete string; any other
                // label, such as report, yields false.
                val isDeleteAction = string == mContext.getString(R.string.delete)
                // commentMoreClickListener is lateinit, so tapping an item before
                // setCommentMoreClickListener has run throws UninitializedPropertyAccessException.
                commentMoreClickListener.onCommentMoreClick(position, isDeleteAction, showName)
            }
        },
        drawableList,
        menuResIdList).showPopupWindow(view)
    }
    private lateinit var commentMoreClickListener: CommentMoreClickListener
    fun setCommentMoreClickListener(listener: CommentMoreClickListener) {
        this.commentMoreClickListener = listener
    }
    /**
     * The receiver gets the adapter position of the reply, whether delete was picked (otherwise
     * report), and the reply author's display name, and it performs the actual delete or report.
     */
    interface CommentMoreClickListener{
        fun onCommentMoreClick(position: Int, isDelete: Boolean, showName: String)
    }
}
