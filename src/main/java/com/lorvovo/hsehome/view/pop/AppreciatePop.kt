/*
 * Shows a full-screen popup where the user picks one of six fixed point amounts in a three-column
 * grid, writes a comment and confirms. All wiring happens in init: the grid click handler keeps
 * one option marked and stores its index in selectedPosition, which the confirm handler reads. The
 * confirm handler checks the chosen amount against the session's point count and then either shows
 * a toast or passes the comment and amount text to the caller's listener.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.product.adapter.IntegralSelectAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.IntegralSelectBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.KeyboardUtils
import razerdp.basepopup.BasePopupWindow

class AppreciatePop(context: Context, confirmClickListener: OnConfirmClickListener) :
    BasePopupWindow(context) {
    /**
     * Index into the option list. It starts at 0, so option "1" is preselected, and only the grid
     * click handler changes it.
     */
    private var selectedPosition = 0

    init {
      setPopupWindowFullScreen(true)
        val rvIntegral = findViewById(R.id.rvIntegral) as RecyclerView
        rvIntegral.layoutManager = GridLayoutManager(context, 3)
        val arrayListOf = arrayListOf(
            IntegralSelectBean("1"),
            IntegralSelectBean("2"),
            IntegralSelectBean("5"),
            IntegralSelectBean("8"),
            IntegralSelectBean("10"),
            IntegralSelectBean("20")
        )
        arrayListOf[selectedPosition].isSelected = true
        val adapter =
            IntegralSelectAdapter(R.layout.item_product_appreciate_integral, arrayListOf).apply {
                bindToRecyclerView(rvIntegral)
                setOnItemClickListener { _: BaseQuickAdapter<*, *>,
                                         _: View,
                                         position: Int ->
                    if (!data[position].isSelected) {
                        data.forEach {
                            it.isSelected = false
                        }
                        data[position].isSelected = true
                        notifyDataSetChanged()
                        selectedPosition = position
                    }
                }
            }

        val etComment = findViewById(R.id.etComment) as EditText
        val tvPoints = findViewById(R.id.tvPoints) as TextView
        val tvConfirm = findViewById(R.id.tvConfirm) as SuperTextView
        val sessionBean = UserUtils.getSessionInfo()
        // This is read once when the popup is built, so point changes made while it is open do not
        // affect the check below. It is null when there is no session or user info.
        val integralCount = sessionBean?.userInfo?.integralCount
        tvPoints.text = context.getString(R.string.account_points_s, integralCount?.toString())

        tvConfirm.setOnClickListener {
            // Elvis binds tighter than the comparison, so a null count is compared as 0. For
            // example, with 6 points, choosing 8 gives 8 > 6 and shows the toast, while choosing 5
            // calls the listener with "5". Option texts must be numeric or toInt throws.
            if (integralCount == 0 || arrayListOf[selectedPosition].text.toInt() > integralCount ?: 0) {
                showToast("积分不足")
            } else {
                confirmClickListener.onConfirmClick(
                    etComment.text.toString(),
                    arrayListOf[selectedPosition].text
                )
            }
        }

        // Tapping either the backdrop or the content area hides the keyboard opened for the
        // comment field.
        findViewById(R.id.root).setOnClickListener {
            KeyboardUtils.hideKeyboardForView(etComment)
        }
        findViewById(R.id.popup_anima).setOnClickListener {
            KeyboardUtils.hideKeyboardForView(etComment)
        }
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_product_appreciate)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun getClickToDismissView(): View {
        return findViewById(R.id.ivClose)
    }

    override fun initShowAnimation(): Animation {
        return getDefaultAlphaAnimation()
    }

    interface OnConfirmClickListener {
        fun onConfirmClick(comment: String, number: String)
    }
}
