/*
 * Shows one service order's detail screen from the seller's side and turns the seller's taps into
 * presenter calls. After the view is created, the order number from the arguments goes to the
 * presenter, which loads the order and calls back showOrderDetail. That method sets the shared
 * hasGoodsAdjust flag first, then picks one or more status renderers from odStatus and
 * odRefundStatus. Each renderer fills the common order block through bindOrderInfo, sets the
 * status texts, inflates the ViewStubs it needs and wires the bottom buttons or dialogs.
 * Countdowns are started on the presenter and come back through onTimeUpdated, and
 * setRefreshing(true) closes the screen.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.AttachmentAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceorder.ServiceOrderPresenter
import com.lorvovo.hsehome.presenter.view.servicestatus.ServiceOrderStatusView
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.TimeUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.RatingBar

/**
 * Acts both as the MVP view that the presenter calls back (showOrderDetail, onTimeUpdated,
 * setRefreshing) and as the owner of every widget lookup; no view references are cached, so every
 * write goes through requireView() and needs the view to exist.
 */
class ServiceSaleDetailFragment : MvpBackFragment<ServiceOrderStatusView, ServiceOrderPresenter>(),
    ServiceOrderStatusView {

    /**
     * Set in showOrderDetail before any status renderer runs and read by each of them except
     * showPendingConfirm; it is true when the order's goodsAdjust total is non-zero, positive or
     * negative.
     */
    private var hasGoodsAdjust = false

    override fun getLayoutId(): Int = R.layout.fragment_my_service_sale_detail

    companion object Factory {

        /**
         * The only argument key; newInstance writes it and onViewCreated reads it back, so both
         * must use this same key.
         */
        private val ARG_ORDER_NUM = "order_num"

        /**
         * 创建一个 ServiceSaleDetailFragment
         */
        @JvmStatic
        fun newInstance(orderNum: String): ServiceSaleDetailFragment {
            // Builds the fragment with the order number in its arguments; onViewCreated
            // force-unwraps the arguments and casts the value to String, so a fragment made any
            // other way fails when its view is created.
            val fragment = ServiceSaleDetailFragment()
            val args = Bundle()
            args.putString(ARG_ORDER_NUM, orderNum)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): ServiceOrderPresenter {
        // Forces a non-null context, so the presenter can only be built while the fragment is
        // attached.
        return ServiceOrderPresenter(context!!)
    }

    override fun releaseViews() {

    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        presenter?.let {
            // The order number is only read when a presenter exists; with a null presenter nothing
            // is loaded and the scroll view keeps whatever visibility the layout gives it.
            val number = arguments!![ARG_ORDER_NUM] as String
            it.loadServiceOrder(number)
        }
    }

    /**
     * 初始化顶部导航栏，左侧返回按钮
     */
    private fun initTitleBar() {
        // The title bar is set up before the load request, so the back arrow works while the order
        // is still loading; its tap calls pop() to leave this screen.
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.order_detail)
        val left = requireView().findViewById<ImageView>(R.id.leftArrow)
        left.setOnClickListener {
            pop()
        }
    }

    /**
     * 服务订单状态，已取消
     */
    private fun showCancelledStatus(orderDetail: ServiceOrderDetail) {
        // 显示订单信息
        bindOrderInfo(orderDetail)
        // Labels this as cancelled; odStatus 31 and 34 both come here, so the two cases look the
        // same on screen.
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.already_cancel)
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "已取消")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (orderDetail.goodsAdjust.totalPrice > 0) {
                // Amounts are in cents and are divided by 100 for display; for example totalPrice
                // 500 shows 5.0 with the add_price text, while -500 falls into the else branch and
                // shows -5.0 with preferential_s, because zero and negative values both take that
                // branch.
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (orderDetail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (orderDetail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            // The remark is shown together with the adjusted amount; since the stub was just
            // inflated above, tvChangeNum and tvChangePriceDes exist only inside this
            // hasGoodsAdjust branch.
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, orderDetail.goodsAdjust.remark)
        }
        // 需要隐藏底部取消、付款按钮
        requireView().findViewById<LinearLayout>(R.id.llCancelAndPay).visibility = View.GONE
        // The safe call handles the case where no view with this id is present, so the line does
        // nothing instead of failing.
        requireView().findViewById<LinearLayout>(R.id.stubChangePriceView)?.visibility = View.GONE
    }

    /**
     * 服务订单状态，买方申请取消
     */
    private fun showBuyerApplyCancel(orderDetail: ServiceOrderDetail) {
        // 显示订单信息
        bindOrderInfo(orderDetail)
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.buyers_cancel_order_status)
        // 计算退款时间
        val countdown = orderDetail.raAutorefundTime - System.currentTimeMillis() / 1000
        // The countdown is in seconds: the refund deadline raAutorefundTime, in epoch seconds,
        // minus the current time in seconds; a deadline 3600 seconds ahead gives 3600, which goes
        // to the presenter both as a Long and as an Int, and a deadline already past gives a
        // negative value.
        presenter?.startCountdown(countdown, countdown.toInt())
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "买方申请取消")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (orderDetail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (orderDetail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (orderDetail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, orderDetail.goodsAdjust.remark)
        }
        // 是否取消
        requireView().findViewById<ViewStub?>(R.id.stubServiceCancelOrderInfo)?.inflate()
        // The shared bottom buttons are reused here: btPay is relabelled as agreeing to the
        // cancellation and btCancel as refusing it, instead of having buttons of their own.
        val pay = requireView().findViewById<Button>(R.id.btPay)
        pay.text = getString(R.string.ok_cancel)
        // 不同意
        val cancel = requireView().findViewById<Button>(R.id.btCancel)
        cancel.text = getString(R.string.no_cancel)
        // 取消原因
        requireView().findViewById<TextView>(R.id.tvReason).text = getString(R.string.reason, orderDetail.refundInfo.raCSource)

        // 同意买家取消订单
        pay.setOnClickListener {
            // Agreeing sends the request at once with no confirm dialog, while refusing below
            // first asks for confirmation.
            presenter?.agreeRefund(orderDetail.odNumber)
        }
        // 拒绝买家取消订单
        cancel.setOnClickListener {
            // Refusal goes through a confirm dialog; refuseRefund is only called from inside that
            // dialog's callback.
            showRefuseDialog(orderDetail)
        }
    }

    /**
     * 服务订单状态，订单关闭, 显示补偿费
     */
    private fun showClosedStatus(detail: ServiceOrderDetail, cancelled: Boolean) {
        // 显示订单信息
        bindOrderInfo(detail)
        // The title and status views are kept in local variables so that the cancelled branch at
        // the end can overwrite the "closed" texts set here.
        val topDes = requireView().findViewById<TextView>(R.id.tvTopDes)
        topDes.text = getString(R.string.order_close)
        val orderStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        orderStatus.text = getString(R.string.order_status, "订单关闭")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        // Refund status 47 adds the compensation block on top of the closed layout; for any other
        // refund status only the closed labels and the price adjustment appear.
        if (detail.odRefundStatus == 47) {
            // 显示补偿费
            requireView().findViewById<ViewStub?>(R.id.stubSell)?.inflate()
            // Both fees are in cents; for example odSellerRefundFee 1250 shows ¥12.5 inside
            // coloured HTML markup, and odCustomerRefundFee 800 fills tvPayPriceDes with 8.0.
            requireView().findViewById<TextView>(R.id.tvCompensation).text = htmlToSpanned("补偿费：<font color='#FB9405'>¥" + (detail.odSellerRefundFee.toDouble() / 100) + "</font>")
            requireView().findViewById<TextView>(R.id.tvPayPriceDes).text = getString(R.string.out_price_, (detail.odCustomerRefundFee.toDouble() / 100).toString())
        }
        // 需要隐藏底部取消、付款按钮
        requireView().findViewById<LinearLayout>(R.id.llCancelAndPay).visibility = View.GONE

        // Runs last so that odStatus 32 (cancelled = true) swaps the "closed" texts for the
        // cancelled ones, while refund statuses 46 and 47 (cancelled = false) keep the closed
        // texts.
        if (cancelled) {
            topDes.text = getString(R.string.already_cancel)
            orderStatus.text = getString(R.string.order_status, "已取消")
        }
    }

    /**
     * 服务订单状态，订单关闭，退款
     */
    private fun showClosedRefund(detail: ServiceOrderDetail, cancelled: Boolean) {
        // 显示订单信息
        bindOrderInfo(detail)
        // tvPayPriceDes takes the customer refund amount here, the same text that tvRefundSum gets
        // below, so both places show the same figure.
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.order_close)
        requireView().findViewById<TextView>(R.id.tvPayPriceDes).text = getString(R.string.out_price_, (detail.odCustomerRefundFee.toDouble() / 100).toString())
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "订单关闭")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        // Refund status 44 also inflates the warning stub; status 43 leads here too but without
        // the warning.
        if (detail.odRefundStatus == 44) {
            requireView().findViewById<ViewStub?>(R.id.stubWarn)?.inflate()
        }
        // 退款金额
        requireView().findViewById<ViewStub?>(R.id.stubServiceRefundSum)?.inflate()
        // A customer refund fee of 1999 cents shows 19.99; the stub is inflated just before so
        // that tvRefundSum exists when it is looked up.
        requireView().findViewById<TextView>(R.id.tvRefundSum).text = getString(R.string.out_price_, (detail.odCustomerRefundFee.toDouble() / 100).toString())
        // 需要隐藏底部取消、付款按钮
        requireView().findViewById<LinearLayout>(R.id.llCancelAndPay).visibility = View.GONE
        // As in showClosedStatus, only odStatus 33 passes true, and the cancelled texts then
        // replace the "closed" ones set at the top.
        if (cancelled) {
            requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.already_cancel)
            requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "已取消")
        }
    }

    /**
     * 服务订单状态，已完成
     */
    private fun showCompleted(detail: ServiceOrderDetail) {
        // 显示订单信息
        bindOrderInfo(detail)
        // odStatus 23 and 24 both come here; which texts are finally shown depends on
        // odCommentStatus below, not on which of the two codes was sent.
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.already_complete)
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "已完成")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        // For any comment status other than 1, the review block is inflated and the title and
        // status texts are replaced; for 1 only tvPayPriceDes changes.
        if (detail.odCommentStatus != 1) {
            requireView().findViewById<ViewStub?>(R.id.stubCommentInfo)?.inflate()
            // 评级
            val star = requireView().findViewById<RatingBar>(R.id.itemRating)
            // The score is turned into a Float for the custom RatingBar, so a score of 4 shows
            // four stars.
            star.setStar(detail.scoreInfo.score.toFloat())
            // 买家评论内容
            requireView().findViewById<TextView>(R.id.tvContent).text = detail.scoreInfo.content
            requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.complete)
            requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "已评价")
            // 买家评论照片
            if (detail.scoreInfo.attachments.isNotEmpty()) {
                // The photo grid is only built when there are attachments; with an empty list the
                // RecyclerView stays without an adapter.
                val photoAdapter = AttachmentAdapter(R.layout.item_upload_photo_publish, detail.scoreInfo.attachments)
                requireView().findViewById<RecyclerView>(R.id.rlPhoto).apply {
                    // Five columns per row, and nested scrolling is turned off so the grid scrolls
                    // with the outer ScrollView and not on its own.
                    layoutManager = GridLayoutManager(this@ServiceSaleDetailFragment.context, 5)
                    isNestedScrollingEnabled = false
                    // bindToRecyclerView attaches the adapter to the grid found again by id, the
                    // same view that apply is running on.
                    photoAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rlPhoto))
                }
            }
        } else {
            // 未评价
            requireView().findViewById<TextView>(R.id.tvPayPriceDes).text = "未评价"
        }
        // 需要隐藏底部取消、付款按钮
        requireView().findViewById<LinearLayout>(R.id.llCancelAndPay).visibility = View.GONE
    }

    /**
     * 服务订单状态，进行中
     */
    private fun showOngoing(detail: ServiceOrderDetail) {
        // 显示订单信息
        bindOrderInfo(detail)
        // Sets the ongoing label, then starts a countdown whose remaining time is later written
        // into tvPayPriceDes by onTimeUpdated.
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.ongoing)
        // 计算倒计时
        val countdown = detail.odCanWdTime - System.currentTimeMillis() / 1000
        // odCanWdTime is in epoch seconds; the remaining seconds (deadline minus now) go to the
        // presenter, and a past deadline gives a negative count.
        presenter?.startCountdown(countdown, countdown.toInt())
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "进行中")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        // 需要隐藏底部取消、付款按钮
        requireView().findViewById<LinearLayout>(R.id.llCancelAndPay).visibility = View.GONE
    }

    /**
     * 服务订单状态，进行中，等待确认完成服务
     */
    private fun showPendingService(detail: ServiceOrderDetail) {
        // 显示订单信息
        bindOrderInfo(detail)
        // In this state the bottom bar stays visible and its two buttons act for the seller:
        // btCancel opens the seller cancel dialog and btPay marks the service as done.
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.please_config_service)
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "进行中")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        // 卖家取消订单
        val btCancel = requireView().findViewById<Button>(R.id.btCancel)
        // Both buttons are relabelled and rewired here because the same btCancel and btPay are
        // shared by every status.
        btCancel.text = getString(R.string.cancel_order)
        // 完成服务
        val btPay = requireView().findViewById<Button>(R.id.btPay)
        // btPay now means completing the service, not paying.
        btPay.text = getString(R.string.complete_service)
        btCancel.setOnClickListener { _ ->
            // 卖家取消订单
            showSellerCancelDialog(detail)
        }
        // Marking the service complete is sent at once with the status string
        // "s_completed_status", with no confirm step.
        btPay.setOnClickListener { _ ->
            // 服务完成
            presenter?.updateServiceOrder(detail.odNumber, "s_completed_status")
        }
    }

    /**
     * Fills the order block shared by every status; each renderer calls it first, so texts set
     * later in a renderer can overwrite the defaults set here.
     */
    private fun bindOrderInfo(detail: ServiceOrderDetail) {
        val ivHead = requireView().findViewById<ImageView>(R.id.ivHead)
        // The service icon is loaded through the project's loadOss extension on the ImageView.
        ivHead.loadOss(detail.goodsService.clsIcon)
        requireView().findViewById<TextView>(R.id.tvTitle).text = detail.goodsService.name
        requireView().findViewById<TextView>(R.id.tvPubUser).text =
            requireContext().getString(R.string.pub_user_, detail.odEarningUname)
        requireView().findViewById<TextView>(R.id.tvBuyers).text =
            requireContext().getString(R.string.buy_person_, detail.odBelongUname)
        // The description view is shown only when isOwnExpense is 1 and hidden for any other
        // value.
        if (detail.goodsService.isOwnExpense == 1) {
            requireView().findViewById<TextView>(R.id.tvDes).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvDes).visibility = View.GONE
        }
        var unit = ""
        // Price units other than hour, day and course leave unit empty, so the cycle shows only
        // the number; for example priceUnitNum 3 with "day" shows 3 followed by the day label.
        when (detail.goodsService.priceUnit) {
            "hour" -> {
                unit = "小时"
            }
            "day" -> {
                unit = "天"
            }
            "course" -> {
                unit = "课程"
            }
        }
        // Unit price and total price are stored in cents; price 15000 shows 150.0.
        requireView().findViewById<TextView>(R.id.tvRmb).text = getString(R.string.price_rmb_s, (detail.goodsService.price.toDouble() / 100).toString())
        requireView().findViewById<TextView>(R.id.tvServiceCycle).text = getString(R.string.service_cycle_, detail.goodsService.priceUnitNum.toString() + unit)
        requireView().findViewById<TextView>(R.id.tvNumber).text = getString(R.string.num_, detail.goodsService.quantity)
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text = getString(R.string.amount_, (detail.goodsService.totalPrice.toDouble() / 100).toString())
        requireView().findViewById<TextView>(R.id.tvOrderNumber).text = getString(R.string.order_number_s, detail.odNumber)
        // odCreatedTime is in seconds and is multiplied by 1000 because formatDefault is given
        // milliseconds.
        requireView().findViewById<TextView>(R.id.tvCreateTime).text = getString(R.string.time, TimeUtils.formatDefault(detail.odCreatedTime * 1000))
        // 支付类型, odPayType(订单支付类型): balance_pay(余额支付), alipay(支付宝支付), wxpay(微信支付)
        var type = ""
        // Pay types other than the three listed leave type empty, and the check below then leaves
        // tvEndTime as it already is.
        when (detail.odPayType) {
            "balance_pay" -> {
                type = "余额支付"
            }
            "alipay" -> {
                type = "支付宝支付"
            }
            "wxpay" -> {
                type = "微信支付"
            }
        }
        if (type.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvEndTime).text = getString(R.string.pay_type_s, type)
        }
        // The order total is built as HTML with a coloured amount; odPrice 9990 becomes ¥99.9 in
        // the markup before htmlToSpanned turns it into styled text.
        val orderPrice = (detail.odPrice.toDouble() / 100).toString()
        val allPrice = getString(R.string.order_all_price) + "<font color='#FB9405'>¥" + orderPrice + "</font>"
        requireView().findViewById<TextView>(R.id.tvOrderTotalPrice).text = htmlToSpanned(allPrice)
    }

    /**
     * 服务订单状态，待服务提供者确认
     */
    private fun showPendingConfirm(detail: ServiceOrderDetail) {
        // Unlike the other renderers this one does not read hasGoodsAdjust; it offers its own add
        // or cut price inputs instead.
        bindOrderInfo(detail)
        // 显示倒计时
        val countdown = detail.odAutoCancelTime - System.currentTimeMillis() / 1000
        // odAutoCancelTime minus the current epoch seconds gives the remaining time; a deadline
        // 900 seconds ahead starts the countdown at 900.
        presenter?.startCountdown(countdown, countdown.toInt())
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.wait_you_confirm)
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "未确认")
        // 加价减价布局
        requireView().findViewById<ViewStub>(R.id.stubChangePrice).inflate()
        // The radio group and the two inputs keep each other in step: checking a radio button
        // focuses its input, and focusing an input checks its radio button.
        requireView().findViewById<RadioGroup>(R.id.rgGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbAdd -> {
                        // 加价
                        // 选中单选框时，让对应输入框获得焦点
                        requireView().findViewById<EditText>(R.id.etAdd).apply {
                            requestFocus()
                            // Setting the field to its own text fires its TextWatcher again, so
                            // the total is recomputed from the newly selected field instead of
                            // keeping the other field's value.
                            setText(this.text)
                        }
                    }
                    R.id.rbCut -> {
                        // 减价
                        // 选中单选框时，让对应输入框获得焦点
                        requireView().findViewById<EditText>(R.id.etCut).apply {
                            requestFocus()
                            setText(this.text)
                        }
                    }
                }
            }

        // When etAdd gains focus the add button is checked; the isChecked guard skips the call
        // when it is already checked, and losing focus changes nothing.
        requireView().findViewById<EditText>(R.id.etAdd).run {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if (p1) {
                        // 当该输入框处于焦点状态时，选中该单选框
                        if (!requireView().findViewById<RadioButton>(R.id.rbAdd).isChecked) {
                            requireView().findViewById<RadioGroup>(R.id.rgGroup).check(R.id.rbAdd)
                        }
                    }
                }
            }
            // Recomputes the preview total on every edit, starting from the base odPrice each
            // time, so increases never stack across edits.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // 改变总价
                    val add = if (p0.toString().isNotEmpty()) {
                        p0.toString().toDouble()
                    } else {
                        0.0
                    }
                    // Base price in yuan plus the typed increase; odPrice 10000 with "12.5" shows
                    // ¥112.5.
                    var orderAllPrice = detail.odPrice.toDouble() / 100
                    orderAllPrice += add
                    val allPrice = getString(R.string.order_all_price) + "<font color='#FB9405'>¥" + orderAllPrice + "</font>"
                    requireView().findViewById<TextView>(R.id.tvOrderTotalPrice).text = htmlToSpanned(allPrice)
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

            })
        }

        // Mirrors etAdd: focusing etCut checks the cut button, and its watcher subtracts the typed
        // amount from the base price.
        requireView().findViewById<EditText>(R.id.etCut).run {
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if (p1) {
                        // 当该输入框处于焦点状态时，选中该单选框
                        if (!requireView().findViewById<RadioButton>(R.id.rbCut).isChecked) {
                            requireView().findViewById<RadioGroup>(R.id.rgGroup).check(R.id.rbCut)
                        }
                    }
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // 改变总价
                    val reduce = if (p0.toString().isNotEmpty()) {
                        p0.toString().toDouble()
                    } else {
                        0.0
                    }
                    var orderAllPrice = detail.odPrice.toDouble() / 100
                    // odPrice 10000 with "30" typed shows ¥70.0; the preview does not enforce the
                    // minimum price, which is only checked when the button is tapped.
                    orderAllPrice -= reduce
                    val allPrice = getString(R.string.order_all_price) + "<font color='#FB9405'>¥" + orderAllPrice + "</font>"
                    requireView().findViewById<TextView>(R.id.tvOrderTotalPrice).text = htmlToSpanned(allPrice)
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

            })
        }

        // 不需要取消按钮
        val cancel = requireView().findViewById<Button>(R.id.btCancel)
        // Only the confirm button is left in the bottom bar for this state.
        cancel.visibility = View.GONE
        val pay = requireView().findViewById<Button>(R.id.btPay)
        // On confirm, the typed amount is read as whole yuan, checked, and sent as a signed amount
        // in cents.
        pay.setOnClickListener { _ ->
            var money = 0
            // Any state where the add button is not checked, including no selection at all, is
            // handled as a price cut.
            if (requireView().findViewById<RadioButton>(R.id.rbAdd).isChecked) {
                // 加价
                val input = requireView().findViewById<EditText>(R.id.etAdd)
                val add = input.text.toString()
                money = if (add.isNotEmpty()) {
                    // 金额
                    add.toInt()
                } else {
                    0
                }
            } else {
                // 减价
                val input = requireView().findViewById<EditText>(R.id.etCut)
                val cut = input.text.toString()
                if (cut.isNotEmpty()) {
                    // 金额
                    money = 0 - cut.toInt()
                    // 减价后订单金额不能小于 1
                    if (detail.odPrice + (money * 100) < 100) {
                        // The cut is refused when the resulting price would fall below 100 cents;
                        // odPrice 500 with a cut of 5 gives 0 and is refused, while a cut of 4
                        // gives 100 and passes.
                        showResToast(R.string.service_order_not_less_than_one)
                        return@setOnClickListener
                    }
                }
            }

            // The reason text is only needed when an amount was entered.
            val changeDes = requireView().findViewById<EditText>(R.id.etChangeDes).text.toString()
            // 没有加价减价直接请求接口更改服务订单状态
            if (money == 0) {
                // Zero change, from empty fields or a typed 0, confirms the order without any
                // price arguments, even if a reason was typed.
                presenter?.updateServiceOrder(detail.odNumber, "s_confirm_status")
            } else if (changeDes.isEmpty()) { // 加价减价原因不能为空
                // A non-zero change with no reason stops here with a prompt and sends nothing.
                showToast(getString(R.string.please_enter_des))
            } else {
                // The yuan amount is sent in cents as a string, so an increase of 20 sends "2000"
                // and a cut of 20 sends "-2000", together with the reason.
                presenter?.updateServiceOrder(detail.odNumber, "s_confirm_status", (money * 100).toString(), changeDes)
            }
        }
    }

    /**
     * 服务订单状态，待买家付款
     */
    private fun showPendingPayment(detail: ServiceOrderDetail) {
        // The clock icon is shown only in this state, next to the countdown to automatic
        // cancellation.
        bindOrderInfo(detail)
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.wait_buyer_pay)
        val clock = requireView().findViewById<ImageView>(R.id.ivClock)
        clock.visibility = View.VISIBLE
        // Remaining seconds until odAutoCancelTime; the result is negative once that time has
        // passed.
        val countdown = detail.odAutoCancelTime - System.currentTimeMillis() / 1000
        presenter?.startCountdown(countdown, countdown.toInt())
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "未付款")
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        val pay = requireView().findViewById<Button>(R.id.btPay)
        // Only btCancel stays, so the seller can cancel while waiting for the buyer to pay.
        pay.visibility = View.GONE
        // The safe call leaves this line as a no-op when no view with this id is present.
        requireView().findViewById<LinearLayout>(R.id.stubChangePriceView)?.visibility = View.GONE
        val cancel = requireView().findViewById<Button>(R.id.btCancel)
        cancel.setOnClickListener {
            // Cancelling goes through a confirm dialog; updateServiceOrder is only called from its
            // callback.
            showCancelOrderDialog(detail)
        }
    }

    /**
     * 订单取消对话框
     */
    private fun showCancelOrderDialog(detail: ServiceOrderDetail) {
        // The update is sent only when the callback flag is false; the confirming sure_cancel
        // label is set on the negative button and think_again on the positive one.
        ComNoTitleDialog(context, getString(R.string.cancel_order_dialog)) { dialog, b ->
            if (!b) {
                // 传入修改状态为取消
                presenter?.updateServiceOrder(detail.odNumber, "cancel_status")
            }
        }.apply {
            this.setPositiveButton(getString(R.string.think_again))
            this.setNegativeButton(getString(R.string.sure_cancel))
        }.show()
    }

    /**
     * 拒绝买家取消订单对话框
     */
    private fun showRefuseDialog(detail: ServiceOrderDetail) {
        // Same pattern as the other dialogs: refuseRefund runs only when the flag is false, and
        // the confirm_refuse label sits on the negative button.
        ComNoTitleDialog(
            context,
            getString(R.string.you_determine_order_dialog)
        ) { dialog, b ->
            if (!b) {
                // 拒绝买家取消订单
                presenter?.refuseRefund(detail.odNumber)
            }
        }.apply {
            this.setPositiveButton(getString(R.string.think_again))
            this.setNegativeButton(getString(R.string.confirm_refuse))
        }.show()
    }

    /**
     * 卖家取消订单对话框
     */
    private fun showSellerCancelDialog(detail: ServiceOrderDetail) {
        // applyCancel runs only when the flag is false, with sure_cancel on the negative button
        // and think_again on the positive one.
        ComNoTitleDialog(context, getString(R.string.seller_cancel_order_dialog)) { dialog, b ->
            if (!b) {
                // 卖家取消订单
                presenter?.applyCancel(detail.odNumber)
            }
        }.apply {
            this.setPositiveButton(getString(R.string.think_again))
            this.setNegativeButton(getString(R.string.sure_cancel))
        }.show()
    }

    /**
     * 服务订单状态，卖家取消订单
     */
    private fun showSellerCancelling(detail: ServiceOrderDetail) {
        // 显示订单信息
        bindOrderInfo(detail)
        // Refund status 52 comes here; it uses the same raAutorefundTime deadline as the buyer's
        // cancel request.
        requireView().findViewById<TextView>(R.id.tvTopDes).text = getString(R.string.apply_canncle_)
        // 计算退款时间
        val countdown = detail.raAutorefundTime - System.currentTimeMillis() / 1000
        // The remaining seconds are passed the same way as in every other countdown renderer.
        presenter?.startCountdown(countdown, countdown.toInt())
        if (hasGoodsAdjust) {
            requireView().findViewById<ViewStub?>(R.id.stubChangePriceInfo)?.inflate()
            if (detail.goodsAdjust.totalPrice > 0) {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.add_price, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            } else {
                requireView().findViewById<TextView>(R.id.tvChangeNum).text = getString(R.string.preferential_s, (detail.goodsAdjust.totalPrice / 100.toDouble()).toString())
            }
            requireView().findViewById<TextView>(R.id.tvChangePriceDes).text = getString(R.string.change_price_des, detail.goodsAdjust.remark)
        }
        // 需要隐藏底部取消、付款按钮
        requireView().findViewById<LinearLayout>(R.id.llCancelAndPay).visibility = View.GONE
        // The status label is set last, after the bottom bar has been hidden.
        requireView().findViewById<TextView>(R.id.tvOrderStatus).text = getString(R.string.order_status, "卖方取消订单")
    }

    /**
     * 倒计时更新时回调
     */
    override fun onTimeUpdated(valid: Boolean, remaining: Long) {
        // Every tick writes into tvPayPriceDes, so a running countdown replaces any refund amount
        // or other text that a renderer put in that view.
        if (valid) {
            // The presenter formats the remaining time; if there is no presenter, time is null and
            // is passed to the string format as it is.
            val time = presenter?.formatDuration(remaining)
            requireView().findViewById<TextView>(R.id.tvPayPriceDes).text = getString(R.string.over_, time)
        } else {
            // When the presenter reports the time as not valid, only a toast is shown and the last
            // text stays in place.
            showToast("数据已过时")
        }
    }

    // 展示服务订单详情
    override fun showOrderDetail(orderDetail: ServiceOrderDetail) {
        // The content ScrollView is made visible on the first result; it is only changed when it
        // is INVISIBLE, so a GONE state is left alone.
        if (requireView().findViewById<ScrollView>(R.id.slAll)
                .visibility == View.INVISIBLE) {
            requireView().findViewById<ScrollView>(R.id.slAll)
                .visibility = View.VISIBLE
        }
        // 先判断是否有加价减价
        hasGoodsAdjust = orderDetail.goodsAdjust.totalPrice != 0
        // 订单状态
        when (orderDetail.odStatus) {
            // hasGoodsAdjust has already been set at this point, before any renderer reads it.
            // Order statuses not listed here fall through with no renderer.
            10 -> showPendingConfirm(orderDetail)
            16 -> showPendingPayment(orderDetail)
            20 -> showPendingService(orderDetail)
            22 -> showOngoing(orderDetail)
            23 -> showCompleted(orderDetail)
            24 -> showCompleted(orderDetail)
            31 -> showCancelledStatus(orderDetail)
            32 -> showClosedStatus(orderDetail, true)
            33 -> showClosedRefund(orderDetail, true)
            34 -> showCancelledStatus(orderDetail)
        }
        // 退款状态
        when (orderDetail.odRefundStatus) {
            // This switch runs after the odStatus switch, so when both match, the second renderer
            // runs on the same views and its texts and buttons win; for example odStatus 32 with
            // refund status 47 ends with the "closed" labels, not the cancelled ones.
            43 -> showClosedRefund(orderDetail, false)
            44 -> showClosedRefund(orderDetail, false)
            46 -> showClosedStatus(orderDetail, false)
            47 -> showClosedStatus(orderDetail, false)
            51 -> showBuyerApplyCancel(orderDetail)
            52 -> showSellerCancelling(orderDetail)
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Any true value closes the screen through pop(); false does nothing.
        if (refreshing) {
            pop()
        }
    }
}
