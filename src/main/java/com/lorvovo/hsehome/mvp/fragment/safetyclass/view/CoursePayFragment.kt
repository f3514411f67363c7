/*
 * Runs the payment screen for one course order, whose number comes in the fragment arguments.
 * After a permission check, the order number goes to the presenter. When showOrderDetail arrives,
 * it fills the course list and price, then clicks the WeChat row so the pay-mode UI matches the
 * default payType. The payType field decides which presenter call the pay button makes. Balance
 * mode also needs a password of at least six characters and enough balance. Amounts are kept in
 * hundredths and divided by 100 only for display, and integer EventBus codes report results to
 * other listeners.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.contract.OrderPresenter
import com.lorvovo.hsehome.mvp.contract.OrderView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.OrderAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MOrder
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CoursePayPresenter
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus

import kotlin.jvm.JvmStatic

class CoursePayFragment: OrderView() {

    /**
     * Set only by showOrderDetail. showPaySuccess and showOrderEmpty dereference it with !!, so
     * those callbacks must not arrive before showOrderDetail has stored it.
     */
    private var orderDetail: CourseOrderDetailBean? = null
    private var payType = 0        //0：微信  1：支付宝  2：余额
    /**
     * Hundredths, read once in onViewCreated from the user's or the company's finance info. It
     * falls back to 0 when the session lacks it, which makes any non-zero price fail the balance
     * check.
     */
    private var balance: Float = 0f
    /**
     * Same units as balance, taken from coPrice. It stays 0 until showOrderDetail sees a non-zero
     * price, so pay labels built before then show a zero amount.
     */
    private var payPrice: Float = 0f

    /**
     * Kept as one list instance. The adapter is built from it in onViewCreated, and
     * showOrderDetail refills it in place before notifying courseAdapter.
     */
    private val courseOrders = mutableListOf<MOrder>()
    private var courseAdapter: OrderAdapter? = null

    private val layout by lazy {
        R.layout.fragment_course_pay
    }

    companion object Factory {

        /**
         * Key under which newInstance stores the order number. Every presenter call here reads it
         * back, using an empty string when it is absent.
         */
        private val ARG_OD = "arg_od"

        @JvmStatic
        fun newInstance(odNumber: String): CoursePayFragment {
            val fragment = CoursePayFragment()
            val args = Bundle()
            args.putString(ARG_OD, odNumber)
            fragment.arguments = args
            return fragment
        }
    }

    private fun registerPayCallback() {
        // Listens for every event type, tied to disposables. Only the Int 111 is acted on.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                if (t is Int) {
                    if (t == 111) {
                        // On 111 the presenter re-checks the coupon for this order with the
                        // channel string "wxpay".
                        presenter?.checkCoupon(arguments?.getString(ARG_OD) ?: "", "wxpay")
                    }
                }
            }

            override fun onError(e: Throwable?) {
                Logger.e(e)
            }
        })
    }

    private fun requestOrderDetail() {
        // Loading starts by passing the order number to the presenter's cancelOrder. The results
        // come back through the view callbacks below.
        presenter?.cancelOrder(arguments?.getString(ARG_OD) ?: "")
    }

    private fun updateSubmitButton() {
        // Only balance mode gates the button on the password. For example, "12345 " trims to 5
        // characters and disables it, while "123456" enables it. The other modes always enable it.
        if (payType == 2) {
            val etPsw = requireView().findViewById<EditText>(R.id.etPsw)
            val psw = etPsw.text.toString().trim()
            requireView().findViewById<Button>(R.id.btPay).isEnabled = psw.length >= 6
        } else {
            requireView().findViewById<Button>(R.id.btPay).isEnabled = true
        }
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Company-mode sessions without a positive order-create permission get a toast and leave
        // the screen before anything is requested. Personal mode skips the check.
        if (!UserUtils.isPersonalMode()) {
            val permission = UserUtils.getUtkPermission()
            if ((permission?.HHFE_FRT_CPY_ORDER_CREATE ?: 0) <= 0) {
                showMessageToast()
                pop()
                return
            }
        }
        requestOrderDetail()
    }

    override fun showOrderDetail(detailBean: CourseOrderDetailBean) {
        if (arguments != null) {
            val orderNumber = requireArguments().getString(ARG_OD)
            if (orderNumber != null) {
                requireView().findViewById<TextView>(R.id.tvOrderCode).text = orderNumber
                requireView().findViewById<TextView>(R.id.tvOrderTime).text = DateUtils.nowDateTime()
            }
        }
        orderDetail = detailBean
        // A zero price skips the list and price display and asks the presenter for loadOrderDetail
        // instead. The "0" comparison short-circuits before toInt runs.
        if (detailBean.mOrder.coPrice == "0" || detailBean.mOrder.coPrice.toInt() == 0) {
            presenter?.loadOrderDetail(arguments?.getString(ARG_OD) ?: "")
            return
        }

        courseOrders.clear()
        courseOrders.addAll(detailBean.cOrders)
        courseAdapter?.notifyDataSetChanged()

        // For example, coPrice "1250" displays 12.50 here and sets payPrice to 1250.
        requireView().findViewById<TextView>(R.id.tvPayPriceBottom).text = getString(R.string.rmb_2f_s1, detailBean.mOrder.coPrice.toFloat() / 100)
        // payPrice must be set before the click below, because the WeChat row's listener builds
        // the button text from it.
        payPrice = detailBean.mOrder.coPrice.toFloat()

        //默认支付方式为微信
        requireView().findViewById<LinearLayout>(R.id.llPayWx).performClick()
    }

    override fun createPresenter(): OrderPresenter {
        return CoursePayPresenter(context!!)
    }

    override fun showPaySuccess() {
        // Broadcasts 107 and refreshes the session so the new balance is reloaded before the
        // success screen opens.
        EventBus.post(107)
        UserUtils.refreshSessionInfo()
        start(CoursePaySuccessFragment.newInstance(orderDetail!!))
    }

    override fun showCouponError() {
        activity?.onBackPressed()
    }

    override fun showOrderEmpty() {
        // Same 107 broadcast and success screen as showPaySuccess, but without refreshing the
        // session.
        EventBus.post(107)
        start(CoursePaySuccessFragment.newInstance(orderDetail!!))
    }

    override fun showCreateFailed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posts 4014 each time this view is torn down.
        EventBus.post(4014)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.pay)
        val sessionInfo = UserUtils.getSessionInfo()
        var fa: Float? = null
        // A utkActiveAsCompany of 0 reads the user's withdrawable money. Any other value, or a
        // missing token, reads the company's.
        if (sessionInfo?.tokenInfo?.utkActiveAsCompany == 0) {
            fa = sessionInfo.userInfo?.userFinance?.faCanwdMoney
        } else {
            fa = sessionInfo?.companyInfo?.companyFinance?.faCanwdMoney
        }
        balance = fa?: 0f
        requireView().findViewById<TextView>(R.id.tvYuE).text = getString(R.string._2f_s, balance/100.0)
        // The three row listeners each set payType, mark only their own check icon and relabel the
        // pay button with the price. Only the balance row shows the balance and password rows.
        requireView().findViewById<LinearLayout>(R.id.llPayWx).setOnClickListener{
            payType = 0
            requireView().findViewById<ImageView>(R.id.ivWxCheck).setImageResource(R.drawable.icon_blue_checked_big)
            requireView().findViewById<ImageView>(R.id.ivAliCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<ImageView>(R.id.ivYuCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<LinearLayout>(R.id.llCanUseYuE).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llInputPsw).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btPay).text = getString(R.string.wx_pay) + " " + getString(R.string.rmb_2f_s1, payPrice/100.0)
            updateSubmitButton()
        }
        requireView().findViewById<LinearLayout>(R.id.llPayAli).setOnClickListener{
            payType = 1
            requireView().findViewById<ImageView>(R.id.ivAliCheck).setImageResource(R.drawable.icon_blue_checked_big)
            requireView().findViewById<ImageView>(R.id.ivWxCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<ImageView>(R.id.ivYuCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<LinearLayout>(R.id.llCanUseYuE).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llInputPsw).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btPay).text = getString(R.string.ali_pay) + " " + getString(R.string.rmb_2f_s1, payPrice/100.0)
            updateSubmitButton()
        }
        requireView().findViewById<LinearLayout>(R.id.llPayYu).setOnClickListener{
            payType = 2
            requireView().findViewById<ImageView>(R.id.ivYuCheck).setImageResource(R.drawable.icon_blue_checked_big)
            requireView().findViewById<ImageView>(R.id.ivWxCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<ImageView>(R.id.ivAliCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<LinearLayout>(R.id.llCanUseYuE).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llInputPsw).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btPay).text = getString(R.string.yu_e_pay) + " " + getString(R.string.rmb_2f_s1, payPrice/100.0)
            updateSubmitButton()
        }
        // Re-evaluates the button on every keystroke, so balance mode unlocks as soon as six
        // non-blank characters are typed.
        requireView().findViewById<EditText>(R.id.etPsw).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
            }
        })
        requireView().findViewById<Button>(R.id.btPay).setOnClickListener {
            val invitationCode = requireView().findViewById<EditText>(R.id.etInviteCode).text.toString().trim()
            // A blank invitation code is sent as null rather than an empty string.
            val code = if (invitationCode.isEmpty()) null else invitationCode
            // Repeats the order-create permission check at pay time, since the session permissions
            // may have changed since the screen opened.
            if (!UserUtils.isPersonalMode()) {
                val permission = UserUtils.getUtkPermission()
                if ((permission?.HHFE_FRT_CPY_ORDER_CREATE?: 0) <= 0) {
                    showMessageToast()
                    return@setOnClickListener
                }
            }
            // The order number is read from tvOrderCode, which showOrderDetail fills from the
            // arguments. WeChat goes to applyCoupon and Alipay goes to createOrder.
            when(payType) {
                0 -> {
                    //wx pay
                    presenter?.applyCoupon(requireView().findViewById<TextView>(R.id.tvOrderCode).text.toString(), code)
                }
                1 -> {
                    //ali pay
                    presenter?.createOrder(requireView().findViewById<TextView>(R.id.tvOrderCode).text.toString(), code)
                }
                // Both values are in hundredths. A balance of 5000 against a price of 6000 shows
                // the not-enough toast, and no request is sent.
                2 -> {
                    //yu e
                    if (balance < payPrice) {
                        showResToast(R.string.yu_e_not_enough)
                    } else {
                        // Balance payment also needs the separate pay permission in company mode.
                        if (!UserUtils.isPersonalMode()) {
                            val permission = UserUtils.getUtkPermission()
                            if ((permission?.HHFE_FRT_CPY_HM_PAY?: 0) <= 0) {
                                showMessageToast()
                                return@setOnClickListener
                            }
                        }
                        // Sends the trimmed password along with the order number and the optional
                        // code.
                        presenter?.payOrder(requireView().findViewById<TextView>(R.id.tvOrderCode).text.toString(), requireView().findViewById<EditText>(R.id.etPsw).text.toString().trim(), code)
                    }
                }
            }
        }
        val adapter = OrderAdapter(R.layout.item_course_pay_course_list, courseOrders)
        requireView().findViewById<RecyclerView>(R.id.rvCourse).layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        requireView().findViewById<RecyclerView>(R.id.rvCourse).isNestedScrollingEnabled = false
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvCourse))
        courseAdapter = adapter

        // Registered last, after all views and the adapter are set up.
        registerPayCallback()
    }
}
