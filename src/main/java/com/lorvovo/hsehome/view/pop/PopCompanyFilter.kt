/*
 * Shows a dropdown of companies. Tapping one makes it the only checked entry, reports it through
 * popListener and closes the popup. The adapter uses the caller's list, so isCheck changes land on
 * the caller's objects and persist for any later popup built from that list. The popup opens and
 * closes by scaling its height from the top edge.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import razerdp.basepopup.BasePopupWindow

/**
 * 二级菜单
 */
class PopCompanyFilter(
    context: Context,
    initDate: MutableList<CompanyInfoBean>,
    val popListener: OnPopCompanyConfirmClickListener
) :
    BasePopupWindow(context) {
    private var selectData = CompanyInfoBean()
    private val adapter: SelectListAdapter


    init {

        val rvOne = findViewById(R.id.rvOne) as RecyclerView
        adapter = SelectListAdapter(R.layout.item_pop_secondary, initDate)
        rvOne.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvOne)

        // Every item is unchecked first, so exactly one stays checked after a tap, even when the
        // same item is tapped twice.
        adapter.setOnItemClickListener { _, _, position ->
            for (data in initDate) {
                data.isCheck = false
            }
            initDate[position].also {
                it.isCheck = true
                selectData = it
            }

            popListener.onClick(selectData)
            dismiss()
        }

    }

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_company_filter)

    override fun getClickToDismissView(): View = popupWindowView

    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation {
        // initAnimaView looks up the view again each time it is called, and its height is logged
        // before the animation starts.
        Logger.d("initShowAnimation  " + initAnimaView().height)
        return getScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f).apply {
            duration = 300
            // A tension of 2 lets the height grow past full size and then settle back.
            interpolator = OvershootInterpolator(2.0f) //弹性动画
        }
    }

    override fun initExitAnimation(): Animation {
        // Mirrors the show animation by collapsing the height from 1 to 0 toward the top edge over
        // 300 ms.
        return getScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
            .apply {
                duration = 300
                interpolator = OvershootInterpolator(-2.0f) //回弹动画
            }

    }
}
