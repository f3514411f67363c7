/*
 * Binds discussion rows for a list, showing each item's title and turning taps into
 * StartFragmentEvent posts on EventBus. A row tap opens the item's detail, the answer button opens
 * an answer screen after the login and permission checks, and the more link opens the full talk
 * list.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.AnswerTalkFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.root.view.TalkFragment
import com.lorvovo.hsehome.util.EventBus

class ProDiscussAdapter(
    layoutResId: Int,
    data: List<TalkListItemBean>?, private val moreThreshold: Int
) : BaseQuickAdapter<TalkListItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TalkListItemBean) {
        helper.setText(R.id.tvTitle, item.title)

        // The "more" entry is only shown on the last item when the threshold exceeds four
        helper.setGone(R.id.tvMore, helper.layoutPosition == data.size - 1 && moreThreshold > 4)
        // The click handlers are set again on every bind, so each always carries the current
        // item's dcsId.
        helper.getView<View>(R.id.clRoot).setOnClick {
            EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(item.dcsId)))
        }
        // The label lets the permission branch leave only this lambda.
        helper.getView<View>(R.id.tvGoToAnswer).setOnClick setOnClickAction@{
            // When checkLogin returns false, this click posts nothing.
            if (UserUtils.checkLogin()) {
                // Answering requires the discussion-answer permission
                if (UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS_ANSWER ?: 0 <= 0) {
                    showMessageToast()
                    // Returning here skips the post below, so no answer screen opens.
                    return@setOnClickAction
                }
                EventBus.post(StartFragmentEvent(AnswerTalkFragment.FACTORY.newInstance(item.dcsId)))
            }
        }
        helper.getView<View>(R.id.tvMore).setOnClick {
            EventBus.post(StartFragmentEvent(TalkFragment.newInstance()))
        }
    }
}
