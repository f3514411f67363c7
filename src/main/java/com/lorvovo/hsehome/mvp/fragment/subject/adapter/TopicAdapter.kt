/*
 * Shows each topic as one text row, its label formatted through the topic_title string resource,
 * the same format the subject and comment lists use for topic labels.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean

class TopicAdapter(layoutResId: Int, data: List<TopicBean>?) : BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TopicBean) {
        helper.setText(R.id.tvTopic, mContext.getString(R.string.topic_title, item.title))
    }
}
