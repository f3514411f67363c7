/*
 * Binds DownloadProductBean rows with the attachment name, formatted file size, save date, a
 * Glide-loaded icon and status-dependent progress, cancel and failure views. Every branch of the
 * status switch sets all three views, so recycled holders don't keep an earlier row's state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.DownloadProductBean
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.FileUtils

class DownloadProductAdapter(layoutResId: Int, data: MutableList<DownloadProductBean>) : BaseQuickAdapter<DownloadProductBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DownloadProductBean) {
        // A missing attachment or name shows the literal text "null".
        helper.setText(R.id.itemTvTitle, item.attachment?.name ?: "null")
        // fileSize is parsed with toLongOrNull, so a missing or non-numeric size is formatted as
        // 0.
        helper.setText(R.id.itemTvSize, FileUtils.formatFileSize(item.attachment?.fileSize?.toLongOrNull() ?: 0))
        // saveTime is divided by 1000 before it reaches DateUtils.formatDotDate as a string.
        helper.setText(R.id.itemTvTime, DateUtils.formatDotDate((item.saveTime / 1000).toString()))
        //加载图片
        val options = RequestOptions().dontAnimate()
            .placeholder(R.drawable.icon_default_sqare_hsehome)
            .error(R.drawable.icon_default_sqare_hsehome)
            .centerCrop()
        val requestBuilder = Glide.with(mContext)
            .load(item.attachment?.iconUrlMax)
        requestBuilder.apply(options)
        requestBuilder.into(helper.getView<ImageView>(R.id.itemIv))
        when (item.status) {
            // setGone(id, true) shows a view and false makes it GONE. The cancel tap is registered
            // only here, and the other branches hide that button.
            2 -> {
                helper.setGone(R.id.tvProgress, true)
                helper.setGone(R.id.tvCancelUpload, true)
                helper.addOnClickListener(R.id.tvCancelUpload)
                helper.setGone(R.id.tvFail, false)
            }
            4 -> {
                helper.setGone(R.id.tvFail, true)
                helper.setGone(R.id.tvProgress, false)
                helper.setGone(R.id.tvCancelUpload, false)
            }
            else -> {
                helper.setGone(R.id.tvProgress, false)
                helper.setGone(R.id.tvCancelUpload, false)
                helper.setGone(R.id.tvFail, false)
            }
        }
    }
}
