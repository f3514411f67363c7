/*
 * Shows the payment page for a service order whose number comes in through newInstance. After lazy
 * init, the presenter loads the order detail and hands it to showServiceOrder, which fills the
 * views. An EventBus subscription listens for tag 111 and then asks the presenter to check the
 * "wxpay" payment status. The presenter's showLoading and hideLoading callbacks both close this
 * screen; hideLoading posts 107 first.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.orderdetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderDetail
import com.lorvovo.hsehome.mvp.fragment.my.presenter.serviceOrder.ServiceOrderPayPresenter
import com.lorvovo.hsehome.presenter.view.service.ServiceOrderDetailView
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus

class PayFragment : MvpBackFragment<ServiceOrderDetailView, ServiceOrderPayPresenter>(), ServiceOrderDetailView {

    override fun createPresenter(): ServiceOrderPayPresenter {
        return ServiceOrderPayPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadOrderDetail()
    }

    private fun loadOrderDetail(): Unit {
        // A missing argument is sent to the presenter as an empty string rather than being
        // skipped.
        presenter?.loadServiceOrder(arguments?.getString(ARG_OD_KEY) ?:"")
    }

    override fun showServiceOrder(data: ServiceOrderDetail): Unit {
        //放置视图
        arguments?.getString(ARG_OD_KEY)?.let {
            view!!.findViewById<TextView>(R.id.tvOrderCode).text = it
            view!!.findViewById<TextView>(R.id.tvOrderTime).text = DateUtils.nowDateTime()
        }
        view!!.findViewById<TextView>(R.id.tvServiceTitle).text = data.odTitle
        loadOss(view!!.findViewById(R.id.ivFormatIcon), data.goodsService.clsIcon)
        view!!.findViewById<TextView>(R.id.tvFormat).text = data.goodsService.quantity.toString()
        view!!.findViewById<TextView>(R.id.tvAuth).text = data.odEarningUname
        // odPrice is divided by 100.0 before formatting, so 1999 becomes 19.99. The same string
        // fills all three price views.
        val payPointPrice = this.getString(R.string.rmb_2f_s1, (data.odPrice/ 100.0))
        view!!.findViewById<TextView>(R.id.tvPrice).text = payPointPrice
        view!!.findViewById<TextView>(R.id.tvPayPriceTop).text = payPointPrice
        view!!.findViewById<TextView>(R.id.tvPayPriceBottom).text = payPointPrice
        data.odPrice
        // WeChat Pay is selected by default
        view!!.findViewById<LinearLayout>(R.id.llPayWx).performClick()
    }

    companion object {
        private val ARG_OD_KEY = "arg_od"

        @JvmStatic
        fun newInstance(odNumber: String): PayFragment {
            return PayFragment().apply {
                val args = Bundle()
                args.putString(ARG_OD_KEY, odNumber)
                arguments = args
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId() = R.layout.fragment_service_pay

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        registerPayEvent()
    }

    override fun showLoading() {
        pop()
    }

    override fun hideLoading() {
        // 107 is posted before pop so subscribers are notified while this fragment is still on the
        // stack.
        EventBus.post(107)
        pop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun registerPayEvent(): Unit {
        // The subscription is added to the base class's disposables, so its lifetime follows that
        // container. Only a tag equal to 111 triggers a status check; all other events are
        // ignored.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
                Logger.e(e)
            }

            override fun onEvent(tag: Any?) {
                if (tag == 111) {
                    // The payment type is fixed to "wxpay" whatever option was chosen on screen.
                    presenter?.checkPayStatus(arguments?.getString(ARG_OD_KEY) ?: "", "wxpay")
                }
            }
        })
    }

    private fun initViews() {

    }

}
