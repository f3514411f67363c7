/*
 * Shows the checkout for one order and sends payment through the presenter. The order number
 * arrives in the fragment arguments, and lazy init asks the presenter for the order's details.
 * When they arrive, showOrderProduct fills the product list and prices, stores payAmount, then
 * simulates a tap on the WeChat row. Each of the three method rows sets payType, swaps the check
 * icons, shows or hides the balance and password rows, relabels the pay button and rechecks
 * whether it is enabled. The pay button calls the presenter method that matches payType, and an
 * EventBus message 111 asks the presenter for a "wxpay" status check.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.pay

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.OrderProductAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGood
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean
import com.lorvovo.hsehome.mvp.fragment.product.presenter.ProductPayPresenter
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.product.view.OrderContract
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus

/**
 * Implements OrderContract, so the presenter's result callbacks below run on this fragment.
 */
class ProductPayFragment : MvpBackFragment<OrderContract, ProductPayPresenter>(), OrderContract {
    override fun getLayoutId(): Int {
        return R.layout.fragment_product_pay
    }

    /**
     * Left empty because views are wired in onViewCreated through initViews.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    // 0 = WeChat, 1 = Alipay, 2 = balance
    private var payType = 0
    /**
     * Holds the same units as payAmount, and both are divided by 100 for display. It is read from
     * the session once in initViews.
     */
    private var balance = 0f

