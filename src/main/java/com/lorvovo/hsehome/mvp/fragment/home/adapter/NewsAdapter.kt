/*
 * Binds news items to rows showing a cover thumbnail, title, content, creation date through
 * DateUtils.formatDateOnly, and the visit count.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.toast.loadThumbnailOssDefaultHse
import com.lorvovo.hsehome.util.DateUtils

class NewsAdapter(layoutId : Int , data : ArrayList<NewsItem>): BaseQuickAdapter<NewsItem,BaseViewHolder>(layoutId,data) {
    override fun convert(helper: BaseViewHolder, item: NewsItem) {
        // A thumbnail load is started only when the cover URL is non-null and non-empty; otherwise
        // no load call is made for this row.
        if(!item.coverImage.isNullOrEmpty()){
            val ivFace = helper.getView<ImageView>(R.id.itemIvPic)
            ivFace.loadThumbnailOssDefaultHse(item.coverImage)
        }
        helper.setText(R.id.itemTvTitle,item.title)
        helper.setText(R.id.itemTvContent,item.content)
        helper.setText(R.id.itemTvTime,DateUtils.formatDateOnly(item.createTime))
        helper.setText(R.id.itemTvSee,item.visitCount)
    }

}
