/*
 * Binds course notes into a timeline-style list. Each row shows the note's creation time, the
 * video position the note was taken at, an image and the text. A delete button sends its clicks to
 * the adapter's child-click listener.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.DateUtils

/**
 * 笔记
 */
class CourseNoteAdapter(layoutResId: Int, data: MutableList<CourseNote>) :
    BaseQuickAdapter<CourseNote, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: CourseNote) {
        // The top connector line is hidden only on the first row, so the timeline starts at the
        // first note.
        helper?.getView<View>(R.id.viewLineTop)?.visibility =
            if (helper?.layoutPosition == 0) View.INVISIBLE else View.VISIBLE
        if (item.createTime.isNotEmpty()) {
            helper?.setText(R.id.itemTvTime, DateUtils.formatMinute(item.createTime))
        }
        // Visibility is reset first because a recycled row may have been left invisible by a
        // ratePoint of -1.
        helper?.setVisible(R.id.itemTvVideoTime, true)
        val time = item.ratePoint.toInt()
        // ratePoint is read as whole seconds: 3725 shows 1时2分5秒, 125 shows 2分5秒, 45 shows 45秒 and
        // -1 hides the label.
        when {
            time == -1 -> helper?.getView<View>(R.id.itemTvVideoTime)?.visibility = View.INVISIBLE
            time >= 3600 -> helper?.setText(
                R.id.itemTvVideoTime,
                "视频进度时间：${time / 3600}时${time % 3600 / 60}分${time % 3600 % 60}秒"
            )
            time >= 60 -> helper?.setText(
                R.id.itemTvVideoTime,
                "视频进度时间：${time % 3600 / 60}分${time % 3600 % 60}秒"
            )
            else -> helper?.setText(R.id.itemTvVideoTime, "视频进度时间：${time % 3600 % 60}秒")
        }
        helper?.getView<ImageView>(R.id.itemIvImg)?.loadOssDefaultHsePic(item.imgUrl)
        helper?.setText(R.id.itemTvContent, item.content)
        helper?.addOnClickListener(R.id.itemTvDelete)
    }

}
