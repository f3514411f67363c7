package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyProductBean
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic

/**
 * describe: 我的产品列表
 **/
class MyProductAdapter(layoutResId: Int, data: List<MyProductBean?>?, private val highlightSortName: Boolean?) : BaseQuickAdapter<MyProductBean?, BaseViewHolder>(layoutResId, data) {

    /**
     * Binds one product row; a null bean skips all text and image binding, but the ivMore call
     * at the end still runs for every row.
     */
    override fun convert(helper: BaseViewHolder, bean: MyProductBean?) {

        bean?.let {
            helper.setText(R.id.tvTitle, bean.hdTitle)
            helper.setText(R.id.tvMoney, bean.hdPayValueStr)
            helper.setText(R.id.tvVisit, bean.hdeVisits)
            helper.setText(R.id.tvDownload, bean.hdeDownloadNums)
            // The category title is wrapped in full-width brackets; a null or empty title gives
            // empty text, so bare brackets never show.
            helper.setText(R.id.tvSortName,if(bean.hcTitle.isNullOrEmpty())"" else "（${bean.hcTitle}）")
            // A null highlightSortName counts as false.
            helper.setGone(R.id.tvSortName, highlightSortName == true)
            val img = helper.getView<ImageView>(R.id.ivCover)
            img.loadOssDefaultHsePic(bean.formatData.getOrNull(0))
        }
        helper.addOnClickListener(R.id.ivMore)
    }
}
