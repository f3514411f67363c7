/*
 * Binds one invoice row per InvoiceListBean, and odInvoiceStatus drives every choice. The status
 * selects which timestamp the row shows. It selects the status text and its color, with green for
 * "0" to "2" and orange for "3". It also selects which of the title, invoice number and rejection
 * reason pairs are visible. The title, price, number and reason texts are set on every row, and
 * the visibility calls at the end decide which of them the user sees.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.invoice

import android.widget.TextView
import org.jetbrains.anko.textColor
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceListBean
import com.lorvovo.hsehome.util.DateUtils

/**
 * 发票列表Adapter
 */
class InvoiceListAdapter(layoutResId: Int, list: MutableList<InvoiceListBean>?):
    BaseQuickAdapter<InvoiceListBean, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: InvoiceListBean) {
        //时间（不开票0状态下显示创建时间，否则显示申请时间）
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        // Status "0" shows odCreatedAt with invoice_create_time; every other status, including
        // unknown ones, shows odInvoiceApplyAt with invoice_apply_time, both formatted by
        // DateUtils.formatMinute.
        tvTime.text = if (item.odInvoiceStatus ==
            "0") mContext.getString(
            R.string.invoice_create_time,
            DateUtils.formatMinute(item.odCreatedAt))
        else mContext.getString(R.string.invoice_apply_time,
            DateUtils.formatMinute(item.odInvoiceApplyAt))

        //文字、颜色（0不开票绿色;1已申请，绿色;2已开票绿色；3不予开票橙色）
        val tv_invoice_status = helper.getView<TextView>(R.id.tv_invoice_status)
        // 定义一个when语句，根据item.odInvoiceStatus的不同取值来执行不同的操作
        when (item.odInvoiceStatus) {
            // 当item.odInvoiceStatus的值为"0"时，执行以下代码块
            "0" -> {
                // 设置tv_invoice_status的文本为“invoice_none”
                tv_invoice_status.text = mContext.getString(R.string.invoice_none)
                // 将tv_invoice_status的颜色设置为绿色
                tv_invoice_status.textColor = ContextCompat.getColor(
                        mContext,
                        R.color.standard_background_green
                    )
            }
            // 当item.odInvoiceStatus的值为"1"时，执行以下代码块
            "1" -> {
                // 设置tv_invoice_status的文本为“invoice_apply”
                tv_invoice_status.text = mContext.getString(R.string.invoice_apply)
                // 将tv_invoice_status的颜色设置为绿色
                tv_invoice_status.textColor = ContextCompat.getColor(
                        mContext,
                        R.color.standard_background_green
                    )
            }
            // 当item.odInvoiceStatus的值为"2"时，执行以下代码块
            "2" -> {
                // 设置tv_invoice_status的文本为“invoice_suc”
                tv_invoice_status.text = mContext.getString(R.string.invoice_suc)
                // 将tv_invoice_status的颜色设置为绿色
                tv_invoice_status.textColor = ContextCompat.getColor(
                        mContext,
                        R.color.standard_background_green
                    )
            }
            // 当item.odInvoiceStatus的值为"3"时，执行以下代码块
            "3" -> {
                // 设置tv_invoice_status的文本为“invoice_reject”
                tv_invoice_status.text = mContext.getString(R.string.invoice_reject)
                // 将tv_invoice_status的颜色设置为橙色
                tv_invoice_status.textColor = ContextCompat.getColor(
                        mContext,
                        R.color.yellow_F7A700
                    )
            }
            // 当以上所有条件都不满足时，执行以下代码块
            else -> Logger.e("还没定义的发票状态")
        }
        //发票抬头、开票金额、发票流水号、拒绝原因
        helper.setText(R.id.tvInvoiceText2, item.odInvoiceTitle)
        // odPriceStr is shown as given, with no formatting here.
        helper.setText(R.id.tvPriceCount, item.odPriceStr)
        helper.setText(R.id.tvInvoiceNum2, item.odInvoiceNo)
        // All four texts are set regardless of status; the setGone calls below decide which of
        // them appear.
        helper.setText(R.id.tvReject2, item.odInvoiceRefuseReason)
        //控件可见性
        helper.setGone(R.id.tvInvoiceText1, item.odInvoiceStatus != "0")
        // setGone shows the view when the flag is true and sets it to GONE otherwise, so the
        // invoice title pair appears for every status except "0".
        helper.setGone(R.id.tvInvoiceText2, item.odInvoiceStatus != "0")
        // The invoice number label and value appear only for status "2".
        helper.setGone(R.id.tvInvoiceNum1, item.odInvoiceStatus == "2")
        helper.setGone(R.id.tvInvoiceNum2, item.odInvoiceStatus == "2")
        // The rejection reason label and value appear only for status "3".
        helper.setGone(R.id.tvReject1, item.odInvoiceStatus == "3")
        helper.setGone(R.id.tvReject2, item.odInvoiceStatus == "3")

    }
}
