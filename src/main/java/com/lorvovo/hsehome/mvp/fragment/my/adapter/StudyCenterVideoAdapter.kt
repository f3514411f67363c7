/*
 * Renders each entry of the study center's nested video list as its cover image only.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyCenterVideoBean
import com.lorvovo.hsehome.toast.loadOssDefaultHseBannerPic

class StudyCenterVideoAdapter(layoutResId: Int, data: List<StudyCenterVideoBean>) : BaseQuickAdapter<StudyCenterVideoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: StudyCenterVideoBean?) {
        // A null bean passes a null cover to loadOssDefaultHseBannerPic.
        helper.getView<ImageView>(R.id.ivCover).loadOssDefaultHseBannerPic(bean?.cover)
    }
}
