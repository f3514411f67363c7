/*
 * Binds each ServiceBoard into a list row, showing a banner picture, the title, the target company
 * and target person with their string-resource prefixes, and at most one of two tag labels.
 */
package com.lorvovo.hsehome.service.adapter

import android.widget.ImageView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic

class ServiceBoardAdapter(layout: Int, data: List<ServiceBoard>) : BaseQuickAdapter<ServiceBoard, BaseViewHolder>(layout, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceBoard) {
        // These are two alternative label views. The when below sets both of them on every bind,
        // since recycled rows keep the previous item's visibility.
        val tvLabel = helper.getView<SuperTextView>(R.id.tvLabel)
        val tvLabel1 = helper.getView<SuperTextView>(R.id.tvLabel1)
        helper.getView<ImageView>(R.id.itemIvIcon).loadOssDefaultHseBannerPic(item.picUrl)
        helper.setText(R.id.itemTvTitle, item.title)
        // The prefix string and the value are joined directly, so any spacing or punctuation
        // between them has to come from the resource.
        helper.setText(R.id.itemTvIndustry, mContext.resources.getString(R.string.target_company) + item.targetCompany)
        helper.setText(R.id.itemTvGroup, mContext.resources.getString(R.string.target_person) + item.targetPerson)
        // Each known service tag shows its own label
        when (item.serviceTag) {
            "xczx" -> {
                tvLabel.visibility = View.GONE
                tvLabel1.visibility = View.VISIBLE
            }
            "mspx" -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel1.visibility = View.GONE
            }
            else -> {
                // Any tag other than xczx or mspx hides both labels.
                tvLabel.visibility = View.GONE
                tvLabel1.visibility = View.GONE
            }
        }
    }
}
