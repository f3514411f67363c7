/*
 * Binds mixed search results into one list, choosing a row layout from the numeric type each
 * SearchItem reports. The init block installs SearchTypeDelegate and maps each of the seven type
 * constants to a layout, and convert then branches on the same type to fill that layout from
 * item.source. Text that may hold markup goes through safeText, and money values are divided by
 * 100 before display. Taps on author or company names post a StartFragmentEvent on EventBus to
 * open SaferInformationFragment, while the follow button is only registered for the adapter's
 * child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.adapter

import android.graphics.Paint
import org.jetbrains.anko.textColor
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchItem
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.RatingBar

/**
 * Built without a default layout id, so every row layout comes from the type registrations in
 * init; the list may be null.
 */
class SearchAllAdapter(list: MutableList<SearchItem>?) : BaseQuickAdapter<SearchItem, BaseViewHolder>(list) {

    /**
     * The delegate must be set before registering types, because registrations go to the object
     * returned by getMultiTypeDelegate; each constant maps to exactly one layout, and convert must
     * branch on the same constants.
     */
    init {
        setMultiTypeDelegate(SearchTypeDelegate())
        val multiTypeDelegate = getMultiTypeDelegate()
        multiTypeDelegate.registerItemType(SAFER_TYPE, R.layout.item_search_safer)
        multiTypeDelegate.registerItemType(PRODUCT_TYPE, R.layout.item_search_product)
        multiTypeDelegate.registerItemType(TALK_TYPE, R.layout.item_search_talk)
        multiTypeDelegate.registerItemType(COURSE_TYPE, R.layout.item_course_classify_list)
        multiTypeDelegate.registerItemType(SERVICE_LISTING_TYPE, R.layout.item_search_service_listing)
        multiTypeDelegate.registerItemType(SERVICE_DEMAND_TYPE, R.layout.item_search_service_demand)
        multiTypeDelegate.registerItemType(LAW_TYPE, R.layout.item_law)
    }

    /**
     * Leaves the type decision to SearchItem itself, so the value it returns must be one of the
     * constants registered in init.
     */
    class SearchTypeDelegate : MultiTypeDelegate<SearchItem>() {
        /**
         * get the item type
         *
         * @param searchResultMultiBean the search item
         * @return item type int
         */
        override fun getItemType(searchResultMultiBean: SearchItem): Int = searchResultMultiBean.getItemType()
    }

