/*
 * Renders a service order row with its number, title, seller, buyer, created time and price, then
 * a status text in tvStatus and an optional action label in tvOperate. odStatus picks the first
 * status and label pair. Refund statuses 43, 44, 46, 47, 51 and 52 then overwrite that pair, so a
 * matching refund state always wins. Taps on tvOperate reach the adapter's item-child click
 * listener; the row keeps no action code, only the label text.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.util.DateUtils
import java.util.Locale

class ServiceSaleAdapter(layoutResId:Int,data:List<ServiceOrderBean>):BaseQuickAdapter<ServiceOrderBean,BaseViewHolder>(layoutResId,data)
{
    /**
     * The plain text fields are filled first. odPrice is divided by 100.0 and formatted to two
     * decimals under Locale.ROOT, so 12345 shows as 123.45 with a dot separator inside rmb_s.
     */
    override fun convert(helper: BaseViewHolder, item: ServiceOrderBean) {
        //订单编号
        helper.setText(R.id.tvOrderCode,mContext.getString(R.string.order_code_s,item.odNumber))
        //标题
        helper.setText(R.id.tvOrderTitle,item.odTitle)
        //卖家
        helper.setText(R.id.tvSellPeople,mContext.getString(R.string.sell_person_s,item.odEarningUname))
        //买家
        helper.setText(R.id.tvBuyPeople,mContext.getString(R.string.buy_person_,item.odBelongUname))
        //时间
        helper.setText(R.id.tvCreatedTime,DateUtils.formatMinute(item.odCreatedTime.toString()))
        //金额
        helper.setText(R.id.tvPrice,mContext.getString(R.string.rmb_s,"%.2f".format(Locale.ROOT, item.odPrice / 100.0)))

        val mHint = helper.getView<TextView>(R.id.tvStatus)
        val mTxt = helper.getView<TextView>(R.id.tvOperate)

        // This is registered for every row, including rows where tvOperate ends up GONE.
        helper.addOnClickListener(R.id.tvOperate)
        // Every branch sets both the tvStatus text and the tvOperate visibility, so a recycled row
        // never keeps the previous item's state. The tvOperate text is set only where it is made
        // visible.
        when(item.odStatus)
        {
            10 -> {
                mHint.text = mContext.getString(R.string.no_confirm)
                mTxt.visibility = View.VISIBLE
                mTxt.text = mContext.getString(R.string.confirm_Order)
            }
            16 -> {
                mHint.text = mContext.getString(R.string.no_payment)
                mTxt.visibility = View.GONE
            }
            20 -> {
                mHint.text = mContext.getString(R.string.ongoing)
                mTxt.visibility = View.VISIBLE
                mTxt.text = mContext.getString(R.string.complete_service)
            }
            22 -> {
                mHint.text = mContext.getString(R.string.ongoing)
                mTxt.visibility = View.GONE
            }
            // Statuses 23 and 24 are handled the same way: odCommentStatus 2 shows
            // have_evaluation, and any other value shows already_complete.
            23 -> {
                if(item.odCommentStatus == 2){
                    mHint.text = mContext.getString(R.string.have_evaluation)
                }else{
                    mHint.text = mContext.getString(R.string.already_complete)
                }
                mTxt.visibility = View.GONE
            }
            24 -> {
                if(item.odCommentStatus == 2){
                    mHint.text = mContext.getString(R.string.have_evaluation)
                }else{
                    mHint.text = mContext.getString(R.string.already_complete)
                }
                mTxt.visibility = View.GONE
            }
            31 -> {
                mHint.text = mContext.getString(R.string.already_cancel)
                mTxt.visibility = View.GONE
            }
            // Statuses 32 and 33 keep tvOperate visible but blank, so it still takes up space and
            // still receives taps.
            32 -> {
                mHint.text = mContext.getString(R.string.already_cancel)
                mTxt.visibility = View.VISIBLE
                mTxt.text = ""
            }
            33 -> {
                mHint.text = mContext.getString(R.string.already_cancel)
                mTxt.visibility = View.VISIBLE
                mTxt.text = ""
            }
            34 -> {
                mHint.text = mContext.getString(R.string.already_cancel)
                mTxt.visibility = View.GONE
            }
            else -> {
                // Any other status shows the literal 未知状态 and no action.
                mHint.text = "未知状态"
                mTxt.visibility = View.GONE
            }
        }

        //退款状态覆盖上面的订单状态显示
        if(item.odRefundStatus == 43 || item.odRefundStatus == 44 || item.odRefundStatus == 46){
            // Refund statuses 43, 44, 46 and 47 all give order_close with already_refund. Status
            // 51 gives apply_canncle with to_deal_with, and 52 gives apply_canncle_ with the
            // action hidden. Any other refund status keeps the odStatus result. For example,
            // odStatus 20 with odRefundStatus 51 shows apply_canncle rather than ongoing.
            mHint.text = mContext.getString(R.string.order_close)
            mTxt.visibility = View.VISIBLE
            mTxt.text = mContext.getString(R.string.already_refund)
        }else if(item.odRefundStatus == 47){
            mHint.text = mContext.getString(R.string.order_close)
            mTxt.visibility = View.VISIBLE
            mTxt.text = mContext.getString(R.string.already_refund)
        }else if(item.odRefundStatus == 51){
            mHint.text = mContext.getString(R.string.apply_canncle)
            mTxt.visibility = View.VISIBLE
            mTxt.text = mContext.getString(R.string.to_deal_with)
        }else if (item.odRefundStatus == 52){
            mHint.text = mContext.getString(R.string.apply_canncle_)
            mTxt.visibility = View.GONE
        }
    }
}
