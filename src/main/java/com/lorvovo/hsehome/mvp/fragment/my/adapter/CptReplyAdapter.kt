/*
 * Binds reply rows with the reply content and a formatted checker name, and shows or hides the
 * checker line for the whole adapter according to showCheck.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply

class CptReplyAdapter(layoutResId: Int, data: MutableList<CptReply>?,private val showCheck:Boolean) :
    BaseQuickAdapter<CptReply, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CptReply?) {
        helper.setGone(R.id.itemTvCheck,showCheck)
        // A null item gets only the visibility change and keeps the texts left over from a
        // recycled row.
        item?.let {
            helper.setText(R.id.itemTvContent,it.cptContent)
            helper.setText(R.id.itemTvCheck,mContext.getString(R.string.check_people_,it.name))
        }
    }
}
