/*
 * Shows a company manager's home screen: a header with logo, name, verification badge, staff and
 * study-plan counts and an unread-message dot, above a list of menu cards. Header data comes from
 * the UserUtils session through refreshUserInfo, and the cards come from
 * AdminHomePresenter.loadAdminHome through showAdminHome into cardItems, which ManageMenuAdapter
 * displays. onResume refreshes the session and reloads the cards each time the screen returns, and
 * an event-bus value of 106 triggers a header refresh plus a card reload. Every navigation posts a
 * StartFragmentEvent on EventBus, and view wiring is deferred through view.post in onViewCreated.
 */
package com.lorvovo.hsehome.mvp.fragment.manage.view

import android.Manifest
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.imageResource
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.CompanyInfoVerifyList
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.manage.adapter.ManageMenuAdapter
import com.lorvovo.hsehome.mvp.fragment.manage.bean.AdminHomeItem
import com.lorvovo.hsehome.mvp.fragment.my.view.QRCodeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StaffListFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanListFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.message.MsgCenterFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseInfoNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalDataFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.ui.admin.presenter.AdminHomePresenter
import com.lorvovo.hsehome.ui.admin.view.AdminHomeView
import com.lorvovo.hsehome.base.mvp.MvpMainFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_manage.*

class ManageFragment : MvpMainFragment<AdminHomeView, AdminHomePresenter>(),
    AdminHomeView {

    // userType sits in the companion, so one value is shared by all instances and readable from
    // outside; only applyVerifyRank writes it, and it stays COMPANY until a verify code has been
    // applied.
    companion object {
        var userType = UserType.COMPANY
            private set

        @JvmStatic
        fun newInstance(): ManageFragment {
            return ManageFragment()
        }
    }

    // Each value matches one branch of applyVerifyRank: REAL, HSE and ED map to the suffixed
    // values, and any other code maps to COMPANY.
    enum class UserType {
        COMPANY,
        COMPANY_REAL,
        COMPANY_HSE,
        COMPANY_ED
    }

    private var menuAdapter: ManageMenuAdapter? = null
    // The adapter is built over this same list instance, so showAdminHome must change it in place;
    // assigning a new list would leave the adapter showing the old one.
    private val cardItems = mutableListOf<MultiItemEntity>()

    init {
        CustomerService()
    }

    override fun getLayoutId(): Int = R.layout.fragment_manage

    private var needRefresh: Boolean = false
    // A null verifyList or code returns early and leaves the badge views and userType as they
    // were; verifyList is only null-checked here. For example, "HSE" shows the agency icon with
    // green text and sets COMPANY_HSE, while "XYZ" hides both badge views and resets userType to
    // COMPANY. HSE and ED share the icon and colour and differ only in the text.
    private fun applyVerifyRank(verifyList: CompanyInfoVerifyList?, code: String?) {
        verifyList ?: return
        code ?: return
        when (code) {
            "REAL" -> {
                ivUserRank.visibility = View.VISIBLE
                tvUserRank.visibility = View.VISIBLE
                ivUserRank.imageResource = R.drawable.company_enterprise_attest_simple
                tvUserRank.text =
                    getString(R.string.enterprise_attest)
                tvUserRank.textColorResource = R.color.text_item_blue
                userType = UserType.COMPANY_REAL
            }
            "HSE" -> {
                ivUserRank.visibility = View.VISIBLE
                tvUserRank.visibility = View.VISIBLE
                ivUserRank.imageResource = R.drawable.company_agency_attest_simple
                tvUserRank.text =
                    getString(R.string.agency_attest)
                tvUserRank.textColorResource = R.color.green_198837
                userType = UserType.COMPANY_HSE
            }
            "ED" -> {
                ivUserRank.visibility = View.VISIBLE
                tvUserRank.visibility = View.VISIBLE
                ivUserRank.imageResource = R.drawable.company_agency_attest_simple
                tvUserRank.text =
                    getString(R.string.emergency_department)
                tvUserRank.textColorResource = R.color.green_198837
                userType = UserType.COMPANY_ED
            }
            else -> {
                ivUserRank.visibility = View.GONE
                tvUserRank.visibility = View.GONE
                userType = UserType.COMPANY
            }
        }
    }

    // initMenu is called from initView inside view.post, so menuAdapter stays null until then;
    // callers that run earlier must use a safe call.
    private fun initMenu() {
        menuAdapter = ManageMenuAdapter(cardItems)
        rvEnterpriseMenu.apply {
            layoutManager = LinearLayoutManager(this@ManageFragment.context)
            isNestedScrollingEnabled = false
            menuAdapter!!.bindToRecyclerView(this)
        }
        menuAdapter!!.onItemClickListener = MenuItemClickListener
    }

    // The subscription is for every event type and is added to compositeDisposable, so its
    // lifetime follows that disposable.
    private fun registerEvents() {
        EventBus.subscribe(Any::class.java, compositeDisposable,
            object : EventBus.EventCallback<Any> {
                override fun onError(e: Throwable) {
                    Logger.e(e)
                }

                override fun onEvent(integer: Any) {
                    // Only an event equal to the Int 106 reacts; other values and types are
                    // ignored.
                    if (integer == 106) {
                        needRefresh = true
                        refreshUserInfo()
                        presenter?.loadAdminHome()   // the menu cards belong to the new session
                    }
                }
            })

    }

    private fun initExtra() {
    }

    override fun showUnreadStatus(unread: Boolean) {

    }

    private object MenuItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        }
    }

    private fun initView() {
        initMenu()
        ivMsg.setOnClick {
            EventBus.post(
                StartFragmentEvent(
                    MsgCenterFragment.newInstance(false)
                )
            )
        }
        // Without camera permission a dialog is shown first, and only confirming it opens the
        // scanner screen; cancelling does nothing. With permission the scanner opens at once.
        tvMyScan.setOnClick {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    _mActivity, Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CommomDialog(
                    context,
                    "点击确认后“安全家”应用会申请获取相机权限，选择允许后，你可以使用【扫一扫】识别平台培训证书二维码或平台员工信息二维码，获取培训证书的真伪信息或员工的岗位及培训信息。你还可以在其他操作流程中访问摄像头进行照片拍摄。",
                    object : CommomDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            if (confirm) {
                                EventBus.post(
                                    StartFragmentEvent(
                                        QRCodeFragment.newInstance(
                                            getString(R.string.scan_QR_code)
                                        )
                                    )
                                )
                            }
                        }
                    }
                ).setNegativeButtonHint(true).show()
            } else {
                EventBus.post(
                    StartFragmentEvent(
                        QRCodeFragment.newInstance(
                            getString(R.string.scan_QR_code)
                        )
                    )
                )
            }
        }
        // Same flow as tvMyScan, with the same message and target screen.
        ivMyScan.setOnClick {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    _mActivity, Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CommomDialog(
                    context,
                    "点击确认后“安全家”应用会申请获取相机权限，选择允许后，你可以使用【扫一扫】识别平台培训证书二维码或平台员工信息二维码，获取培训证书的真伪信息或员工的岗位及培训信息。你还可以在其他操作流程中访问摄像头进行照片拍摄。",
                    object : CommomDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            if (confirm) {
                                EventBus.post(
                                    StartFragmentEvent(
                                        QRCodeFragment.newInstance(
                                            getString(R.string.scan_QR_code)
                                        )
                                    )
                                )
                            }
                        }
                    }
                ).setNegativeButtonHint(true).show()
            } else {
                EventBus.post(
                    StartFragmentEvent(
                        QRCodeFragment.newInstance(
                            getString(R.string.scan_QR_code)
                        )
                    )
                )
            }
        }
        // An AppSettings.userContentStrictMode of exactly "2" opens EnterpriseInfoNewFragment; any
        // other value, including null or empty, opens EnterpriseInfoFragment.
        ivUserHeadIcon.setOnClickIsLoginIn {
            if (AppSettings.userContentStrictMode == "2") {
                EventBus.post(StartFragmentEvent(EnterpriseInfoNewFragment.newInstance()))
            } else {
                EventBus.post(StartFragmentEvent(EnterpriseInfoFragment.newInstance()))
            }
        }
        // In personal mode the name opens PersonalDataFragment; otherwise it makes the same
        // strict-mode choice as the head icon.
        tvUserName.setOnClickIsLoginIn {
            if (UserUtils.isPersonalMode()) {
                EventBus.post(StartFragmentEvent(PersonalDataFragment.newInstance()))
            } else {
                if (AppSettings.userContentStrictMode == "2") {
                    EventBus.post(StartFragmentEvent(EnterpriseInfoNewFragment.newInstance()))
                } else {
                    EventBus.post(StartFragmentEvent(EnterpriseInfoFragment.newInstance()))
                }
            }
        }
        // This uses the plain click listener, so unlike setOnClickIsLoginIn there is no login
        // check here.
        tvManagerDepartmentCheckAll
            .setOnClickListener {
                showDepartmentPopup()
            }
        llStaffNum
            .setOnClick {
                // If the session, company info or companyId is missing, the click returns without
                // posting anything; otherwise companyId is converted with toInt before it is
                // passed on.
                val companyId = UserUtils.getSessionInfo()?.myCompanyInfo?.companyId?.toInt() ?: return@setOnClick
                EventBus.post(
                    StartFragmentEvent(
                        StaffListFragment.newInstance(
                            companyId
                        )
                    )
                )

            }
        llStudyPlanNum
            .setOnClick {
                // The click is ignored when there is no company info; the second argument is true
                // only when isHeadCompany equals 1.
                val myCompanyInfo = UserUtils.getSessionInfo()?.myCompanyInfo ?: return@setOnClick
                EventBus.post(
                    StartFragmentEvent(
                        StudyPlanListFragment.newInstance(
                            true,
                            myCompanyInfo!!.isHeadCompany == 1, myCompanyInfo.companyId.toInt(), false
                        )
                    )
                )
            }
    }

    // Kept as a field so onPause can dismiss a popup that is still open.
    private var popupWindow: PopupWindow? = null
    // viewBg is shown as a backdrop while the popup is open and hidden again by the dismiss
    // listener, so every way of closing the popup also clears the backdrop.
    private fun showDepartmentPopup() {
        viewBg.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(_mActivity)
        val popView =
            inflater.inflate(R.layout.pop_my_manage_department, null)
        // The popup shows only the first department name: ["A", "B"] gives "A", while an empty or
        // null list gives "". Without adminInfo the whole expression is null.
        popView.findViewById<TextView>(R.id.tvContent).text =
            UserUtils.getSessionInfo()?.tokenInfo?.adminInfo?.let { adminInfo ->
                adminInfo.departmentFullNames?.let {
                    if (it.isNotEmpty()) {
                        it[0]
                    } else {
                        ""
                    }
                } ?: ""
            }
        popupWindow = PopupWindow(
            popView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Touches outside are not handled by the popup itself, so clicking viewBg is the way it
        // gets dismissed.
        popupWindow?.setOutsideTouchable(false)
        popupWindow?.setOnDismissListener {
            viewBg.visibility = View.GONE
        }
        viewBg.setOnClickListener {
            popupWindow?.dismiss()
        }
        // The popup is anchored under tvManagerDepartment, shifted 15dp to the right and 10dp up.
        popupWindow?.showAsDropDown(
            tvManagerDepartment,
            dpToPxInt(15f), -dpToPxInt(10f), Gravity.BOTTOM
        )
    }

    // Logs the "content" extra of each received broadcast; the unread count it reads is not kept.
    inner class CustomerService : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getIntExtra("noReadCount", 0)
            Logger.d("新消息内容:" + intent.getStringExtra("content"))
        }
    }

    // The company counters are used when utkActiveAsCompany is 1 and the user counters otherwise.
    // The three counts are summed with null as 0, and the dot is shown when the sum is positive: 0
    // + 2 + null gives 2, so it is visible.
    private fun updateMessageRedDot(sessionInfoBean: SessionInfoBean) {
        if (sessionInfoBean.tokenInfo?.utkActiveAsCompany == 1) {
            viewMsgRed.visibility =
                if (((sessionInfoBean.companyInfo?.unreadSystemMsgCount
                        ?: 0) + (sessionInfoBean.companyInfo?.unreadTodoMsgCount
                        ?: 0) + (sessionInfoBean.companyInfo?.unreadOrderMsgCount
                        ?: 0)) > 0
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        } else {
            viewMsgRed.visibility =
                if (((sessionInfoBean.userInfo?.unreadSystemMsgCount
                        ?: 0) + (sessionInfoBean.userInfo?.unreadTodoMsgCount
                        ?: 0) + (sessionInfoBean.userInfo?.unreadOrderMsgCount
                        ?: 0)) > 0
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    override fun createPresenter(): AdminHomePresenter {
        // The presenter needs a Context, so the fragment must be attached when this is called.
        return AdminHomePresenter(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base status-bar padding is turned off because onViewCreated sets clContent's top
        // padding to the status-bar height itself.
        setStatusBarPaddingEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun releaseViews() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        initExtra()
        // initView runs in a posted runnable, so the menu adapter and click handlers exist only
        // after the queued message runs, not immediately after onViewCreated.
        view.post {
            clContent?.setPadding(0, getStatusBarHeight(), 0, 0)
            initView()
        }
    }

    override fun onResume() {
        super.onResume()
        // viewBg is hidden again on resume so a backdrop left by an earlier popup does not stay
        // visible.
        viewBg.visibility = View.GONE
        // currentUtk is set from the cached session before refreshSessionInfo runs, and falls back
        // to an empty string when there is no session or cpyUtk.
        AppSettings.currentUtk = UserUtils.getSessionInfo()?.cpyUtk ?: ""
        UserUtils.refreshSessionInfo()
        presenter?.loadAdminHome()
        // Unread messages are loaded only in personal mode with utkLoggedIn on.
        if (UserUtils.isPersonalMode() && AppSettings.utkLoggedIn) {
            presenter?.loadUnreadMessages()
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here also runs the dismiss listener, which hides viewBg.
        popupWindow?.dismiss()
    }

    /**
     * Synchronized on this fragment instance. The whole body runs only when AppSettings.utkLoggedIn
     * is true; otherwise the call does nothing.
     */
    @Synchronized
    fun refreshUserInfo() {
        // The manager identity and department views are only made visible when adminInfo exists
        // and are never hidden here, so they keep any earlier state when adminInfo is absent. The
        // department line uses the same first-name-or-empty rule as the popup.
        if (AppSettings.utkLoggedIn) {
            UserUtils.getSessionInfo()?.let { data ->
                updateMessageRedDot(data)
                //管理身份
                UserUtils.getSessionInfo()?.tokenInfo?.adminInfo?.let {
                    tvManagerIdentity.visibility =
                        View.VISIBLE
                    tvManagerDepartment.visibility =
                        View.VISIBLE
                    tvManagerIdentity.text =
                        "管理身份:${it.adminIdentityStr}"
                    tvManagerDepartment.text =
                        "管理部门:${it.departmentFullNames?.let { if (it.isNotEmpty()) it[0] else "" } ?: ""}"
                    tvManagerDepartmentCheckAll.visibility =
                        View.VISIBLE

                }
                ivUserHeadIcon
                    .loadHeadIconOss(data.companyInfo?.companyLogoPicUrl)
                tvUserName.text =
                    data.companyInfo?.companyName

                // Staff and study-plan counts use the department figures for a department admin,
                // defaulting to "0". Otherwise they use the company totals, which have no default,
                // so a missing total leaves the text empty.
                applyVerifyRank(data.companyInfo?.verifyList, data.companyInfo?.verifyCode)
                tvStaffNum.text =
                    if (UserUtils.hasDepartmentAdminRole()) {
                        data.myCompanyInfo?.employeeNumDepartment ?: "0"
                    } else {
                        data.myCompanyInfo?.employeeNum?.toString()
                    }
                tvStudyPlanNum.text =
                    if (UserUtils.hasDepartmentAdminRole()) {
                        data.myCompanyInfo?.studyPlanNumDepartment ?: "0"
                    } else {
                        data.myCompanyInfo?.studyPlanNum
                    }
            }
        }
    }

    // cardItems is replaced in place. If this arrives before initMenu has run, the notify is
    // skipped, but the adapter later built over the same list still shows the new items.
    override fun showAdminHome(data: AdminHomeItem) {
        cardItems.clear()
        cardItems.addAll(data.cardItems)
        menuAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
