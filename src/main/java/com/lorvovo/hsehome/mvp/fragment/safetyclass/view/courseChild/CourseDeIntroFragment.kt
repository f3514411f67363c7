/*
 * Shows a course's introduction and lets the user choose how many seats to buy, keeping the
 * displayed price in step with that number. The host hands in a CourseDetailBean through
 * updateCourseDetail, and bindCourseDetail writes it into the views: counts, price labels,
 * certificate period, text blocks, discount countdown and quantity controls. When the view is
 * created, initViews wires the quantity buttons and text watcher, and bindBuyEvents subscribes to
 * focus events from the event bus. Every valid quantity change posts priceRefreshTask, which calls
 * loadCoursePrice and uses the vipPrice and showOriginalPrice flags set during binding. A running
 * discount timer refreshes the countdown each second and asks the parent to reload the detail when
 * it ends.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.courseChild

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDiscountItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CoursePriceRule
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyKeyValueHtmlView
import com.lorvovo.hsehome.view.RatingBar
import com.lorvovo.hsehome.view.TrainView
import com.lorvovo.hsehome.view.pop.PopBillingRule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * parentFragment is cast to CourseDetailFragment and _mActivity to MainActivity in several places,
 * so this fragment must be hosted as a child of a CourseDetailFragment inside a MainActivity.
 */
class CourseDeIntroFragment : BaseStatisticsFragment() {

    /**
     * 课程锁定
     * 锁定时购买数量不可修改
     */
    var buyLocked = false
        /**
         * Only updateCourseDetail assigns this. While it is true, afterTextChanged ignores every
         * edit, so buyCount keeps its bound value.
         */
        private set

    /**
     * 是否是企业课程
     */
    private var companyMode = false

    /**
     * 购买数量
     */
    var buyCount = 1

    /**
     * 最低购买数量
     */
    var minBuyCount = 1
        /**
         * Only bindCourseDetail changes this. In company mode it comes from the base price rule,
         * otherwise it is reset to 1. The reduce button, the text watcher and event 102 all clamp
         * the quantity against it.
         */
        private set

