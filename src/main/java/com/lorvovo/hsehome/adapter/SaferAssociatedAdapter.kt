/*
 * Shows several kinds of related content in one list, giving each kind its own layout. The init
 * block ties view types 1 to 7 to layouts. BaseMultiItemQuickAdapter uses these ties to pick a
 * row's layout from its item's type, and convert then branches on that same type number. Every
 * branch reads different fields of the same SaferAssociatedBean: live courses, recorded courses,
 * course cards with price and discount, news, services, HSE projects and demands. Each branch
 * relies on its registered layout holding the view ids it looks up, so a type number must stay the
 * same in init and in convert.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferAssociatedBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.loadThumbnailOssDefaultHse
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.RatingBar
import org.jetbrains.anko.textColor

class SaferAssociatedAdapter(associatedData: MutableList<SaferAssociatedBean>) :
        BaseMultiItemQuickAdapter<SaferAssociatedBean, BaseViewHolder>(associatedData) {

    init {
        // Changing a number here without changing the matching branch in convert binds a row with
        // the wrong code for its layout.
        addItemType(1, R.layout.item_safer_associated_live)
        addItemType(2, R.layout.item_safer_associated_line)
        addItemType(3, R.layout.item_course_classify_list)
        addItemType(4, R.layout.item_safer_news)
        addItemType(5, R.layout.item_safer_service)
        addItemType(6, R.layout.item_safer_service_she)
        addItemType(7, R.layout.item_safer_demand)
    }

    override fun convert(helper: BaseViewHolder, item: SaferAssociatedBean) {
        when (helper.itemViewType) {
            1 -> {//直播列表
                // A row counts as live once nowTime has passed courseStartTime. courseEndTime
                // plays no part in this check.
                val isLive = (item.nowTime > item.courseStartTime)
                helper.setText(R.id.tvLiveTitle, item.courseTitle)
                helper.setText(R.id.tvShow, if (isLive) "正在直播" else "即将直播")
                helper.setText(R.id.tvLiveDate, "时间：${DateUtils.formatMonthDayTime(item.courseStartTime.toString())}-${DateUtils.formatHourMinute(item.courseEndTime.toString())}")
                helper.setText(R.id.tvLivePeople, "讲师：${item.lecturerName}")
                // Live status comes first. Otherwise courseType "1" shows 立即报名, and any other
                // value shows 免费报名.
                helper.setText(R.id.tvLiveFree, if (isLive) "直播中" else if (item.courseType == "1") "立即报名" else "免费报名")
                var itemView = helper.getView<ImageView>(R.id.ivCover)
                itemView.loadOssDefaultHsePic(item.coverPicUrl)
            }
            2 -> {//录播列表
                helper.setText(R.id.tvLineTitle, item.courseTitle)
                helper.setText(R.id.tvLinePeople, "讲师：${item.lecturerName}")
                helper.setText(R.id.tvLineDes, "简介：${item.courseSummary}")
                val view = helper.getView<ImageView>(R.id.ivLineCover)
                view.loadOssDefaultHsePic(item.coverPicUrl)
            }
            3 -> {//课程列表

                val itemIcon = helper.getView<ImageView>(R.id.itemIvImg)
                // The cover is loaded only when a URL exists and the layout has the image view.
                // Otherwise the view is left as it is.
                if (item.courseCoverFileUrl.isNotEmpty() && itemIcon != null) {
                    itemIcon.loadOssDefaultHsePic(item.courseCoverFileUrl)
                }

                helper.setText(R.id.itemTvTitle, item.courseTitle)
                helper.setText(R.id.itemTvUserName, item.courseCpyName)
                // The score is shown as a float string, so a score of 4 reads "4.0".
                helper.setText(R.id.itemTvRating, item.courseAverageScore.toFloat().toString())
                helper.setText(R.id.itemTvLearned, mContext.getString( R.string.s_people_learned, item.courseTotalLearn))
                // This price text is replaced further down by the payPrice text, which is what the
                // row finally shows.
                helper.setText(R.id.itemTvPrice, item.skuRealPrice)

                val rating = helper.getView<RatingBar>(R.id.itemRbRating)
                if (rating != null) {
                    rating.setStar(item.courseAverageScore.toFloat())
                }

                val labelView = helper.getView<TextView>(R.id.tvLabel)
                // 设置标签背景和文字
                when (item.courseDiscountType) {
                    "member_price" -> {
                        labelView.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_member_label)
                        labelView.text = "会员优惠"
                        labelView.visibility = View.VISIBLE
                    }
                    "limit_price" -> {
                        labelView.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_limited_label)
                        labelView.text = "限时优惠"
                        labelView.visibility = View.VISIBLE
                    }
                    "cpy_price" -> {
                        labelView.background = ContextCompat.getDrawable(mContext, R.drawable.shape_course_company_label)
                        labelView.text = "企业优惠"
                        labelView.visibility = View.VISIBLE
                    }
                    else -> labelView.visibility = View.INVISIBLE
                }

                // With utkLoggedIn unset, courseTag "2" alone shows the member icon. With utkLoggedIn set,
                // personal mode is also required.
                val isShowMember = item.courseTag == "2" && (!AppSettings.utkLoggedIn || (AppSettings.utkLoggedIn && UserUtils.isPersonalMode()))
                // setGone shows the member icon when the flag is true and removes it from the
                // layout when the flag is false.
                helper.setGone(R.id.itemIvMember, isShowMember)
                // A payPrice of zero shows 免费. Any other value is divided by 100 before
                // TextHelper.formatDecimal formats it behind "¥".
                helper.setText(R.id.itemTvPrice, if (item.coursePriceTplParams.payPrice.toFloat() == 0.toFloat()) "免费" else "¥${TextHelper.formatDecimal(item.coursePriceTplParams.payPrice / 100)}")

                // Only discounted courses show the old price: referPrice divided by 100, drawn
                // with a strikethrough. Other rows hide that view, so a recycled row drops any old
                // price it showed before.
                if (item.courseHasDiscount) {
                    val oPrice = TextHelper.formatDecimal(item.coursePriceTplParams.referPrice / 100)
                    SpanUtils().apply {
                        append("¥${oPrice}")
                        setStrikethrough()
                        // The text is set inside apply so that create() builds the span from the
                        // text and strikethrough added just above.
                        helper.setText(R.id.itemTvOldPrice, create())
                    }
                    helper.setVisible(R.id.itemTvOldPrice, true)
                } else {
                    helper.setVisible(R.id.itemTvOldPrice, false)
                }
            }
            4 -> {
                // A null or empty coverImageUrl skips loading the image entirely.
                if (!item.coverImageUrl.isNullOrEmpty()) {
                    val itemIcon = helper.getView<ImageView>(R.id.itemIvPic)
                    itemIcon.loadThumbnailOssDefaultHse(item.coverImageUrl)
                }
                helper.setText(R.id.itemTvTitle, item.title)
                helper.setText(R.id.itemTvContent, item.content)
                helper.setText(R.id.itemTvTime, DateUtils.formatDateTime(item.createTime))
                helper.setText(R.id.itemTvSee, item.visitCount)
            }
            5 -> {

                var itemIvCountry = helper.getView<SuperTextView>(R.id.tvLabel)
                var tvLabel1 = helper.getView<SuperTextView>(R.id.tvLabel1)
                var itemIv = helper.getView<ImageView>(R.id.itemIvIcon)
                itemIv.loadOssDefaultHsePic(item.picUrl)
                helper.setVisible(R.id.itemIvFengge, true)
                helper.setText(R.id.itemTvTitle, item.title)
                // Both lines are a string resource prefix followed by the item's value.
                helper.setText(R.id.itemTvIndustry, mContext.resources.getString(R.string.target_company) + item.targetCompany)
                helper.setText(R.id.itemTvGroup, mContext.resources.getString(R.string.target_person) + item.targetPerson)

                // "mspx" shows only tvLabel, "xczx" shows only tvLabel1, and any other tag hides
                // both, so at most one tag is visible.
                when (item.serviceTag) {
                    "mspx" -> {
                        itemIvCountry.visibility = View.VISIBLE
                        tvLabel1.visibility = View.GONE
                    }

                    "xczx" -> {
                        itemIvCountry.visibility = View.GONE
                        tvLabel1.visibility = View.VISIBLE
                    }

                    else -> {
                        itemIvCountry.visibility = View.GONE
                        tvLabel1.visibility = View.GONE
                    }
                }
            }
            6 -> {//HSE项目
                helper.setText(R.id.tvServiceHSETitle, item.name)
                helper.setText(R.id.tvServiceHSEDes, item.brief)
                val imgCover = helper.getView<ImageView>(R.id.ivServiceHSECover)
                imgCover.loadOssDefaultHsePic(item.coverIdUrl)
            }
            7 -> {
                helper.setText(R.id.itemTvTitle, item.title)
                helper.setText(R.id.itemTvContent, item.brief)
                val moneyDes: String
                // rewardDefined "0" shows 面议. Otherwise both bounds are divided by 100 as floats,
                // so rewardMin 50000 and rewardMax 100000 read "¥500.0-¥1000.0".
                if (item.rewardDefined == "0") {//面议
                    moneyDes = "面议"
                } else {
                    val minMoney = item.rewardMin.toFloat() / 100
                    val maxMoney = item.rewardMax.toFloat() / 100
                    moneyDes = "¥$minMoney" + "-" + "¥$maxMoney"
                }
                helper.setText(R.id.itemTvPrice, moneyDes)
                val itemTvPrice = helper.getView<TextView>(R.id.itemTvPrice)
                val itemIv = helper.getView<ImageView>(R.id.itemIvFinish)
                val itemTvPriceHint = helper.getView<TextView>(R.id.itemTvPriceHint)
                val itemTvTitle = helper.getView<TextView>(R.id.itemTvTitle)
                // osrStatus 0 shows the price in red and the text in black, with the finish mark
                // hidden. Any other value greys out the price, hint and title and shows the finish
                // mark.
                if (item.osrStatus == 0) {//未完结
                    itemTvPrice.textColor = mContext.resources.getColor(R.color.standard_money_red)
                    itemIv.visibility = View.GONE
                    itemTvPriceHint.textColor = mContext.resources.getColor(R.color.standard_text_black_262626)
                    itemTvTitle.textColor = mContext.resources.getColor(R.color.standard_text_black_262626)
                } else {
                    itemTvPrice.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
                    itemIv.visibility = View.VISIBLE
                    itemTvPriceHint.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
                    itemTvTitle.textColor = mContext.resources.getColor(R.color.standard_text_gray_999999)
                }
            }
            -1 -> {
                // Type -1 has no layout registered in init. Its row only logs a message and is
                // left unbound.
                Logger.d("还未定义的type")
            }
        }
    }
}
