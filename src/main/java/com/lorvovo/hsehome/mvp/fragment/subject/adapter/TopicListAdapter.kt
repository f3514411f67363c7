/*
 * Shows each TopicBean as a title line and a discussion-count line, both formatted through string
 * resources.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean

class TopicListAdapter(layoutResId: Int, list:List<TopicBean>?) : BaseQuickAdapter<TopicBean,BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: TopicBean) {
        // The title and discussCount go into the topic_title and join_in format strings, so the
        // wording comes from resources.
        helper.setText(R.id.tvTopicTitle, mContext.getString(R.string.topic_title,item.title))
        helper.setText(R.id.tvTopicMsgCount, mContext.getString(R.string.join_in,item.discussCount))
    }
}
