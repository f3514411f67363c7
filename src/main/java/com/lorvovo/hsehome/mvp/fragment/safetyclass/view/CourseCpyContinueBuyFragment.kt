/*
 * Shows a purchase panel for a course where the user picks how many seats to buy, sees a live
 * price and submits an order through the presenter. The course bean and a continue-buy flag arrive
 * as arguments; onViewCreated fills the labels, derives the minimum count from the base price
 * rule, then wires listeners and event subscriptions. Edits to the count field update buyCount and
 * schedule a debounced price request whose result rewrites the price label. Order results from the
 * presenter either close the panel or open the payment screen.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.mvp.contract.CourseOrderBaseFragment
import com.lorvovo.hsehome.mvp.contract.CourseOrderPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseMakeOrderResult
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CoursePurchasePresenter
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.pop.PopBillingRule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColorResource

class CourseCpyContinueBuyFragment : CourseOrderBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(mCourseDetailBean: CourseDetailBean, continueBuy : Boolean): CourseCpyContinueBuyFragment {
            val fragment = CourseCpyContinueBuyFragment()
            fragment.withArguments("arg_bean" to mCourseDetailBean, "arg_bool" to continueBuy)
            return fragment
        }
    }

    /**
     * Read from the "arg_bean" argument; supplies the course code, bought count, discount price
     * and price rules used throughout.
     */
    private var courseDetail: CourseDetailBean? = null
    /**
     * When true the bottom button is labelled for buying and calls presenter.cancelOrder;
     * otherwise it is labelled for the cart and calls createOrder.
     */
    private var continueBuy = false
    private var disposables: CompositeDisposable? = null
    /**
     * Kept in step with the count field by the text watcher and the +/- buttons; sent with every
     * price request and order call.
     */
    var buyCount : Long = 1
    /**
     * Lowest allowed count, derived once in onViewCreated and never below 1.
     */
    var minBuyCount : Long = 1
        private set

    /**
     * Posted with a delay, so it checks the view first because the fragment's view may be gone by
     * the time it runs.
     */
    private val priceRunnable = object : Runnable {
        override fun run() {
            if (view == null) {
                return
            }
            val bean = courseDetail
            val courseCode = bean?.courseCode ?: ""
            fetchCoursePrice(courseCode, buyCount.toString())
        }
    }

    private val layoutIdLazy: Int by lazy {
        R.layout.fragment_course_cpy_continue_buy
    }

    /**
     * An empty course code sends nothing. Before each request the previous CompositeDisposable is
     * disposed and replaced, so an older in-flight price request is cancelled and cannot overwrite
     * the label after a newer count.
     */
    private fun fetchCoursePrice(courseCode: String, coCount: String) {
        if (courseCode.isEmpty()) {
            return
        }

        if (disposables == null) {
            disposables = CompositeDisposable()
        } else {
            disposables?.dispose()
            disposables = null
            disposables = CompositeDisposable()
        }

        RetrofitApis.getCoursePriceInfo(
                courseCode, coCount,
                object : MyObserver<BaseResult<CoursePriceInfo>>(this.context, false) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables?.add(d)
                    }

                    override fun next(result: BaseResult<CoursePriceInfo>) {
                        if (view == null) {
                            return
                        }
                        // Only a zero result code with data updates the label; payPrice is divided
                        // by 100 before formatting, and failures leave the last shown price.
                        if (result.codeIsZero() && result.data != null) {
                            val price = result.data.coursePriceTplParams.payPrice
                            val tvPrice = requireView().findViewById<TextView>(R.id.tvPrice)
                            val priceStr = getString(R.string.rmb_2f_s, TextHelper.formatDecimal(price / 100))
                            tvPrice.text = priceStr
                        }
                    }

                    override fun error(e: Throwable) {
                    }
                })
    }

    override fun getLayoutId(): Int = layoutIdLazy

    override fun createPresenter(): CourseOrderPresenter {
        return CoursePurchasePresenter(context!!)
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * A "success" pay status posts event 107, shows a toast and closes this panel; any other
     * status opens CoursePayFragment with the order number.
     */
    override fun showOrderResult(result: CourseMakeOrderResult?) {
        if (result == null) {
            return
        }
        val payStatus = result.payStatus
        if (payStatus == "success") {
            EventBus.post(107)
            showResToast(R.string.join_the_learning_success)
            pop()
        } else {
            val coNum = result.coNum
            start(CoursePayFragment.newInstance(coNum))
        }
        Logger.d(result.coNum)
    }

    /**
     * Posts event 4001 and closes the panel once the presenter reports the order submitted.
     */
    override fun onOrderSubmitted() {
        EventBus.post(4001)
        pop()
    }

    /**
     * Zeroes the exit and pop-enter animations.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        val animator = super.onCreateFragmentAnimator()
        animator.setExit(0)
        animator.setPopEnter(0)
        return animator
    }

    /**
     * Turns on the activity's keyboard listener, paired with the switch-off in onDestroy, and
     * listens on the bus only while this fragment is visible.
     */
    private fun subscribeEvents() {
        (_mActivity as MainActivity).setKeyboardListenerEnabled(true)

        EventBus.subscribe(Any::class.java, getCompositeDisposable(), object : EventBus.EventCallback<Any> {
            override fun onEvent(integer: Any?) {
                if (isSupportVisible) {
                    if (integer == 101) {
                        val etBuyCount = view?.findViewById<EditText>(R.id.etBuyCount)
                        etBuyCount?.requestFocus()
                    } else if (integer == 102) {
                        val etBuyCount = view?.findViewById<EditText>(R.id.etBuyCount)
                        etBuyCount?.clearFocus()
                        val llSizeControl = view?.findViewById<LinearLayout>(R.id.llSizeControl)
                        llSizeControl?.requestFocus()
                        llSizeControl?.requestFocusFromTouch()

                        val countStr = view?.findViewById<EditText>(R.id.etBuyCount)?.text.toString()
                        if (countStr.isNotEmpty()) {
                            val count = countStr.trim().toInt()
                            if (count >= minBuyCount) {
                                return
                            }
                        }
                        requireView().findViewById<EditText>(R.id.etBuyCount).setText(minBuyCount.toString())
                    }
                }
            }

            // On a bus error the fragment's disposables are cleared and the subscription is made
            // again, so event handling continues.
            override fun onError(t: Throwable?) {
                Logger.e(t)
                this@CourseCpyContinueBuyFragment.clearDisposables()
                this@CourseCpyContinueBuyFragment.subscribeEvents()
            }
        })
    }

    /**
     * Wires every control of the panel; it runs after the initial setText in onViewCreated, so
     * that first value does not reach the text watcher.
     */
    private fun bindListeners() {
        val emptyView = requireView().findViewById<View>(R.id.emptyView)
        // The empty area around the content closes the panel.
        emptyView.setOnClickListener {
            pop()
        }

        val view = requireView().findViewById<RelativeLayout>(R.id.rlContent)
        // Content clicks are consumed here so taps inside the panel do not fall through to
        // emptyView and close it.
        view.setOnClickListener(NoOpClickListener)

        val tvBottom = requireView().findViewById<TextView>(R.id.tvBottom)
        tvBottom.setOnClickListener {
            // Outside personal mode the user needs a positive HHFE_FRT_CPY_ORDER_CREATE
            // permission; otherwise a message toast is shown and nothing is sent.
            if (!UserUtils.isPersonalMode()) {
                val permission = UserUtils.getUtkPermission()
                if ((permission?.HHFE_FRT_CPY_ORDER_CREATE ?: 0) <= 0) {
                    showMessageToast()
                    return@setOnClickListener
                }
            }

            if (courseDetail == null) {
                return@setOnClickListener
            }

            if (continueBuy) {
                presenter?.cancelOrder(courseDetail!!.courseCode, buyCount)
            } else {
                presenter?.createOrder(courseDetail!!.courseCode, buyCount)
            }
        }

        val tvBillingDetail = requireView().findViewById<TextView>(R.id.tvBillingDetail)
        tvBillingDetail.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvBillingDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only rules whose coBuyType is "cpy" are shown; with none, no popup opens.
                courseDetail?.let {
                    val rules = it.coursePriceRules.filter { it.coBuyType == "cpy" }
                    if (rules.isEmpty()) {
                        return
                    }
                    PopBillingRule(context!!, rules).showPopupWindow()
                }
            }
        })

        val addButton = requireView().findViewById<ImageView>(R.id.ivBuyAdd)
        addButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val etBuyCount = view!!.findViewById<View>(R.id.etBuyCount) as EditText
                val countStr = etBuyCount.text.toString().trim()
                if (countStr.isNotEmpty()) {
                    // Increments only below 9999, so the button tops out at 9999; setText triggers
                    // the watcher, which re-reads buyCount and schedules a price request.
                    if (countStr.toInt() < 9999) {
                        buyCount = countStr.toLong() + 1
                        view!!.findViewById<EditText>(R.id.etBuyCount).setText(buyCount.toString())
                    }
                }
            }
        })
        val reduceButton = requireView().findViewById<ImageView>(R.id.ivBuyReduce)
        reduceButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val etBuyCount = view!!.findViewById<View>(R.id.etBuyCount) as EditText
                val countStr = etBuyCount.text.toString().trim()
                if (countStr.isNotEmpty()) {
                    // Decrements only while the value is above both 1 and minBuyCount, so the
                    // button cannot go under the minimum.
                    if (countStr.toInt() > 1) {
                        if (countStr.toInt() > minBuyCount) {
                            buyCount = countStr.toLong() - 1
                            view!!.findViewById<EditText>(R.id.etBuyCount).setText(buyCount.toString())
                        }
                    }
                }
            }
        })

        view!!.findViewById<EditText>(R.id.etBuyCount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // An empty field or a value below the minimum sets buyCount to minBuyCount without
            // touching the text or the price.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.length == 0) {
                    buyCount = minBuyCount
                    return
                }
                val count = s.toString().trim().toInt()
                if (count < minBuyCount) {
                    buyCount = minBuyCount
                    return
                }

                buyCount = s.toString().toLong()
                // The reduce button is dimmed and disabled exactly at the minimum, and re-enabled
                // at any higher value.
                if (s.toString().toLong() == minBuyCount) {
                    val ivBuyReduce = view!!.findViewById<ImageView>(R.id.ivBuyReduce)
                    ivBuyReduce.alpha = 0.3f
                    ivBuyReduce.isEnabled = false
                } else {
                    val ivBuyReduce = view!!.findViewById<ImageView>(R.id.ivBuyReduce)
                    ivBuyReduce.alpha = 1f
                    ivBuyReduce.isEnabled = true
                }
                val etBuyCount = view!!.findViewById<EditText>(R.id.etBuyCount)
                // Keeps the caret at the end after programmatic setText calls.
                etBuyCount.setSelection(etBuyCount.text.length)
                // debounce the price request while the count is being typed
                view?.removeCallbacks(priceRunnable)
                // Each edit cancels the pending request and re-posts it, so typing 1, 2, 3 quickly
                // sends a single request for 123 after 500 ms.
                view?.postDelayed(priceRunnable, 500)
            }
        })
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Triggers the first price request for the initial count 100 ms after lazy init.
        view?.postDelayed(priceRunnable, 100)
    }

    override fun onDestroy() {
        // Cancels any pending price request, turns the keyboard listener back off and disposes the
        // in-flight price request.
        view?.removeCallbacks(priceRunnable)
        (_mActivity as MainActivity).setKeyboardListenerEnabled(false)
        disposables?.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        courseDetail = arguments!!["arg_bean"] as CourseDetailBean?
        continueBuy = arguments!!["arg_bool"] as Boolean


        // The continue-buy label depends on whether any seats were already bought; both
        // continue-buy labels share one text colour, and the cart label uses green.
        if (continueBuy) {
            val bottom = requireView().findViewById<TextView>(R.id.tvBottom)
            val text = if ((courseDetail?.buyNum ?: 0L) > 0L) {
                getString(R.string.continue_buy)
            } else {
                "确认购买"
            }
            bottom.text = text
            bottom.textColorResource = R.color.text_origin
        } else {
            val bottom = requireView().findViewById<TextView>(R.id.tvBottom)
            bottom.text = getString(R.string.add_to_shopping_car)
            bottom.textColorResource = R.color.back_green
        }


        // Shows the stored discount price until the first price response arrives; e.g. 1990
        // becomes 19.9 before formatDecimal.
        courseDetail?.courseDiscountPrice?.also {
            val price: Float = it.toFloat()
            val tvPrice = requireView().findViewById<TextView>(R.id.tvPrice)
            tvPrice.text = getString(R.string.rmb_2f_s, TextHelper.formatDecimal(price / 100f))
        }

        courseDetail?.also {
            val mBuyNum = it.buyNum
            val tvHadBuyNum = requireView().findViewById<TextView>(R.id.tvHadBuyNum)
            tvHadBuyNum.text = if (mBuyNum > 0) {
                getString(R.string.you_had_buy_d_learn_num, mBuyNum)
            } else {
                getString(R.string.you_have_not_buy_this_course_yet)
            }
        }

        courseDetail?.also {
            // A null rule list leaves this block early, so minBuyCount, buyCount and the field
            // keep their defaults of 1.
            val priceRules = it.coursePriceRules ?: return@also
            if (priceRules.isNotEmpty()) {
                var count = 1L
                try {
                    // The minimum is the second comma-separated value of the first base rule minus
                    // seats already bought: coParams "x,50" with 20 bought gives 30. A missing
                    // base rule, a short list or a non-number keeps the count at 1.
                    count = priceRules.filter { it.isBase }[0].coParams.split(",")[1].toLong() - (courseDetail?.buyNum ?: 0L)
                } catch (e: Exception) {
                    // a malformed base rule keeps the minimum at one
                }
                minBuyCount = count
            }

            // A result of zero or less, e.g. 50 needed and 60 bought giving -10, is clamped to 1.
            minBuyCount = if (minBuyCount <= 0) 1 else minBuyCount
            buyCount = minBuyCount

            view.findViewById<EditText>(R.id.etBuyCount).setText(buyCount.toString())
        }

        bindListeners()
        subscribeEvents()
    }

    /**
     * Does nothing on click; used only so rlContent consumes its own taps.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
