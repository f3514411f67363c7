/*
 * Binds one discussion comment per row: author, time, text, reply and like state, an optional
 * topic label and zero, one or a grid of images. Avatar and image taps post StartFragmentEvent
 * through EventBus to open a profile or photo viewer, while like, topic and reply taps are
 * registered as child clicks for the host. The more icon derives a menu type from the user's
 * permissions and authorship, shows a PopMenu and reports the choice to commentMoreClickListener,
 * which must be set before that menu is used.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.RoundImageView
import com.lorvovo.hsehome.view.pop.PopMenu
import org.jetbrains.anko.textColor

class SubjectCommentListAdapter(layoutResId: Int, data: List<SubjectCommentBean>?, private val hideTopic: Boolean) :
    BaseQuickAdapter<SubjectCommentBean, BaseViewHolder>(layoutResId, data) {

    lateinit var commentMoreClickListener: CommentMoreClickListener

    /**
     * Icon and title lists come from the same type, so index i of each describes one entry; types
     * 0 and 2 yield delete only, 1 yields delete and report, 3 report only, anything else an empty
     * menu.
     */
    private fun showPopMenu(targetView: View, position: Int, type: Int, content: String) {
        val iconList: ArrayList<Int> = when (type) {
            //删除评论
            0 -> arrayListOf(R.drawable.product_delete_menu_icon)
            //屏蔽评论
            1 -> arrayListOf(R.drawable.product_delete_menu_icon, R.drawable.product_report_menu_icon)
            //删除评论
            2 -> arrayListOf(R.drawable.product_delete_menu_icon)
            //举报评论
            3 -> arrayListOf(R.drawable.product_report_menu_icon)
            //无任何操作
            else -> arrayListOf()
        }
        val titleList: ArrayList<Int> = when (type) {
            //删除评论
            0 -> arrayListOf(R.string.delete)
            //屏蔽评论
            1 -> arrayListOf(R.string.delete, R.string.report)
            //删除评论
            2 -> arrayListOf(R.string.delete)
            //举报评论
            3 -> arrayListOf(R.string.report)
            //无任何操作
            else -> arrayListOf()
        }
        PopMenu(mContext,
            object : PopMenu.OnPopItemClickListener {
                override fun onItemClick(title: String) {
                    // The choice is told apart by comparing the shown title with the localized
                    // delete string, so any entry that is not delete reaches the listener as
                    // isDelete false.
                    val isDelete = title == mContext.getString(R.string.delete)
                    commentMoreClickListener.onMenuSelected(position, isDelete, content)
                }
            },
            iconList, titleList)
            .showPopupWindow(targetView)
    }

    override fun convert(helper: BaseViewHolder, item: SubjectCommentBean?) {

        item?.let { bean ->
            val isPerson = item.gdUtype == "1"
            helper.setText(R.id.tvName, bean.gdShowname)
            helper.setText(R.id.tvTime, DateUtils.formatMinute(bean.gdCreatedAt))
            helper.setText(R.id.tvContent, bean.gdContent)
            helper.setText(R.id.stvReply, if (bean.gdReplyCount > 0) "回复" + bean.gdReplyCount else "回复")

            // These ids reach the host through BaseQuickAdapter's child click listener rather than
            // being handled here.
            helper.addOnClickListener(R.id.llLike)
            helper.addOnClickListener(2131297257)
            helper.addOnClickListener(R.id.tvTopic)
            helper.addOnClickListener(R.id.stvReply)
            val ivHeadIcon = helper.getView(R.id.ivHead) as ImageView
            ivHeadIcon.loadHeadIconOss(bean.gdAvatarUrl)
            ivHeadIcon.setOnClick {
                EventBus.post(
                    StartFragmentEvent(
                        SaferInformationFragment.newInstance(
                            if (isPerson) bean.gdHuid else bean.gdCpyId, isPerson
                        )
                    )
                )
            }
            val ivAttest = helper.getView(R.id.ivAttest) as ImageView
            ivAttest.loadResourcePic(FileFormatUtils.getAttestIcon(bean.objVerifyCode))
            val tvTopic = helper.getView(R.id.tvTopic) as TextView
            val title = bean.gdTopicTitle
            // The label shows only when a title exists, the module type is not "30", and the
            // adapter was not built with hideTopic.
            if (!title.isNullOrEmpty() && bean.gdModuleType != "30" && !this@SubjectCommentListAdapter.hideTopic) {
                tvTopic.visibility = View.VISIBLE
                tvTopic.text = tvTopic.context.getString(R.string.topic_title, bean.gdTopicTitle)
            } else {
                tvTopic.visibility = View.GONE
            }


            val ivMore = helper.getView(R.id.ivMore) as ImageView
            ivMore.setOnClick {
                val utkPermission = UserUtils.getUtkPermission()
                //是否拥有删除权限
                val deletePermission =
                    if ((utkPermission?.HHFE_ADMIN_G_DISCUSS ?: 0) >= 1) {
                        true
                    } else
                        false
                //判断是否是本人发布的讨论
                val type = if (item.isSelf == 1 && deletePermission) {//屏蔽/删除
                    0
                } else if (deletePermission) { //删除
                    1
                } else if (item.isSelf == 1) {//有权限可以屏蔽评论或删除评论
                    val permission = UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS_SPEC_SUBJECT ?: 0
                    if (permission >= 1) 2 else 3
                } else { //举报评论
                    3
                }
                // Subtracting headerLayoutCount turns the adapter position into an index into
                // data, so the callback position matches the list the host holds.
                showPopMenu(ivMore, helper.layoutPosition - headerLayoutCount, type, item.gdShowname)
            }
            val ivLike = helper.getView(R.id.ivLike) as ImageView
            val tvLikeCount = helper.getView(R.id.tvLikeCount) as TextView
            // A positive gdLikeId means the current user liked this comment, choosing the pressed
            // icon and highlight color; the count text is the same in both branches.
            if (bean.gdLikeId > 0) {
                ivLike.setImageResource(R.drawable.product_comment_like_pressed)
                tvLikeCount.text = item.gdLikeCount.toString()
                tvLikeCount.textColor = ContextCompat.getColor(tvLikeCount.context, R.color.yellow_F7A700)
            } else {
                ivLike.setImageResource(R.drawable.product_comment_like_normal)
                tvLikeCount.text = item.gdLikeCount.toString()
                tvLikeCount.textColor = ContextCompat.getColor(tvLikeCount.context, R.color.standard_text_black_666666)
            }

            val ivSingle = helper.getView(R.id.ivSingle) as RoundImageView
            ivSingle.setCornerRadius(0f)
            val recyclerView = helper.getView(R.id.recyclerView) as RecyclerView
            // Example: 1 URL uses the single view; 5 URLs show the first 3 in a three-column grid
            // with "5 张" on the third cell.
            when (bean.gdImgUrls.size) {
                0 -> {
                    ivSingle.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                }
                1 -> {
                    ivSingle.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    ivSingle.loadOss(bean.gdImgUrls[0])
                }
                else -> {
                    ivSingle.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    val urls = arrayListOf<String>()
                    bean.gdImgUrls.forEachIndexed { index, s ->
                        if (index < 3) urls.add(s)
                    }
                    val count = bean.gdImgUrls.size
                    val adapter = CommentImageAdapter(R.layout.item_subject_comment_image, urls, count, true)
                    recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                    // A fresh CommentImageAdapter and layout manager are attached on every bind,
                    // replacing whatever the recycled row held.
                    adapter.bindToRecyclerView(recyclerView)
                    adapter.setOnItemClickListener { adapter, view, position ->
                        val f = DragPhotoFragment.newInstance(bean.gdImgUrls as ArrayList<String>, position)
                        EventBus.post(StartFragmentEvent(f))
                    }
                }
            }
            // Attached whatever the image count, but the view is visible only in the single-image
            // case, so a tap opens the viewer on that one image.
            ivSingle.setOnClick {
                EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(bean.gdImgUrls as ArrayList<String>)))
            }
        }


    }

    fun setOnCommentMoreClickListener(listener: CommentMoreClickListener) {
        commentMoreClickListener = listener
    }

    interface CommentMoreClickListener {
        fun onMenuSelected(position: Int, isDelete: Boolean, content: String)
    }
}
