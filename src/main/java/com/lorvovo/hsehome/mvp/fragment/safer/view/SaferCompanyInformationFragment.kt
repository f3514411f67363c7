/*
 * Shows a company's home page and lets the viewer follow the company, share it, report it or apply
 * to join it. onViewCreated asks the presenter to load the company for the uid argument and wires
 * the toolbar, counters, follow button and medal list. The presenter later calls showSaferInfo,
 * which stores userInfo and tissueBean and builds the tabs, header and certification badge. The
 * click handlers wired earlier read those two fields, so they do nothing useful until the load
 * returns. Follow and join requests go through the presenter and come back in onFocusUpdated and
 * onApplySuccess.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.AppBarStateChangeListener
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.my.view.ConcernsAndFansFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseAddFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferAssociatedFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferDynamicFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferEnterpriseSynopsisFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferProductFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferTalkFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.adapter.MedalAdapter
import com.lorvovo.hsehome.safer.presenter.SaferInfoPresenter
import com.lorvovo.hsehome.safer.view.SaferInfoView
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopMenuShare

import kotlinx.android.synthetic.main.fragment_safer_person_home.*

import me.yokeyword.fragmentation.SupportFragment

/**
 * Implements SaferInfoView so the presenter created in createPresenter can call back into
 * showSaferInfo, onFocusUpdated, onApplySuccess and showError.
 */
class SaferCompanyInformationFragment : MvpBackFragment<SaferInfoView, SaferInfoPresenter>(), SaferInfoView {

    /**
     * context!! throws if the presenter is requested while the fragment is not attached.
     */
    override fun createPresenter() = SaferInfoPresenter(context!!)


    /**
     * Left empty because view setup runs in onViewCreated and showSaferInfo instead.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * The uid is read from the arguments on every access. arguments!! throws for an instance not
     * built by newInstance, and the result is null when the key is absent.
     */
    val uid: String?
        get() = arguments!!.getString(ARG_UID)

    override fun onApplySuccess() {
        // Later join attempts in handleJoinClick check this flag and show a wait toast instead of
        // applying again. The flag is kept only in this fragment instance.
        verifying = true
        showToast(getString(R.string.dialog_join_tissue))
    }

    /**
     * Null until showSaferInfo runs. The share and join code dereferences it with !!, so callers
     * check it for null first.
     */
    var tissueBean: SaferTissueBean? = null
        private set
    /**
     * Titles and pages are paired by index. setupViewPager fills both lists before it sets the
     * adapter that reads them with !!.
     */
    private var tabTitles: MutableList<String>? = null
    private var tabFragments: MutableList<SupportFragment>? = null
    /**
     * Set only by onApplySuccess and never reset here.
     */
    private var verifying = false

