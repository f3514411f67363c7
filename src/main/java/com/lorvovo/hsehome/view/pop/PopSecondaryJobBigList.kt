/*
 * Shows a two-level job picker popup. The left list (rvOne) shows initData: tapping an entry marks
 * it checked, stores it as selectOne and loads its childPosition list into the right list (rvTwo).
 * Tapping a right-hand entry stores selectTwo, reports both picks through popListener and closes
 * the popup. Selection lives in each bean's isCheck flag, so the caller's list keeps the
 * highlight, and the init block reads those flags to restore the last first-level choice. The show
 * and exit animations scale the animated view vertically from its top edge.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean

import razerdp.basepopup.BasePopupWindow

class PopSecondaryJobBigList(context: Context, initData: List<JobsBean>, val popListener: OnPopConfirmClickListener) : BasePopupWindow(context) {

    /**
     * Starts as an empty JobsBean and stays empty if no first-level item is checked or clicked, so
     * the listener can receive a blank bean.
     */
    var selectOne: JobsBean = JobsBean()
    private var selectTwo: JobsBean = JobsBean()

    init {
        val rvTwo = findViewById(R.id.rvTwo) as RecyclerView
        // Starts empty and is filled only by a first-level click or by the default-selection loop
        // below.
        val twoAdapter = SelectListTwoAdapter(R.layout.item_pop_secondary_two, arrayListOf())
        rvTwo.layoutManager = LinearLayoutManager(context)
        twoAdapter.bindToRecyclerView(rvTwo)
        twoAdapter.setOnItemClickListener { _, _, position ->
            twoAdapter.data.forEach {
                it.isCheck = false
            }
            selectTwo = twoAdapter.data[position]
            selectTwo.isCheck = true
            twoAdapter.notifyDataSetChanged()
            popListener.onClick(selectOne, selectTwo)
            dismiss()
        }
        val rvOne = findViewById(R.id.rvOne) as RecyclerView
        val popAdapterTwo = SelectListAdapter(R.layout.item_pop_secondary, initData)
        rvOne.layoutManager = LinearLayoutManager(context)
        popAdapterTwo.bindToRecyclerView(rvOne)
        popAdapterTwo.setOnItemClickListener { _, _, position ->
            popAdapterTwo.data.forEach {
                it.isCheck = false
            }
            selectOne = popAdapterTwo.data[position]
            selectOne.isCheck = true
            popAdapterTwo.notifyDataSetChanged()
            // Swaps in the parent's own child list, so checks made on the right are written into
            // the beans of initData.
            twoAdapter.setNewData(selectOne.childPosition)
            twoAdapter.notifyDataSetChanged()
            // For these two names no second level is picked: the child flags under every parent
            // are cleared and the pick is reported at once.
            if (popAdapterTwo.data[position].name == "全部" || popAdapterTwo.data[position].name == "未分配人员") {
                popAdapterTwo.data.forEach {
                    it.childPosition.forEach { bean ->
                        bean.isCheck = false
                    }
                }
                popListener.onClick(selectOne, selectTwo)
                dismiss()
            }
        }
        //默认选中  获取二级数据
        popAdapterTwo.data.forEachIndexed { index, bean ->
            if (bean.isCheck) {
                // If several beans are checked, the last one wins, because each match overwrites
                // the right list and selectOne.
                val data = popAdapterTwo.data[index].childPosition
                twoAdapter.setNewData(data)
                twoAdapter.notifyDataSetChanged()
                selectOne = popAdapterTwo.data[index]
            }
        }
    }


    interface OnPopConfirmClickListener {
        fun onClick(selectOne: JobsBean, selectTwo: JobsBean)
    }

    override fun initAnimaView(): View {
        // The show and exit animations run on this view.
        return findViewById(R.id.popup_anima)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_secondary_big_selector)
    }

    override fun initExitAnimation(): Animation {
        // Arguments are fromX, toX, fromY, toY, then pivot types and values. X stays at 1 while Y
        // goes from 1 to 0 around pivot (0,0), so the panel folds up toward its top edge.
        val animation = getScaleAnimation(
            1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 300
        animation.interpolator = OvershootInterpolator(-2f)
        return animation
    }

    override fun initShowAnimation(): Animation {
        val view: View = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  ${view.height}")
        val animation = getScaleAnimation(
            1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 300
        // A tension of 2 lets the Y scale pass slightly beyond 1 before settling, so the list
        // opens with a small bounce.
        animation.interpolator = OvershootInterpolator(2f)
        return animation
    }

    class SelectListAdapter(val layoutResId: Int, data: List<JobsBean>) :
        BaseQuickAdapter<JobsBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: JobsBean) {
            // Rows are styled only for this layout, and any other layoutResId leaves them as the
            // layout's own template.
            when (layoutResId) {
                R.layout.item_pop_secondary -> {
                    helper.setText(R.id.tvOne, item.name)
                    val textView = helper.getView<TextView>(R.id.tvOne)
                    if (item.isCheck) {
                        // A checked row gets green text on a light gray background, and unchecked
                        // rows get black text on white.
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                        textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_F5F5F5))
                    } else {
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                        textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_white))
                    }

                }
            }
        }
    }


    class SelectListTwoAdapter(val layoutResId: Int, data: List<JobsBean>) :
        BaseQuickAdapter<JobsBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: JobsBean) {
            when (layoutResId) {
                R.layout.item_pop_secondary_two -> {
                    helper.setText(R.id.tvTwo, item.name)
                    val textView = helper.getView<TextView>(R.id.tvTwo)
                    // Second-level rows show their check by text color only, and their background
                    // is never changed.
                    if (item.isCheck) {
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.standard_background_green))
                    } else {
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_262626))
                    }

                }
            }
        }
    }

}
