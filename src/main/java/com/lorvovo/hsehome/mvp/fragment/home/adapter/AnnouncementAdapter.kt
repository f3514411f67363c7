/*
 * Fills one announcement row per item: the title goes to itemTvTitle, and the creation time is
 * converted to a string and passed through DateUtils.formatMinute before it is shown in
 * itemTvTime.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.util.DateUtils

/**
 * 公告
 */
class AnnouncementAdapter(layoutResId : Int,data : List<AnnouncementBean>): BaseQuickAdapter<AnnouncementBean,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: AnnouncementBean) {
        helper.setText(R.id.itemTvTitle,item.announceTitle)
        helper.setText(R.id.itemTvTime, DateUtils.formatMinute(item.createTime.toString()))
    }

}
