/*
 * Shows a full-screen popup with three fixed choices, coded 1, 2 and 3, and highlights in green
 * the one passed in as onSelected. Each choice sends its code to OnSelectListener and then
 * dismisses the popup. The animated container scales up from its bottom edge when shown and slides
 * down on exit.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.setOnClickDelay
import razerdp.basepopup.BasePopupWindow

//通用选择框
class PopMenuSelector (val mContext: Context, private val onSelected : Int, val listener: OnSelectListener) : BasePopupWindow(mContext) {

    init {
        setPopupWindowFullScreen(true)

        //设置菜单
        val tvTon = findViewById(R.id.tvTon) as TextView
        val tvStar = findViewById(R.id.tvStar) as TextView
        val tvThree = findViewById(R.id.tvThree) as TextView
        // A code outside 1..3 leaves every option in its layout color.
        when(onSelected){
            1 -> tvTon.setTextColor(mContext.resources.getColor(R.color.text_green))
            2 -> tvStar.setTextColor(mContext.resources.getColor(R.color.text_green))
            3 -> tvThree.setTextColor(mContext.resources.getColor(R.color.text_green))
        }

        // The code sent here matches the when branch above, so passing it back as onSelected
        // highlights this same option.
        tvTon.setOnClickDelay(View.OnClickListener {
            listener.onSelect(1)
            dismiss()
        })

        tvStar.setOnClickDelay(View.OnClickListener {
            listener.onSelect(2)
            dismiss()
        })

        tvThree.setOnClickDelay(View.OnClickListener {
            listener.onSelect(3)
            dismiss()
        })
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_menu_unit_selector)
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initShowAnimation(): Animation {
        //RELATIVE_TO_PARENT 相对父布局
        //RELATIVE_TO_SELF 相对自己

        val view = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  " + view.height)
        // Height grows from 0 to 1 with the pivot at the bottom edge (pivot Y 1f), so the panel
        // rises upward over 200 ms.
        val showAnimation = getScaleAnimation(1f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f)
        showAnimation.duration = 200
        return showAnimation
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    interface OnSelectListener {
        fun onSelect(position: Int)
    }

}
