/*
 * Renders a feed of SaferInfoDynamic items in which each item picks its own layout.
 * SaferDynamicDelegate asks each bean for getItemType, and the init block maps those types to
 * layouts. convert then fills views in two passes over the same type. The first pass sets the
 * month-day date column, which every type except TYPE_OTHER shares; the second sets that type's
 * own fields. The companion exposes the type numbers as read-only properties, so other code can
 * build items whose types match.
 */
package com.lorvovo.hsehome.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamic
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

/**
 * 安全人员首页动态列表适配器
 */
class SaferDynamicAdapter(dynamicData: MutableList<SaferInfoDynamic>?) :
    BaseQuickAdapter<SaferInfoDynamic, BaseViewHolder>(dynamicData) {
    /**
     * The delegate has to be set before multiTypeDelegate is read below, because the chain
     * registers layouts on that same delegate.
     */
    init {
        setMultiTypeDelegate(SaferDynamicDelegate())

        multiTypeDelegate
            .registerItemType(TYPE_PUB_PRODUCT, R.layout.item_safer_dynamic_pub_product)
            .registerItemType(TYPE_PUB_TALK, R.layout.item_safer_dynamic_pub_talk)
            .registerItemType(TYPE_COMMENT_PRODUCT, R.layout.item_safer_dynamic_comment_product)
            .registerItemType(TYPE_COMMENT_TALK, R.layout.item_safer_dynamic_comment_talk)
            .registerItemType(TYPE_LIKE_COMMENT_TALK, R.layout.item_safer_dynamic_like_comment_talk)
            .registerItemType(TYPE_YEAR, R.layout.item_safer_dynamic_year)
            .registerItemType(TYPE_OTHER, R.layout.item_safer_other)
    }

    override fun convert(helper: BaseViewHolder, item: SaferInfoDynamic) {
        // TYPE_OTHER rows get nothing bound. Every other type has itemTvTime and line2, so both
        // are filled before the type-specific fields.
        when (getItemViewType(helper.adapterPosition)) {
            TYPE_OTHER ->{
                return
            }
            else ->{//在其他布局之前都有这个日期
                val tvDate = helper.getView<TextView>(R.id.itemTvTime)
                val line = helper.getView<View>(R.id.line2)
                if (item.monthDay.isNotEmpty()) {
                    val spannableString = SpannableString(item.monthDay)
                    // Only the first two characters of monthDay get the 20dp size. For a value
                    // such as "0512", "05" is enlarged and the rest keeps the view's own size.
                    spannableString.setSpan(
                        AbsoluteSizeSpan(20, true),//20代表字体大小
                        0,
                        2,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tvDate.text = spannableString
                    // line2 is hidden on the first row and on any row whose previous item in data,
                    // at layoutPosition - 1, has a nonzero year. It is shown otherwise.
                    if (helper.layoutPosition == 0 || data[helper.layoutPosition - 1].year != 0) {
                        line.visibility = View.GONE
                    } else {
                        line.visibility = View.VISIBLE
                    }
                }else{
                    tvDate?.text = ""
                    line?.visibility = View.GONE
                }
            }
        }
        when (getItemViewType(helper.adapterPosition)) {
            TYPE_COMMENT_PRODUCT -> {
                helper.setText(R.id.itemTvProTitle, item.title)
                helper.setText(R.id.itemTvComment, htmlToPlainText(item.content))
                helper.setText(R.id.itemTvTitle, mContext.getString(R.string.comment_product))
                // 加载图片
                val ivProIcon = helper.getView<ImageView>(R.id.itemIvProIcon)
                // Index 2 of the icon list is used. A null, empty or shorter list passes "" to
                // loadOssDefaultPic instead.
                val path = if (item.format?.icon.isNullOrEmpty()) "" else item.format?.icon?.getOrNull(2) ?: ""
                ivProIcon.loadOssDefaultHsePic(path)
            }
            TYPE_PUB_PRODUCT -> {
                helper.setText(R.id.itemTvProTitle, item.title)
                helper.setText(R.id.itemTvTitle, mContext.getString(R.string.pub_product_title))
                // 加载图片
                val ivProIcon = helper.getView<ImageView>(R.id.itemIvProIcon)
                // Uses the same icon fallback as the comment-product branch.
                val path = if (item.format?.icon.isNullOrEmpty()) "" else item.format?.icon?.getOrNull(2) ?: ""
                ivProIcon.loadOssDefaultHsePic(path)
            }
            TYPE_COMMENT_TALK -> {
                helper.setText(R.id.itemTvTalkTitle, item.title)
                helper.setText(R.id.itemTvTitle, mContext.getString(R.string.comment_talk))
                helper.setText(R.id.itemTvComment, htmlToPlainText(item.content))
            }
            TYPE_PUB_TALK -> {
                helper.setText(R.id.itemTvTalkTitle, item.title)
                helper.setText(R.id.itemTvTitle, mContext.getString(R.string.pub_talk_title))
            }
            TYPE_LIKE_COMMENT_TALK -> {
                helper.setText(R.id.itemTvTitle, mContext.getString(R.string.like_comment_talk))
                helper.setText(R.id.itemTvTalkTitle, item.title)
                helper.setText(R.id.itemTvComment, htmlToPlainText(item.content))
            }
            TYPE_YEAR -> {
                // A year row shows only the number with 年 appended, so a year of N gives "N年". On
                // the first row line1 is INVISIBLE rather than GONE, so its space is kept.
                helper.setText(R.id.tvNewDate, item.year.toString() + "年")
                val line1 = helper.getView<View>(R.id.line1)
                if (helper.layoutPosition == 0) {
                    line1.visibility = View.INVISIBLE
                } else {
                    line1.visibility = View.VISIBLE
                }
            }
        }
    }

    //每种布局的type
    class SaferDynamicDelegate : MultiTypeDelegate<SaferInfoDynamic>() {
        /**
         * The view type is whatever the bean's getItemType returns, so the constants in the
         * companion must match the values the beans produce.
         */
        override fun getItemType(saferDynamicBean: SaferInfoDynamic): Int {
            return saferDynamicBean.getItemType()
        }
    }

    /**
     * The getters return the private constants, so callers can read the type numbers but not
     * change them. TYPE_OTHER has no getter.
     */
    companion object {
        val pubProductType: Int get() {
            return TYPE_PUB_PRODUCT
        }

        val commentProductType: Int get() {
            return TYPE_COMMENT_PRODUCT
        }
        val pubTalkType: Int get() {
            return TYPE_PUB_TALK
        }
        val commentTalkType: Int get() {
            return TYPE_COMMENT_TALK
        }
        val likeCommentTalkType: Int get() {
            return TYPE_LIKE_COMMENT_TALK
        }

        val yearType: Int get() {
            return TYPE_YEAR
        }

        val headerType: Int get() {
            return TYPE_HEADER
        }
        val footerType: Int get() {
            return TYPE_FOOTER
        }
        /**
         * Types 1 to 6 each map to one layout in init. -1 maps to item_safer_other, whose rows
         * convert leaves untouched.
         */
        private const val TYPE_PUB_PRODUCT = 1
        private const val TYPE_COMMENT_PRODUCT = 2
        private const val TYPE_PUB_TALK = 3
        private const val TYPE_COMMENT_TALK = 4
        private const val TYPE_LIKE_COMMENT_TALK = 5
        private const val TYPE_YEAR = 6
        private const val TYPE_HEADER = 32
        private const val TYPE_FOOTER = 33
        private const val TYPE_OTHER = -1
    }
}
