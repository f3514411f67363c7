/*
 * Lists product categories in one of two modes that is fixed when the adapter is built. Edit mode
 * shows edit and delete buttons on each row. Pick mode shows a check mark on the row whose hcId
 * matches the adapter's current hcId.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import org.jetbrains.anko.imageResource

class ProductSortManageAdapter(layoutResId: Int, data: MutableList<ProductSortBean>, editMode: Boolean, mHcId: String) :
    BaseQuickAdapter<ProductSortBean, BaseViewHolder>(layoutResId, data) {

    private val editMode: Boolean

    /**
     * Public and mutable. After it changes, rows that are already bound keep their old check icon
     * until they are bound again.
     */
    var hcId: String = ""

    init {
        this.editMode = editMode
        hcId = mHcId
    }

    override fun convert(helper: BaseViewHolder, item: ProductSortBean) {

        val ivCheck = helper.getView<ImageView>(R.id.ivCheck)
        val tvEdit = helper.getView<TextView>(R.id.tvEdit)
        val tvDelete = helper.getView<TextView>(R.id.tvDelete)
        if (editMode) {
            ivCheck.visibility = View.GONE
            tvEdit.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
        } else {
            ivCheck.visibility = View.VISIBLE
            tvEdit.visibility = View.GONE
            tvDelete.visibility = View.GONE
            ivCheck.imageResource = if (item.hcId == hcId) R.drawable.icon_check else R.drawable.icon_un_check
        }
        helper.setText(R.id.tvName, item.hcTitle)
        // Edit and delete taps are registered in both modes, even though those views are hidden
        // when not editing.
        helper.addOnClickListener(R.id.tvEdit)
        helper.addOnClickListener(R.id.tvDelete)
    }
}
