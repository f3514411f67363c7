/*
 * Binds each AnnouncementBean to one list row for BaseQuickAdapter, filling in the title, the
 * content, a formatted creation time and a read-count label.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.util.DateUtils

class AnnouncementAdapter(layoutResId:Int,data:List<AnnouncementBean>):BaseQuickAdapter<AnnouncementBean,BaseViewHolder>(layoutResId,data)
{
    override fun convert(helper: BaseViewHolder, item: AnnouncementBean)
    {
        helper.setText(R.id.itemTvTitle,item.announceTitle)
        helper.setText(R.id.itemTvContent,item.announceContent)
        // createTime is turned into text before DateUtils.formatMinute formats it.
        helper.setText(R.id.itemTvTime,DateUtils.formatMinute(item.createTime.toString()))
        // The read count gets the 人已读 suffix, so 12 shows as "12人已读".
        helper.setText(R.id.itemTvRead,"${item.readNum}人已读" )
    }
}
