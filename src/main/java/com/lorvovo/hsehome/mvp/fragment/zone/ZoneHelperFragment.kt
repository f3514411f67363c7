/*
 * Guides a user who opened a zone through a helper screen until they can either go to study or go
 * to company management, depending on the role type in the arguments. onViewCreated asks the
 * presenter for zone details, and showZoneInfo stores them before handleArguments picks a path:
 * checkAndJump for the personal types a and b, or checkJoinState for the management types c and d.
 * These checks read the cached session company info and permissions. Each outcome shows a warning
 * with a confirm button, embeds a child fragment in flContainer, or navigates away. The confirm
 * button's current label decides what a click does, and identity switches and relate-status
 * lookups return through the ZoneView callbacks to rerun the same checks.
 */
package com.lorvovo.hsehome.mvp.fragment.zone

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View

import androidx.core.content.ContextCompat

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.home.bean.ZoneBean
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyOrgData
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AddEnterpriseSearchFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseJoinFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseManagerFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterprisePeopleZoneFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseCertifiedZoneFragment
import com.lorvovo.hsehome.mvp.fragment.zone.presenter.ZonePresenter
import com.lorvovo.hsehome.mvp.fragment.zone.view.ZoneView
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_zone_helper.*

import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

/**
 * Serves as the MVP view for ZonePresenter and also owns the helper UI, so presenter results
 * arrive through the ZoneView overrides below.
 */
class ZoneHelperFragment : MvpBackFragment<ZoneView, ZonePresenter>(), ZoneView {

    companion object {
        /**
         * 创建 ZoneHelperFragment 实例
         * @param type 帮助类型：
         *  - a: 承包商人员
         *  - b: 企业人员
         *  - c: 承包商管理人员
         *  - d: 企业管理人员
         * @param zoneId 专区ID
         * @return ZoneHelperFragment 实例
         */
        fun newInstance(type: String, zoneId: String): ZoneHelperFragment =
            ZoneHelperFragment().withArguments("arg_zone_id" to zoneId, "arg_type" to type)
    }

    /**
     * Holds the zone details from the presenter and stays null until showZoneInfo runs, so the
     * checks that read its companyId and zoneName depend on that callback having run first.
     */
    private var zoneBean: ZoneBean? = null

    private val layout: Int by lazy { R.layout.fragment_zone_helper }

    /**
     * The fragment must be attached here because the context is force-unwrapped.
     */
    override fun createPresenter() = ZonePresenter(context!!)

    override fun showZoneInfo(result: ZoneBean) {
        // Role handling waits for the zone details because several checks compare the session
        // company against this zone's companyId and name.
        zoneBean = result
        //界面初始化
        handleArguments()
    }

    override fun showIdentitySwitched(b: Boolean) {
        // A true flag reruns the personal study check and false reruns the management check, after
        // a 200 ms delay posted on the view; nothing runs if the view is already gone.
        view ?.postDelayed({
            if (b) {
                checkAndJump()

            } else {
                checkJoinState()
            }
        }, 200)

    }

    /**
     * 判断是否是企业管理人员
     */
    private var isEnterpriseManager = false

    /**
     * 判断是否是承包商人员
     */
    private var isContractor = false

    /**
     * Each role type sets its labels and starts its check. Type a also sets isContractor and type
     * d sets isEnterpriseManager, while a missing or unknown type leaves the screen untouched.
     * Type d passes an empty last label, which makes showTitle use the single-step layout.
     */
    private fun handleArguments() {
        when (arguments?.getString("arg_type")) {
            "a" -> { // 承包商人员
                isContractor = true
                val centerText = getString(R.string.go_to_study)
                val bottomText = getString(R.string.person_go_to_study)
                showTitle("承包商人员", centerText, bottomText, "申请加入承包商单位")
                checkAndJump()
            }
            "b" -> { // 企业人员
                val centerText = getString(R.string.go_to_study)
                val bottomText = getString(R.string.person_go_to_study)
                showTitle("企业人员", centerText, bottomText, "申请加入企业")
                checkAndJump()
            }
            "c" -> { // 承包商管理人员
                val centerText = getString(R.string.go_to_manage)
                val bottomText = getString(R.string.company_go_to_manage)
                showTitle("承包商管理人员", centerText, bottomText, "完成承包商加入专区申请")
                checkJoinState()
            }
            "d" -> { // 企业管理人员
                isEnterpriseManager = true
                val centerText = getString(R.string.go_to_manage)
                val bottomText = getString(R.string.company_go_to_manage)
                showTitle("企业管理人员", centerText, bottomText, "")
                checkJoinState()
            }

        }
    }

