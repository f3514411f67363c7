/*
 * Binds NewsItem entries to rows that show a title and a formatted creation date.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.home.bean.NewsItem
import com.lorvovo.hsehome.util.DateUtils.formatDateSafe

class ExplosionProofNewsAdapter(layoutResId: Int, data: ArrayList<NewsItem>) : BaseQuickAdapter<NewsItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: NewsItem) {
        // tvActivityTitles and tvActivityNewsMore are hidden on every bind, and createTime is
        // formatted with formatDateSafe before display.
        helper.setText(R.id.tvActivityNews,item.title)
                .setVisible(R.id.tvActivityTitles,false)
                .setVisible(R.id.tvActivityNewsMore,false)
                .setText(R.id.tvActivityDate, formatDateSafe(item.createTime))
    }
}