    /**
     * Null or empty input becomes an empty string without calling htmlToPlainText; any other text
     * is passed through it to strip markup.
     */
    private fun String?.safeText(): String = if (this.isNullOrEmpty()) "" else this.htmlToPlainText()
    /**
     * Branches on the same type the delegate used to pick the layout, so the view ids used in each
     * branch must exist in the layout registered for that type.
     */
    override fun convert(helper: BaseViewHolder, item: SearchItem) {
        when (item.getItemType()) {
            SAFER_TYPE -> {
                helper.setText(R.id.itemTvContent, (item.source.content ?: "").safeText())
                val imgHead = helper.getView<ImageView>(R.id.itemIvHead)
                imgHead.loadHeadIconOss(item.source.avatarFile)
                helper.setText(R.id.itemTvTitle, item.source.showName.safeText())
                helper.setText(R.id.itemTvProNum, item.source.productCount)
                helper.setText(R.id.itemTvDiscussNum, item.source.commentCount)
                helper.setText(R.id.itemTvFansNum, item.source.fansCount)

                val tvSupervision = helper.getView<SuperTextView>(R.id.itemTvSupervision)
                // The supervision badge is hidden when ssrName is null or empty; its text is
                // assigned in either case.
                if (item.source.ssrName.isNullOrEmpty()) {
                    tvSupervision.visibility = View.GONE
                } else {
                    tvSupervision.visibility = View.VISIBLE
                }
                tvSupervision.text = item.source.ssrName
                val tvAttention = helper.getView<TextView>(R.id.itemTvFocus)
                // Any non-zero focusStatus counts as followed, which gives the gray followed
                // label; zero gives the yellow follow label.
                if (item.source.focusStatus != 0) {
                    //非 0  已关注
                    tvAttention.text = "已关注"
                    tvAttention.textColor = ContextCompat.getColor(tvAttention.context, R.color.standard_text_gray_b3b3b3)
                } else {
                    //0 未关注
                    tvAttention.text = "关注"
                    tvAttention.textColor = ContextCompat.getColor(tvAttention.context, R.color.yellow_F7A700)
                }
                // 前台展示图标 1、REALNAME-个人实名认证2、REAL-企业实名认证3、HSE-HSE咨询机构4、EXPERT-专家
                when (item.source.verifyCode) {
                    "REALNAME" -> {
                        helper.setGone(R.id.ivRealName, true)
                        helper.setImageDrawable(
                            R.id.ivRealName,
                            ContextCompat.getDrawable(mContext, R.drawable.user_attest_personal)
                        )
                    }
                    "HSE" -> {
                        helper.setGone(R.id.ivRealName, true)
                        helper.setImageDrawable(
                            R.id.ivRealName, ContextCompat.getDrawable(mContext, R.drawable.company_agency_attest
                            )
                        )
                    }
                    "REAL" -> {
                        helper.setGone(R.id.ivRealName, true)
                        helper.setImageDrawable(
                            R.id.ivRealName,
                            ContextCompat.getDrawable(mContext, R.drawable.company_enterprise_attest)
                        )
                    }
                    "EXPERT" -> {
                        helper.setGone(R.id.ivRealName, true)
                        helper.setImageDrawable(
                            R.id.ivRealName,
                            ContextCompat.getDrawable(mContext, R.drawable.user_attest_expert)
                        )
                    }
                    else -> {
                        // An unrecognized or null verifyCode hides the badge with GONE; the
                        // branches above pass true to setGone, which makes the badge visible again
                        // on reused rows.
                        helper.setGone(R.id.ivRealName, false)
                    }
                }

                // Taps on the follow button are delivered to the adapter's item-child click
                // listener and are not handled here.
                helper.addOnClickListener(R.id.itemTvFocus)
            }
            PRODUCT_TYPE -> {
                helper.setText(R.id.itemTvTitle, item.source.title.safeText())
                helper.setText(R.id.itemTvSee, item.source.viewCount)
                helper.setText(R.id.itemTvDowload, item.source.downloadCount)
                val itemTvName = helper.getView<TextView>(R.id.itemTvName)
                itemTvName.text = item.source.showName.safeText()
                // The listener is set again on every bind, so a reused row opens the profile of
                // its current item; objType equal to user selects the user form of
                // SaferInformationFragment, and any other value selects the non-user form.
                itemTvName.setOnClick {
                    EventBus.post(
                        StartFragmentEvent(
                            SaferInformationFragment.newInstance(
                                item.source.objId,
                                item.source.objType == "user"
                            )
                        )
                    )
                }
                val itemIvIcon = helper.getView<ImageView>(R.id.itemIvIcon)
                // The file-format icon is looked up from formatId and is not taken from the item
                // directly.
                itemIvIcon.loadOssDefaultHsePic(FileFormatUtils.getFormatIconUrl(item.source.formatId))
            }
            COURSE_TYPE -> {
                // The cover is loaded only when the URL is non-empty; otherwise this bind does not
                // touch the image view.
                if (item.source.courseCoverFileUrl.isNotEmpty()) {
                    val itemIvImg = helper.getView<ImageView>(R.id.itemIvImg)
                    itemIvImg?.loadOssDefaultHsePic(item.source.courseCoverFileUrl)
                }
                helper.setText(R.id.itemTvTitle, item.source.courseTitle)
                helper.setText(R.id.itemTvUserName, item.source.showName)

                // The same average score drives both the star widget and the numeric label, e.g. a
                // score of 4 shows as 4.0.
                helper.getView<RatingBar>(R.id.itemRa)
                    ?.setStar(item.source.courseAverageScore.toFloat())
                helper.setText(R.id.itemTvRating, item.source.courseAverageScore.toFloat().toString())

                // personNum
                helper.setText(
                    R.id.itemTvLearned, mContext.getString(
                        R.string.s_people_learned,
                        item.source.courseTotalLearn
                    )
                )
                //price
                if (item.source.coursePriceTplParams.payPrice.toInt() <= 0) {
                    helper.setText(R.id.itemTvPrice, mContext.getString(R.string.free))
                } else {
                    helper.setText(
                        R.id.itemTvPrice,
                        mContext.getString(
                            R.string.rmb_2f_s,
                            TextHelper.formatDecimal((item.source.coursePriceTplParams.payPrice / 100).toFloat())
                        )
                    )
                }
                //oldPrice  -1 没有原价
                if (item.source.coursePriceTplParams.referPrice > -1) {
                    helper.getView<TextView>(R.id.itemTvOldPrice)?.let { oldPriceTv ->
                        oldPriceTv.paint.flags = oldPriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //加删除线
                        oldPriceTv.text =
                            "¥${TextHelper.formatDecimal((item.source.coursePriceTplParams.referPrice / 100).toFloat())}"
                    }
                }
                val courseBean = item.source
                // Visibility of the old price depends on courseHasDisount alone; setVisible uses
                // INVISIBLE, so the row keeps its layout space.
                helper.setVisible(R.id.itemTvOldPrice, courseBean.courseHasDisount)
                val tvLabel = helper.getView<TextView>(R.id.tvLabel)
                // Each known discount type gets its own label background and text (member,
                // limited-time, company); any other value hides the label with INVISIBLE.
                when (courseBean.courseDiscountType) {
                    "member_price" -> {
                        tvLabel.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_member_label)
                        tvLabel.text = "会员优惠"
                        tvLabel.visibility = View.VISIBLE
                    }
                    "limit_price" -> {
                        tvLabel.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_limited_label)
                        tvLabel.text = "限时优惠"
                        tvLabel.visibility = View.VISIBLE
                    }
                    "cpy_price" -> {
                        tvLabel.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_company_label)
                        tvLabel.text = "企业优惠"
                        tvLabel.visibility = View.VISIBLE
                    }
                    else -> {
                        tvLabel.visibility = View.INVISIBLE
                    }
                }

            }
            TALK_TYPE -> {
                helper.setText(R.id.itemTvTitle, item.source.title.safeText())
                helper.setText(R.id.itemTvContent, (item.source.content ?: "").safeText())
                helper.setText(R.id.itemTvTime, DateUtils.formatDateOnly(item.source.createdTime))
                helper.setText(R.id.itemTvBrowse, item.source.viewCount)
                helper.setText(R.id.itemTvComment, item.source.commentCount)
                val itemTvName = helper.getView<TextView>(R.id.itemTvName)
                val source = item.source
                // A positive companyId credits the company and opens its page with the non-user
                // flag; otherwise the poster's showName is shown and uid opens the user page.
                if (source.companyId.toInt() > 0) {
                    itemTvName.text = source.companyName.safeText()
                    itemTvName.setOnClick {
                        EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(source.companyId, false)))
                    }
                } else {
                    itemTvName.text = source.showName.safeText()
                    itemTvName.setOnClick {
                        EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(source.uid, true)))
                    }
                }
            }
            SERVICE_LISTING_TYPE -> {
                val source = item.source
                helper.setText(R.id.itemTvTitle, source.title.safeText())
                // Industry and audience values are inserted as they are, without safeText, after
                // fixed prefixes.
                helper.setText(R.id.itemTvIndustry, "适用行业：${source.targetCompany}")
                helper.setText(R.id.itemTvGroup, "适用人群：${source.targetPerson}")
            }
            SERVICE_DEMAND_TYPE -> {
                val source = item.source
                // The content view is shown only when the plain-text brief is non-empty, since
                // setGone with false sets GONE.
                helper.setGone(R.id.itemTvContent,source.brief.safeText().isNotEmpty())
                helper.setText(R.id.itemTvTitle, source.title.safeText())
                helper.setText(R.id.itemTvContent, source.brief.safeText())
                // A rewardDefined value of "0" shows the negotiable string. Otherwise each bound
                // is integer-divided by 100 and an empty bound shows 0, e.g. rewardMin "50000" and
                // rewardMax "120050" give ¥500-¥1200.
                helper.setText(
                    R.id.itemTvPrice,
                    if (source.rewardDefined == "0") mContext.getString(R.string.negotiable) else "¥${(if (source.rewardMin.isNullOrEmpty()) 0 else source.rewardMin?.toInt()?.div(100))}-¥${if (source.rewardMax.isNullOrEmpty()) 0 else source.rewardMax?.toInt()?.div(100)}"
                )
            }
            LAW_TYPE -> {
                val source = item.source
                // Search highlights arrive as em tags; only the exact empty-class opening tag
                // becomes a colored font tag before HTML parsing, and the title does not go
                // through safeText.
                helper.setText(
                    R.id.itemTvTitle,
                    Html.fromHtml(
                        source.title
                            .replace("<em class=\"\">", "<font color=\"#50AA00\">")
                            .replace("</em>", "</font>")
                    )
                )
                // Shows the issuing department followed by the effective date in parentheses,
                // formatted by DateUtils.formatDateSafe.
                helper.setText(
                    R.id.itemTvUserName,
                    "${source.issutDepartment}(${DateUtils.formatDateSafe(source.effectiveDate)})"
                )
                helper.setText(R.id.itemTvSee, source.viewCount)
                helper.setText(R.id.itemTvDown, source.downloadCount)
            }
        }
    }

    /**
     * The seven constants are the type values SearchItem must report; each property below returns
     * the matching constant for callers that read it as a property.
     */
    companion object {

        const val SAFER_TYPE = 1
        const val PRODUCT_TYPE = 2
        const val TALK_TYPE = 3
        const val COURSE_TYPE = 4
        const val SERVICE_LISTING_TYPE = 5
        const val SERVICE_DEMAND_TYPE = 6
        const val LAW_TYPE = 7
        val saferType: Int get() = SAFER_TYPE
        val productType: Int get() = PRODUCT_TYPE
        val talkType: Int get() = TALK_TYPE
        val courseType: Int get() = COURSE_TYPE
        val serviceListingType: Int get() = SERVICE_LISTING_TYPE
        val serviceDemandType: Int get() = SERVICE_DEMAND_TYPE
        val lawType: Int get() = LAW_TYPE
    }
}