    /**
     * Subscribes to every event type and ties the subscription to disposables. It reads the order
     * number from the arguments and falls back to an empty string when none was passed.
     */
    private fun bindPaymentCallback() {
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(msg: Any?) {
                // msg is compared with a boxed Int, so only an Int equal to 111 matches, and all
                // other events are ignored.
                if (msg == 111) {
                    presenter?.let { payPresenter ->
                        val goodOD = arguments?.getString(ARG_OD) ?: ""
                        payPresenter.checkPayStatus(goodOD, "wxpay")
                    }
                }
            }
            override fun onError(e: Throwable?) {
                Logger.e(e)
            }
        })
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.pay)
        // utkActiveAsCompany == 0 picks the personal finance figure, and any other value,
        // including null, picks the company figure. A null session or a null finance object gives
        // 0f.
        balance = UserUtils.getSessionInfo()?.let {
            val canWdMoney: Float = if (it.tokenInfo?.utkActiveAsCompany == 0) {
                it.userInfo?.userFinance?.faCanwdMoney ?: 0f
            } else {
                it.companyInfo?.companyFinance?.faCanwdMoney ?: 0f
            }
            canWdMoney
        } ?: 0f

        // For example, a balance of 12345 is shown as 123.45 through the format resource.
        requireView().findViewById<TextView>(R.id.tvYuE).text = getString(
            R.string._2f_s,
            balance.toDouble() / 100.0
        )
        requireView().findViewById<LinearLayout>(R.id.llPayWx).setOnClickListener {
            payType = 0
            requireView().findViewById<ImageView>(R.id.ivWxCheck).setImageResource(R.drawable.icon_blue_checked_big)
            requireView().findViewById<ImageView>(R.id.ivAliCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<ImageView>(R.id.ivYuCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<LinearLayout>(R.id.llCanUseYuE).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llInputPsw).visibility = View.GONE
            // payAmount is 0 until the order loads, so tapping this row earlier labels the button
            // with 0.00.
            requireView().findViewById<Button>(R.id.btPay).text = getString(R.string.wx_pay) + " " +
                    getString(R.string.rmb_2f_s1, payAmount.toDouble() / 100.0)
            updatePayButtonState()
        }

        requireView().findViewById<LinearLayout>(R.id.llPayAli).setOnClickListener {
            payType = 1
            requireView().findViewById<ImageView>(R.id.ivAliCheck).setImageResource(R.drawable.icon_blue_checked_big)
            requireView().findViewById<ImageView>(R.id.ivWxCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<ImageView>(R.id.ivYuCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<LinearLayout>(R.id.llCanUseYuE).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llInputPsw).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btPay).text = getString(R.string.ali_pay) + " " +
                    getString(R.string.rmb_2f_s1, payAmount.toDouble() / 100.0)
            updatePayButtonState()
        }

        requireView().findViewById<LinearLayout>(R.id.llPayYu).setOnClickListener {
            payType = 2
            requireView().findViewById<ImageView>(R.id.ivYuCheck).setImageResource(R.drawable.icon_blue_checked_big)
            requireView().findViewById<ImageView>(R.id.ivWxCheck).setImageResource(R.drawable.icon_blue_check_big)
            requireView().findViewById<ImageView>(R.id.ivAliCheck).setImageResource(R.drawable.icon_blue_check_big)
            // Only balance mode shows the available balance and the password input. Both card
            // modes hide them again.
            requireView().findViewById<LinearLayout>(R.id.llCanUseYuE).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llInputPsw).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btPay).text = getString(R.string.yu_e_pay) + " " +
                    getString(R.string.rmb_2f_s1, payAmount.toDouble() / 100.0)
            updatePayButtonState()
        }

        // Rechecks the button state on every edit, though the password length only matters when
        // payType is 2.
        requireView().findViewById<EditText>(R.id.etPsw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updatePayButtonState()
            }
        })
        // The order code comes from tvOrderCode, which showOrderProduct fills from the arguments.
        // Before the order loads, it holds the layout's own text.
        requireView().findViewById<Button>(R.id.btPay).setOnClickListener {
            when(payType) {
                0 -> {
                    presenter?.payByWx(requireView().findViewById<TextView>(R.id.tvOrderCode).text.toString())
                }
                1 -> {
                    presenter?.payByAli(requireView().findViewById<TextView>(R.id.tvOrderCode).text.toString())
                }
                2 -> {
                    // Compares Float cents with Int cents. For example, a balance of 500 against a
                    // payAmount of 1000 shows a toast and sends no request.
                    if (balance < payAmount) {
                        showResToast(R.string.yu_e_not_enough)
                    } else {
                        presenter?.payByBalance(
                            requireView().findViewById<TextView>(R.id.tvOrderCode).text.toString(),
                            requireView().findViewById<EditText>(R.id.etPsw).text.toString().trim()
                        )
                    }
                }
            }
        }
    }

    private fun loadOrderData() {
        presenter?.let { payPresenter ->
            val goodOD = arguments?.getString(ARG_OD) ?: ""
            payPresenter.loadOrderDetail(goodOD)
        }
    }

    /**
     * Balance mode needs a trimmed password of at least 6 characters, so "  12345 " trims to 5 and
     * disables the button. WeChat and Alipay keep it enabled.
     */
    private fun updatePayButtonState() {
        requireView().findViewById<Button>(R.id.btPay).isEnabled = if (payType == 2) {
            requireView().findViewById<EditText>(R.id.etPsw).text.toString().trim().length >= 6
        } else {
            true
        }
    }

    override fun showOrderProduct(orderProductBean: OrderProductBean) {
        arguments?.getString(ARG_OD)?.let {
            requireView().findViewById<TextView>(R.id.tvOrderCode).text = it
            // The time shown is the device's current time, not a value taken from
            // orderProductBean.
            requireView().findViewById<TextView>(R.id.tvOrderTime).text = DateUtils.nowDateTime()
        }

        (orderProductBean.odGoods as MutableList<OdGood>).let {
            // The adapter is built with the bean's goods list and the item_order_detail_product
            // layout.
            val orderAdapter = OrderProductAdapter(R.layout.item_order_detail_product, it, true)
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context!!)
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext()!!,
                R.drawable.shape_dividing_block_7dp)!!)
            requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(dividerItemDecoration)
            orderAdapter.bindToRecyclerView(requireView().findViewById(R.id.rvList))
            orderAdapter.onItemClickListener = ItemClickListener(orderAdapter, this)

            requireView().findViewById<TextView>(R.id.tvPayPriceTop).text = orderProductBean.odPriceStr
            requireView().findViewById<TextView>(R.id.tvPayPriceBottom).text = orderProductBean.odPriceStr
            // This must run before the performClick below, because the WeChat click handler writes
            // payAmount into the button label.
            payAmount = orderProductBean.odPrice.toInt()
            // Fires the WeChat row listener, making WeChat the default method with the correct
            // amount label.
            requireView().findViewById<LinearLayout>(R.id.llPayWx).performClick()
        }
    }



    /**
     * A nested class that keeps an explicit fragment reference. A tap opens the product detail for
     * the ogGsSid at that position in the adapter's data.
     */
    class ItemClickListener constructor(
        private val orderAdapter : OrderProductAdapter, private val fragment : ProductPayFragment
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            fragment.start(ProductDetailNewFragment.newInstance(orderAdapter.data[position].ogGsSid))
        }
    }

    /**
     * Set only by showOrderProduct, and used both for the button label and for the balance check.
     */
    private var payAmount = 0

    /**
     * Posts 107 and then closes the screen.
     */
    override fun showOrderRetry() {
        EventBus.post(107)
        pop()
    }

    /**
     * context!! throws if the fragment is not attached when the presenter is created.
     */
    override fun createPresenter(): ProductPayPresenter {
        return ProductPayPresenter(context!!)
    }

    /**
     * Starts the order detail request only on lazy init. If the presenter is null, nothing is
     * requested.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadOrderData()
    }

    /**
     * Besides posting 107 and closing, this refreshes the session, so later screens read updated
     * finance figures.
     */
    override fun hideOrderLoading() {
        EventBus.post(107)
        UserUtils.refreshSessionInfo()
        pop()
    }

    override fun showOrderEmpty() {
    }

    /**
     * Closes the screen without posting any event, unlike showOrderRetry and hideOrderLoading.
     */
    override fun showOrderError() {
        pop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so requireView() returns the inflated layout.
        initViews()
        bindPaymentCallback()
    }

    companion object {
        /**
         * The same key is written by newInstance and read by loadOrderData, bindPaymentCallback
         * and showOrderProduct.
         */
        private const val ARG_OD = "arg_od"

        @JvmStatic
        fun newInstance(odNumber: String): ProductPayFragment {
            val fragment = ProductPayFragment()
            val args = Bundle()
            args.putString(ARG_OD, odNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
