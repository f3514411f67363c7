/*
 * Shows the payment page for one member order and sends the chosen payment to the presenter.
 * onViewCreated reads the order number and course-member flag from the arguments, and
 * onActivityCreated, which runs after it, asks the presenter for the order detail. showOrderMember
 * fills the page and sets price, then clicks the WeChat row so that WeChat is the default choice.
 * The pay button sends the request for the current payType. Results arrive through event 111 on
 * the EventBus and through hideLoading or onOrderError, which both post event 107, refresh the
 * session and either close the page or open the success page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.presenter.view.member.OrderPayView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.OrderGoodsAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.BankPayBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OdGoodsMember
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderMemberBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.member.MemberPayPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClipboardUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_member_pay.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

//下单支付详情页
class MemberPayFragment : MvpBackFragment<OrderPayView, MemberPayPresenter>(), OrderPayView {

    /**
     * context!! throws if the fragment is not attached when the presenter is created.
     */
    override fun createPresenter(): MemberPayPresenter {
        return MemberPayPresenter(context!!)
    }

    /**
     * Without the JvmName, the property getter would have the same JVM signature as the
     * getLayoutId() override and clash with it.
     */
    @get:JvmName("layoutIdValue")
    val layoutId: Int
        get() = R.layout.fragment_member_pay
    override fun getLayoutId(): Int = layoutId

    companion object Factory {
        /**
         * The argument keys must match the ones read in onViewCreated.
         */
        fun newInstance(
            odNumber: String, isCourseMember: Boolean? = false
        ): MemberPayFragment {
            val fragment = MemberPayFragment()
            fragment.withArguments(
                "arg_od" to odNumber,
                "arg_is_course_member" to isCourseMember
            )
            return fragment
        }
    }

    /**
     * 0 means WeChat, 1 Alipay and 2 balance; the bank card row never changes this value.
     */
    private var payType = 0
    /**
     * Balance uses the same units as price, and both are divided by 100 for display, so a price of
     * 9900 shows as 99.0.
     */
    private var balance = 0.0f
    private var price = 0
    private var isCourseMember = false
    /**
     * Cached so the bank card row fetches the transfer details only while nothing has been
     * received yet.
     */
    private var bankPayBean: BankPayBean? = null
    /**
     * Set for goods type "36"; on success it makes the page simply close instead of opening the
     * success page.
     */
    private var isMultiGoods = false

    private var odNumber: String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadPayInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These are read here, before onActivityCreated calls loadPayInfo, so odNumber is already
        // set when the order is requested.
        odNumber = arguments?.getString("arg_od") ?: ""
        isCourseMember = arguments?.getBoolean("arg_is_course_member") ?: false

        initViews()
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Subscribes to every event type, so onEvent must filter by value itself.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onError(t: Throwable?) {
                Logger.e(t)
            }

            override fun onEvent(event: Any?) {
                // Only the Int 111 starts a server check of this order's status with the channel
                // "wxpay".
                if (event == 111) {
                    //微信支付结果
                    presenter?.checkPayStatus(odNumber, "wxpay")
                }
            }
        })
    }

    private fun showGoodsList(goods: List<OdGoodsMember>) {
        val adapterGoods = OrderGoodsAdapter(R.layout.item_multi_goods, goods)
        rvList.apply {
            // The layout manager is set before the adapter is bound to rvList.
            layoutManager = LinearLayoutManager(this@MemberPayFragment.context)
        }
        adapterGoods.bindToRecyclerView(rvList)
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.pay)

        val sessionInfo = UserUtils.getSessionInfo()
        balance = if (sessionInfo != null) {
            val tokenInfo = sessionInfo.tokenInfo
            // Personal finance is used when utkActiveAsCompany is 0, and company finance
            // otherwise, including when tokenInfo is null; a null anywhere along the chain gives
            // 0.
            val canWithdrawMoney = if (tokenInfo != null && tokenInfo.utkActiveAsCompany == 0) { //个人
                sessionInfo.userInfo?.userFinance?.faCanwdMoney
            } else { //企业
                sessionInfo.companyInfo?.companyFinance?.faCanwdMoney
            }
            canWithdrawMoney ?: 0.0f
        } else {
            0.0f
        }
        // The balance is divided by 100 before formatting, so 12345 is shown from 123.45.
        tvYuE.text = getString(R.string._2f_s, balance / 100.0)

        // Each payment row marks its own check icon and clears the other three, then refreshes the
        // button through updateSubmitState.
        llPayWx.setOnClickListener {
            payType = 0
            ivWxCheck.setImageResource(R.drawable.icon_blue_checked_big)
            ivAliCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivYuCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivBankCard?.setImageResource(R.drawable.icon_blue_check_big)
            llCanUseYuE.visibility = View.GONE
            llInputPsw.visibility = View.GONE
            // The price is shown in yuan, so 9900 becomes 99.0 in the button text.
            btPay.text = "${getString(R.string.wx_pay)} ${getString(R.string.rmb_2f_s1, price.toDouble() / 100)}"

            updateSubmitState()
        }

        llPayAli.setOnClickListener {
            payType = 1
            ivAliCheck.setImageResource(R.drawable.icon_blue_checked_big)
            ivWxCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivYuCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivBankCard?.setImageResource(R.drawable.icon_blue_check_big)
            llCanUseYuE.visibility = View.GONE
            llInputPsw.visibility = View.GONE
            btPay.text = "${getString(R.string.ali_pay)} ${getString(R.string.rmb_2f_s1, price.toDouble() / 100)}"

            updateSubmitState()
        }

        llPayYu.setOnClickListener {
            payType = 2
            ivYuCheck.setImageResource(R.drawable.icon_blue_checked_big)
            ivWxCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivAliCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivBankCard?.setImageResource(R.drawable.icon_blue_check_big)

            // Balance payment shows the balance and password fields, and updateSubmitState keeps
            // the button off until a password is entered.
            llCanUseYuE.visibility = View.VISIBLE
            llInputPsw.visibility = View.VISIBLE
            btPay.text = "${getString(R.string.yu_e_pay)} ${getString(R.string.rmb_2f_s1, price.toDouble() / 100)}"
            updateSubmitState()
        }

        // Bank transfer has no pay button: it hides btPay and the balance views and shows the
        // account details instead. Picking another row later restores them through
        // updateSubmitState.
        llBankCard.setOnClickListener {
            ivYuCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivWxCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivAliCheck.setImageResource(R.drawable.icon_blue_check_big)
            ivBankCard?.setImageResource(R.drawable.icon_blue_checked_big)

            if (bankPayBean == null) {
                presenter?.loadBankCardPayInfo()
            }
            btPay.visibility = View.GONE
            rlYuE.visibility = View.GONE
            llCanUseYuE.visibility = View.GONE
            llInputPsw.visibility = View.GONE
            llBankCardInfo.visibility = View.VISIBLE
        }

        stvCopyAccount.setOnClickListener {
            // Copies the right-hand text of the row, which showBankPay filled in.
            val copyText = tvAccount.getRightText()
            ClipboardUtils.copy(context, copyText)
            showToast(getString(R.string.copy_suc))
        }
        stvCopyPayRemark.setOnClickListener {
            val copyText = tvPayRemark.getRightText()
            ClipboardUtils.copy(context, copyText)
            showToast(getString(R.string.copy_suc))
        }

        etPsw.addTextChangedListener(object : TextWatcher {
            //输入支付密码 支付按钮样式变化
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every keystroke checks the password length again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })

        btPay.setOnClickListener {
            // The trimmed invite code is sent with all three payment channels.
            val inviteCode = etInviteCode.text.toString().trim()
            when (payType) {
                0 -> presenter?.payByWx(odNumber, inviteCode)

                1 -> presenter?.payByAli(odNumber, inviteCode)

                2 -> {
                    // The balance is checked on the device first: with a balance of 5000 and a
                    // price of 9900, only a toast appears and no request is sent.
                    if (balance < price) {
                        showResToast(R.string.yu_e_not_enough)
                    } else {
                        val psw = etPsw.text.toString().trim()
                        presenter?.payByBalance(odNumber, psw,inviteCode)
                    }
                }
            }
        }
    }

    private fun loadPayInfo() {
        presenter?.loadOrderDetail(odNumber)
    }

    override fun showOrderMember(data: OrderMemberBean) {
        // Goods type "36" shows a list of goods plus the bank card option, and loads the transfer
        // details at once.
        if (data.odGoodsType == "36") {  //商品组
            isMultiGoods = true
            llBankCard.visibility = View.VISIBLE
            llSingleGoods.visibility = View.GONE
            llMultiGoods.visibility = View.VISIBLE
            tvDiscounted.visibility = View.GONE
            showGoodsList(data.odGoods)
            presenter?.loadBankCardPayInfo()
        }

        // The first goods entry supplies the name, the duration and the discount shown below.
        tvName.text = data.odGoods[0].ogGName
        // A group order shows its group discount price in red, divided by 100, so 1990 shows as
        // ¥19.9.
        if (data.odGoodsType == "37") { //37是拼团订单
            tvPeriodUse.visibility = View.GONE
            stvShareDiscount.visibility = View.VISIBLE
            tvDiscounted.textColor = ContextCompat.getColor(tvDiscounted.context!!, R.color.standard_warning_red)
            tvDiscounted.text = "¥${data.groupDiscountPrice / 100.0}"
        } else {
            tvPeriodUse.visibility = View.VISIBLE
            tvPeriodUse.text = getString(
                R.string.period_of_use_s,
                data.odGoods[0].ogParams.memDurationStr
            )
            stvShareDiscount.visibility = View.GONE
            // A zero discount hides the label but keeps its space, because it uses INVISIBLE
            // rather than GONE.
            if (data.odGoods[0].ogParams.ogDiscountValue.toDouble().equals(0.0)) {
                tvDiscounted.visibility = View.INVISIBLE
            } else {
                tvDiscounted.textColor = ContextCompat.getColor(tvDiscounted.context!!, R.color.standard_text_gray_999999)
                tvDiscounted.text = getString(
                    R.string.have_discount_s,
                    (data.odGoods[0].ogParams.ogDiscountValue / 100.0).toString()
                )

            }
        }

        etInviteCode.setText(data.odInviteCode)
        tvPayPriceTop.text = data.odPriceStr
        tvPayPriceBottom.text = data.odPriceStr
        // toInt drops any fraction, so an odPrice of 9900.7 becomes 9900 for display and for the
        // balance check.
        price = data.odPrice.toInt()
        // This must come after price is set, because the WeChat click handler builds the button
        // text from price and sets payType to 0.
        llPayWx.performClick()
    }

    override fun showBankPay(bean: BankPayBean?) {
        bean?.let {
            // A null bean leaves the account views as they were and the cache empty.
            bankPayBean = it.copy()
            tvAccountName.setRightText(it.name)
            tvBankName.setRightText(it.bankcardName)
            tvBankAddress.setRightText(it.barkcardAddress)
            tvAccount.setRightText(it.bankcardNo)
            tvBankNum.setRightText(it.bankcardTypeNo)
            // The payment remark joins fixed text with the order number; stvCopyPayRemark copies
            // this value.
            tvPayRemark.setRightText("线上快速套餐，“$odNumber”")
            tvEmail.setRightText(it.financeContactEmail)
            tvPhoneNum.setRightText(it.financeContactPhone)
        }
    }

    /**
     * Uses the same steps as hideLoading: post 107, refresh the session, then close the page or
     * open the success page.
     */
    override fun onOrderError() {
        EventBus.post(107)
        UserUtils.refreshSessionInfo()
        if (isMultiGoods) {
            pop()
        } else {
            // When the page came from MemberStatusFragment, the stack is popped up to and
            // including that fragment, so back does not return to it.
            if (preFragment is MemberStatusFragment) {
                startWithPopTo(
                    MemberPaySuccessFragment.create(presenter!!.goods!![0], isCourseMember),
                    MemberStatusFragment::class.java, true
                )
            } else {
                start(MemberPaySuccessFragment.create(presenter!!.goods!![0], isCourseMember))
            }

        }
    }

    override fun showPayPage() {

    }

    override fun showLoading() {
        // Showing the loading state closes this page.
        pop()
    }


    /**
     * Reached after a successful payment. Group orders simply close, while single goods open the
     * success page for the first goods entry.
     */
    override fun hideLoading() {
        EventBus.post(107)
        UserUtils.refreshSessionInfo()
        if (isMultiGoods) {
            pop()
        } else {
            if (preFragment is MemberStatusFragment) {
                startWithPopTo(
                    MemberPaySuccessFragment.create(presenter!!.goods!![0], isCourseMember),
                    MemberStatusFragment::class.java, true
                )
            } else {
                start(MemberPaySuccessFragment.create(presenter!!.goods!![0], isCourseMember))
            }

        }
    }


    /**
     * 判断支付密码是否输入满6位 更新支付按钮状态
     */
    private fun updateSubmitState() {
        // Called from the three payment rows and from the password watcher; it always leaves bank
        // transfer mode and shows the pay button again.
        llBankCardInfo.visibility = View.GONE
        rlYuE.visibility = View.VISIBLE
        btPay.visibility = View.VISIBLE
        // For balance payment the button is enabled only when the trimmed password has at least 6
        // characters, so "12345" keeps it disabled; other channels are always enabled.
        btPay.isEnabled = if (payType == 2) {
            etPsw.text.toString().trim().length >= 6
        } else {
            true
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