    /**
     * This is the latest bean from updateCourseDetail. It is kept so onActivityCreated can bind
     * later, and the billing popup and priceRefreshTask read from it.
     */
    private var courseDetail: CourseDetailBean? = null
    /**
     * Set only for the zone_not_member_tpl template when a reference price exists. It makes
     * loadCoursePrice label the refer price as a VIP price instead of an original price.
     */
    private var vipPrice = false
    /**
     * Set by either member template or by any discount or limit_price item. loadCoursePrice shows
     * tvOriginalPrice only while this is true and hides it otherwise.
     */
    private var showOriginalPrice = false
    /**
     * Assigned only when a discount item carries srRestDuration, which is why bindCourseDetail
     * checks isInitialized before cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Holds the seconds last shown by showCountdown and is reset to 0 on each bind. onDestroy
     * cancels the timer only while this is above 0.
     */
    private var remainingSeconds = 0L
    /**
     * Holds the subscription of the current price request. It is replaced on each loadCoursePrice,
     * so an older request still in flight is disposed and cannot overwrite a newer price.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Text for the discount dialog. It stays empty until a discount or limit_price item is bound.
     */
    private var discountTitle = ""
    /**
     * Posted 500 ms after each valid quantity edit, and any earlier pending post is removed first.
     * Typing 1, 12 and then 120 quickly therefore sends a single request for 120.
     */
    private val priceRefreshTask = object : Runnable {
        override fun run() {
            // The price callback writes into views, so the task does nothing once the view is
            // gone.
            if (view == null) {
                return
            }
            // With no bound detail the course code is empty, and loadCoursePrice returns at once.
            loadCoursePrice(courseDetail?.courseCode.orEmpty(), buyCount.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_detail_intro
    }

    /**
     * Left empty on purpose. All view setup happens in the private no-argument initViews, which
     * onViewCreated calls.
     */
    override fun initViews(saveInstance: Bundle?) {

    }

    /**
     * Rewrites every intro view from the bean. It must run only while a view exists, because each
     * requireView call throws otherwise; updateCourseDetail and onActivityCreated both call it
     * under that condition.
     */
    @Synchronized
    private fun bindCourseDetail(bean: CourseDetailBean, companyMode: Boolean, buyLocked: Boolean) {
        // Stops the previous countdown first, so a rebind cannot leave two timers writing into the
        // same countdown views.
        remainingSeconds = 0
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        // Clears the price flags, since only the template and discount branches below set them
        // again.
        vipPrice = false
        showOriginalPrice = false
        requireView().findViewById<TextView>(R.id.tvCourseTitle).text = bean.courseTitle

        // 学习人数
        requireView().findViewById<TextView>(R.id.tvLearnedCount).text = getString(R.string.s_people_learned, bean.courseTotalLearnNum.toString())
        requireView().findViewById<TextView>(R.id.tvCollectCount).text = getString(R.string.s_people_collected, bean.courseTotalCollection.toString())
        // The same average score feeds both the text label and the star rating.
        requireView().findViewById<TextView>(R.id.tvCommentScore).text = bean.courseAverageScore.toString()
        requireView().findViewById<RatingBar>(R.id.ratingBar).setStar(bean.courseAverageScore)

        // 课程厂商
        requireView().findViewById<TextView>(R.id.tvCompanyName).text = bean.courseCpyName

        // 课程价格处理
        // hasPrice free
        var originalPrice = ""
        val coursePriceTplParams = bean.coursePriceTplParams
        // Prices arrive in cents. A payPrice of 1990 becomes 19.90 in the price string, and zero
        // or a negative value shows the free label.
        val coursePrice = if (coursePriceTplParams.payPrice > 0) {
            getString(R.string.rmb_2f_s, TextHelper.formatDecimal(coursePriceTplParams.payPrice.toFloat() / 100))
        } else {
            getString(R.string.free)
        }
        requireView().findViewById<TextView>(R.id.tvCoursePrice).text = coursePrice
        // hasOriginPrice
        if (coursePriceTplParams.referPrice > -1) {
            when (bean.coursePriceTpl) {
                "zone_not_member_tpl" -> { //vip专享价
                    vipPrice = true
                    showOriginalPrice = true
                    originalPrice = getString(R.string.vip_price_rmb_2f, TextHelper.formatDecimal(coursePriceTplParams.referPrice.toFloat() / 100))
                    // Clearing the strike-through set in initViews shows the VIP price plainly.
                    requireView().findViewById<TextView>(R.id.tvOriginalPrice).paint.let { it.flags = it.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
                    requireView().findViewById<TextView>(R.id.tvOriginalPrice).visibility = View.VISIBLE
                }
                "zone_member_tpl" -> {
                    // 会员专享价
                    showOriginalPrice = true
                    // The member template adds the member badge, recolours the pay price and
                    // strikes through the reference price.
                    requireView().findViewById<ImageView>(R.id.ivMemberPrice).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvCoursePrice).setTextColor(Color.parseColor("#8E6429"))
                    originalPrice = getString(R.string.original_price_rmb_2f, TextHelper.formatDecimal(coursePriceTplParams.referPrice.toFloat() / 100))
                    requireView().findViewById<TextView>(R.id.tvOriginalPrice).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    requireView().findViewById<TextView>(R.id.tvOriginalPrice).visibility = View.VISIBLE
                }
                "norm_tpl" -> {
                    // 原价
                    originalPrice = getString(R.string.original_price_rmb_2f, TextHelper.formatDecimal(coursePriceTplParams.referPrice.toFloat() / 100))
                    // norm_tpl sets neither visibility nor showOriginalPrice. The label therefore
                    // appears only if a discount item below, or an earlier bind, has made it
                    // visible.
                    requireView().findViewById<TextView>(R.id.tvOriginalPrice).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                }
            }
            requireView().findViewById<TextView>(R.id.tvOriginalPrice).text = originalPrice
        }

        // 课程证书
        when (bean.courseLearnType) {
            "nc" -> {
                // Learning type nc reads the Nc certificate fields, while wc reads the ordinary
                // ones.
                if (bean.courseNcCertType == "no") {
                    requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(getString(R.string.no_certificate))
                }else{
                    showNcCertValidity(bean)
                }
            }
            "wc" -> {
                if (bean.courseCertType == "no") {
                    requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(getString(R.string.no_certificate))
                }else{
                    showCertValidity(bean)
                }
            }
            "cust" -> {
                // A cust course prefers the ordinary certificate when courseCertType is "has". If
                // neither type is "has" and they are not both "no", the period text is left as it
                // was.
                if (bean.courseCertType == "no" && bean.courseNcCertType == "no") {
                    requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(getString(R.string.no_certificate))
                } else {
                    if (bean.courseCertType == "has") {
                        showCertValidity(bean)
                    }else if (bean.courseNcCertType == "has") {
                        showNcCertValidity(bean)
                    }
                }
            }
        }

        // This second pass skips nc and cust. Every other learning type, including wc, gets its
        // period written here. For example, duration "6" with unit "m" gives "6个月", "-1" gives 永久,
        // and any unit other than m or y is read as days.
        if (bean.courseLearnType == "nc" || bean.courseLearnType == "cust") {
            // nc 与 cust 类型的证书已在上方处理
        } else if (bean.courseCertType == "no") {
            requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(getString(R.string.no_certificate))
        } else {
            /**
             * 课程证书
             *
             * courseCertDuration 证书有效期数值 整型
             * = -1  -> 永久
             * = 其他值  -> 截止到获取证书(通过考核)后${有效期数值}天(7天, 1个月, 1年)
             *
             * courseCertDurUnit 证书有效期数值对应的单位.
             * d --> 天  m --> 月  y-->年
             *
             */
            requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod)
                    .setHtmlText(getString(R.string.s_after_the_assessment_is_passed, if (bean.courseCertDuration == "-1") "永久" else if (bean.courseCertDurUnit == "m") bean.courseCertDuration + "个月" else if (bean.courseCertDurUnit == "y") bean.courseCertDuration + "年" else bean.courseCertDuration + "天"))
        }

        // 适宜人群
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvForPeople).setHtmlText(bean.courseTargetUser)
        // 课程时长
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCourseLength).setHtmlText(getString(R.string.course_duration, bean.courseVlength))
        // 学习目的
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvLearningPurpose).setHtmlText(bean.courseTargetIntro)
        // 课程概述
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCourseOverview).setHtmlText(bean.courseDescription)
        // 学员须知
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvStudentInstructions).setHtmlText(bean.courseUsageIntro)
        //可学次数及适用设备
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvNumberOfLearnable).setHtmlText(bean.courseLearnTimeIntro)

        // 课程附件
        requireView().findViewById<ViewGroup>(R.id.tvAttachContent).visibility = if (bean.courseAttachmentUrl.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 打折信息
        requireView().findViewById<LinearLayout>(R.id.llDiscountTime).visibility = View.GONE
        // Only the first discount or limit_price item is used, because of the break. Items of any
        // other type are skipped and the countdown row stays hidden.
        for (item in bean.courseDiscountItems) {
            if (item.srType != "discount" && item.srType != "limit_price") {
                requireView().findViewById<LinearLayout>(R.id.llDiscountTime).visibility = View.GONE
                continue
            }
            showOriginalPrice = true
            requireView().findViewById<TextView>(R.id.tvOriginalPrice).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivDiscountDetail).visibility = View.VISIBLE

            // discountDes "goods" picks the goods discount text; any other value picks the company
            // discount text.
            discountTitle = if (bean.coursePriceTplParams.discountDes == "goods") getString(R.string.dialog_course_discount) else getString(R.string.dialog_company_course_discount)
            // srRestDuration is a count of seconds. For example, "90000" gives a 90,000,000 ms
            // timer that ticks each second and first shows 1 day 1 hour. An empty value means no
            // countdown.
            if (item.srRestDuration.isNotEmpty()) {
                // Shows the full remaining time straight away, before the timer's own ticks begin.
                showCountdown(item.srRestDuration.toLong())
                countDownTimer = CourseCountDownTimer(item, item.srRestDuration.toLong() * 1000L, 1000, this, bean).start()
            }
            break
        }

        // A locked course dims and disables both buttons and the input. The else branch re-enables
        // them, because an earlier bind may have locked them.
        if (buyLocked) {
            requireView().findViewById<ImageView>(R.id.ivBuyReduce).apply {
                alpha = 0.3f
                isEnabled = false;
            }
            requireView().findViewById<ImageView>(R.id.ivBuyAdd).apply {
                alpha = 0.3f
                isEnabled = false;
            }
            requireView().findViewById<EditText>(R.id.etBuyCount).apply {
                alpha = 0.5f
                isEnabled = false
            }

        } else {
            requireView().findViewById<ImageView>(R.id.ivBuyReduce).apply {
                alpha = 1f
                isEnabled = true
            }
            requireView().findViewById<ImageView>(R.id.ivBuyAdd).apply {
                alpha = 1f
                isEnabled = true
            }
            requireView().findViewById<EditText>(R.id.etBuyCount).apply {
                alpha = 1f
                isEnabled = true
            }
        }

        // In company mode, the minimum comes from the second comma field of the first isBase
        // rule's coParams, so "1,5" gives 5. A missing base rule or an unparsable field leaves the
        // minimum at 1.
        if (companyMode) {
            requireView().findViewById<LinearLayout>(R.id.llCompanyBuyNum).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCompanyBuyRule).visibility = View.VISIBLE

            if (bean.coursePriceRules.isNotEmpty()) {
                var minCount = 1
                try {
                    minCount = bean.coursePriceRules.filter { it.isBase }[0].coParams.split(",")[1].toInt()
                } catch (e: Exception) {
                    // 解析失败时保持默认值 1
                }
                minBuyCount = minCount
            }
            // A parsed 0 is raised to 1, so the quantity never starts at zero.
            if (minBuyCount == 0) minBuyCount = 1
            buyCount = minBuyCount
            // setText fires the text watcher. Unless the course is locked, the watcher disables
            // reduce at the minimum and schedules a price refresh.
            requireView().findViewById<EditText>(R.id.etBuyCount).setText("$buyCount")
        } else {
            // Outside company mode both purchase rows are hidden and the counts reset to 1, while
            // the input text is left unchanged.
            requireView().findViewById<LinearLayout>(R.id.llCompanyBuyNum).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCompanyBuyRule).visibility = View.GONE
            buyCount = 1
            minBuyCount = 1
        }
    }

    /**
     * Asks the server for the price at the given quantity, then rewrites the pay price and,
     * depending on the flags set by bindCourseDetail, the original price.
     */
    private fun loadCoursePrice(courseCode: String, buyCount: String) {
        if (courseCode.isEmpty()) {
            return
        }
        // Disposes the previous request's subscription before starting a new one, so only the
        // latest response updates the views.
        if (disposables == null) {
            disposables = CompositeDisposable()
        } else {
            disposables!!.dispose()
            disposables = null
            disposables = CompositeDisposable()
        }
        RetrofitApis.getCoursePriceInfo(courseCode, buyCount, object : MyObserver<BaseResult<CoursePriceInfo>>(context, false) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposables?.add(d)
            }

            override fun next(t: BaseResult<CoursePriceInfo>) {
                // The response can arrive after the view has been destroyed, so it is dropped in
                // that case.
                if (view == null) {
                    return
                }
                // On a non-zero code or missing data, the server message is toasted and the prices
                // are left unchanged.
                if (!t.codeIsZero() || t.data == null) {
                    showToast(t.message)
                } else {
                    val priceInfoBean = t.data.coursePriceTplParams
                    val coursePrice = if (priceInfoBean.payPrice > 0) {
                        getString(R.string.rmb_2f_s, TextHelper.formatDecimal(priceInfoBean.payPrice.toFloat() / 100))
                    } else {
                        getString(R.string.free)
                    }
                    requireView().findViewById<TextView>(R.id.tvCoursePrice).text = coursePrice
                    // vipPrice picks the VIP label over the original-price label, using the same
                    // cents-to-yuan conversion as binding.
                    if (showOriginalPrice) {
                        var originalPrice = ""
                        originalPrice = if (vipPrice) {
                            getString(R.string.vip_price_rmb_2f, TextHelper.formatDecimal(priceInfoBean.referPrice.toFloat() / 100))
                        } else {
                            getString(R.string.original_price_rmb_2f, TextHelper.formatDecimal(priceInfoBean.referPrice.toFloat() / 100))
                        }

                        requireView().findViewById<TextView>(R.id.tvOriginalPrice).apply {
                            text = originalPrice
                            visibility = View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvOriginalPrice).visibility = View.GONE
                    }
                }
            }

            // Errors are swallowed, so the prices keep their last values.
            override fun error(e: Throwable) {}
        })
    }

    /**
     * Converts each tick's milliseconds to whole seconds for showCountdown. For example, 3,599,500
     * ms becomes 3599 s, which shows as 0 hours 59 minutes.
     */
    private class CourseCountDownTimer(item: CourseDiscountItem, millisInFuture: Long, countDownInterval: Long, private val fragment: CourseDeIntroFragment, bean: CourseDetailBean) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(l: Long) {
            fragment.showCountdown(l / 1000)
        }

        /**
         * When the countdown ends, the parent reloads the course detail. A later bind cancels and
         * resets the timer state.
         */
        override fun onFinish() {
            (fragment.parentFragment as CourseDetailFragment).loadCourseDetail(false)
        }
    }

    /**
     * Listeners are wired once for each created view, before any data is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindBuyEvents()
    }

    /**
     * Marks a child page as showing on MainActivity, which onDestroy undoes. Event 101 focuses the
     * quantity input. Event 102 moves focus away and replaces empty or too-small text with the
     * minimum; for example, with minBuyCount 5, "2" becomes "5".
     */
    private fun bindBuyEvents() {
        (_mActivity as MainActivity).setChildPageShowing(true)
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(value: Any?) {
                // Events that arrive while the fragment is not visible to the user are ignored.
                if (!isSupportVisible) {
                    return
                }
                if (value == 101) {
                    view?.findViewById<EditText>(R.id.etBuyCount)?.requestFocus()
                } else if (value == 102) {
                    view?.findViewById<EditText>(R.id.etBuyCount)?.clearFocus()
                    view?.findViewById<LinearLayout>(R.id.llRequestFocus)?.requestFocus()
                    view?.findViewById<LinearLayout>(R.id.llRequestFocus)?.requestFocusFromTouch()
                    val editable = view?.findViewById<EditText>(R.id.etBuyCount)?.text.toString()
                    if (editable.isEmpty() || editable.trim().toInt() < minBuyCount) {
                        view?.findViewById<EditText>(R.id.etBuyCount)?.setText("$minBuyCount")
                    }
                }
            }

            // After logging the error, it calls clearDisposables and then subscribes again by
            // calling bindBuyEvents.
            override fun onError(throwable: Throwable?) {
                Logger.e(throwable)

                clearDisposables()
                bindBuyEvents()
            }
        })
    }


    /**
     * 初始化
     */
    private fun initViews() {
        // Performs the one-time listener and style setup on the current view, which must exist
        // here.
        val changeView = view
        val trainView = changeView!!.findViewById<View>(R.id.trainView) as TrainView
        val block = changeView.findViewById<View>(R.id.block)
        trainView.setSpKey("sp_course_train_close_time", block.visibility == View.VISIBLE)
        // The original price is struck through by default. Only the VIP template clears the
        // strike.
        changeView.findViewById<TextView>(R.id.tvOriginalPrice).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        changeView.findViewById<TextView>(R.id.tvBillingDetail).paint.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
        changeView.findViewById<SuperTextView>(R.id.stvBuyMember).setOnClick {
            (parentFragment as CourseDetailFragment).openMemberPage()
        }
        // The billing popup lists only rules whose coBuyType is "cpy". If there are none, the tap
        // does nothing.
        changeView.findViewById<TextView>(R.id.tvBillingDetail).setOnClickListener {
            if (courseDetail?.coursePriceRules?.isNotEmpty() == true) {
                var coursePriceRules: List<CoursePriceRule> = courseDetail!!.coursePriceRules
                coursePriceRules = coursePriceRules.filter { it.coBuyType == "cpy" }
                if (coursePriceRules.isEmpty()) {
                    return@setOnClickListener
                }
                PopBillingRule(context!!, coursePriceRules).showPopupWindow()
            }
        }
        // Increments only while the value is below 9999, so the button caps the quantity at 9999.
        // Empty text is a no-op.
        changeView.findViewById<ImageView>(R.id.ivBuyAdd).setOnClickListener {
            val etBuyCount = changeView.findViewById<EditText>(R.id.etBuyCount)
            val editable = etBuyCount.text.toString()
            if (editable.trim().isNotEmpty() && editable.trim().toInt() < 9999) {
                buyCount = editable.trim().toInt() + 1
                etBuyCount.setText("$buyCount")
            }
        }
        // Decrements only while the value is above minBuyCount, so the button never goes below the
        // minimum.
        changeView.findViewById<ImageView>(R.id.ivBuyReduce).setOnClickListener {
            val etBuyCount = changeView.findViewById<EditText>(R.id.etBuyCount)
            val editable = etBuyCount.text.toString()
            if (editable.trim().isNotEmpty() && editable.trim().toInt() > minBuyCount) {
                buyCount = editable.trim().toInt() - 1
                etBuyCount.setText("$buyCount")
            }
        }
        // Every quantity change, whether typed or set by the buttons or by binding, passes through
        // this watcher. It is the only place that schedules a price refresh.
        changeView.findViewById<EditText>(R.id.etBuyCount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // A locked course ignores edits here, so no price refresh is scheduled.
                if (buyLocked) return
                // Empty text, or a value below the minimum, sets buyCount back to the minimum
                // without a refresh; the input text is corrected only by event 102.
                if (editable != null && editable.isNotEmpty() && editable.toString().trim().toInt() >= minBuyCount) {
                    buyCount = editable.toString().toInt()
                    val ivReduce = changeView.findViewById<ImageView>(R.id.ivBuyReduce)
                    // Reaching exactly the minimum dims and disables reduce, and any higher value
                    // re-enables it.
                    if (editable.toString().toInt() == minBuyCount) {
                        ivReduce.alpha = 0.3f
                        ivReduce.isEnabled = false
                    } else {
                        ivReduce.alpha = 1f
                        ivReduce.isEnabled = true
                    }
                    val etBuyCount = changeView.findViewById<EditText>(R.id.etBuyCount)
                    // Moves the cursor to the end after each change.
                    etBuyCount.setSelection(etBuyCount.text.length)

                    //延迟刷新金额
                    view?.removeCallbacks(priceRefreshTask)
                    // Debounced refresh: see priceRefreshTask.
                    view?.postDelayed(priceRefreshTask, 500)
                } else {
                    buyCount = minBuyCount
                }
            }
        })
        changeView.findViewById<ImageView>(R.id.ivDiscountDetail).setOnClick {
            showDiscountDialog()
        }
    }

    /**
     * 显示 nc 证书有效期
     */
    private fun showNcCertValidity(bean: CourseDetailBean) {
        // Uses the same duration mapping as showCertValidity, but reads the Nc certificate fields.
        requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod)
                .setHtmlText(getString(R.string.s_after_the_assessment_is_passed, if (bean.courseNcCertDuration == "-1") "永久" else if (bean.courseNcCertDurUnit == "m") bean.courseNcCertDuration + "个月" else if (bean.courseNcCertDurUnit == "y") bean.courseNcCertDuration + "年" else bean.courseNcCertDuration + "天"))
    }

    /**
     * Updates only the collect-count label. It needs a live view, because requireView throws
     * without one.
     */
    fun setCollectCount(collectCount : Int){
        requireView().findViewById<TextView>(R.id.tvCollectCount).text = getString(R.string.s_people_collected, collectCount.toString())
    }

    /**
     * Always stores the bean and the flags, but binds only when the fragment is added and not
     * detached. Otherwise onActivityCreated binds the stored values later.
     */
    fun updateCourseDetail(bean: CourseDetailBean, companyMode: Boolean, buyLocked: Boolean) {
        this.courseDetail = bean
        this.buyLocked = buyLocked
        this.companyMode = companyMode
        Logger.d("${this.isDetached}  ${this.isAdded}")
        if (!this.isDetached && this.isAdded)
            bindCourseDetail(bean, companyMode, buyLocked)
    }

    /**
     * Binds any detail stored before the activity was created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (courseDetail != null) {
            bindCourseDetail(courseDetail!!, companyMode, buyLocked)
        }
    }

    /**
     * Cancels any pending refresh, disposes the price request and clears the child-page flag. The
     * timer is cancelled only while a countdown is shown.
     */
    override fun onDestroy() {
        view?.removeCallbacks(priceRefreshTask)
        disposables?.dispose()
        (_mActivity as MainActivity).setChildPageShowing(false)
        if (remainingSeconds > 0)
            countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * 显示倒计时
     */
    private fun showCountdown(seconds: Long) {
        // Returns without updating remainingSeconds if the countdown views are missing.
        val tvTimeFristNum = view?.findViewById<TextView>(R.id.tvTimeFristNum) ?: return

        val tvTimeSecondNum = view?.findViewById<TextView>(R.id.tvTimeSecondNum) ?: return

        remainingSeconds = seconds
        // Treats a year as 365 days. For example, 40,000,000 s shows 1 year and 97 days.
        if (seconds / (60 * 60 * 24 * 365) >= 1) { // 1年以上显示 1年 1天
            tvTimeFristNum.text = "${seconds / (60 * 60 * 24 * 365)}"
            tvTimeSecondNum.text = "${seconds % (60 * 60 * 24 * 365) / (60 * 60 * 24)}"  // 天

            requireView().findViewById<TextView>(R.id.tvTimeFirstText).text = getString(R.string.year)
            requireView().findViewById<TextView>(R.id.tvTimeSecondText).text = getString(R.string.day)
            requireView().findViewById<LinearLayout>(R.id.llDiscountTime).visibility = View.VISIBLE
        } else if (seconds / (60 * 60 * 24) >= 1) { // 1天以上显示 1天 1小时
            tvTimeFristNum.text = "${seconds / (60 * 60 * 24)}"
            tvTimeSecondNum.text = "${seconds % (60 * 60 * 24) / 3600}" // 小时

            requireView().findViewById<TextView>(R.id.tvTimeFirstText).text = getString(R.string.day)
            requireView().findViewById<TextView>(R.id.tvTimeSecondText).text = getString(R.string.hour)
            requireView().findViewById<LinearLayout>(R.id.llDiscountTime).visibility = View.VISIBLE
        } else {
            // Below one day the countdown shows hours and minutes. For example, 5400 s shows 1
            // hour 30 minutes.
            tvTimeFristNum.text = "${seconds / (60 * 60)}" // 小时
            tvTimeSecondNum.text = "${seconds % (60 * 60) / 60}"  // 分钟

            requireView().findViewById<TextView>(R.id.tvTimeFirstText).text = getString(R.string.hour)
            requireView().findViewById<TextView>(R.id.tvTimeSecondText).text = getString(R.string.minute)
            requireView().findViewById<LinearLayout>(R.id.llDiscountTime).visibility = View.VISIBLE
        }
    }

    /**
     * 显示打折规则
     */
    private fun showDiscountDialog() {
        // Opens the discount dialog with discountTitle and a close listener that does nothing.
        ComNoTitleDialog(context, discountTitle, ComNoTitleDialog.OnCloseListener { _, _ -> })
                .setNegativeButtonHint(true)
                .setPositiveButton(getString(R.string.know))
                .setTitleCenter()
                .show()
    }


    /**
     * 显示证书有效期
     */
    private fun showCertValidity(bean: CourseDetailBean) {
        /*
            courseCertDuration 证书有效期数值 整型
			= -1  ->永久
			= 其他值  ->截止到获取证书(通过考核)后${有效期数值}天(7天, 1个月, 1年)

			courseCertDurUnit 证书有效期数值对应的单位
            d --> 天  m --> 月  y-->年
		 */requireView().findViewById<MyKeyValueHtmlView>(R.id.tvCertValidityPeriod).setHtmlText(getString(R.string.s_after_the_assessment_is_passed, if (bean.courseCertDuration == "-1") "永久" else if (bean.courseCertDurUnit == "m") bean.courseCertDuration + "个月" else if (bean.courseCertDurUnit == "y") bean.courseCertDuration + "年" else bean.courseCertDuration + "天"))
    }

    /**
     * Returns a fresh fragment with default state. Course data arrives afterwards through
     * updateCourseDetail.
     */
    companion object Factory {
        @JvmStatic
        fun create(): CourseDeIntroFragment {
            return CourseDeIntroFragment()
        }
    }
}
