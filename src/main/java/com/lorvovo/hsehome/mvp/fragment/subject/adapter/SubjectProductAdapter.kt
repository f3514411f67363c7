/*
 * Fills one row per SubjectProductBean with its title, creator nickname, visit count, download
 * count and price, and loads a file-type icon from formatData. The adapter keeps no state of its
 * own; each bind reads only the current item.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectProductBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class SubjectProductAdapter(layoutResId: Int, data: List<SubjectProductBean>) : BaseQuickAdapter<SubjectProductBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SubjectProductBean) {
        // Every view is set on each bind, so a recycled row never shows the previous item's text
        // or icon.
        helper.setText(R.id.tvResTitle, item.hdTitle)
        helper.setText(R.id.tvResAuthor, item.moduleCreateNickname)
        helper.setText(R.id.tvResBrowser, item.hdeVisits)
        helper.setText(R.id.tvDownload, item.hdeDownloadNums)
        helper.setText(R.id.tvResPrice, item.realPrice)

        val ivResType = helper.getView<ImageView>(R.id.ivFileType)
        // Uses the String at index 2 of formatData; a shorter list or null loads an empty path,
        // another type throws while binding.
        ivResType.loadOssDefaultHsePic(item.formatData.getOrNull(2) ?: "")
    }
}
