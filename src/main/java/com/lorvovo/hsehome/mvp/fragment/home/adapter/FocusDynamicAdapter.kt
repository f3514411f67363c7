/*
 * Binds one activity entry to a feed row: avatar, person or company name, verification badge,
 * action label, relative time, plain-text comment and an optional format icon. Row layout is
 * chosen by the numeric type compared with the SaferDynamicAdapter constants, and the header and
 * footer types are theme rows. Taps on the avatar or theme name post a StartFragmentEvent on
 * EventBus to open another page. Rows are recycled, so each bind first makes views visible and
 * later branches hide them, and that order decides the final state.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.SaferDynamicAdapter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamic
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.SubjectDetailFragment
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TimeUtils
import org.jetbrains.anko.backgroundResource

class FocusDynamicAdapter(layoutResId: Int, data: MutableList<SaferInfoDynamic>?) :
    BaseQuickAdapter<SaferInfoDynamic, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SaferInfoDynamic) {
        // existName picks the side for the whole row. With a showname, the row uses huid, showname
        // and verifyCode badges; without one, it uses createCpyId, companyName and
        // companyVerifyCode.
        val existName = !item.showname.isNullOrEmpty()
        // The avatar is made visible on every bind because header and footer rows hide it further
        // down, and a recycled view would otherwise stay hidden.
        helper.getView<ImageView>(R.id.itemIvHead).visibility = View.VISIBLE
        //点击财经头像
        helper.getView<ImageView>(R.id.itemIvHead).setOnClickListener({
            // Product-publish entries open the info page for hdObjId, with the flag true only when
            // hdObjType equals "user".
            if (item.type.toInt() == SaferDynamicAdapter.pubProductType) {
                //点击产品发布跳转到财经页面
                EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(item.hdObjId, item.hdObjType == "user")))
            } else {
                // Other entries open it with huid and true when a showname exists, or with
                // createCpyId and false for a company.
                EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(if (existName) item.huid else item.createCpyId, existName)))
            }
        })

        //点击公司和主题名称
        val tvName = helper.getView<TextView>(R.id.itemTvName)
        val checkType = item.type.toInt()
        // Header and footer rows are theme entries: the name shows specTitle, and tapping it opens
        // the subject detail for specId.
        if (checkType == SaferDynamicAdapter.footerType || item.type.toInt() == SaferDynamicAdapter.headerType) {
            tvName.text = item.specTitle
            tvName.setOnClick {
                //点击动态所在的主题，跳到主题详情
                EventBus.post(StartFragmentEvent(SubjectDetailFragment.newInstance(item.specId)))
            }
        } else {
            tvName.text = if (existName) item.showname else item.companyName
            tvName.isClickable = false
        }
        //动态标题
        helper.setText(R.id.itemTvContent, item.title)
        //时间
        helper.setText(R.id.itemTvTime, TimeUtils.formatRelativeTime(item.time))
        //主题标签
        helper.setGone(R.id.itemTvTopic, item.type.toInt() == SaferDynamicAdapter.headerType)

        //头像
        if (!item.avatar.isNullOrEmpty()) {
            // When the item has no avatar, the company logo URL is used instead.
            helper!!.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.avatar)
        } else {
            helper!!.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.companyLogoPicUrl)
        }
//        实名标签
//        实名或专家认证
        helper!!.getView<ImageView>(R.id.itemIvRank).visibility = View.VISIBLE
        // The badge was made visible just above. Person rows map EXPERT and REALNAME, company rows
        // map REAL and HSE, and any other code, null included, hides the badge.
        if (existName) {
            when (item.verifyCode) {
                "EXPERT" -> helper!!.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.user_attest_expert)

                "REALNAME" -> helper!!.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.user_attest_personal)

                else -> helper!!.getView<ImageView>(R.id.itemIvRank).visibility = View.GONE
            }
        } else {
            when (item.companyVerifyCode) {
                "REAL" -> helper!!.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.company_enterprise_attest)

                "HSE" -> helper!!.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.company_agency_attest)

                else -> helper!!.getView<ImageView>(R.id.itemIvRank).visibility = View.GONE
            }
        }

        //动态动作的按钮文字
        val action = helper!!.getView<TextView>(R.id.itemTvAction)
        val dynamicType = item.type.toInt()
        // Each dynamic type gets its own label text. Publish types use the grey rounded background
        // and the others a transparent one, set in every branch so a recycled row gets a
        // background matching its own type.
        if (dynamicType == SaferDynamicAdapter.pubProductType) {
            //发布产品文案
            action.text = mContext.getString(R.string.pub_product_title)
            action.backgroundResource = R.drawable.shape_corner_gray_eeeee
        } else if (dynamicType == SaferDynamicAdapter.commentProductType) {
            //评论产品文案
            action.text = mContext.getString(R.string.comment_product)
            action.background = mContext.resources.getDrawable(R.color.transparent)
        } else if (dynamicType == SaferDynamicAdapter.pubTalkType) {
            //发布话题文案
            action.text = mContext.getString(R.string.pub_talk_title)
            action.backgroundResource = R.drawable.shape_corner_gray_eeeee
        } else if (dynamicType == SaferDynamicAdapter.commentTalkType) {
            //评论话题文案
            action.text = mContext.getString(R.string.comment_talk)
            action.background = mContext.resources.getDrawable(R.color.transparent)
        } else if (dynamicType == SaferDynamicAdapter.likeCommentTalkType) {
            //点赞话题文案
            action.text = mContext.getString(R.string.like_comment_talk)
            action.background = mContext.resources.getDrawable(R.color.transparent)
        } else if (dynamicType == SaferDynamicAdapter.headerType) {
            //主题添加文案
            action.text = mContext.getString(R.string.subject_add_topic)
            action.background = mContext.resources.getDrawable(R.color.transparent)
            // Theme header rows drop the avatar and badge; this runs after the earlier visibility
            // resets, so it is the row's final state.
            helper!!.getView<ImageView>(R.id.itemIvHead).visibility = View.GONE
            helper!!.getView<ImageView>(R.id.itemIvRank).visibility = View.GONE
        } else if (dynamicType == SaferDynamicAdapter.footerType) {
            action.text = mContext.getString(R.string.subject_add_product)
            action.background = mContext.resources.getDrawable(R.color.transparent)
            // Footer rows likewise hide the avatar and badge, alongside their add-product label.
            helper!!.getView<ImageView>(R.id.itemIvHead).visibility = View.GONE
            helper!!.getView<ImageView>(R.id.itemIvRank).visibility = View.GONE
        } else {
            // Unmatched types clear the label so text from a previously bound row does not remain.
            action.text = ""
            action.background = mContext.resources.getDrawable(R.color.transparent)
        }
        // The comment line collapses when content is null or empty; otherwise the HTML is reduced
        // to plain text and trimmed before display.
        if (item.content.isNullOrEmpty()) {
            helper!!.getView<TextView>(R.id.itemTvComment).visibility = View.GONE
        } else {
            helper!!.getView<TextView>(R.id.itemTvComment).visibility = View.VISIBLE
            val html = htmlToPlainText(item.content)
            helper!!.setText(R.id.itemTvComment,html.trim())
        }

        // This is true when format is null, its icon list is null, or the list is empty, and in
        // each case the icon view is hidden.
        if (item.format?.icon.isNullOrEmpty()) {
            helper!!.getView<ImageView>(R.id.itemIvIcon).visibility = View.GONE
        } else {
            helper!!.getView<ImageView>(R.id.itemIvIcon).visibility = View.VISIBLE
            val icon = item.format?.icon!!
            // Only the third URL, at index 2, is loaded; with one or two entries the view is shown
            // but nothing is loaded into it here.
            if (icon.size >= 3) {
                val imgUrl = icon[2]
                helper!!.getView<ImageView>(R.id.itemIvIcon).loadOss(imgUrl)
            }
        }
    }
}
