/*
 * Shows the detail page for a member plan the user already holds. onViewCreated sets up the header
 * from the cached session and asks the presenter to load the details. showMemberDetail, the
 * MemberDetailView callback, then fills in the name, prices, expiry and savings. The header and
 * that callback both read the session's member_info, so its status "1" or "2" decides both the
 * cover image and whether renewal prices are drawn. The renew button creates an order through
 * RetrofitApis and passes the order number to MemberPayFragment through an EventBus
 * StartFragmentEvent, while a two-page ViewPager below gets its tab titles later from EventBus
 * messages.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberBuyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.member.MemberDetailPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseClassifyListFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.Invoice.InvoiceListFragment
import com.lorvovo.hsehome.presenter.view.member.MemberDetailView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TextHelper

class MemberAlreadyFragment : MvpBackFragment<MemberDetailView, MemberDetailPresenter>(), MemberDetailView {
    companion object Factory {
        fun newInstance(): MemberAlreadyFragment = MemberAlreadyFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_member_already

    override fun createPresenter(): MemberDetailPresenter =
        MemberDetailPresenter(requireContext())

    /**
     * Besides filling in text, each call also rebuilds the ViewPager and adds another EventBus
     * subscription, so every extra call repeats those steps.
     */
    override fun showMemberDetail(memberDetails: MemberDetailBean) {
        requireView().findViewById<SuperTextView>(R.id.tvMemberName).text = memberDetails.hmgtTitle
        val userInfo = UserUtils.getSessionInfo()?.userInfo?.member_info
        val durationUnit = memberDetails.hmgtDurationUnit
        // Only an empty duration unit gives a suffix, so an hmgtDuration of 12 gives "/12". Any
        // other unit logs the duration and leaves the suffix empty.
        val duration = when (durationUnit) {
            "" -> "/${memberDetails.hmgtDuration}"
            else -> { Logger.e("${memberDetails.hmgtDuration}"); "" }
        }
        // Prices are drawn only for status "1". For status "2" the renewal button keeps the blank
        // text that setupHeader set.
        if (userInfo?.memStatus == "1") {
            val price = TextHelper.formatDecimal(memberDetails.hmgtPrice.toFloat()).toString()
            val triggerView = requireView().findViewById<SuperTextView>(R.id.tvRenewal)
            val text: SpannableStringBuilder
            // When renewal is enabled, the normal price goes into tvRenewalPrice and the button
            // shows the renewal price. Otherwise tvRenewalPrice is made INVISIBLE, which keeps its
            // layout space, and the button shows the normal price.
            if (memberDetails.hmgtIsRenew == 1) {
                requireView().findViewById<TextView>(R.id.tvRenewalPrice).text = SpanUtils().apply {
                    append("$price$duration")
                    setBold()
                }.create()
                val value = TextHelper.formatDecimal(memberDetails.hmgtRenewPrice.toFloat()).toString()
                text = SpanUtils().apply {
                    append("")
                    append(value)
                    append(duration)
                    setFontSize(12, true)
                }.create()
            } else {
                requireView().findViewById<TextView>(R.id.tvRenewalPrice).visibility = View.INVISIBLE
                text = SpanUtils().apply {
                    append("")
                    append(price)
                    append(duration)
                    setFontSize(12, true)
                }.create()
            }
            triggerView.text = text
        }
        requireView().findViewById<TextView>(R.id.tvDate).text =
            requireContext().getString(R.string.member_the_remaining_time_s, DateUtils.formatDateSafe(userInfo?.umpExpiredAt ?: "0"))
        // The discount fee is divided by 100 before formatting, so 1250 becomes 12.5. With no
        // member info the result is the Int 0, which is why savingPrice is passed through toString
        // below.
        val savingPrice = userInfo?.umpTotalDiscountFee?.let { TextHelper.formatDecimal(it.toFloat() / 100) } ?: 0
        requireView().findViewById<TextView>(R.id.tvSavingDate).text = SpanUtils().apply {
            append("")
            append(savingPrice.toString())
            setFontSize(25, true)
            append("")
        }.create()

        // The label lets return@setOnClickAction leave only this click handler and not
        // showMemberDetail.
        requireView().findViewById<SuperTextView>(R.id.tvRenewal).setOnClick setOnClickAction@{
            // Status "3" stops ordering with a toast before any network request is made.
            if (memberDetails.hmgtStatus == "3") {
                showToast("该会员已下架，不可进行购买")
                return@setOnClickAction
            }
            RetrofitApis.generateOrder(object : MyObserver<BaseResult<MemberBuyBean>>(requireContext()) {
                override fun next(result: BaseResult<MemberBuyBean>) {
                    // A zero result code opens the payment page with the order number from
                    // result.data. Any other code shows the server's message instead.
                    if (result.codeIsZero()) {
                        EventBus.post(
                            StartFragmentEvent(
                                MemberPayFragment.newInstance(result.data.odNumber)
                            )
                        )
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                }

            })
        }
        setupViewPager()
        observeTabCounts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        // The details are requested only after the header and its click handlers are in place. The
        // presenter is asserted non-null at this point.
        presenter!!.loadMemberDetails()
    }

    private fun setupHeader() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            _mActivity.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.member_details)
        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            visibility = View.VISIBLE
            textSize = 14F
            text = getString(R.string.apply_for_an_invoice)
            setTextColor(ContextCompat.getColor(context, R.color.standard_text_black_262626))
            setOnClick {
                EventBus.post(StartFragmentEvent(InvoiceListFragment.newInstance()))
            }
        }
        requireView().findViewById<View>(R.id.ivSee).setOnClickListener {
            EventBus.post(StartFragmentEvent(CourseClassifyListFragment.newInstance("")))
        }
        val memberInfo = UserUtils.getSessionInfo()
        // The status comes from the cached session, not from the loaded details. Any value other
        // than "1" or "2", including a missing session, is only logged.
        when (memberInfo?.userInfo?.member_info?.memStatus) {
            "1" -> {
                requireView().findViewById<ImageView>(R.id.ivHeadBackground)
                    .background = ContextCompat.getDrawable(requireContext(), R.drawable.member_already_gold_cover)
                requireView().findViewById<ImageView>(R.id.ivExpired).visibility = View.INVISIBLE
            }
            "2" -> {
                requireView().findViewById<ImageView>(R.id.ivHeadBackground).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.member_already_gray_cover)
                requireView().findViewById<TextView>(R.id.tvRenewalPrice).visibility = View.INVISIBLE
                requireView().findViewById<SuperTextView>(R.id.tvRenewal).text = ""
            }
            else -> Logger.e("未知的会员状态")
        }
        requireView().findViewById<ImageView>(R.id.ivSeeMember).setOnClick {
            EventBus.post(StartFragmentEvent(MemberSummaryFragment.newInstance()))
        }
    }
    
    fun setupViewPager() {
        val fragments = arrayOf<BaseStatisticsFragment>(
            MemberPurchasedCourseFragment.newInstance(),
            MemberPurchasedProductFragment.newInstance()
        )
        val titles = arrayOf("", "")
        val viewPager = requireView().findViewById<ViewPager>(R.id.vpMember)
        // Setting the limit to the page count keeps both pages created while the user switches
        // tabs.
        viewPager.offscreenPageLimit = fragments.size
        // The adapter uses childFragmentManager, so the pages belong to this fragment. Because
        // every title starts empty, the tab labels stay blank until a count event arrives.
        viewPager.adapter = object : androidx.fragment.app.FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): androidx.fragment.app.Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // setupWithViewPager creates one tab per page and labels it from getPageTitle.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }

    // 根据事件更新 Tab 文字
    private fun observeTabCounts() {
        // The subscription is registered in disposables together with the fragment's other
        // subscriptions.
        EventBus.subscribe(EventMessage::class.java, disposables, object : EventBus.EventCallback<EventMessage> {
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }

            override fun onEvent(event: EventMessage?) {
                Logger.d(event)
                // Code 14001 targets the first tab and 14002 the second, so code 14002 with value
                // 5 sets tab two to "5". Any other code, or a null event, is ignored.
                when (event?.code) {
                    14001 -> requireView().findViewById<TabLayout>(R.id.tabLayout)
                        .getTabAt(0)?.text = "${event.value}"
                    14002 -> requireView().findViewById<TabLayout>(R.id.tabLayout)
                        .getTabAt(1)?.text = "${event.value}"
                }
            }
        })
    }
}
