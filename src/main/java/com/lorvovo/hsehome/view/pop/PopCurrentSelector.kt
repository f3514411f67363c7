/*
 * Bottom-sheet popup that turns a JSON array into CzmgListBean rows, shows them in a RecyclerView
 * and lets the user mark one row before confirming. The constructor does all the wiring. It parses
 * the JSON into mOriginData, copies those same objects into mBottomData, and renders mBottomData
 * through SelectBottomAdapter. A row tap records the chosen bean, sets mIsSelect and rewrites the
 * isCheck flags. The next refresh recolours the rows. Submit refuses until a row has been tapped.
 * It then passes the chosen bean and the flagged list to OnPopConfirmClickListener and dismisses.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.toast.showMessageToast
import razerdp.basepopup.BasePopupWindow

class PopCurrentSelector(context: Context, dataListJson: String,val popListener: OnPopConfirmClickListener) : BasePopupWindow(context) {
    /**
     * Stays false until the first row tap, and nothing resets it, so it is the only gate on
     * submit.
     */
    private var mIsSelect: Boolean = false
    private var mOriginData: List<CzmgListBean> = ArrayList()
    private var mBottomData: ArrayList<CzmgListBean> = ArrayList()

    /**
     * Holds an empty bean until a row is tapped, so it is never null when the listener is called.
     */
    private var mCzmgListData: CzmgListBean = CzmgListBean()

    private var mBottomAdapter: SelectBottomAdapter? = null

    init {
        // The anonymous TypeToken subclass keeps the generic List<CzmgListBean> type at runtime,
        // so Gson builds CzmgListBean items rather than untyped maps.
        val listType = object : TypeToken<List<CzmgListBean>?>() {

        }.type
        mOriginData = Gson().fromJson(dataListJson, listType)
        // addAll copies references only, so changing isCheck on a row also changes the matching
        // object in mOriginData.
        mBottomData.addAll(mOriginData)
        findViewById(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        findViewById(R.id.tvSubmit).setOnClickListener {
            if (!mIsSelect){
                showMessageToast("请选择一项")
                return@setOnClickListener
            }
            // Sends the whole list with its isCheck flags along with the chosen bean, and only
            // after a row has been picked.
            popListener.onClick(mCzmgListData,mBottomData)
            dismiss()
        }
        val rvBottom = findViewById(R.id.rvBottom) as RecyclerView
        val  adapter = SelectBottomAdapter(R.layout.item_pop_current_select, mBottomData)
        rvBottom.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvBottom)
        adapter.setOnItemClickListener { _, _, position ->
            mIsSelect = true
            // position indexes both adapter.data and mBottomData because the adapter was built on
            // mBottomData.
            mCzmgListData = adapter.data[position] as CzmgListBean
            // Every flag is cleared before one is set, so at most one row shows as checked.
            for (item in mBottomData){
                item.isCheck = false
            }
            mBottomData[position].isCheck = true
            mBottomAdapter?.notifyDataSetChanged()
        }
        // The click lambda above refreshes through this field, which is assigned only here. Taps
        // come after construction, so the field is set by then.
        mBottomAdapter = adapter
    }


    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_current_selector)
    }

    private class SelectBottomAdapter(val layoutResId: Int, data: List<CzmgListBean>) : BaseQuickAdapter<CzmgListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CzmgListBean) {
            helper.setText(R.id.itemTvName,item.groupName)
            val tvName = helper.getView<TextView>(R.id.itemTvName)
            // Both branches set colour and icon visibility because BaseViewHolder rows are reused
            // and would otherwise keep the previous row's state.
            if (item.isCheck){
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.standard_background_green))
                val ivCheck = helper.getView<ImageView>(R.id.itemIvCheck)
                ivCheck.visibility = View.VISIBLE
            }else{
                tvName.setTextColor(ContextCompat.getColor(mContext,R.color.black_262626))
                val ivCheck = helper.getView<ImageView>(R.id.itemIvCheck)
                ivCheck.visibility = View.INVISIBLE
            }
        }
    }

    interface OnPopConfirmClickListener {
        fun onClick(czmgListData: CzmgListBean,mBottomData: ArrayList<CzmgListBean>)
    }
}
