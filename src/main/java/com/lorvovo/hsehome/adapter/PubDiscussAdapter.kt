/*
 * Binds SaferInfoPubDiscus rows with a title, a posting time and a comment-count line, and hides
 * the separate comment row.
 */
package com.lorvovo.hsehome.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoPubDiscus
import com.lorvovo.hsehome.util.DateUtils

class PubDiscussAdapter(private val usePostCount: Boolean, layoutResId: Int, list: MutableList<SaferInfoPubDiscus>?) :
    BaseQuickAdapter<SaferInfoPubDiscus, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: SaferInfoPubDiscus) {

        helper.setText(R.id.itemTvTitle,item.title)
        // These calls set the shared view ids opposite to SaferDiscussAdapter: here the comment
        // row is hidden and the count is shown.
        helper.setGone(R.id.llTvComment, false)
        helper.setVisible(R.id.itemTvCommentSize, true)

        // An empty postTime clears itemTvTime instead of passing it to formatDateTime.
        if(item.postTime.isNotEmpty()) helper.setText(R.id.itemTvTime,DateUtils.formatDateTime(item.postTime)) else helper.setText(R.id.itemTvTime, "")
        // usePostCount is fixed per adapter and picks either postCount or answerCount as the
        // argument to the s_total_count_comment format string.
        helper.setText(R.id.itemTvCommentSize,mContext.getString(R.string.s_total_count_comment,if (usePostCount) item.postCount else item.answerCount))
    }
}
