/*
 * Binds each writing row. It shows the title, a labelled publish date, a labelled expandable
 * description, and in edit mode an edit button and a picture. Tapping edit posts an EventBus event
 * that opens the writing detail screen with a copy of the item and its position at tap time.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.WritingRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EhsBookDetailNewFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyExpandTextView

class WritingRecordNewAdapter(
    layoutResId: Int,
    data: List<WritingRecordItem>,
    private var editable: Boolean
) : BaseQuickAdapter<WritingRecordItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: WritingRecordItem) {
        val tvToEdit = helper.getView<TextView>(R.id.tvToEdit)
        tvToEdit.visibility = if (editable) View.VISIBLE else View.GONE
        tvToEdit.setOnClickListener {
            EventBus.post(
                StartFragmentEvent(
                    EhsBookDetailNewFragment.newInstance(
                        item.copy(), helper.adapterPosition
                    )
                )
            )
        }

        val cl = helper.getView<ConstraintLayout>(R.id.cl)
        // Rows after the first get 10dp of top padding. The first row is set back to zero because
        // a recycled view may still carry the padding from another position.
        if (helper.layoutPosition > 0) {
            cl.setPadding(0, dpToPxInt(10f), 0, 0)
        } else {
            cl.setPadding(0, 0, 0, 0)
        }

        helper.setText(R.id.tvTitle, item.name)
        // writeDate is turned into a string, and formatDotDate formats that text for the label.
        helper.setText(R.id.tvPublishDate, "发表时间：${DateUtils.formatDotDate(item.writeDate.toString())}")

        val metv = helper.getView<MyExpandTextView>(R.id.tvContent)
        metv.setContent("著作介绍：${item.description}")

        val ivPic = helper.getView<ImageView>(R.id.ivPic)
        // The picture shows only when the list is editable and the URL is neither null nor empty.
        // Otherwise it is hidden and nothing is loaded.
        if (item.picUrl.isNullOrEmpty() || !editable) {
            ivPic.visibility = View.GONE
        } else {
            ivPic.visibility = View.VISIBLE
            ivPic.loadOssDefaultHsePic(item.picUrl)
        }

    }
}
