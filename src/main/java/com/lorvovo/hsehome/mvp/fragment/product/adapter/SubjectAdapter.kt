/*
 * Binds subject rows: loadOssDefaultHsePic loads the cover image from coverUrl, and the row shows
 * the subject's title.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

class SubjectAdapter(layoutResId: Int, data: List<SubjectBean>?) : BaseQuickAdapter<SubjectBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SubjectBean) {
        helper.getView<ImageView>(R.id.ivCover).loadOssDefaultHsePic(item.coverUrl)
        helper.setText(R.id.tvTitle, item.title)
    }
}