    /**
     * Stops at once in company mode, otherwise refreshes the session. Only when the refresh
     * succeeds and the joined company belongs to this zone does it either leave for the study page
     * or, with autoJump true, start the five-second countdown. Both checks in the condition may
     * show enrollment or warning UI when they fail.
     */
    fun checkAndJump(autoJump: Boolean? = false) {
        if (checkPersonRight().not()) return
        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
            override fun onResult(result: Boolean, data: SessionInfoBean?) {
                if (result && checkCompanyJoinState() && checkZoneMembership()) {
                    if (autoJump == true) {
                        val company = getSessionCompanyInfo()
                        val companyName = company?.companyName ?: ""
                        this@ZoneHelperFragment.startCountdownWithCompany(companyName)
                    } else {
                        exitAndJump()
                    }
                }
            }

        })
    }

    /**
     * 检查企业及专区状态，满足条件时进入企业管理
     * @param needOpenAnim 是否先倒计时再跳转
     */
    fun checkJoinState(needOpenAnim: Boolean? = false) {
        // An enterprise manager must belong to the company that owns this zone. The ids are
        // compared as text, so a session companyId of "12" matches a zone companyId of 12. Failing
        // the membership or id match shows the no-right message; failing checkCompanyRight keeps
        // that method's own message.
        if (isEnterpriseManager) {
            if (checkCompanyJoinState(false) ) {
                val companyId = getSessionCompanyInfo()?.companyId
                if (companyId == zoneBean ?.companyId.toString()) {
                    if (checkCompanyRight()) {
                        showEnrollFragment()
                    }
                    return
                }
            }
            val text = getString(R.string.you_have_no_right)
            showWarningText(text)
            showConfirmButton(getString(R.string.go_back_to_zone))
            return
        }

        // With enroll set to false, a non-member gets the certification fragment here instead of
        // the join flow.
        val member = checkCompanyJoinState(false)
        if (member.not()) {
            showWarningText(getString(R.string.cert_company_and_join_in_zone, zoneBean?.zoneName ?: ""))
            showCertifyFragment()
            return
        }
        if (checkCompanyRight()) {
            // Rights are confirmed but the company is not linked to this zone, so the presenter's
            // relate status decides the next step through showVerifyOrg.
            if (checkZoneMembership() == false) {
                loadCompanyInfo()
                return
            }
            // The count starts at 5 with a one-second period, so the ticks show 5, 4, 3, 2 and 1
            // and the sixth tick, about five seconds in, opens enterprise management.
            if (needOpenAnim == true) {
                // 倒计时 5 秒后跳转
                val seconds = Ref.IntRef().apply { element = 5 }
                countdownTimer = Timer()
                countdownTimer?.scheduleAtFixedRate(CountdownTask(this, seconds), 0, 1000)
                showConfirmButton(getString(R.string.jump_immediately))
                return
            }
            showEnrollFragment()
        }

    }

    /**
     * Returns true whenever the user is not logged in through utk or is not in personal mode. When
     * both hold it returns false: a missing or non-positive switch permission shows the no-right
     * message, and otherwise the user is asked to switch to company identity, whose button label
     * makes a click call switchIdentity(false).
     */
    private fun checkCompanyRight() : Boolean{
        if (AppSettings.utkLoggedIn && UserUtils.isPersonalMode()) {
            val right = UserUtils.getUtkPermission()
            if ((right?.HHFE_CPYMRG_CPY_SWITCH_TO_USER?:0) <= 0) {
                showWarningText(getString(R.string.you_have_no_right_to_manage_company))
                showConfirmButton(getString(R.string.go_back_to_zone))
                return false
            }
            if (AppSettings.utkLoggedIn && UserUtils.isPersonalMode()) {
                val text = getString(R.string.you_are_person_right_now_please_change_to_company)
                showWarningText(text)
                showConfirmButton(getString(R.string.change_to_company_and_go_to_manage))
                return false
            }
        }
        return true
    }

    private fun checkPersonRight() : Boolean{
        // The study path needs personal mode. In company mode it shows a prompt whose button label
        // makes a click call switchIdentity(true).
        if (AppSettings.utkLoggedIn && UserUtils.isPersonalMode().not()) {
            val personalText = getString(R.string.you_are_company_right_now_please_change_to_person)
            showWarningText(personalText)
            showConfirmButton(getString(R.string.change_to_person_and_go_to_study))
            return false
        }
        return true
    }

    /**
     * 加载企业与专区的关联状态
     */
    private fun loadCompanyInfo() {
        // The answer comes back through showVerifyOrg.
        presenter?.loadRelateStatus(getCompanyIdText())
    }

    override fun showVerifyOrg(pi: VerifyOrgData) {
        // Company verification must pass before the zone link is examined. Until then only the
        // owner sees the certification page, with a waiting message while the status is checking,
        // and anyone else is told they are not the owner.
        if (pi.verifyStatus == "passed") {
            handleRelateStatus(pi)
            return
        }
        if (isCompanyOwner()) {
            if (pi.verifyStatus == "checking") {
                showWarningText(getString(R.string.company_certificating_please_wait))
            } else {
                val singleText = getString(R.string.cert_company_and_join_in_zone, zoneBean ?.zoneName ?: "")
                showWarningText(singleText)
            }
            showCertifyFragment(pi)
            hideConfirmButton()
        } else {
            showOwnerDeniedMessage()
        }
    }

    /**
     * relateStatus:
     * passed 进入企业管理
     * 其他状态由企业所有者查看认证页面
     */
    private fun handleRelateStatus(pi: VerifyOrgData) {
        when (pi.relateStatus) {
            "passed" -> {
                showEnrollFragment()
            }
            else -> {
                //未入驻专区
                if (isCompanyOwner()) {
                    // An applying status means a join request is pending, so the owner is asked to
                    // wait; any other status that has not passed invites them to join the zone.
                    if (pi.relateStatus == "applying") {
                        showWarningText(getString(R.string.zone_relate_is_certificating_please_wait))
                    } else {
                        showWarningText(getString(R.string.join_in_zone_, zoneBean ?.zoneName))
                    }
                    updateTabSelection(false)
                    showCertifyFragment(pi)
                    hideConfirmButton()
                } else {
                    showOwnerDeniedMessage()
                }
            }
        }
    }

    /**
     * True only when the user's company is joined and its zoneItems contain this fragment's
     * zoneId. Because it calls checkCompanyJoinState with enroll true, a non-member may be sent
     * into the join flow as a side effect. The warning for a joined company outside the zone is
     * shown only in personal mode.
     */
    private fun checkZoneMembership(): Boolean{
        val member = checkCompanyJoinState()
        if (member) {
            if (getSessionCompanyInfo() ?.zoneItems?.any { it.zoneId == zoneId} == true) {
                return true
            } else {
                if (UserUtils.isPersonalMode()) {
                    if (isContractor) {
                        showWarningText(getString(R.string.you_company_is_not_join_in_this_zone))
                    } else {
                        showWarningText(getString(R.string.you_are_not_in_this_zone))
                    }

                    showConfirmButton(getString(R.string.go_back_to_zone))
                    updateTabSelection(false)
                }
                return false
            }
        }
        return false
    }

    /**
     * 判断当前的企业状态
     * @param enroll 为 true 时，未加入企业会打开加入流程（仍返回 false）
     */
    private fun checkCompanyJoinState(enroll: Boolean? = true): Boolean {
        // A company counts as joined when companyId parses to a positive number such as "42". An
        // empty id with applyId above zero means an application is pending, and with neither the
        // user has not applied. A null company info returns false with no UI change.
        val companyInfo = getSessionCompanyInfo()
        if (companyInfo != null) {
            if (!companyInfo.companyId.isNullOrEmpty() && companyInfo.companyId.toInt() > 0) {
                if ((companyInfo.companyId.toInt() > 0)) {
                    return true
                }
            } else {
                if (companyInfo.applyId > 0) {
                    //申请加入但是未加入指定企业
                    if (enroll == true) {
                        // The application is pending, so its status page replaces the prompt and
                        // the second step is highlighted.
                        hideConfirmButton()
                        hideContentText()
                        updateTabSelection(false)
                        showEnrollCompanyFragment(companyInfo)
                    }
                    return false
                }
                // 未申请加入企业
                if (enroll == true) {
                    // Contractors search for a unit to join, while other roles get the join form
                    // preset with the zone's company id.
                    if (isContractor) {
                        updateTabSelection(false)
                        showWarningText(getString(R.string.search_company_and_go_to_join))
                        replaceChildFragment(AddEnterpriseSearchFragment.newInstance(getCompanyIdText()))
                        hideConfirmButton()
                    } else {
                        showJoinCompanyFragment(getCompanyIdText())
                    }
                }
            }
        }
        return false
    }

    private fun updateTabSelection(selectedIndex: Boolean) {
        // True highlights the first step with the blue ring and the darker label; false highlights
        // the second step the same way.
        if (selectedIndex) {
            tvFirst.background = ContextCompat.getDrawable(context!!, R.drawable.shape_ring_blue_21dp)
            tvSecond.background = ContextCompat.getDrawable(context!!, R.drawable.shape_ring_gray_21dp)
            tvFirstBottomText.textColor = ContextCompat.getColor(context!!, R.color.standard_text_black_262626)
            tvSecondBottomText.textColor = ContextCompat.getColor(context!!, R.color.standard_text_black_666666)
        } else {
            tvFirst.background = ContextCompat.getDrawable(context!!, R.drawable.shape_ring_gray_21dp)
            tvSecond.background = ContextCompat.getDrawable(context!!, R.drawable.shape_ring_blue_21dp)
            tvFirstBottomText.textColor = ContextCompat.getColor(context!!, R.color.standard_text_black_666666)
            tvSecondBottomText.textColor = ContextCompat.getColor(context!!, R.color.standard_text_black_262626)
        }
    }

    private fun getSessionCompanyInfo(): MyCompanyInfo? {
        return UserUtils.getSessionInfo()?.myCompanyInfo
    }

    private fun isCompanyOwner(): Boolean {
        // Ownership comes from the session token roles rather than the company info, and a missing
        // session or token gives false.
        return UserUtils.getSessionInfo()?.let { st ->
            return st.tokenInfo?.utkRoles?.any {
                it.roleCode == "HHFE_USER_INCPY_OWNER"
            } == true
        } == true
    }

    private fun getCompanyIdText(): String {
        // Before the zone details load, zoneBean is null and this yields the text "null", because
        // Kotlin's toString on a null receiver returns that text.
        return zoneBean?.companyId.toString()
    }

    private fun showCertifyFragment(data: VerifyOrgData? = null) {
        replaceChildFragment(EnterpriseCertifiedZoneFragment.newInstance(data, getCompanyIdText()))
    }

    private fun showEnrollFragment() {
        // The SINGLETASK launch mode reuses an existing EnterpriseManagerFragment instead of
        // stacking another one.
        start(EnterpriseManagerFragment.newInstance(), me.yokeyword.fragmentation.ISupportFragment.SINGLETASK)
    }

    /**
     * 专区 ID
     */
    private var zoneId: String = "0"

    private fun exitAndJump() {
        // Closes this screen first, then posts event code 5003 on the app EventBus; the countdown
        // shown before this names the My Learning page as the destination.
        pop()
        EventBus.post(5003)
    }

    private fun hideConfirmButton() {
        stvConfirm.visibility = View.GONE
    }

    private fun hideContentText() {
        tvContent.visibility = View.GONE
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A missing zone id becomes an empty string, replacing the "0" default, before the
        // presenter is asked for details.
        zoneId = arguments?.getString("arg_zone_id") ?: ""
        presenter ?.loadZoneDetails(zoneId)
        leftArrow.setOnClickListener {
            pop()
        }
        bindConfirmClick()
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops any pending countdown ticks, which would otherwise keep reaching
        // requireActivity and the view widgets after the view is destroyed.
        countdownTimer?.cancel()
    }

    private fun bindConfirmClick() {
        stvConfirm.setOnClickListener {
            // The button's current label is the dispatch key, so each label set through
            // showConfirmButton must equal one of these resources to have any effect; a label that
            // matches none makes the click do nothing.
            when (stvConfirm.text) {
                getString(R.string.change_to_person_and_go_to_study) -> {
                    // 切换身份 --> 切换到个人
                    switchIdentity(true)
                }
                getString(R.string.go_back_to_zone) -> {
                    // 返回专区 --> 返回
                    pop()
                }
                getString(R.string.jump_immediately) -> {
                    // 立即跳转
                    if (UserUtils.isPersonalMode()) {
                        exitAndJump()
                    } else {
                        showEnrollFragment()
                    }
                }
                getString(R.string.change_to_company_and_go_to_manage) -> {
                    // 切换身份 --> 切换到企业
                    switchIdentity(false)
                }
            }

        }
    }


    private fun showEnrollCompanyFragment(signUpInfo: MyCompanyInfo) {
        replaceChildFragment(EnterprisePeopleZoneFragment.newInstance(signUpInfo))
    }

    /**
     * Showing a child fragment and showing the confirm button exclude each other: this hides the
     * button and shows flContainer, while showConfirmButton does the reverse.
     */
    private fun replaceChildFragment(fragment: me.yokeyword.fragmentation.SupportFragment) {
        hideConfirmButton()
        flContainer.visibility = View.VISIBLE
        childFragmentManager.beginTransaction().apply {
            replace(R.id.flContainer, fragment)
            commit()
        }
    }

    fun showJoinCompanyFragment(relateCompanyId: String) {
        // Clears the prompt and the button so the join form in flContainer is the only content,
        // and marks the second step as current.
        hideContentText()
        hideConfirmButton()
        updateTabSelection(false)
        replaceChildFragment(EnterpriseJoinFragment.newInstance(CompanyInfoBean(relateCompanyId)))

    }

    fun switchIdentity(isPerson: Boolean) {
        presenter ?.switchIdentity(isPerson)
    }

    /**
     * 开始倒计时，并显示立即跳转按钮
     */
    fun startCountdownWithCompany(companyName: String) {
        // Uses the same five-tick timing as in checkJoinState, but the task keeps the given
        // company name and ends in exitAndJump instead of opening management.
        val seconds = Ref.IntRef().apply { element = 5 }
        countdownTimer = Timer()
        countdownTimer?.scheduleAtFixedRate(
            CompanyCountdownTask(this, seconds, companyName),
            0,
            1000
        )
        showConfirmButton(getString(R.string.jump_immediately))
    }

    private var countdownTimer: Timer? = null

    /**
     * Each tick runs on the UI thread, renders the message with the current count from the shared
     * IntRef and then decrements it, so the count reaches 0 on the sixth tick. At 0 it opens
     * management and cancels the shared timer.
     */
    private class CountdownTask(
        private val fragment: ZoneHelperFragment,
        private val b: Ref.IntRef
    ) : TimerTask() {
        override fun run() {
            fragment.requireActivity().runOnUiThread {
                if (b.element == 0) {
                    fragment.showEnrollFragment()
                    fragment.countdownTimer?.cancel()
                } else {
                    val ss = SpanUtils().apply {
                        // The contractor wording comes from the raw argument type, a or c, rather
                        // than from isContractor, which is set only for type a.
                        val isContractor = fragment.arguments?.getString("arg_type") in arrayOf("a", "c")
                        append("\n恭喜您成功加入${if (isContractor) "承包商单位" else "企业"}")
                        setFontSize(dpToPxInt(19f))
                        setForegroundColor(ContextCompat.getColor(fragment.context!!, R.color.blue_4A90E2))
                        append("\n${fragment.getSessionCompanyInfo()?.companyName ?: ""}\n\n系统将在")
                        append("${b.element}" + "秒")
                        setForegroundColor(ContextCompat.getColor(fragment.context!!, R.color.blue_4A90E2))
                        append("后，自动跳转至管理后台")
                    }.create()
                    fragment.showContentIcon(ss)
                }
                b.element--
            }
        }
    }

    /**
     * Runs the same countdown as CountdownTask, but the company name is fixed when the task is
     * created, the wording follows isContractor, and reaching zero leaves for the study page
     * through exitAndJump.
     */
    private class CompanyCountdownTask(
        private val fragment: ZoneHelperFragment,
        private val b: Ref.IntRef,
        private val companyName: String
    ) : TimerTask() {
        override fun run() {
            fragment.requireActivity().runOnUiThread {
                if (b.element == 0) {
                    fragment.exitAndJump()
                    fragment.countdownTimer?.cancel()
                } else {
                    val ss = SpanUtils().apply {
                        val isContractor = fragment.isContractor
                        append("\n恭喜您成功加入${if (isContractor) "承包商单位" else "企业"}")
                        setFontSize(dpToPxInt(19f))
                        setForegroundColor(ContextCompat.getColor(fragment.context!!, R.color.blue_4A90E2))
                        append("\n$companyName\n\n系统将在")
                        append("${b.element}" + "秒")
                        setForegroundColor(ContextCompat.getColor(fragment.context!!, R.color.blue_4A90E2))
                        append("后，自动跳转至“我的学习”页面")
                    }.create()
                    fragment.showContentIcon(ss)                }
                b.element--
            }
        }
    }

    /**
     * Colors the role name blue in front of the center text. An empty secondBottom selects the
     * single-step layout and leaves the bottom labels unset, while any other value shows the
     * two-step layout with both labels.
     */
    private fun showTitle(
        title: String,
        centerText: String,
        firstBottom: String,
        secondBottom: String
    ) {
        centerTitle.text = centerText
        tvTitle.text = SpanUtils()
            .append(title)
            .setForegroundColor(ContextCompat.getColor(context!!, R.color.blue_4A90E2))
            .append("  $centerText")
            .create()

        if (secondBottom.isEmpty()) {
            clSingle.visibility = View.VISIBLE
            clDouble.visibility = View.GONE

        } else {
            clSingle.visibility = View.GONE
            clDouble.visibility = View.VISIBLE
            tvFirstBottomText.text = firstBottom
            tvSecondBottomText.text = secondBottom
        }

    }

    private fun showOwnerDeniedMessage() {
        showWarningText(getString(R.string.you_are_not_company_owner_you_have_no_right_to_manage_this_company))
        showConfirmButton(getString(R.string.go_back_to_zone))
    }

    /**
     * Hides flContainer so a visible button always replaces any embedded child fragment. The label
     * set here also decides what bindConfirmClick does on the next click.
     */
    private fun showConfirmButton(text: String) {
        flContainer.visibility = View.GONE
        stvConfirm.visibility = View.VISIBLE
        stvConfirm.text = text
    }

    /**
     * Places the blue check icon above the countdown text, with its size taken from the drawable's
     * own minimum width and height.
     */
    private fun showContentIcon(ss: SpannableStringBuilder) {
        tvContent.apply {
            visibility = View.VISIBLE
            text = ss
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.icon_check_blue)
            drawable?.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            ) // 设置宽高
            setCompoundDrawables(null, drawable, null, null)
        }

    }

    /**
     * Prefixes each warning with the black warning icon inline. It overwrites whatever message or
     * countdown text tvContent held before.
     */
    private fun showWarningText(text: String) {
        tvContent.visibility = View.VISIBLE
        tvContent.text = SpanUtils()
            .appendImage(R.drawable.icon_warning_black, 1)
            .append(" $text")
            .create()
    }

}
