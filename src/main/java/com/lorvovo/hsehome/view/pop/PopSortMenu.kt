/*
 * Shows a full-screen bottom sheet listing ProductSortBean categories. The entry whose hcId equals
 * mHcId is drawn green and the rest grey. Tapping an entry passes that bean to the listener and
 * closes the sheet. The create button closes the sheet and then calls onCreateSortClick. The
 * collect button and the empty area both show the collect-success toast and close the sheet.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import razerdp.basepopup.BasePopupWindow
import org.jetbrains.anko.textColor

class PopSortMenu(
    val mContext: Context,
    sortData: MutableList<ProductSortBean>,
    mHcId: String,
    val listener: OnPopItemClickListener
) : BasePopupWindow(mContext) {
    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_sort_menu)

    override fun initShowAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)

    override fun initExitAnimation(): Animation =
        AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)

    override fun getClickToDismissView(): View = popupWindowView

    interface OnPopItemClickListener {
        fun onItemClick(sortData: ProductSortBean)
        fun onCreateSortClick()
    }

    init {

        setPopupWindowFullScreen(true)
        val tvCreateSort = findViewById(R.id.tvCreateSort) as TextView
        val tvCollect = findViewById(R.id.tvCollect) as TextView
        val rvSortName = findViewById(R.id.rvSortName) as RecyclerView
        val viewEmpty = findViewById(R.id.viewEmpty) as View
        // Tapping the empty area acts like the collect button: it closes the sheet and shows the
        // same toast.
        viewEmpty.setOnClick {
            dismiss()
            showToast(context.getString(R.string.collect_suc))
        }
        tvCreateSort.setOnClickListener {
            dismiss()
            listener.onCreateSortClick()
        }
        rvSortName.layoutManager = LinearLayoutManager(context)
        // The adapter is built on sortData itself, so a click's position indexes the same list
        // that the listener lookup below reads.
        var adapter = PopSortMenuAdapter(R.layout.item_product_collect_sort, sortData, mHcId)
        adapter.bindToRecyclerView(rvSortName)
        // Unlike the create button, this notifies the listener before dismissing.
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                listener.onItemClick(sortData.get(position))
                dismiss()
            }
        tvCollect.setOnClickListener {
            showToast(context.getString(R.string.collect_suc))
            dismiss()
        }
    }

    /**
     * hcId is the single id drawn as selected; every other entry is drawn grey.
     */
    public class PopSortMenuAdapter(
        layoutResId: Int,
        data: MutableList<ProductSortBean>,
        var hcId: String
    ) :
        BaseQuickAdapter<ProductSortBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ProductSortBean) {
            val tv = helper.getView<TextView>(R.id.tvSortName)
            tv.text = item.hcTitle
            // String equals compares content, so with mHcId "3" only an item whose hcId is "3"
            // turns green; a null item id never matches and stays grey.
            tv.textColor = if (hcId.equals(item.hcId)) {
                ContextCompat.getColor(tv.context, R.color.standard_background_green)
            } else {
                ContextCompat.getColor(tv.context, R.color.standard_text_black_666666)
            }
        }
    }
}
