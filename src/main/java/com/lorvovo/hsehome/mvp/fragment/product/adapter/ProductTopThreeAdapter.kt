/*
 * Binds the three podium cells of a ranking. Each cell gets a numbered rank border, a
 * centre-cropped avatar loaded through Glide, the display name and a publish count.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.OssImg
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankBean

class ProductTopThreeAdapter(layoutResId: Int, data: MutableList<ProductRankBean>?) : BaseQuickAdapter<ProductRankBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: ProductRankBean?) {
        // A null item is skipped, and the row's views stay as they were.
        bean?.let {
            val ivBorder = helper.getView<ImageView>(R.id.ivBorder)
            // the first place is shown in the middle of the podium
            ivBorder.setImageResource(when (helper.layoutPosition) {
                0 -> R.drawable.icon_ranking_second_with_number
                1 -> R.drawable.icon_ranking_first_with_number
                2 -> R.drawable.icon_ranking_third_with_number
                else -> -1
            })
            val ivHead = helper.getView<ImageView>(R.id.ivHead)
            // The same drawable serves as placeholder and error image, so a missing or failed
            // avatar shows the empty podium picture; dontAnimate turns off Glide's transition when
            // rows rebind.
            val options = RequestOptions().dontAnimate().centerCrop()
                    .placeholder(R.drawable.icon_ranking_top_three_empty)
                    .error(R.drawable.icon_ranking_top_three_empty)
            val request = Glide.with(mContext).load(OssImg(bean.avatarUrl))
            request.apply(options)
            request.into(ivHead)
            helper.setText(R.id.tvTitle, bean.showname)
            // An empty publishNums sets blank text, which also clears text left over from a
            // recycled row.
            val part = if (bean.publishNums.isNotEmpty())
                mContext.getString(R.string.share_product_part_, bean.publishNums)
            else
                ""
            helper.setText(R.id.tvPartCount, part)
        }
    }
}
