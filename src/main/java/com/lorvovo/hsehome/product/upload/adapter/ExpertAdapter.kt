/*
 * Binds expert entries to one of two row layouts, chosen by the layout resource given at
 * construction. The service layout shows the head image, name, industry and classification text.
 * It also shows a type label and a badge chosen from hutypeId and verifyLevel, and an
 * HTML-rendered brief. The publish layout shows labelled name, nickname, industry and
 * classification, a plain brief, and a checkbox mirroring isCheckItem. Edit-button and checkbox
 * clicks are only registered through addOnClickListener, so the host's child-click listener does
 * the handling.
 */
package com.lorvovo.hsehome.product.upload.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.publish.bean.ExpertItem
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.loadHeadIconOss

class ExpertAdapter(
    private val layoutRes: Int,
    data: List<ExpertItem>?
) : BaseQuickAdapter<ExpertItem, BaseViewHolder>(layoutRes, data) {

    /**
     * Gates the edit button on the first service-layout row; while false, every row's button is
     * INVISIBLE.
     */
    private var editable: Boolean = false

    /**
     * A layout other than the two handled binds nothing, because the when has no else branch.
     */
    override fun convert(helper: BaseViewHolder, item: ExpertItem) {
        val context = mContext
        when (layoutRes) {
            R.layout.item_service_service_safe_persion -> {
                val headImg = helper.getView<ImageView>(R.id.itemIvHead)
                headImg.loadHeadIconOss(item.avatar)
                helper.setText(R.id.itemTvName, item.realname)
                helper.setText(R.id.itemTvIndustry, context.getString(R.string.industry_s, item.innerIndustryInfo))
                helper.setText(R.id.itemTvSafe_plans, context.getString(R.string.safe_plans_s, item.innerClassificationInfo))

                // Only layout position 0 can show the button. The else branch resets recycled rows
                // to INVISIBLE, which keeps the button's space rather than collapsing it like
                // GONE.
                if (helper.getLayoutPosition() == 0 && editable) {
                    helper.getView<ImageButton>(R.id.ibEdit).visibility = View.VISIBLE
                    helper.addOnClickListener(R.id.ibEdit)
                } else {
                    helper.getView<ImageButton>(R.id.ibEdit).visibility = View.INVISIBLE
                }
                val vipImg = helper.getView<ImageView>(R.id.ivVip)
                // The range is inclusive: hutypeId 10 and 19 take the institution branch, while 9
                // or 20 take the personal branch.
                if (item.hutypeId in 10..19) {
                    //机构用户
                    helper.setText(R.id.tvMyType, R.string.institutions_introduce_)
                    // Only levels 1 and 0 are handled for institutions; for example, level 2
                    // leaves the badge's image and visibility as they were.
                    if (item.verifyLevel == 1) {
                        vipImg.setImageResource(R.drawable.icon_service_enterprise_vip1)
                        vipImg.visibility = View.VISIBLE
                    } else if (item.verifyLevel == 0) {
                        vipImg.visibility = View.GONE
                    }

                } else {
                    //个人用户
                    helper.setText(R.id.tvMyType, R.string.person_introduce_)
                    // Personal users have two badge drawables, for levels 1 and 2, and 0 hides the
                    // badge. Any other level leaves the badge untouched.
                    when (item.verifyLevel) {
                        1 -> {
                            vipImg.setImageResource(R.drawable.icon_service_personal_vip1)
                            vipImg.visibility = View.VISIBLE
                        }
                        2 -> {
                            vipImg.setImageResource(R.drawable.icon_service_personal_vip2)
                            vipImg.visibility = View.VISIBLE
                        }
                        0 -> {
                            vipImg.visibility = View.GONE
                        }
                    }

                }
                // The brief is converted from HTML here, whereas the publish layout sets it as
                // plain text.
                helper.setText(R.id.tvIntroduce, htmlToSpanned(item.personalBrief))

            }
            R.layout.item_publish_service_safe_persion -> {
                helper.setText(R.id.itemTvName, context.getString(R.string.name_s, item.realname))
                helper.setText(R.id.itemTvNickname, context.getString(R.string.nick_name_s, item.nickname))
                helper.setText(R.id.itemTvIndustry, context.getString(R.string.industry_s, item.innerIndustryInfo))
                helper.setText(R.id.tvSecurity, context.getString(R.string.safe_plans_s, item.innerClassificationInfo))
                helper.setText(R.id.itemTvSafe_plans, item.personalBrief)
                val headImg = helper.getView<ImageView>(R.id.itemIvHead)
                headImg.loadHeadIconOss(item.avatar)

                // The checkbox shows the item's stored flag on every bind. The click is only
                // registered, so isCheckItem changes only if the host updates it.
                val checkbox = helper.getView<CheckBox>(R.id.checkSafe)
                checkbox.isChecked = item.isCheckItem
                helper.addOnClickListener(R.id.checkSafe)
            }
        }
    }
}
