/*
 * Shows a full-screen purchase sheet for one service, filling its labels from the given
 * ServiceDetail and keeping a quantity and total price in step. The quantity lives in serviceNum,
 * which the minus and plus buttons change and which the afterTextChanged watcher on etNum re-reads
 * from the field after every edit, so each change ends in changeTotal. Each button reports to
 * OnPopAllClickListener with a fixed code from 0 to 4, and only the confirm button (code 3) passes
 * the quantity. Init must fill price before the final etNum.setText("1"), since that call sets the
 * starting quantity and the first total.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceDetail
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import razerdp.basepopup.BasePopupWindow

class PopPurchaseService(val mContext: Context, val data: ServiceDetail?, val listener: OnPopAllClickListener) :
    BasePopupWindow(mContext) {
    /**
     * Starts at 0 but is set to 1 by the watcher when init ends; typed input can make it 0 or
     * negative, which the confirm button rejects.
     */
    var serviceNum = 0
    private var ivCollect: ImageView? = null
    var tvCollect: TextView? = null

    var tvTotalPrice: TextView? = null
    /**
     * Unit price used by changeTotal; it stays 0 when data is null, so the total then shows 0.
     */
    var price = 0F

    init {
        setPopupWindowFullScreen(true)
        val more = findViewById(R.id.btMinus) as ImageButton
        val delete = findViewById(R.id.btPlus) as ImageButton
        val share = findViewById(R.id.llCollect) as LinearLayout
        ivCollect = findViewById(R.id.ivCollect) as ImageView
        tvCollect = findViewById(R.id.tvCollect) as TextView
        val addCart = findViewById(R.id.btSure) as Button
        val btIm = findViewById(R.id.btIm) as Button
        val ivServiceIcon = findViewById(R.id.ivServiceIcon) as ImageView
        val tvServiceName = findViewById(R.id.tvServiceName) as TextView
        val tvServicePrice = findViewById(R.id.tvServicePrice) as TextView
        val etNum = findViewById(R.id.etNum) as EditText
        val tvPublisher = findViewById(R.id.tvPublisher) as TextView
        val tvTip = findViewById(R.id.tvTip) as TextView
        tvTotalPrice = findViewById(R.id.tvAllPrice) as TextView
        val tvPriceUnit = findViewById(R.id.tvServicePriceUnit) as TextView
        more.setOnClickListener {
            // The minus button never takes the count below 1; at 1 it does nothing and sends no
            // event.
            if (serviceNum > 1) {
                serviceNum--
                etNum.setText(serviceNum.toString())
                changeTotal()
                listener.onItemClick(0)
            }
        }
        delete.setOnClickListener {
            serviceNum++
            etNum.setText(serviceNum.toString())
            changeTotal()
            listener.onItemClick(1)
        }
        share.setOnClickListener {
            dismiss()
            listener.onItemClick(2)
        }
        addCart.setOnClickListener {
            // Typed values such as "0" or "-2" can reach here, so the toast blocks confirming
            // fewer than one.
            if (serviceNum < 1) {
                showResToast(R.string.not_less_than_one)
            } else {
                dismiss()
                listener.onItemClick(3, serviceNum)
            }
        }
        btIm.setOnClickListener {
            dismiss()
            listener.onItemClick(4)
        }
        etNum.addTextChangedListener(object : TextWatcher {
            override
            fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text, such as a cleared field, counts as 1 while the field
                // keeps showing what was typed. For example, typing 3 with a unit price of 12.5
                // gives a total of 37.5.
                serviceNum = s.toString().toIntOrNull() ?: 1
                changeTotal()
            }

            override
            fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override
            fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }
        })
        if (data != null) {
            tvServiceName.text = data.title
            // The stored price is divided by 100 before display, and this value is the unit price
            // that changeTotal multiplies.
            price = (data.price / 100).toFloat()
            tvServicePrice.text = context.getString(R.string.rmb_marked_variable, price)
            // Unknown or missing unit keys give an empty unit, leaving only the number in the
            // cycle label.
            val priceUnit = when (data.priceUnit) {
                "hour" -> "小时"
                "day" -> "天"
                "course" -> "课程"
                else -> ""
            }
            tvPriceUnit.text = context.getString(R.string.service_cycle_, data.priceUnitNum.toString() + priceUnit)
            tvPublisher.text = context.getString(R.string.publish_user_s, data.authorInfo.realname)
            // Only the value 1 selects the buyer-pays tip; any other value shows the default tip.
            if (data.isOwnExpense == 1) {
                tvTip.text = mContext.getString(R.string.des_buyer_pay)
            } else {
                tvTip.text = mContext.getString(R.string.service_detail_tip)
            }
            // Only the value 1 shows the collected icon and text; any other value shows the normal
            // state.
            if (data.isCollection == 1) {
                ivCollect?.setImageResource(R.drawable.icon_collect_checked)
                tvCollect?.setText(R.string.collected)
            } else {
                ivCollect?.setImageResource(R.drawable.icon_collect_normal)
                tvCollect?.setText(R.string.collect)
            }
        }
        // Runs last so the watcher sees the price set above; it sets serviceNum to 1 and writes
        // the first total.
        etNum.setText("1")
    }

    private fun changeTotal() {
        tvTotalPrice?.text = context.getString(R.string.rmb_marked_variable, price * serviceNum)
    }

    override fun onCreatePopupView(): View =
        createPopupById(R.layout.pop_purchase_service)

    override fun initShowAnimation(): Animation {
        val view = findViewById(R.id.popup_anima)
        Logger.d("initShowAnimation  " + view.height)
        // Scales the height from 0 to full with the pivot at the view's bottom edge, so the sheet
        // grows upward over 200 ms; the logged height is not used otherwise.
        val bottomAnim = this.getScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f)
        bottomAnim.duration = 200
        return bottomAnim
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    /**
     * Names the whole popup view as the view whose tap dismisses the sheet.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    interface OnPopAllClickListener {
        /**
         * count defaults to 0, so only code 3 carries a real quantity.
         */
        fun onItemClick(position: Int, count: Int = 0)
    }
}
