/*
 * Binds a news item to a row showing its title, its creation time formatted by
 * DateUtils.formatMinute, its visit count and its cover image.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.DateUtils

class NewsAdapter(layoutResId: Int, data: ArrayList<NewsItem>) : BaseQuickAdapter<NewsItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: NewsItem) {
        helper.setText(R.id.tvNewsTitle, item.title)
        helper.setText(R.id.tvNewsDate, DateUtils.formatMinute(item.createTime))
        helper.setText(R.id.tvNewsBrowseCount, item.visitCount)

        // Registers the more button as a child view, so taps reach the adapter's item-child click
        // listener instead of being handled here.
        helper.addOnClickListener(R.id.tvNewsMore)

        helper.getView<ImageView>(R.id.ivNews).loadOssDefaultHsePic(item.coverImage)
    }
}
