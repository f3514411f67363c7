/*
 * Shows one service order, fetched by its order number, and redraws the screen to match the
 * order's status and its refund status. onViewCreated asks the presenter to load the order, and
 * showOrderDetail receives the result and picks at most one renderer from each of two status
 * blocks. Each renderer first fills the shared fields through bindCommonInfo, then sets labels,
 * optional ViewStubs and the two bottom buttons. Some renderers start a presenter countdown, and
 * onTimeUpdated writes a formatted duration when it is reported. hasPriceChange and
 * refreshSubscribed carry state between redraws, because the same fragment can be rendered many
 * times.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.AttachmentAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceOrder.ServiceOrderPresenter
import com.lorvovo.hsehome.presenter.view.service.ServiceOrderView
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TimeUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.RatingBar
import kotlinx.android.synthetic.main.fragment_service_oreder_detail.*

class ServiceOrderDetailFragment : MvpBackFragment<ServiceOrderView, ServiceOrderPresenter>(),
    ServiceOrderView {
    private val layoutId = R.layout.fragment_service_oreder_detail
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {}

    companion object {
        /**
         * Key under which newInstance stores the order number. onViewCreated and the refresh
         * callback read it back with arguments!!, so the fragment must be created through
         * newInstance.
         */
        private val ORDER_NUM_KEY = "order_nun"

        /**
         * Builds the fragment with the order number in its arguments bundle; for example,
         * newInstance("A1") stores "A1" under ORDER_NUM_KEY.
         */
        @JvmStatic
        fun newInstance(orderNum: String): ServiceOrderDetailFragment {
            val serviceOrderDetailFragment = ServiceOrderDetailFragment()
            val bundle = Bundle()
            bundle.putString(ORDER_NUM_KEY, orderNum)
            serviceOrderDetailFragment.arguments = bundle
            return serviceOrderDetailFragment
        }
    }

    // The title bar is set up before loading because setupTitleBar reads views through getView(),
    // which exists from this callback on. The load then uses the order number from the arguments.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        val presenter = presenter
        presenter?.loadServiceOrder(arguments!![ORDER_NUM_KEY] as String)
    }

    // Status-change callback. Nothing happens when success is false. Success with orderId true
    // leaves the screen as it is, and success with orderId false pops back to the previous screen.
    override fun updateServiceOrder(success: Boolean, orderId: Boolean?) {
        if (success && orderId!!) {
            return
        }
        if (success && !orderId!!) {
            pop()
        }
    }

    // Fills the shared title bar with the fixed order_detail title and a back arrow that pops this
    // fragment.
    private fun setupTitleBar() {
        val tvTitle: TextView = getView()!!.findViewById(R.id.centerTitle)
        tvTitle.text = getString(R.string.order_detail)
        val ivBack: ImageView = getView()!!.findViewById(R.id.leftArrow)
        ivBack.setOnClickListener { pop() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): ServiceOrderPresenter {
        // context!! means the presenter can only be created while the fragment is attached.
        return ServiceOrderPresenter(context!!)
    }

    // On success, the presenter's formatDuration text is placed into the over_ template and
    // written to both tvPayPriceDes and tvEndTime, and both are made visible. On failure only a
    // toast is shown, and both views keep their previous text.
    override fun onTimeUpdated(success: Boolean, countdown: Long) {
        if (success) {
            val result: String? = presenter?.formatDuration(countdown)
            val unPayGroup: TextView = getView()!!.findViewById(R.id.tvPayPriceDes)
            unPayGroup.visibility = View.VISIBLE
            unPayGroup.text = getString(R.string.over_, result)
            val endTime: TextView = getView()!!.findViewById(R.id.tvEndTime)
            endTime.visibility = View.VISIBLE
            endTime.text = getString(R.string.over_, result)
        } else {
            "数据已过时".showToast()
        }
    }

    // True when the server reports a nonzero price adjustment. It is set at the start of every
    // showOrderDetail, before any renderer runs, because each renderer checks it to decide whether
    // to inflate and fill the price-change stub.
    private var hasPriceChange = false
    // Keeps the refresh-event subscription to at most one per fragment instance, even though
    // status 16 can be rendered again on every reload.
    private var refreshSubscribed = false
    // Entry point for loaded data, and it may run many times for one fragment. The order-status
    // block runs first and the refund-status block second, so when both match, the second
    // renderer's writes stay on screen. For example, odStatus 33 with odRefundStatus 43 runs
    // showClosedStatus with statusChange true and then again with false. Codes matched by neither
    // block render nothing.
    override fun showOrderDetail(info: ServiceOrderDetail) {
        val goodId = info.goodsService.id
        val orderNum = info.odNumber
        val slAll = (requireView().findViewById<ScrollView>(R.id.slAll))
        // The content stays hidden until a detail has been received. Once shown, it is not hidden
        // again here.
        if (slAll.visibility == View.INVISIBLE) {
            slAll.visibility = View.VISIBLE
        }
        hasPriceChange = info.goodsAdjust.totalPrice != 0
        // order status codes
        when (info.odStatus) {
            // Status 16 also subscribes once to the refresh event before rendering.
            16 -> {
                if (!refreshSubscribed) {
                    refreshSubscribed = true
                    subscribeRefreshEvent()
                }
                showUnpaidStatus(info)
            }
            10 -> showWaitConfirmStatus(info)
            // For 23 and 24, odCommentStatus 1 selects showCompletedStatus, which adds the
            // go-comment stub. Any other value selects showCommentedStatus, which reads scoreInfo.
            23, 24 -> if (info.odCommentStatus == 1) {
                showCompletedStatus(info)
            } else {
                showCommentedStatus(info)
            }
            31 -> showCancelledStatus(info)
            20 -> showInProgressStatus(info)
            22 -> showOngoingStatus(info)
            // 32 passes sellerHasAgree only when the refund status is 47, while 33 never does.
            // Both pass statusChange true, which switches the labels to the cancelled wording.
            32 -> {
                showClosedStatus(info.odRefundStatus == 47, info, true)
            }
            33 -> {
                showClosedStatus(false, info, true)
            }
            34 -> showCancelledStatus(info)
            else -> {}
        }
        // refund status codes
        when (info.odRefundStatus) {
            51 -> showWaitSellerStatus(info)
            52 -> showSellerCancelRequestStatus(info)
            // 47 and the group 43, 44, 46 render the closed state with statusChange false, so the
            // closed wording stands. Only 47 adds the seller_no_cancel_info text.
            47 -> {
                showClosedStatus(true, info, false)
            }
            43, 44, 46 -> {
                showClosedStatus(false, info, false)
            }
            else -> {}
        }
    }

    // Renders the awaiting-payment state: shared info, a countdown to odAutoCancelTime, the amount
    // due and the optional price change. Cancel is wired to a confirmation dialog and pay to
    // PayFragment.
    private fun showUnpaidStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val unPay = requireView().findViewById<TextView>(R.id.tvTopDes)
        unPay.text = getString(R.string.wait_buyer_pay)
        val unPayClock = requireView().findViewById<ImageView>(R.id.ivClock)
        unPayClock.visibility = View.VISIBLE
        // odAutoCancelTime is in seconds, so the clock is converted from milliseconds first. For
        // example, 1700000900 read at 1700000000000 ms gives 900 seconds left, which is passed
        // both as Long and as Int. A time already past gives a negative value, which is passed on
        // unchanged.
        val remain = info.odAutoCancelTime - System.currentTimeMillis() / 1000
        presenter?.startCountdown(remain, remain.toInt())
        val unPayGroup = requireView().findViewById<TextView>(R.id.tvPayPrice)
        // Prices arrive in cents. odPrice 12345 shows as "123.45", and 1000 shows as "10.0"
        // because Double.toString keeps one decimal.
        unPayGroup.text = getString(R.string.need_money_, (info.odPrice.toDouble() / 100).toString())
        if (hasPriceChange) {
            // After the first inflate, the stub is replaced in the hierarchy. On a later refresh
            // findViewById returns null, so ?. skips a second inflate, and the already inflated
            // tvChangeNum and tvChangePriceDes are reused.
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            // A positive adjustment uses add_price and a negative one uses preferential_s. The
            // sign is kept, so -500 cents shows as "-5.0"; zero never reaches here because
            // hasPriceChange would be false.
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }

        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "未付款")
        val btCancel = requireView().findViewById<Button>(R.id.btCancel)
        // Cancel only opens a dialog, and the request itself is sent from the dialog's listener.
        btCancel.setOnClickListener { showCancelOrderDialog(info) }
        val btPay = requireView().findViewById<Button>(R.id.btPay)
        btPay.setOnClickListener { v: View? -> start(PayFragment.newInstance(info.odNumber)) }
    }

    // Listens on EventBus for any object, registered with disposables. When the event equals 107,
    // it reloads the order after 500 ms through PosterHandler. Errors are only logged.
    private fun subscribeRefreshEvent() {
        val disposables = disposables
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any?> {
            override fun onEvent(o: Any?) {
                // The comparison is Any equality with an Int, so only an Int event of 107 matches,
                // and a Long 107 would not.
                if (o == 107) {
                    // The reload reads the order number from the arguments again and takes the
                    // same presenter path as onViewCreated.
                    PosterHandler.instance.postDelayed(
                        { presenter?.loadServiceOrder(arguments!![ORDER_NUM_KEY] as String) },
                        500
                    )
                }
            }

            override fun onError(e: Throwable?) {
                Logger.e(e)
            }
        })
    }

    // Fills the fields every state shows: icon, name, seller and buyer, the own-expense hint, unit
    // price, cycle, quantity, totals, order number, creation time, pay type and the highlighted
    // order total. Synthetic views are accessed with ?., but info is forced non-null from the
    // creation time on.
    private fun bindCommonInfo(info: ServiceOrderDetail?) {
        ivHead?.loadOss(info?.goodsService?.clsIcon)
        tvHead?.text = info?.goodsService?.name
        tvPubUser?.text = context!!.getString(R.string.pub_user_, info?.odEarningUname)
        tvBuyer?.text = context!!.getString(R.string.buy_person_, info?.odBelongUname)
        // The tvDes hint shows only when isOwnExpense equals 1.
        if (info?.goodsService?.isOwnExpense == 1) {
            tvDes?.visibility = View.VISIBLE
        } else {
            tvDes?.visibility = View.GONE
        }
        var cycle = ""
        // Known price units map to unit words, and any other unit leaves cycle empty. For example,
        // priceUnitNum 2 with "hour" gives "2小时", but with an unmapped unit gives just "2".
        when (info?.goodsService?.priceUnit) {
            "hour" -> cycle = "小时"
            "day" -> cycle = "天"
            "course" -> cycle = "课程"
        }
        // Converts cents to yuan. If price or goodsService is null, the chain yields null and
        // toString produces the text "null".
        val totalPrice = info?.goodsService?.price?.toDouble()?.div(100).toString()
        tvRmb?.text = getString(R.string.price_rmb_s, totalPrice)
        tvServiceCycle?.text =
            getString(R.string.service_cycle_, info?.goodsService?.priceUnitNum.toString() + cycle)
        tvNumber?.text = getString(R.string.num_, info?.goodsService?.quantity)
        tvTotalPrice?.text =
            getString(R.string.amount_, info?.goodsService?.totalPrice?.toDouble()?.div(100).toString())
        tvOrderNumber?.text = getString(R.string.order_number_s, info?.odNumber)
        // odCreatedTime is in seconds and is scaled to milliseconds for TimeUtils.formatDefault.
        tvCreateTime?.text =
            getString(R.string.time, TimeUtils.formatDefault(1000 * info!!.odCreatedTime))
        var payType = ""
        // Only alipay, wxpay and balance_pay are named. For any other pay type, tvEndTime is left
        // untouched.
        when (info.odPayType) {
            "alipay" -> payType = "支付宝支付"
            "wxpay" -> payType = "微信支付"
            "balance_pay" -> payType = "余额支付"
        }
        if (payType.isNotEmpty()) {
            tvEndTime?.text = getString(R.string.pay_type_s, payType)
        }
        val price = info.odPrice.toDouble().div(100).toString()
        // Builds an HTML snippet so only the amount is colored. For example, odPrice 9900 becomes
        // the label followed by a colored ¥99.0, which is then converted to a Spanned.
        val allPrice = getString(R.string.order_all_price) + "<font color='#FB9405'>" + "¥" + price + "</font>"
        tvOrderTotalPrice?.text = allPrice.htmlToSpanned()
    }

    // Awaiting-confirmation state: a countdown to odAutoCancelTime as in the unpaid state, with no
    // amount line and no bottom buttons.
    private fun showWaitConfirmStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val unPay = requireView().findViewById<TextView>(R.id.tvTopDes)
        unPay.text = getString(R.string.wait_confirm)
        val remain = info.odAutoCancelTime - System.currentTimeMillis() / 1000
        presenter?.startCountdown(remain, remain.toInt())
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "未确认")
        val buyBottomGroup = requireView().findViewById<LinearLayout>(R.id.llCancelAndPay)
        buyBottomGroup.visibility = View.GONE
    }

    // Completed but not yet rated: no-evaluation text, the optional price change, the go-comment
    // stub and no bottom buttons.
    private fun showCompletedStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val unPay = requireView().findViewById<TextView>(R.id.tvTopDes)
        unPay.text = getString(R.string.already_complete)
        val unPayGroup = requireView().findViewById<TextView>(R.id.tvPayPriceDes)
        unPayGroup.text = getString(R.string.no_evaluation)
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "已完成")
        // Same null-after-inflate guard as the price-change stub, so repeated renders inflate it
        // once.
        requireView().findViewById<ViewStub?>(R.id.stubGoComment)?.inflate()
        val buyBottomGroup = requireView().findViewById<LinearLayout>(R.id.llCancelAndPay)
        buyBottomGroup.visibility = View.GONE
    }

    // Completed and rated: fills the comment stub with the star score and text, plus a five-column
    // attachment grid when there are attachments.
    private fun showCommentedStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val unPay = requireView().findViewById<TextView>(R.id.tvTopDes)
        unPay.text = getString(R.string.complete)
        val unPayGroup = requireView().findViewById<TextView>(R.id.tvPayPriceDes)
        // tvPayPriceDes is emptied rather than hidden, which clears any countdown text an earlier
        // render or tick left there.
        unPayGroup.text = ""
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "已评价")
        requireView().findViewById<ViewStub?>(R.id.stubCommentInfo)?.inflate()
        val itemRating = requireView().findViewById<RatingBar>(R.id.itemRating)
        // The score is converted to a float for RatingBar.setStar.
        itemRating.setStar(info.scoreInfo.score.toFloat())
        val content = requireView().findViewById<TextView>(R.id.tvContent)
        content.text = info.scoreInfo.content
        // The grid is only built for a non-empty list. Each repeat render creates a new
        // AttachmentAdapter and binds it in place of the previous one.
        if (info.scoreInfo.attachments.isNotEmpty()) {
            val adapter1 = AttachmentAdapter(R.layout.item_upload_photo_publish, info.scoreInfo.attachments)
            val rlPhoto: RecyclerView = requireView().findViewById(R.id.rlPhoto)
            rlPhoto.layoutManager = GridLayoutManager(context, 5)
            // Nested scrolling is turned off so the grid moves with the enclosing ScrollView
            // instead of scrolling on its own.
            rlPhoto.isNestedScrollingEnabled = false
            adapter1.bindToRecyclerView(requireView().findViewById(R.id.rlPhoto))
        }
        val buyBottomGroup = requireView().findViewById<LinearLayout>(R.id.llCancelAndPay)
        buyBottomGroup.visibility = View.GONE
    }

    // Cancelled state, reached from 31 or 34. It hides the bottom buttons, the price-change block
    // and both pay lines. llChangePrice is looked up with ?. because it may not be present.
    private fun showCancelledStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val buyBottomGroup = requireView().findViewById<LinearLayout>(R.id.llCancelAndPay)
        buyBottomGroup.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llChangePrice)?.visibility = View.GONE
        val top = requireView().findViewById<TextView>(R.id.tvTopDes)
        top.text = getString(R.string.already_cancel)
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "已取消")
        requireView().findViewById<TextView>(R.id.tvPayPriceDes).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
    }

    // In-progress state: hides the clock, both pay lines and the pay button, and turns cancel into
    // a link to ApplyCancelFragment. No countdown is started.
    private fun showInProgressStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvTopDes)
        mTopStatus.text = getString(R.string.wait_complete_service)
        requireView().findViewById<ImageView>(R.id.ivClock).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPayPriceDes).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        val unPayGroup = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        unPayGroup.text = getString(R.string.order_status, "进行中")
        val btPay = requireView().findViewById<Button>(R.id.btPay)
        btPay.visibility = View.GONE
        val btCancel = requireView().findViewById<Button>(R.id.btCancel)
        btCancel.setOnClickListener { v: View? -> start(ApplyCancelFragment.newInstance(info.odNumber)) }
    }

    // Ongoing state: counts down to odCanWdTime, hides cancel and inflates the seller-complete
    // note. Pay is relabeled to complete_service and opens a confirmation dialog.
    private fun showOngoingStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val top = requireView().findViewById<TextView>(R.id.tvTopDes)
        top.text = getString(R.string.ongoing)
        val remain = info.odCanWdTime - System.currentTimeMillis() / 1000
        presenter?.startCountdown(remain, remain.toInt())
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val btCancel = requireView().findViewById<Button>(R.id.btCancel)
        btCancel.visibility = View.GONE
        requireView().findViewById<ViewStub?>(R.id.stubSellCompleteDes)?.inflate()
        val unPayGroup = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        unPayGroup.text = getString(R.string.order_status, "进行中")
        val btPay = requireView().findViewById<Button>(R.id.btPay)
        btPay.text = getString(R.string.complete_service)
        btPay.setOnClickListener { v: View? -> showCompleteServiceDialog(info) }
    }

    // Seller-requested cancellation: counts down to raAutorefundTime. Cancel becomes a refuse
    // button behind a dialog, while pay becomes an accept button that calls agreeRefund directly,
    // with no dialog.
    private fun showSellerCancelRequestStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val top = requireView().findViewById<TextView>(R.id.tvTopDes)
        top.text = getString(R.string.seller_cancel_is_ok)
        val remain = info.raAutorefundTime - System.currentTimeMillis() / 1000
        presenter?.startCountdown(remain, remain.toInt())
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "卖方申请取消")
        val btCancel = requireView().findViewById<Button>(R.id.btCancel)
        btCancel.text = getString(R.string.no_cancel)
        btCancel.setOnClickListener { showRefuseDialog(info) }
        val btPay = requireView().findViewById<Button>(R.id.btPay)
        // Made visible explicitly, since an earlier render on the same view may have hidden the
        // pay button.
        btPay.visibility = View.VISIBLE
        btPay.text = getString(R.string.ok_cancel)
        btPay.setOnClickListener { presenter?.agreeRefund(info.odNumber) }
    }

    // Buyer-requested cancellation: a countdown to raAutorefundTime, with the bottom button group
    // hidden.
    private fun showWaitSellerStatus(info: ServiceOrderDetail) {
        bindCommonInfo(info)
        val orderPay = requireView().findViewById<TextView>(R.id.tvTopDes)
        orderPay.text = getString(R.string.wait_seller)
        val remain = info.raAutorefundTime - System.currentTimeMillis() / 1000
        presenter?.startCountdown(remain, remain.toInt())
        requireView().findViewById<TextView>(R.id.tvPayPrice).visibility = View.GONE
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "买方申请取消")
        val btGroup = requireView().findViewById<LinearLayout>(R.id.llCancelAndPay)
        btGroup.visibility = View.GONE
    }

    // Closed order. tvPayPrice shows odCustomerRefundFee only when odRefundStatus is nonzero and
    // is cleared otherwise, while tvRefundAmount in the out-price stub always shows it.
    // sellerHasAgree adds seller_no_cancel_info, and statusChange switches to the cancelled
    // wording and hides llOutPrice.
    private fun showClosedStatus(sellerHasAgree: Boolean, info: ServiceOrderDetail, statusChange: Boolean) {
        bindCommonInfo(info)
        val orderPay = requireView().findViewById<TextView>(R.id.tvTopDes)
        orderPay.text = getString(R.string.order_close)
        requireView().findViewById<TextView>(R.id.tvPayPriceDes).visibility = View.GONE
        if (info.odRefundStatus != 0) {
            val refund = requireView().findViewById<TextView>(R.id.tvPayPrice)
            refund.text = getString(R.string.out_price_, (info.odCustomerRefundFee.toDouble() / 100).toString())
        } else {
            val refund = requireView().findViewById<TextView>(R.id.tvPayPrice)
            refund.text = ""
        }
        if (hasPriceChange) {
            val stub: ViewStub? = requireView().findViewById(R.id.stubChangePrice)
            stub?.inflate()
            if (info.goodsAdjust.totalPrice > 0) {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.add_price, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            } else {
                val priceNum: TextView = requireView().findViewById(R.id.tvChangeNum)
                priceNum.text = getString(R.string.preferential_s, (info.goodsAdjust.totalPrice.toDouble() / 100).toString())
            }
            val priceDes: TextView = requireView().findViewById(R.id.tvChangePriceDes)
            priceDes.text = getString(R.string.change_price_des, info.goodsAdjust.remark)
        }
        val mRetreatStatus = requireView().findViewById<ViewStub?>(R.id.stubOutPrice)
        // ?. skips the inflate when the stub was already replaced by an earlier render.
        mRetreatStatus?.inflate()


        val refund = requireView().findViewById<TextView>(R.id.tvRefundAmount)
        refund.text = getString(R.string.out_price_, (info.odCustomerRefundFee.toDouble() / 100).toString())
        if (sellerHasAgree) {
            val des = requireView().findViewById<TextView>(R.id.tvRetreatDes)
            des.text = getString(R.string.seller_no_cancel_info)
        }
        // odServiceFee is a string. An empty one hides tvPoundage instead of showing a blank fee.
        if (info.odServiceFee.isNotEmpty()) {
            val des = requireView().findViewById<TextView>(R.id.tvPoundage)
            des.text = getString(R.string.poundage_s, info.odServiceFee)
        } else {
            val des = requireView().findViewById<TextView>(R.id.tvPoundage)
            des.visibility = View.GONE
        }
        val mTopStatus = requireView().findViewById<TextView>(R.id.tvOrderStatus)
        mTopStatus.text = getString(R.string.order_status, "订单关闭")
        val btGroup = requireView().findViewById<LinearLayout>(R.id.llCancelAndPay)
        btGroup.visibility = View.GONE
        // Runs after the closed labels, so tvTopDes and tvOrderStatus end with the cancelled
        // wording.
        if (statusChange) {
            val mCancelStatus = requireView().findViewById<TextView>(R.id.tvTopDes)
            mCancelStatus.text = getString(R.string.already_cancel)
            mTopStatus.text = getString(R.string.order_status, "已取消")
            requireView().findViewById<LinearLayout>(R.id.llOutPrice)?.visibility = View.GONE
        }
    }

    // The positive button carries think_again and the negative one sure_cancel. The listener sends
    // cancel_status only when confirm is false, which pairs with sure_cancel.
    private fun showCancelOrderDialog(info: ServiceOrderDetail) {
        val d = ComNoTitleDialog(
            context,
            getString(R.string.cancel_order_dialog),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (!confirm) {
                        presenter?.changeOrderStatus(info.odNumber, "cancel_status")
                    }
                }
            })
        d.setPositiveButton(getString(R.string.think_again))
        d.setNegativeButton(getString(R.string.sure_cancel))
        d.show()
    }

    // Only the negative button is relabeled, to think_again, and s_completed_status is sent only
    // when confirm is true.
    private fun showCompleteServiceDialog(info: ServiceOrderDetail) {
        val d = ComNoTitleDialog(
            context,
            getString(R.string.buyer_complete_dialog),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        presenter?.changeOrderStatus(info.odNumber, "s_completed_status")
                    }
                }
            })
        d.setNegativeButton(getString(R.string.think_again))
        d.show()
    }

    // Same pattern as the cancel dialog: refuseRefund is sent only when confirm is false, which
    // pairs with the negative button labeled confirm_refuse.
    private fun showRefuseDialog(info: ServiceOrderDetail) {
        val d = ComNoTitleDialog(
            context,
            getString(R.string.no_seller_dialog),
            object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (!confirm) {
                        presenter?.refuseRefund(info.odNumber)
                    }
                }
            })
        d.setPositiveButton(getString(R.string.think_again))
        d.setNegativeButton(getString(R.string.confirm_refuse))
        d.show()
    }
}
