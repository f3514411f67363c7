/*
 * Shows the details of one product order, identified by an order number and a buy flag passed in
 * the arguments. onViewCreated runs initViews, which reads isBuy and builds mAdapter;
 * onActivityCreated then asks the presenter to load the order. The view callback showOrderProduct
 * refills the shared goodsList, stores the order in mOrderItemBean and fills the header views. An
 * event bus subscription reloads the order when the integer event 110 arrives, and the click
 * handlers open the payment or product detail screens using the loaded order.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.productOrder

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.presenter.view.order.OrderProductView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.OrderProductAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGood
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderProductBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.productOrder.OrderDetailPresenter
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.pay.ProductPayFragment
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_order_detail.*

class OrderDetailFragment : MvpBackFragment<OrderProductView, OrderDetailPresenter>(), OrderProductView {

    companion object {
        /**
         * Both keys are written by newInstance and read back in initViews and loadOrderDetail, so
         * they must stay identical in both places.
         */
        private val orderNumArgKey = "arg_od_num"

        private val isBuyArgKey = "arg_is_buy"

        @JvmStatic
        fun newInstance(orderNum: String, isBuy: Boolean): OrderDetailFragment {
            return OrderDetailFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString(orderNumArgKey, orderNum)
                    this.putBoolean(isBuyArgKey, isBuy)
                }
            }
        }
    }

    // The adapter holds this same list instance, so it is changed in place rather than replaced.
    private val goodsList = mutableListOf<OdGood>()

    private lateinit var mAdapter: OrderProductAdapter

    // This default is overwritten from the arguments in initViews. When false, the action buttons
    // stay hidden and the price label and sale description change.
    private var isBuy = true

    // It is set only in showOrderProduct, so any click handler that runs before the first load
    // would read an uninitialized lateinit property and throw.
    private lateinit var mOrderItemBean: OrderProductBean

    private val layout: Int by lazy {
        R.layout.fragment_my_order_detail
    }

    override fun createPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    // Loading starts here, after onViewCreated has already created mAdapter, which
    // showOrderProduct needs for notifyDataSetChanged.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadOrderDetail()
    }

    override fun initView(savedInstanceState: Bundle?) {}

    // Each good receives the order's odBelongName so that the adapter rows can show it. Clearing
    // the list first makes a reload replace the rows instead of appending to them.
    override fun showOrderProduct(data: OrderProductBean) {
        for (item in data.odGoods) {
            item.odBelongName = data.odBelongName
        }
        goodsList.clear()
        goodsList.addAll(data.odGoods)
        mAdapter.notifyDataSetChanged()
        mOrderItemBean = data
        bindOrderInfo()
    }

    override fun showLoading() {
        pop()
    }

    private fun bindOrderInfo() {
        tvOrderCode.text = getString(R.string.order_code_s, mOrderItemBean.odNumber)
        // A null, empty or unrecognised pay type leaves tvPayType with its previous text.
        if (!mOrderItemBean.odPayType.isNullOrEmpty()) {
            when (mOrderItemBean.odPayType) {
                "free_pay" -> tvPayType.text = getString(R.string.pay_type_s, getString(R.string.free))
                "balance_pay" -> tvPayType.text = getString(R.string.pay_type_s, getString(R.string.yu_e_pay))
                "wxpay" -> tvPayType.text = getString(R.string.pay_type_s, getString(R.string.wx_pay))
                "alipay" -> tvPayType.text = getString(R.string.pay_type_s, getString(R.string.ali_pay))
                "score" -> tvPayType.text = getString(R.string.pay_type_s, getString(R.string.integral_pay))
                "hseb_pay" -> tvPayType.text = getString(R.string.pay_type_s, getString(R.string.hseb_pay))
            }
        }
        tvTime.text = DateUtils.formatMinute(mOrderItemBean.odCreatedAt)
        tvOrderStatus.text = mOrderItemBean.odStatusLabel
        // Action buttons are hidden first, then shown for the current status only when isBuy is true.
        ivGoPay.visibility = View.GONE
        ivGoComment.visibility = View.GONE
        ivReBuy.visibility = View.GONE
        // Any other status code leaves all three buttons hidden.
        when (mOrderItemBean.odStatus) {
            "1" -> if (isBuy) ivGoPay.visibility = View.VISIBLE
            "2" -> if (isBuy) ivGoComment.visibility = View.VISIBLE
            "41" -> if (isBuy) ivReBuy.visibility = View.VISIBLE
        }
        tvPayPrice.text = mOrderItemBean.odPriceStr
        // The sale description appears only for price type "2" when isBuy is false. In every other
        // case it keeps the visibility it has in the layout.
        if (!this.isBuy) {
            if (mOrderItemBean.odPriceType == "2") {
                tvSaleDes.visibility = View.VISIBLE
            }
            //设置购买的价格旁边的描述
            tvPayPriceDes.text = "收益："
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        registerEventListener()
    }

    private fun registerEventListener() {
        // The subscription accepts events of any type and is tied to the fragment's disposables.
        // Only the Int value 110 triggers a reload; every other value is ignored.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(any: Any?) {
                when (any) {
                    110 -> {
                        loadOrderDetail()
                    }
                }
            }

            override fun onError(e: Throwable?) {}
        })
    }

    private fun initViews() {
        isBuy = arguments!!.getBoolean(isBuyArgKey)
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.order_info)
        ivGoPay.setOnClickListener {
            start(ProductPayFragment.newInstance(mOrderItemBean.odNumber))
        }
        ivReBuy.setOnClickListener {
            // Both re-buy and comment open the first good's detail page, so an empty odGoods list
            // would throw here.
            start(ProductDetailNewFragment.newInstance(mOrderItemBean.odGoods[0].ogGsSid))
        }
        ivGoComment.setOnClickListener {
            start(ProductDetailNewFragment.newInstance(mOrderItemBean.odGoods[0].ogGsSid))
        }
        // The adapter takes isBuy when it is constructed, which is why isBuy is read at the top of
        // initViews.
        mAdapter = OrderProductAdapter(R.layout.item_order_detail_product, goodsList, isBuy)
        rvList.layoutManager = LinearLayoutManager(context!!)
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_block_7dp)!!)
            rvList.addItemDecoration(it)
        }
        mAdapter.bindToRecyclerView(rvList)

        // The position indexes mOrderItemBean.odGoods, whose order matches goodsList after
        // showOrderProduct has run.
        mAdapter.setOnItemClickListener { _, _, position ->
            start(ProductDetailNewFragment.newInstance(mOrderItemBean.odGoods[position].ogGsSid))
        }
    }

    private fun loadOrderDetail() {
        // When the argument is missing, the presenter receives an empty string instead of null.
        presenter?.loadOrderDetail(arguments?.getString(orderNumArgKey) ?: "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
