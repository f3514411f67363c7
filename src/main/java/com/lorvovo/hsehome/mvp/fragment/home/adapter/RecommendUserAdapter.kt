/*
 * Binds recommended users into rows showing a name, an avatar, a follow button, optional tags and
 * a verification badge. Each visual that varies per user is set on both branches of its condition,
 * because BaseQuickAdapter reuses holders and a row must not keep another user's state. Taps on
 * the follow button are not handled here; they post an EventMessage with code 9006 through
 * EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.graphics.Color
import org.jetbrains.anko.textColor
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserBean
import com.lorvovo.hsehome.mvp.fragment.talk.bean.RecommendUserData
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MySaferTagView

/**
 * 推荐用户Adapter
 */
class RecommendUserAdapter(layoutResId: Int,
                           data: List<RecommendUserBean>) : BaseQuickAdapter<RecommendUserBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: RecommendUserBean) {
        helper.setText(R.id.itemTvUserName, item.showname)
        val ivIcon = helper.getView<ImageView>(R.id.itemIvHead)
        ivIcon.loadHeadIconOss(item.avatarPicUrl)
        // Reset to visible before the verifyCode check below, which hides it again when the user
        // has no recognised code.
        helper.getView<ImageView>(R.id.itemIvRank).visibility = View.VISIBLE
        val tvFollow = helper.getView<SuperTextView>(R.id.itemTvFollowStatus)
        //是否关注 1：已关注
        if (item.focusStatus == 1) {
            tvFollow.text = "已关注"
            // Clears the add icon that a previously bound, unfollowed user may have left on this
            // reused view.
            tvFollow.setCompoundDrawables(null, null, null,null)
            tvFollow.textColor = mContext.resources.getColor(R.color.gray_BBBBBB)
            tvFollow.setStrokeColor(mContext.resources.getColor(R.color.gray_BBBBBB))
            tvFollow.setSolid(Color.WHITE)
        } else {
            tvFollow.text = " 关注"
            val myDrawable = ContextCompat.getDrawable(tvFollow.context, R.drawable.icon_add_attention)
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first
            // sized to its minimum width and height.
            myDrawable?.setBounds(0, 0, myDrawable.minimumWidth, myDrawable.minimumHeight)
            tvFollow.setCompoundDrawables(myDrawable, null, null,null)
            tvFollow.textColor = mContext.resources.getColor(R.color.white)
            tvFollow.setStrokeColor(mContext.resources.getColor(R.color.yellow_F7A700))
            tvFollow.setSolid(mContext.resources.getColor(R.color.yellow_F7A700))
        }
        tvFollow.setOnClickListener {
            // Carries the holder's layoutPosition read at click time, not at bind time, together
            // with the user's huid.
            EventBus.post(EventMessage(9006,
                RecommendUserData(helper.layoutPosition, item.huid)))
        }

        val tagLayout = helper.getView<MySaferTagView>(R.id.tagView)
        // Hidden first and shown only when classficationRecords is non-null and non-empty, so a
        // null or empty list leaves no tags behind from a reused row.
        tagLayout.visibility = View.GONE
        item.classficationRecords?.takeUnless { it.isNullOrEmpty() }?.let {
            tagLayout.visibility = View.VISIBLE
            tagLayout.setData(it)
        }

        when (item.verifyCode) {
            "REALNAME" -> {
                val ivRank = helper.getView<ImageView>(R.id.itemIvRank)
                ivRank.loadResourcePic(R.drawable.user_attest_personal)
            }
            "EXPERT" -> {
                val ivRank = helper.getView<ImageView>(R.id.itemIvRank)
                ivRank.loadResourcePic(R.drawable.user_attest_expert)
            }
            else -> {
                val ivRank = helper.getView<ImageView>(R.id.itemIvRank)
                ivRank.visibility = View.GONE
            }
        }

    }
}
