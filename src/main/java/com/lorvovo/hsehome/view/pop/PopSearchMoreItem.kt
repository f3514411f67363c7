/*
 * A full-screen bottom sheet that lists QualifiTypeBean names, with an optional search row that
 * filters the list by name. Picking a row records its position and id and then dismisses. The
 * overridden dismiss passes those two values to OnPopItemClickListener, so every call to dismiss
 * reports the last recorded pair.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiTypeBean
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import razerdp.basepopup.BasePopupWindow

class PopSearchMoreItem(
    val mContext: Context,
    val mData: MutableList<QualifiTypeBean>,
    val popListener: OnPopItemClickListener,
    private val isShowSearchView: Boolean = false
) :
    BasePopupWindow(mContext) {
    /**
     * This stays -1, with selectId at 0, when the popup is dismissed before any row is picked, and
     * the listener receives those values unchanged.
     */
    private var selectPosition = -1
    private var selectId = 0
    private var mSearchData: ArrayList<QualifiTypeBean> = arrayListOf()


    interface OnPopItemClickListener {
        fun onItemClick(position: Int, id: Int)
    }

    init {
        setPopupWindowFullScreen(true)

        // llSearch is only ever made visible here, so when the flag is false it keeps whatever
        // visibility the layout gives it.
        if (isShowSearchView) {
            findViewById(R.id.llSearch).visibility = View.VISIBLE
        }


        val recyclerView = findViewById(R.id.rvSearchMore) as RecyclerView

        val popAdapter = PopMoreAdapter(R.layout.item_pop_more_text, mData)

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        popAdapter.bindToRecyclerView(recyclerView)


        // Taps that ClickUtils.isFastClick reports as too quick are ignored. position indexes the
        // adapter's current data, which is the filtered list after a search. For example, with
        // names A, AB and C and query B, position 0 yields the id of AB.
        popAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ClickUtils.isFastClick()) {
                selectPosition = position
                selectId = popAdapter.data[position].id.toInt()

                dismiss()
            }

        }


        val edSearchText = findViewById(R.id.etSearchContent) as EditText

        findViewById(R.id.tvSearch).setOnClickListener {
            // Each search rebuilds the filtered list from the full mData, keeping names that
            // contain the trimmed query. Matching is case-sensitive, and an empty query matches
            // every item.
            mSearchData.clear()
            for ((index, value) in mData.withIndex()) {
                if (mData[index].name.contains(edSearchText.text.trim().toString())) {
                    mSearchData.add(mData[index])
                }
            }
            popAdapter?.setNewData(mSearchData)
            EventBus.post(24001)
        }

        findViewById(R.id.ivClearSearch).setOnClickListener {
            edSearchText.text.clear()
            popAdapter?.setNewData(mData)
            EventBus.post(24001)
        }

    }


    /**
     * The selection is reported before super.dismiss(), so the listener runs while the popup is
     * still on screen.
     */
    override fun dismiss() {
        popListener.onItemClick(selectPosition, selectId)
        super.dismiss()
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_item_more_search)
    }


    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {

        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }


    override fun initExitAnimation(): Animation {

        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    class PopMoreAdapter(layoutResId: Int, data: MutableList<QualifiTypeBean>?) :
        BaseQuickAdapter<QualifiTypeBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: QualifiTypeBean) {
            helper.setText(R.id.itemText, item.name)
        }
    }
}