    /**
     * 用于获取参想要加载的结果
     */
    override fun showSaferInfo(saferUserInfo: SessionUserInfo?, data: SaferTissueBean?) {
        // Both fields are overwritten on every call, and the handlers attached in setupToolbar
        // read them at click time.
        userInfo = saferUserInfo
        tissueBean = data

        // Each call rebuilds the tab lists and sets a new pager adapter.
        setupViewPager()
        // Hides the follow button when the page belongs to the viewer's own company or to the
        // viewer's own user id.
        if (isSelfCompany()) {
            btAttention.visibility = View.GONE
        }
        // Registers a new offset listener on each call, so repeated calls add more listeners.
        setupAppBarListener()
        // data!! throws on a null bean, even though setupViewPager above tolerates a null
        // tissueBean.
        ivHead.loadHeadIconOss(data!!.companyLogoPicUrl)
        tvName.text = data.companyName
        tvAttentionNum.text = data.focusCount.toString()
        tvFanNum.text = data.fansCount.toString()
        // Statuses 1, 2 and 3 all use the followed style. Any other value leaves the button as the
        // layout defines it. onFocusUpdated, by contrast, sets the unfollowed style explicitly.
        when (data.focusStatus) {
            1, 2 ->  updateAttentionButton(true)
            3 ->  updateAttentionButton(true)
            else -> Unit
        }

        // The value is stored for the app bar listener, which starts the shimmer only for "HSE" or
        // "EXPERT". With "REAL" the shimmer view is shown but its animation is never started
        // there. "ED" gets a badge with no click handler, and any other code leaves these views
        // unchanged.
        verifyCode = data.verifyCode
        when (verifyCode) {
            "REAL" -> {
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.setOnClick {
                    // The help page is opened by posting a StartFragmentEvent, so whoever
                    // subscribes to that event starts the web view rather than this fragment.
                    val fragment = MyWebViewFragment.FACTORY.newInstanceWithGuidance(getString(R.string.tissue_certification), Urls.BASE_WEB_HOST + "/help/company_attestation", 4)
                    EventBus.post(StartFragmentEvent(fragment))
                }
                ivCertified.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.company_enterprise_attest))
            }
            "HSE" -> {
                ivHeadBackground.background = ContextCompat.getDrawable(context!!, R.drawable.icon_safer_agency_head)
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.setOnClick {
                    val fragment = MyWebViewFragment.FACTORY.newInstanceWithGuidance(getString(R.string.agency_attest), Urls.BASE_WEB_HOST + "/help/hse_attestation", 5)
                    EventBus.post(StartFragmentEvent(fragment))
                }
                ivCertified.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.company_agency_attest))
            }
            "ED" -> {
                ivHeadBackground.background = ContextCompat.getDrawable(context!!, R.drawable.icon_safer_agency_head)
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.company_agency_attest))
            }
        }
    }

    /**
     * 关注列表
     */
    private fun openAttentionList() {
        // The branches are independent. When both userInfo and tissueBean are set, two list
        // fragments are started in turn, with type 1 and then type 2. uid!! throws if the uid
        // argument is missing.
        if (userInfo != null) {
            val attentionFragment = ConcernsAndFansFragment.FACTORY.newInstance(uid!!, true, 1)
            start(attentionFragment)
        }
        if (tissueBean != null) {
            val fragment = ConcernsAndFansFragment.FACTORY.newInstance(uid!!, true, 2)
            start(fragment)
        }
    }

    /**
     * 更新关注按钮状态
     */
    private fun updateAttentionButton(isFocus: Boolean) {
        // The followed style clears the icon and uses gray text with a stroked background. The
        // unfollowed style adds an icon and uses white text on orange.
        if (isFocus) {
            btAttention.setCompoundDrawables(null, null, null, null);
            btAttention.setTextColor(ContextCompat.getColor(context!!, R.color.gray_BBBBBB))
            btAttention.background = ContextCompat.getDrawable(context!!, R.drawable.shape_rectangle_stroke_gay)
            btAttention.text = getString(R.string.had_care)
        } else {
            var drawable = ContextCompat.getDrawable(context!!, R.drawable.icon_add_attention)
            // setCompoundDrawables draws with the bounds already set on the drawable, so they are
            // set here to its minimum size. Without bounds the icon would have zero size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            btAttention.setCompoundDrawables(drawable, null, null, null);
            btAttention.background = ContextCompat.getDrawable(context!!, R.drawable.shape_button_back_orange_f7a700)
            btAttention.setTextColor(ContextCompat.getColor(context!!, R.color.text_white))
            btAttention.text = getString(R.string.care)
        }
    }

    /**
     * Empty until showSaferInfo copies the bean's verifyCode. The app bar listener compares
     * against it.
     */
    private var verifyCode: String = ""

    /**
     * 粉丝列表
     */
    private fun openFanList() {
        if (userInfo != null) {
            val fragment = ConcernsAndFansFragment.FACTORY.newInstance(uid!!, false, 1)
            start(fragment)
        }
        if (tissueBean != null) {
            val fragment = ConcernsAndFansFragment.FACTORY.newInstance(uid!!, false, 2)
            start(fragment)
        }
    }

    private fun setupViewPager() {
        // The string array must supply four titles in the same order as the four base pages below.
        val arrayTabs = resources.getStringArray(R.array.array_company_tabs)
        tabTitles = arrayTabs.toMutableList()
        // sourceType is read here. It is assigned in onViewCreated only after loadSaferTissue has
        // been called, so a callback arriving before that assignment would see "".
        tabFragments = mutableListOf(SaferEnterpriseSynopsisFragment.newInstance(),
                SaferDynamicFragment.newInstance(sourceType),
                SaferProductFragment.FACTORY.newInstance(false, sourceType),
                SaferTalkFragment.FACTORY.newInstance(false, sourceType))
        // Example: relationTotal 3 inserts the associated tab at index 2, giving five pages with
        // product and talk moved to indexes 3 and 4. A total of 0 or a null bean keeps four pages.
        val relationTotal = tissueBean?.relationTotal ?: 0
        if (relationTotal > 0) {
            //第三个位置添加关联资讯
            tabTitles?.add(2, getString(R.string.associate))
            tabFragments?.add(2, SaferAssociatedFragment.newInstance())
        }

        // Keeps three pages on each side of the current one. With four tabs every page stays
        // created; with five, the page at one end can be released while the other end is shown.
        viewPager.offscreenPageLimit = 3
        // FragmentPagerAdapter calls getItem only when no fragment is yet attached for that
        // position, so the listed instances are used for first creation.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = tabTitles!!.size

            override fun getItem(i: Int): Fragment = tabFragments!![i]

            override fun getPageTitle(position: Int): CharSequence = tabTitles!![position]
        }
        topTab.setViewPager(viewPager)
    }

    /**
     * Backing list handed to MedalAdapter. Medal clicks read the adapter's data by position.
     */
    private val medalIds = arrayListOf<Any>()

    private fun setupToolbar() {
        // The back, more and toolbar views are padded by the status bar height so their content
        // starts below the status bar area.
        val statusBarHeight = getStatusBarHeight()
        ivBack.setPadding(0, statusBarHeight, 0, 0)
        ivMore.setPadding(0, statusBarHeight, 0, 0)
        toolbar.inflateMenu(R.menu.safer_menu)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // The handler always returns false after acting. If both userInfo and tissueBean are set,
        // the popup is shown twice.
        toolbar.setOnMenuItemClickListener { item ->
            if (item?.itemId == R.id.menu_safer_share) {
                if (userInfo != null) {
                    showSharePopup()
                }
                if (tissueBean != null) {
                    showSharePopup()
                }
            }
            false
        }
        toolbar.setPadding(0, statusBarHeight, 0, 0)
        // Pops this fragment directly, while the toolbar's navigation button goes through the
        // activity's back handling.
        ivBack.setOnClickListener { pop() }
        ivMore.setOnClickListener {
            if (userInfo != null) {
                showSharePopup()
            }
            if (tissueBean != null) {
                showSharePopup()
            }
        }
        tvAttentionNum.setOnClick { openAttentionList() }
        tvAttention.setOnClick { openAttentionList() }
        tvFanNum.setOnClick { openFanList() }
        tvFan.setOnClick { openFanList() }
        // Following a user sends its huid with "USER", and following a company sends its companyId
        // with "COMPANY". Both requests are sent if both fields are set.
        btAttention.setOnClickIsLoginIn {
            val info = userInfo
            if (info != null) {
                presenter!!.updateFocus(info.huid, "USER")
            }
            val bean = tissueBean
            if (bean != null) {
                presenter!!.updateFocus(bean.companyId, "COMPANY")
            }
        }
        val medalAdapter = MedalAdapter(R.layout.item_safer_medal, medalIds)

        rvMedal.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        medalAdapter.bindToRecyclerView(rvMedal)
        // Adapter values 1 to 3 pick a medal name to format into R.string.medal. Any other value
        // shows an empty toast.
        medalAdapter.setOnItemClickListener { _, _, position ->
            val medalText = when (medalAdapter.data[position]) {
                1 -> getString(R.string.medal, "传授之星")
                2 -> getString(R.string.medal, "分享之星")
                3 -> getString(R.string.medal, "服务之星")
                else -> ""
            }
            showToast(medalText)
        }
    }

    override fun onFocusUpdated(data: UpdateFocusStatusResult) {
        // Only a nonzero status records the statistics event, so a result with status 0 is not
        // counted.
        if (data.focusStatus != 0) {
            saveAppStatistics("4", "FocusAction")
        }
        when (data.focusStatus) {
            1, 2, 3 -> updateAttentionButton(true)
            else -> updateAttentionButton(false)
        }
        // Posts the plain Int 10000 on the event bus after every focus result.
        EventBus.post(10000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uid = uid
        // The data load, page parameters and source type are set only when a uid exists.
        // setupToolbar runs either way, before any data has arrived.
        if (uid != null) {
            presenter!!.loadSaferTissue(uid)
            setParams("company_" + uid)
            sourceType = "company"
            setPageSuffix("_company")
        }
        setupToolbar()
    }


    private fun setupAppBarListener() {
        // The toolbar is visible only when the bar is fully collapsed; expanded and intermediate
        // states hide it. The shimmer stops on collapse and restarts only when the bar is expanded
        // again.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        Logger.d("展开")
                        if(shimmerLayout.visibility == View.VISIBLE && (verifyCode == "HSE" || verifyCode == "EXPERT")){
                            shimmerLayout.startShimmerAnimation()
                        }
                        toolbar.visibility = View.GONE
                    }
                    State.COLLAPSED -> {
                        //折叠状态
                        Logger.d("折叠")
                        shimmerLayout.stopShimmerAnimation()
                        toolbar.visibility = View.VISIBLE
                    }
                    else -> {//中间状态
                        Logger.d("中间状态")
                        toolbar.visibility = View.GONE
                    }

                }
            }
        })
    }

    companion object {

        /**
         * Key shared by newInstance and the uid getter.
         */
        private val ARG_UID = "arg_uid"

        /**
         * The only shown way to supply the uid that onViewCreated and the uid getter require.
         */
        @JvmStatic fun newInstance(uid: String): SaferCompanyInformationFragment {
            val fragment = SaferCompanyInformationFragment()
            val bundle = Bundle()
            bundle.putString(ARG_UID, uid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returned from getLayoutId. The synthetic view properties used here are resolved against this
     * same layout.
     */
    private val layoutId = R.layout.fragment_safer_person_home

    /**
     * Serializes ShareParams to JSON for ShareHelper.
     */
    private val gson = Gson()

    /**
     * 是否是相同公司
     */
    private fun isSelfCompany(): Boolean {
        val topNodeId = uid
        val sessionInfo = UserUtils.getSessionInfo()
        // The string template turns a missing session or id into "null", so matching relies on uid
        // holding the id's text form. For example, uid "123" matches companyId 123.
        if (topNodeId == "${sessionInfo?.companyInfo?.companyId}") {
            return true
        }
        if (uid == "${UserUtils.getSessionInfo()?.userInfo?.huid}") {
            return true
        }
        return false
    }

    override fun getLayoutId(): Int = layoutId

    override fun showError() {
        showResToast(R.string.load_data_fail)
    }
    private var sourceType: String = ""

    private var userInfo: SessionUserInfo? = null

    private fun handleJoinClick(sessionInfo: SessionInfoBean?) {
        // Two paths depending on whether the session token is active as a company
        // (utkActiveAsCompany == 1). Each path checks its conditions in a fixed order and stops at
        // the first match. tissueBean?.companyId.toString() yields "null" when the bean is null.
        val myCompanyInfo = sessionInfo?.myCompanyInfo
        val tokenInfo = sessionInfo?.tokenInfo
        if (sessionInfo != null && tokenInfo != null && tokenInfo.utkActiveAsCompany == 1) { //子公司逻辑
            //是否认证逻辑
            if (verifying) {
                showToast(getString(R.string.toast_please_wait_verify))
                return
            }
            if (myCompanyInfo?.topCompanyId == tissueBean?.companyId.toString()) {
                showToast(getString(R.string.toast_add_this_tissue_des))
                return
            }
            // Reached only when topCompanyId differs from the page's company id, so any top
            // company other than "0" ends here.
            if (myCompanyInfo?.topCompanyId != tissueBean?.companyId.toString()) {
                //不是同一家公司
                if (myCompanyInfo?.topCompanyId != "0") {
                    showToast(getString(R.string.toast_add_dapeng_des))
                    return
                }
            }

            // myCompanyInfo cannot be null here: a null would make topCompanyId null, which is not
            // "0", and the method would already have returned.
            if (myCompanyInfo!!.companyType == "top_company") {
                //已经是顶级类型
                showToast(getString(R.string.toast_existing_branch))
                return
            }
            // Example for a company account: topCompanyId "0", companyType "normal_company", a
            // non-empty verifyCode and applyId 0 pass every earlier check and reach applyForSafer
            // with the structureId.
            if (sessionInfo.companyInfo?.verifyCode == "") {
                //企业信息未填写完整
                showCertificationDialog(sessionInfo)
                return
            }
            if (myCompanyInfo.companyType == "normal_company" &&
                    myCompanyInfo.applyId <= 0) {
                presenter?.applyForSafer(tissueBean?.structureId.toString())
                return
            }
            if (myCompanyInfo.applyId > 0) {
                showToast(getString(R.string.toast_please_wait_verify))
                return
            }
            Logger.e("没有合适的条件进入")
            return
        }
        //普通公司填写资料
        //是否认证逻辑
        if (verifying) {
            showToast(getString(R.string.toast_please_wait_verify))
            return
        }


        // orEmpty turns missing ids into "", so a missing id does not match a company id.
        if (myCompanyInfo?.companyId.orEmpty() == tissueBean?.companyId.toString() || myCompanyInfo?.topCompanyId.orEmpty() == tissueBean?.companyId.toString()) {
            showToast(getString(R.string.toast_add_this_tissue_des))
            return
        }
        // && binds tighter than ||, so this is (A && B || C && D) && topCompanyId != "0". Example:
        // companyId "5", topCompanyId "9" and page company 7 shows the toast. topCompanyId "0"
        // skips this block. myCompanyInfo!! is evaluated only when A && B is false.
        if ((myCompanyInfo?.topCompanyId != tissueBean?.companyId.toString() &&
                        myCompanyInfo?.companyId != tissueBean?.companyId.toString() ||
                        myCompanyInfo!!.companyId!!.toInt() > 0 &&
                        myCompanyInfo.topCompanyId!!.toInt() == tissueBean?.companyId) &&
                myCompanyInfo?.topCompanyId != "0") {
            //不是同一家公司
            showToast(getString(R.string.toast_add_dapeng_des))
            return
        }
        if (myCompanyInfo!!.applyId <= 0) {
            // The form is opened with the page's structureId wrapped in a CompanyInfoBean.
            val companyInfo = CompanyInfoBean(tissueBean?.structureId.toString())
            start(EnterpriseAddFragment.newInstance(companyInfo))
            return
        }
        if (myCompanyInfo.applyId > 0) {
            showToast(getString(R.string.toast_applying))
            return
        }
        Logger.e("没有合适的条件进入")
    }

    /**
     * 完善信息
     */
    private fun showCertificationDialog(bean: SessionInfoBean) {
        // On confirm, REAL posting is checked before HSE, so REAL wins when both are set. When
        // neither is set, the organization attestation page opens. Cancel does nothing.
        ComNoTitleDialog(context!!, getString(R.string.dialog_complete_organization_certification),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            if (bean.companyInfo?.verifyList?.REAL?.verifyPosting == 1) {
                                EventBus.post(StartFragmentEvent(CertifiedStatusFragment.FACTORY.newInstance()))
                            }
                            else if (bean.companyInfo?.verifyList?.HSE?.verifyPosting == 1) {
                                EventBus.post(StartFragmentEvent(AgencyStateFragment.FACTORY.newInstance()))
                            }
                            else {
                                EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
                            }
                        }
                    }
                }).setPositiveButton(getString(R.string.go_certification)).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before super.onCreateView so the setting is in place when the base class builds
        // the view.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 分享弹窗
     */
    private fun showSharePopup() {
        // The session is read once when the popup opens. A later join click uses this snapshot,
        // not the session at click time.
        val  g = UserUtils.getSessionInfo()
        var iconList: ArrayList<Int>? = arrayListOf(R.drawable.icon_share_jiubao)
        var strList: ArrayList<Int>? = arrayListOf(R.string.jiubao)

        var shareTitle = ""
        var title: String? = ""
        var desc: String? = ""
        var url = ""
        var picUrl: String? = ""

        // tissueBean!! throws if this runs before data loads. Every caller checks tissueBean for
        // null first.
        shareTitle = getString(R.string.share_from_hsehome_tissue)
        title = tissueBean!!.companyName
        desc = tissueBean!!.companySentence
        url = Urls.BASE_WEB_HOST + "/hseorg/home/" + tissueBean!!.companyId
        picUrl = tissueBean!!.companyLogoPicUrl
        strList!!.add(R.string.add_enterprise)
        iconList!!.add(R.drawable.icon_share_join)
        //自己的资料不允许举报
        if (isSelfCompany()) {
            // For the viewer's own page both lists become null. isNullOrEmpty then skips the
            // removals below, and null is passed to PopMenuShare.
            iconList = null
            strList = null
        }
        // A missing session or token is treated like a personal user. Example: a personal user on
        // a page with acceptMember 0 sees only the report entry beside the share targets.
        if (g == null || g.tokenInfo == null || g.tokenInfo!!.utkActiveAsCompany != 1) {
            //普通用户逻辑
            if (tissueBean != null && tissueBean!!.acceptMember == 0 && !strList.isNullOrEmpty()) {
                strList!!.remove(R.string.add_enterprise)
                iconList!!.remove(R.drawable.icon_share_join)
            }
        } else {
            //子公司逻辑
            if (tissueBean != null && tissueBean!!.acceptChild == 0 && !strList.isNullOrEmpty()) {
                strList!!.remove(R.string.add_enterprise)
                iconList!!.remove(R.drawable.icon_share_join)
            }
        }
        PopMenuShare(context!!, object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(string: String) {
                val shareParams = ShareParams()
                shareParams.title = shareTitle
                // The description is R.string.pub_user_ formatted with the company name, then a
                // newline and the company sentence.
                shareParams.desc = getString(R.string.pub_user_, title) + "\n" + desc
                shareParams.isLocalIcon = true
                shareParams.link = url
                shareParams.icon = picUrl
                shareParams.actionCode = "share_company"
                // String concatenation turns a null uid into "null".
                shareParams.params = "" + uid

                val shareJson = gson.toJson(shareParams)
                // The clicked label is compared with the resolved string resources to choose
                // report, join or a share channel.
                if (string == getString(R.string.jiubao)) {
                    //举报
                    if (UserUtils.checkLogin()) {
                        // The company name is wrapped in a font tag so the report page can show it
                        // as HTML.
                        val content = "<font color='#4A90E2'>$title</font>"
                        start(JiuBaoFragment.newInstance(JiuBaoFragment.userTypeKey, "company",  ""+uid, ""+uid, content))

                    }
                } else if (string == getString(R.string.add_enterprise)) {
                    //加入公司
                    if (UserUtils.checkLogin()) {
                        // Join runs only after the login check succeeds.
                        handleJoinClick(g)
                    }
                } else {
                    ShareHelper.shareByButton(string, shareJson)
                }

            }
        }, iconList, strList).showPopupWindow()
    }

    override fun onPause() {
        super.onPause()
        // The shimmer is stopped while paused. It starts again only when the app bar listener
        // reports the expanded state.
        shimmerLayout.stopShimmerAnimation()
    }
}
