/*
 * Binds each JiuBaoReasonBean to a row whose label shows the title and whose check image follows
 * isCheck.
 */
package com.lorvovo.hsehome.mvp.fragment.product.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.product.bean.JiuBaoReasonBean

class JiuBaoReasonAdapter(layoutResId: Int, list: MutableList<JiuBaoReasonBean>?) :
    BaseQuickAdapter<JiuBaoReasonBean, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: JiuBaoReasonBean) {
        val ivCheck = helper.getView<ImageView>(R.id.itemCb)
        // The check mark is driven by the view's selected state, so the layout's drawable needs a
        // selected state for isCheck to show.
        ivCheck.isSelected = item.isCheck
        helper.setText(R.id.itemTv, item.title)
    }
}
