/*
 * Builds a right-side filter popup whose RecyclerView lists CommonFilterBean groups and records
 * which tags the user picks in each group. The constructor copies each group's itemsOrigin into
 * items through a Gson round trip, binds the shared mData list to CommonFilterAdapter, and writes
 * selections back into mData from the adapter's tag callback. The reset button clears every
 * group's selection and redraws the list. The sure button dismisses the popup and hands that same
 * mData list to the OnPopFilterSure listener.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.setOnClick
import razerdp.basepopup.BasePopupWindow

class PopLawFilter : BasePopupWindow {
    constructor(mContext: Context, title: String, dataList: ArrayList<CommonFilterBean>, listener: OnPopFilterSure) : super(mContext) {
        this.mContext = mContext
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.setPadding(0, AppSettings.statusBarHeight, 0, dpToPxInt(8f))
        tvTitle.text = title
        dataList.forEach {
            // Serialising itemsOrigin and parsing it back gives items new object instances, so
            // changes made through items do not reach itemsOrigin.
            it.items = mGson.fromJson(mGson.toJson(it.itemsOrigin), object : TypeToken<List<CommonFilterItemBean>>() {}.type)
        }
        mData.addAll(dataList)
        val rvList = findViewById(R.id.rvList) as RecyclerView
        val adapter = CommonFilterAdapter(R.layout.item_common_filter, mData)
        rvList.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(rvList)
        adapter.setOnTagSelectListener(object : CommonFilterAdapter.OnTagSelectListener {
            override fun onSelect(position: Int, selectSet: Set<Int>, selectData: HashSet<CommonFilterItemBean>) {
                // Both selectSet and selectData are rebuilt from the set the adapter reports, so
                // selectData holds the items at each selected index in the set's iteration order;
                // for selectSet {0, 2} it holds items[0] and items[2]. An index outside items
                // throws.
                mData[position].selectSet = selectSet
                val list = ArrayList<CommonFilterItemBean>()
                selectSet.forEach {
                    list.add(mData[position].items[it])
                }
                mData[position].selectData = list
            }
        })
        mAdapter = adapter
        rvList.adapter = mAdapter
        val reset: View = findViewById(R.id.reset)
        reset.setOnClick(View.OnClickListener {
            mData.forEach {
                // Each group gets a fresh empty set and its selectData is cleared in place;
                // notifyDataSetChanged runs once per group because it sits inside the loop.
                it.selectSet = mutableSetOf()
                it.selectData?.clear()
                mAdapter?.notifyDataSetChanged()
            }
        })
        val sure: View = findViewById(R.id.sure)
        sure.setOnClick(View.OnClickListener {
            // The listener receives mData itself, not a copy, so later select or reset actions in
            // this popup change the list the listener was given.
            dismiss()
            listener.onSure(mData)
        })
    }

    private var mData: ArrayList<CommonFilterBean> = ArrayList()
    val mContext: Context
    private var mGson = Gson()
    private var mAdapter: CommonFilterAdapter? = null

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_law_filter)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    interface OnPopFilterSure {
        fun onSure(selectSetList: ArrayList<CommonFilterBean>)
    }
}
