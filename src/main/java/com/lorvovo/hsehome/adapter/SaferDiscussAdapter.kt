/*
 * Binds SaferInfoCaYuDiscus rows, showing the HTML content as plain text in the title slot and the
 * title of the related discuss below it.
 */
package com.lorvovo.hsehome.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoCaYuDiscus
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.util.DateUtils

class SaferDiscussAdapter(usePostCount: Boolean, layoutResId: Int, list: MutableList<SaferInfoCaYuDiscus>?) :
    BaseQuickAdapter<SaferInfoCaYuDiscus, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: SaferInfoCaYuDiscus) {

        helper.setText(R.id.itemTvTitle,htmlToPlainText(item.content))
        // The comment row is shown and the count hidden, the reverse of PubDiscussAdapter, so the
        // count text is never set here.
        helper.setVisible(R.id.llTvComment, true)
        helper.setVisible(R.id.itemTvCommentSize, false)

        helper.setText(R.id.itemTvComment,item.discuss.title)

        // An empty postTime clears itemTvTime instead of passing it to formatDateTime.
        if(item.postTime.isNotEmpty()) helper.setText(R.id.itemTvTime,DateUtils.formatDateTime(item.postTime)) else helper.setText(R.id.itemTvTime, "")
    }
}
