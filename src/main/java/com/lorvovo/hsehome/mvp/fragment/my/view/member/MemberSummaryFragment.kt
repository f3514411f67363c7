/*
 * Shows a membership summary screen: it loads the member plan details, fills in the price,
 * countdown and outline, and lets the user buy, share or browse courses. onViewCreated wires the
 * views, subscribes to EventBus and requests the details; each successful response goes through
 * bindDetail and is cached in memberDetail. The buy button and the share popup both read that
 * cached detail. While the fragment is resumed the status bar is made transparent, and it is
 * restored on pause. The header's background fades in once the content has scrolled.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.OssImg
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberBuyBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MemberDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseClassifyListFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ImageLoader
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.pop.PopMenuShare

/**
 *
 * 会员摘要fragment
 */


class MemberSummaryFragment : BaseBackFragment() {

    /**
     * Stays null until the first successful detail response. The buy check and the share title
     * read it, so before that the status check is skipped and the title is empty.
     */
    private var memberDetail : MemberDetailBean? = null  //会员明细


    companion object {
        /**
         * Takes no arguments; all data comes from the detail request made in onViewCreated.
         */
        fun newInstance(): MemberSummaryFragment {
            return MemberSummaryFragment()
        }
    }


    /**
     * A single Gson created on first use and reused to serialize every share payload.
     */
    private val mGson by lazy { Gson() }


    /**
     * 订阅事件
     */
    private fun subscribeEvents() {
        // Subscribes to every event type, with the subscription added to disposables. Only an
        // event equal to the Int 1101 triggers a reload; any other event is ignored.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any?> {
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }

