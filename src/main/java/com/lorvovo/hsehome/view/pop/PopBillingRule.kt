/*
 * Shows a full-screen dialog of course billing rules. The first rule flagged isBase supplies the
 * starting-price line, and every other rule becomes a row with a person range and a per-person
 * price. Prices are stored in hundredths and divided by 100 before formatting. The tvKnow button
 * dismisses the dialog.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceRule
import com.lorvovo.hsehome.util.TextHelper
import razerdp.basepopup.BasePopupWindow

/**
 * desc   : 计费规则展示
 */
class PopBillingRule(context: Context, rules: List<CoursePriceRule>) : BasePopupWindow(context) {

    init {
        setPopupWindowFullScreen(true)

        //扩展列表
        val recyclerView = findViewById(R.id.rvRules) as RecyclerView
        // Rules that are not base rules keep their input order as list rows.
        val additionalRules = rules.filterNot { it.isBase }
        val adapter = BillingRuleAdapter(R.layout.item_course_company_billing_rule_list, additionalRules)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        adapter.bindToRecyclerView(recyclerView)

        //起步
        val tvInitPrice = findViewById(R.id.tvInitPrice) as TextView
        val baseRule = rules.filter { it.isBase }
        if (baseRule.isNotEmpty()) {
            // coParams is read as a comma pair whose second part is the starting head count. For
            // example, "1,10" with coPrice 1500 gives 起步价：10人 followed by the rmb_2f_s string
            // formatted from 15. Any other split size leaves the text unset.
            val initRule = baseRule[0].coParams.split(",")
            if (initRule.size == 2) {
                tvInitPrice.text = "起步价：${initRule[1]}人 / ${
                    context.getString(
                        R.string.rmb_2f_s,
                        TextHelper.formatDecimal(baseRule[0].coPrice.toFloat() / 100)
                    )
                }"
            }
        }

        findViewById(R.id.tvKnow).setOnClickListener {
            dismiss()
        }
    }

    override fun getClickToDismissView(): View = findViewById(R.id.tvKnow)

    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_billing_rule)

    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

    override fun initShowAnimation(): Animation = defaultScaleAnimation


    class BillingRuleAdapter(layoutResId: Int, data: List<CoursePriceRule>) :
        BaseQuickAdapter<CoursePriceRule, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: CoursePriceRule?) {
            item?.let {
                // Builds the row text from coParams. "11,20" gives 11 - 20人, while "21" or "21,"
                // (split keeps the trailing empty part) gives 21 - 无限. Other sizes skip the left
                // text but still set the price.
                it.coParams?.split(",")?.let { list ->
                    if (list.size == 1) {
                        helper?.setText(R.id.itemTvLeft, "${list[0]} - 无限")
                    } else if (list.size == 2) {
                        if (list[1].isEmpty()) {
                            helper?.setText(R.id.itemTvLeft, "${list[0]} - 无限")
                        } else {
                            helper?.setText(R.id.itemTvLeft, "${list[0]} - ${list[1]}人")
                        }
                    }
                    // The right column is the per-person price, so coPrice 250 shows the value
                    // formatted from 2.5 followed by /人.
                    helper?.setText(
                        R.id.itemTvRight,
                        mContext.getString(
                            R.string.rmb_2f_s,
                            TextHelper.formatDecimal(it.coPrice.toFloat() / 100)
                        ) + "/人"
                    )
                }
            }
        }
    }
}
