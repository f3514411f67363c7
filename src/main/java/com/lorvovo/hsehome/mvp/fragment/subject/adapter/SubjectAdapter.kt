/*
 * Binds each subject card: title, member and work counts, an optional topic label and a cover
 * image loaded through the OSS loader with a default picture.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class SubjectAdapter(layoutResId: Int, data: List<SubjectBean>?) :
    BaseQuickAdapter<SubjectBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SubjectBean) {
        helper.setText(R.id.tvTitle, item.title)
        // Shown members are the sum of initialFollow and userCount, e.g. 10 + 5 renders as 15.
        helper.setText(R.id.tvJoin, mContext.getString(R.string.subject_member_count, item.initialFollow + item.userCount))
        helper.setText(R.id.tvProduct, mContext.getString(R.string.subject_product_count, item.documentCount))
        val tvTopic = helper.getView(R.id.tvTopic) as TextView
        val title = item.topicTitle
        // Visibility is set on every bind in both branches because recycled rows keep the previous
        // item's state.
        if (!title.isNullOrEmpty()) {
            tvTopic.visibility = View.VISIBLE
        } else {
            tvTopic.visibility = View.GONE
        }
        tvTopic.text = mContext.getString(R.string.topic_title, item.topicTitle)

        helper.getView<ImageView>(R.id.ivPhoto).loadOssDefaultHsePic(item.coverUrl)
    }
}
