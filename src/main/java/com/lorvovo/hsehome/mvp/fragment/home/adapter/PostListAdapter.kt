/*
 * Fills each talk list row with its title and a date-time string built from postTime;
 * BaseQuickAdapter supplies the row layout given to the constructor and calls convert for each
 * shown item.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.util.DateUtils

/**
 * 话题列表adapter，显示标题和发布时间
 */
class PostListAdapter (layoutResId: Int,
                       data: List<TalkListItemBean>) : BaseQuickAdapter<TalkListItemBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: TalkListItemBean) {
        helper.setText(R.id.itemTvTitle, item.title)
        helper.setText(R.id.itemTvTime, DateUtils.formatDateTime(item.postTime))
    }
}
