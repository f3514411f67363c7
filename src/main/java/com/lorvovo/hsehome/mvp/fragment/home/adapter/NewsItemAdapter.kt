/*
 * Binds each NewsItem into a BaseQuickAdapter row. The list and row layout come from the
 * constructor, and convert fills a cover thumbnail, title, date and visit count for each row as it
 * is shown.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.toast.loadThumbnailOssDefaultHse
import com.lorvovo.hsehome.util.DateUtils
import java.util.ArrayList

/**
 * 新闻信息listAdapter
 */
class NewsItemAdapter(i_view: Int, datas_presenter: ArrayList<NewsItem>?) : BaseQuickAdapter<NewsItem, BaseViewHolder>(i_view, datas_presenter) {
    override fun convert(helper: BaseViewHolder, item: NewsItem) {
        // A thumbnail is requested only when coverImage is non-null and non-empty; otherwise the
        // ImageView is not touched here.
        if (!item.coverImage.isNullOrEmpty()) {
            val ivPic = helper.getView<ImageView>(R.id.itemIvPic)
            ivPic.loadThumbnailOssDefaultHse(item.coverImage)
        }
        helper.setText(R.id.itemTvTitle, item.title)
        helper.setText(R.id.itemTvTime, DateUtils.formatDateOnly(item.createTime))
        helper.setText(R.id.itemTvSee, item.visitCount)

    }
}
