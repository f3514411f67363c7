/*
 * Shows a dropdown list of cooperation zones that does not fill the screen. The current selection
 * is shown in green, and a red dot marks zones with pending notifications. The constructor binds
 * the zones to the nested adapter. A tap reports the row index to OnPopSelect and closes the popup
 * without its exit animation. The card cvPop is the animated part: it scales in from its top edge
 * and scales back out.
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
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import razerdp.basepopup.BasePopupWindow

//过滤选择框
class PopMenuFilterSelect(val mContext: Context, selectedPosition : Int, zoneList : List<CooperationZoneBean>, val listener : OnPopSelect) : BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(false)

        //设置菜单
        val rvList = findViewById(R.id.rvList) as RecyclerView
        val popAdapter = PopLeftSelectInnerAdapter(R.layout.item_pop_menu_filter_select, zoneList, selectedPosition)


        rvList.layoutManager = LinearLayoutManager(mContext)

        popAdapter.bindToRecyclerView(rvList)
        popAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Reports the row index into zoneList, not the bean itself.
                listener.onPopSelect(position)
                // Skips the exit animation, so initExitAnimation plays only when the popup closes
                // another way, such as a tap on the dismiss view.
                dismissWithOutAnima()
            }
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_menu_filter_select)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.cvPop)
    }

    override fun initShowAnimation(): Animation {
        val view = findViewById(R.id.cvPop)

        Logger.d("initShowAnimation  " + view.height)
        // Width stays at 1 while height grows from 0 to 1 around a pivot at the card's top, so the
        // card unrolls downward; the overshoot tension of 2 carries it slightly past full size.
        val showAnima = getScaleAnimation(1f, 1f, 0f,1f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0f)
        showAnima.duration = 300
        showAnima.interpolator = OvershootInterpolator(2f)
        return showAnima
    }

    override fun initExitAnimation(): Animation {
        // Height shrinks from 1 to 0 toward the top edge over 300 ms.
        val exitAnim  = getScaleAnimation(1f, 1f, 1f,0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0f)
        exitAnim.duration = 300
        exitAnim.interpolator = OvershootInterpolator(-2f)
        return exitAnim
    }

    interface OnPopSelect {
        fun onPopSelect(selectedPosition : Int)
    }

    class PopLeftSelectInnerAdapter(layoutResId: Int, data: List<CooperationZoneBean>,
                                    private val selectIndex: Int): BaseQuickAdapter<CooperationZoneBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CooperationZoneBean) {
            helper.setText(R.id.tvItemName, item.zoneName)
            //颜色区分
            if (selectIndex == helper.layoutPosition) {
                helper.setTextColor(R.id.tvItemName, ContextCompat.getColor(mContext, R.color.text_green))
            } else {
                helper.setTextColor(R.id.tvItemName, ContextCompat.getColor(mContext, R.color.text_gray))
            }

            val view = helper.getView(R.id.tvItemName) as TextView
            //红点区分
            if (Integer.parseInt(item.userNotifies) > 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_oval_red_absolute),null, null, null)
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null)
            }
        }
    }

}