            override fun onEvent(event: Any?) {
                when (event) {
                    1101 -> {
                        loadMemberDetail()
                    }

                }
            }
        })
    }


    /**
     * 初始化
     */
    private fun initView() {

        requireView().findViewById<ImageView>(R.id.ivCover).background = ContextCompat.getDrawable(
            context!!,
            R.drawable.member_summary_background
        )

        // The activity draws behind the status bar while resumed, so the top bar is padded by the
        // status bar height to keep its content below it. It starts with a fully transparent
        // background.
        requireView().findViewById<ConstraintLayout>(R.id.clMemberTop)
            .setPadding(0, getStatusBarHeight(), 0, 0)
        requireView().findViewById<ConstraintLayout>(R.id.clMemberTop).background.alpha = 0

        requireView().findViewById<NestedScrollView>(R.id.slMember).setOnScrollChangeListener(_scrollChangeListener)


        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            _mActivity.onBackPressed()
        }

        //分享
        requireView().findViewById<ImageView>(R.id.topShare).setOnClickListener {
            showSharePopup()
        }


        //开通会员
        requireView().findViewById<SuperTextView>(R.id.tvMember).setOnClickIsLoginIn {


            // If the detail has not loaded yet, vip is null and the delisted check below is
            // skipped, so an order can still be generated.
            val vip = memberDetail

            // A status of "3" blocks the purchase with a toast, matching the delisted label set in
            // bindDetail.
            if(vip?.hmgtStatus == "3"){
                showToast("该会员已下架，不可进行购买")
                return@setOnClickIsLoginIn
            }


            RetrofitApis.generateOrder(object : MyObserver<BaseResult<MemberBuyBean>>(context!!){
                override fun next(result: BaseResult<MemberBuyBean>) {
                    // On a zero code, the returned order number opens MemberPayFragment through a
                    // StartFragmentEvent; any other code only shows the server message. Network
                    // errors are silently ignored.
                    if (result.codeIsZero()) {
                        val factory = MemberPayFragment.newInstance(result.data.odNumber)
                        EventBus.post(
                            StartFragmentEvent(factory)
                        )
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                }

            })

        }
        //查看课程
        requireView().findViewById<ImageView>(R.id.ivSee).setOnClick {
            // Opens the course classification list with an empty-string argument.
            EventBus.post(StartFragmentEvent(CourseClassifyListFragment.newInstance("")))
        }

    }

    /**
     * 加载会员详情
     */
    private fun loadMemberDetail(){

        // The response is bound before it is cached, so bindDetail depends only on its parameter
        // and not on memberDetail. A failed call leaves the previous cached detail and views
        // unchanged.
        RetrofitApis.memberDetails(null,object : MyObserver<BaseResult<MemberDetailBean>>(context!!){
            override fun next(result: BaseResult<MemberDetailBean>) {

                if (result.codeIsZero()){
                    bindDetail(result.data)
                    memberDetail = result.data
                }else{
                    showToast(result.message)
                }

            }

            override fun error(e: Throwable) {
            }

        })

    }



    private val _scrollChangeListener by lazy {

        // Switches the shared top bar background between fully transparent and fully opaque at a
        // scroll offset of 60 px. For example, scrollY 59 gives alpha 0 and scrollY 60 gives alpha
        // 255; there is no gradual fade.
        NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < 60) {
                requireView().findViewById<ConstraintLayout>(R.id.clMemberTop).background.alpha = 0
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clMemberTop).background.alpha = 255
            }

        }
    }



    /**
     * 透明
     */
    private fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            _mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // LAYOUT_FULLSCREEN lets the layout extend under the status bar. On M and later, the
            // light status bar flag is added in the same assignment because the assignment
            // replaces the whole flag set.
            _mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                _mActivity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            _mActivity.window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 还原
     */
    private fun restoreStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // On M and later, systemUiVisibility is reset to VISIBLE, which drops the fullscreen
            // layout and light status bar flags set on resume. The translucent navigation flag is
            // added on every supported version.
            _mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                _mActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            _mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }


    override fun onResume() {
        // Applied on every resume and undone in onPause, so the window flags only affect the
        // activity while this fragment is in the foreground.
        setTransparentStatusBar()
        super.onResume()
    }

    override fun onPause() {
        restoreStatusBar()
        super.onPause()

    }


    private var scrollListener: NestedScrollView.OnScrollChangeListener? = null


    override fun onDestroyView() {
        // scrollListener is never assigned in this class, so this passes null and detaches
        // _scrollChangeListener before the view is destroyed.
        requireView().findViewById<NestedScrollView>(R.id.slMember).setOnScrollChangeListener(scrollListener)
        super.onDestroyView()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_member_summary
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Called before the base onCreateView, so the base class sees the setting while it builds
        // the view.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        //订阅事件
        subscribeEvents()

        //请求会员详情
         loadMemberDetail()


    }


    /**
     * 弹出分享框
     */
    private fun showSharePopup() {

        // Each popup item arrives as its label string. The label matching the copy_link resource
        // copies only the web URL; every other label passes the label and the JSON-serialized
        // ShareParams to ShareHelper.
        val view = PopMenuShare(context!!, object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(it: String) {

                val webUrl = Urls.BASE_WEB_CLASS_HOST + "/vip/details"
                val shareChatBean = ShareParams().apply {
                    title = memberDetail?.hmgtTitle ?:""
                    // Uses whatever tvDes currently shows; bindDetail fills it with the outline,
                    // and before that it is the layout's initial text.
                    desc = requireView().findViewById<TextView>(R.id.tvDes).text.toString()
                    isLocalIcon = true
                    link = webUrl
                    icon = "https://s10.cdn.example/icon_app/an.png"
                    actionCode ="share_vip"
                }

                val mContent = mGson.toJson(shareChatBean)


                when(it) {
                    getString(R.string.copy_link)->{
                        AppUtils.copyToClipboard(context, webUrl)
                    }
                    else->{
                        ShareHelper.shareByButton(it, mContent)
                    }
                }

            }
        })
        view.showPopupWindow()

    }



    /**
     * 设置会员信息
     */
    private fun bindDetail(member: MemberDetailBean) {

        loadOss(requireView().findViewById<ImageView>(R.id.ivName),member.hmgtTitleAppUrl)

        ImageLoader.loadOss(context, OssImg(member.hmgtTitleAppUrl), requireView().findViewById<ImageView>(R.id.ivName))



        // An active member sees the renew price when hmgtIsRenew is 1, otherwise the regular
        // price. A non-member sees the discount price when hmgtIsDiscount is 1, otherwise the
        // regular price. Whenever the regular price is shown, the struck-through original price is
        // hidden. This method only ever hides views and never makes them visible again, so a
        // reload cannot bring them back.
        var discount: String
        if(UserUtils.isMemberActive()){
            if (member.hmgtIsRenew == 1) {
                discount = TextHelper.formatDecimal(member.hmgtRenewPrice.toFloat())
            }else{
                requireView().findViewById<TextView>(R.id.tvOriginalPrice).visibility = View.INVISIBLE
                discount = TextHelper.formatDecimal(member.hmgtPrice.toFloat())
            }
        }else{
            if (member.hmgtIsDiscount == 1) {
                discount = TextHelper.formatDecimal(member.hmgtDiscountPrice.toFloat())
            }else{
                requireView().findViewById<TextView>(R.id.tvOriginalPrice).visibility = View.INVISIBLE
                discount = TextHelper.formatDecimal(member.hmgtPrice.toFloat())
            }
        }

        // An empty unit gives "/" followed by the duration; any other unit logs the duration and
        // leaves the suffix empty.
        val unit = when (member.hmgtDurationUnit) {
            "" -> "/" + member.hmgtDuration + ""
            "" -> "/" + member.hmgtDuration + ""
            "" -> "/" + member.hmgtDuration + ""
            else -> {
                Logger.d("" + member.hmgtDuration)
                ""
            }
        }

        // The price number is shown at font size 31 and followed by the unit suffix.
        requireView().findViewById<TextView>(R.id.tvPrice).text = SpanUtils()
            .append("")
            .append(discount)
            .setFontSize(31, true)
            .append(unit)
            .create()


        //没有开通会员情况下 需要显示倒计时
        if(!UserUtils.isMemberActive() && member.hmgtIsDiscount == 1){
            // Shows the two largest whole units of the remaining discount seconds. For example,
            // 90061 s gives 0 years and 1 day, so it displays 1 day and (90061 % 86400) / 3600 = 1
            // hour. 3700 s displays 1 hour and 100 / 60 = 1 minute. 31622400 s displays 1 year and
            // 1 day. Smaller units are truncated rather than rounded.
            val seconds = member.hmgtDiscountRemainTimes.toLong()

            val secondsPerYear  = 60 * 60 * 24 * 365L
            val year = seconds / secondsPerYear

            val secondsPerDay = 60 * 60 * 24L

            val day = seconds / secondsPerDay


            val time1 : String
            val time2 : String
            val timeUnit1 : String
            val timeUnit2 : String

            if(year >= 1){
                time1 = year.toString()
                time2 = ((seconds % secondsPerYear)/ secondsPerDay).toString()
                timeUnit1 = getString(R.string.year)
                timeUnit2 = getString(R.string.day)

            }else if(day >= 1){
                time1 = day.toString()
                time2 = ((seconds % secondsPerDay)/ 3600).toString()
                timeUnit1 = getString(R.string.day)
                timeUnit2 = getString(R.string.hour)

            }else{
                val hour = 3600L
                time1 = (seconds / hour).toString()
                time2 = ((seconds % hour )/ 60).toString()
                timeUnit1 = getString(R.string.hour)
                timeUnit2 = getString(R.string.minute)
            }

            // 剩余时间
            requireView().findViewById<TextView>(R.id.tvTime).text =
                SpanUtils()
                    .append("")
                    .append(time1)
                    .setForegroundColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.FF5A00
                        )
                    )
                    .append(timeUnit1)
                    .append(time2)
                    .setForegroundColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.FF5A00
                        )
                    )
                    .append(timeUnit2)
                    .create()


            //表示正在优惠期 原价显示
            requireView().findViewById<TextView>(R.id.tvOriginalPrice).text =
                SpanUtils()
                    .append(
                        "" + TextHelper.formatDecimal(member.hmgtPrice.toFloat()) +  ""+unit
                    )
                    .setStrikethrough()
                    .create()

        }else{

            // INVISIBLE keeps the countdown's layout space so the surrounding views do not shift.
            requireView().findViewById<TextView>(R.id.tvTime).visibility = View.INVISIBLE

        }


        // Active members renewing at a special price also see the regular price, with its unit,
        // struck through.
        if(UserUtils.isMemberActive() && member.hmgtIsRenew == 1){

            requireView().findViewById<TextView>(R.id.tvOriginalPrice).text =
                SpanUtils()
                    .append(
                        "" +  TextHelper.formatDecimal(member.hmgtPrice.toFloat()) + "" +unit
                    )
                    .setStrikethrough()
                    .create()

        }


        requireView().findViewById<TextView>(R.id.tvDes).text =  member.hmgtOutline



        val info = UserUtils.getSessionInfo()

        if(info?.userInfo?.member_info?.memStatus == "1")
            requireView().findViewById<SuperTextView>(R.id.tvMember).text = ""

        // This check runs after the memStatus check, so for a delisted plan its text wins over the
        // active-member text.
        if(member.hmgtStatus == "3"){
            //该会员已下架
            requireView().findViewById<SuperTextView>(R.id.tvMember).text = ""
        }






    }


}
