/*
 * The fragment renders the signed-in user's personal page: header, company row and a card menu.
 * Each time the page becomes visible it refreshes the session and asks MyHomePresenter for data.
 * The presenter answers through showHomeData, setUnreadDot and onSessionLoaded. Setup runs in two
 * phases: onViewCreated subscribes to the EventBus at once and posts initView and refreshUserInfo
 * until the view is laid out. Navigation posts a StartFragmentEvent instead of starting fragments
 * directly. The company row's state lives in the text of tvMyCpyStatus, which refreshUserInfo
 * writes and the rlMyCpyMenu click reads back.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import android.Manifest
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.imageResource
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpMainFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.view.QRCodeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseInviteFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseManagerFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseStaffFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.MyEnterpriseFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.message.MsgCenterFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalDataFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalExpertCertNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.SetFragment
import com.lorvovo.hsehome.mvp.fragment.root.adapter.NewMyMenuAdapter
import com.lorvovo.hsehome.mvp.fragment.root.bean.UserMyHomeItem
import com.lorvovo.hsehome.mvp.fragment.root.presenter.MyHomePresenter
import com.lorvovo.hsehome.mvp.fragment.safer.view.MyInformationFragment
import com.lorvovo.hsehome.mvp.home.callback.MyHomeView
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_root_new_my.*

/**
 * Screen showing the signed-in user's profile, company link and card menu. Most profile rendering
 * runs only when AppSettings.utkLoggedIn is set and the session is not acting as a company.
 */
class NewMyFragment : MvpMainFragment<MyHomeView, MyHomePresenter>(), MyHomeView {

    companion object {
        @JvmStatic
        fun newInstance(): NewMyFragment {
            return NewMyFragment()
        }

        /**
         * Held in the companion object, so it is shared by every instance and outlives the
         * fragment. It stays PERSONAL until updateUserRank runs, and updateUserRank resets it to
         * PERSONAL when utkLoggedIn is off.
         */
        private var _userType: UserType = UserType.PERSONAL

        /**
         * Returns the value last computed by updateUserRank in any instance, or PERSONAL if it has
         * not run yet.
         */
        fun getUserType(): UserType {
            return _userType
        }
    }

    // Of these values, only PERSONAL, PERSONAL_REAL_NAME and PERSONAL_EXPERT are ever assigned in
    // this class.
    enum class UserType {
        PERSONAL, PERSONAL_REAL_NAME, PERSONAL_EXPERT, COMPANY, COMPANY_REAL, COMPANY_HSE
    }

    // This same list instance is handed to NewMyMenuAdapter in initMenu, so showHomeData must
    // change it in place; assigning a new list would leave the adapter showing the old one.
    private val cardItems = ArrayList<MultiItemEntity>()
    private var menuAdapter: NewMyMenuAdapter? = null
    private var popupWindow: PopupWindow? = null
    override fun getLayoutId(): Int = R.layout.fragment_root_new_my

    fun onVisibilityChanged(visible: Boolean) = Unit
    fun onLazyLoad() = Unit
    override fun initViews(bundle: Bundle?) = Unit
    override fun releaseViews() = Unit

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Closes any popup held here when the page is hidden, so it does not stay on screen over
        // the next page.
        popupWindow?.dismiss()
    }

    override fun showHomeData(data: UserMyHomeItem) {
        // Only a null at index 0 is dropped, and it is removed from data.cardItems itself. For
        // example, [null, A, B] becomes [A, B], while [A, null] is left as is.
        if (data.cardItems.size > 0 && data.cardItems[0] == null) {
            data.cardItems.removeAt(0)
        }
        // Data may arrive before the posted initView creates the adapter; in that case menuAdapter
        // is null, but the list is already filled, and the new adapter shows it.
        this.cardItems.clear()
        this.cardItems.addAll(data.cardItems)
        menuAdapter?.notifyDataSetChanged()
    }

    // Unread inspection messages light the message bell's dot; no news leaves the session's count in charge.
    override fun setUnreadDot(show: Boolean) {
        if (show) view?.findViewById<View>(R.id.viewMsgRed)?.visibility = View.VISIBLE
    }

    // This page shows no partner bubble, so there is nothing to hide.
    override fun hidePartnerBubble() = Unit

    override fun onSupportVisible() {
        super.onSupportVisible()
        // viewBg is hidden again on every return to the page.
        view?.findViewById<ImageView>(R.id.viewBg)?.visibility = View.GONE
        // currentUtk is taken from the cached session before refreshSessionInfo runs, so it
        // reflects the session as it was at that moment.
        AppSettings.currentUtk = UserUtils.getSessionInfo()?.userUtk?.toString() ?: ""
        UserUtils.refreshSessionInfo()

        // Home data is requested on every visibility change, whether or not utkLoggedIn is set.
        presenter?.loadMyHome()
        // Unread messages and the partner bubble load only in personal mode with utkLoggedIn on.
        if (UserUtils.isPersonalMode() && AppSettings.utkLoggedIn)
            presenter?.loadUnreadMessage()
        if (UserUtils.isPersonalMode() && AppSettings.utkLoggedIn)
            presenter?.loadPartnerBubble()
    }

    // The method returns with the header untouched when utkLoggedIn is off, when there is no
    // session, or when utkActiveAsCompany is anything but 0. A missing tokenInfo also counts here,
    // because null != 0 holds. Otherwise it fills the dot, avatar, name and level; for example,
    // growthLevel 3 shows as "LV3".
    fun refreshUserInfo() {
        if (!AppSettings.utkLoggedIn) return
        val result = UserUtils.getSessionInfo() ?: return
        if (result.tokenInfo?.utkActiveAsCompany != 0) {
            return
        }
        updateMessageRedDot(result)
        view?.findViewById<CircleImageView>(R.id.ivUserHeadIcon)?.loadHeadIconOss(result.userInfo?.avatarPicUrl)
        view?.findViewById<TextView>(R.id.tvUserName)?.text = result.userInfo?.showname
        view?.findViewById<TextView>(R.id.tvUserLevel)?.apply {
            visibility = View.VISIBLE
            text = "LV" + result.userInfo?.growthLevel
        }
        // The badge is driven by verifyCode alone, while the user type comes from verifyList
        // inside updateUserRank.
        updateUserRank(result.userInfo?.verifyCode, result.userInfo?.verifyPosting == 1)
        // With no company (companyId null, empty or at most 0), a pending application wins over an
        // invitation. For example, applyId 5 with inviteId 7 shows the apply company with the
        // applying status. If myCompanyInfo is null, the company row keeps whatever text it held
        // before.
        result.myCompanyInfo?.let {
            when {
                it.companyId.isNullOrEmpty() || it.companyId.toInt() <= 0 -> {
                    when {
                        it.applyId > 0 -> {
                            view?.findViewById<TextView>(R.id.tvMyCpyName)?.text = it.applyCompanyName
                            view?.findViewById<TextView>(R.id.tvMyCpyStatus)?.text = getString(R.string.applying)
                        }
                        it.inviteId > 0 -> {
                            view?.findViewById<TextView>(R.id.tvMyCpyName)?.text = it.inviteCompanyName
                            view?.findViewById<TextView>(R.id.tvMyCpyStatus)?.text = getString(R.string.invite_you_to_join)
                        }
                        else -> {
                            view?.findViewById<TextView>(R.id.tvMyCpyName)?.text = ""
                            view?.findViewById<TextView>(R.id.tvMyCpyStatus)?.text = getString(R.string.not_join_in_company)
                        }
                    }
                }
                it.companyId.toInt() > 0 -> {
                    view?.findViewById<TextView>(R.id.tvMyCpyName)?.text = it.companyName
                    // An empty status is the marker that the rlMyCpyMenu click takes to mean the
                    // user is already staff.
                    view?.findViewById<TextView>(R.id.tvMyCpyStatus)?.text = ""
                }
            }
        }
    }

    private fun updateMessageRedDot(result: SessionInfoBean?) {
        result ?: return
        if (result.tokenInfo?.utkActiveAsCompany == 1) {
            view?.findViewById<View>(R.id.viewMsgRed)?.visibility =
                if ((result.companyInfo?.unreadSystemMsgCount ?: 0) + (result.companyInfo?.unreadTodoMsgCount ?: 0)
                    + (result.companyInfo?.unreadOrderMsgCount ?: 0) <= 0
                ) View.GONE
                else View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.viewMsgRed)?.visibility =
                if ((result.userInfo?.unreadSystemMsgCount ?: 0) + (result.userInfo?.unreadTodoMsgCount ?: 0)
                    + (result.userInfo?.unreadOrderMsgCount ?: 0) <= 0
                ) View.GONE
                else View.VISIBLE
        }
    }

    // The presenter is built on the hosting activity.
    override fun createPresenter(): MyHomePresenter = MyHomePresenter(_mActivity)

    // This runs after presenter.loadSessionInfo, which event 123 triggers. In personal mode, a
    // companyId that is null, empty or at most 0 (for example "0") opens MyEnterpriseFragment, and
    // a positive one such as "12" opens EnterpriseStaffFragment. Outside personal mode it always
    // opens EnterpriseManagerFragment.
    override fun onSessionLoaded(data: SessionInfoBean) {
        if (UserUtils.isPersonalMode()) {
            if (data.myCompanyInfo?.companyId == null || data.myCompanyInfo?.companyId.isNullOrEmpty() ||
                    (data.myCompanyInfo?.companyId ?: "0").toInt() <= 0
            ) {
                EventBus.post(StartFragmentEvent(MyEnterpriseFragment.newInstance(data.myCompanyInfo!!)))
            } else if ((data.myCompanyInfo?.companyId ?: "0").toInt() > 0) {
                EventBus.post(StartFragmentEvent(EnterpriseStaffFragment.newInstance(data.myCompanyInfo!!)))
            }
        } else {
            EventBus.post(StartFragmentEvent(EnterpriseManagerFragment.newInstance()))
        }
    }

    inner class CustomerService : BroadcastReceiver() {
        /**
         * On receiving a broadcast, the receiver reads the message content from the "content"
         * extra and logs it.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val number = intent.getIntExtra("noReadCount", 0)
            val msg: String? = intent.getStringExtra("content")
            Logger.d("新消息内容:$msg")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base's status-bar padding is turned off before inflation. The posted block in
        // onViewCreated instead pads clContent by getStatusBarHeight.
        setStatusBarPaddingEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subscription is made before the posted block, so bus events handled before initView
        // runs find synthetic views that may not yet be wired.
        initEventListener()
        initExtra()

        // view.post defers this until the view is attached, so getStatusBarHeight and the
        // synthetic view references are usable. initView runs first so the click handlers exist
        // before the header is filled.
        view.post {
            view.findViewById<ConstraintLayout>(R.id.clContent)?.setPadding(0, getStatusBarHeight(), 0, 0)
            initView()

            refreshUserInfo()
        }
    }

    // When utkLoggedIn is off, both badge views are hidden and the type reverts to PERSONAL.
    // Otherwise a verified EXPERT entry (verifyStatus 1) beats a verified REALNAME entry. Because
    // the badge reads verifyCode instead, a user with a verified EXPERT entry but a verifyCode of
    // "REALNAME" gets PERSONAL_EXPERT with no badge shown.
    private fun updateUserRank(verifyCode: String?, isPosting: Boolean) {
        if (!AppSettings.utkLoggedIn) {
            view?.findViewById<ImageView>(R.id.ivUserRank)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvUserRank)?.visibility = View.GONE
            _userType = UserType.PERSONAL
            return
        }
        _userType =
            if (UserUtils.getSessionInfo() != null && UserUtils.getSessionInfo()?.userInfo != null &&
                UserUtils.getSessionInfo()?.userInfo?.verifyList != null &&
                UserUtils.getSessionInfo()?.userInfo?.verifyList?.EXPERT != null &&
                UserUtils.getSessionInfo()?.userInfo?.verifyList?.EXPERT?.verifyStatus == 1
            ) {
                UserType.PERSONAL_EXPERT
            } else if (UserUtils.getSessionInfo() != null && UserUtils.getSessionInfo()?.userInfo != null &&
                UserUtils.getSessionInfo()?.userInfo?.verifyList != null &&
                UserUtils.getSessionInfo()?.userInfo?.verifyList?.REALNAME != null &&
                UserUtils.getSessionInfo()?.userInfo?.verifyList?.REALNAME?.verifyStatus == 1
            ) {
                UserType.PERSONAL_REAL_NAME
            } else {
                UserType.PERSONAL
            }
        // Both badge views are made visible first, and the else branch below hides them again; so
        // only the exact string "EXPERT" keeps them shown, while null or any other code hides
        // them.
        view?.findViewById<ImageView>(R.id.ivUserRank)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tvUserRank)?.visibility = View.VISIBLE
        when (verifyCode) {
            "EXPERT" -> {
                // Here the synthetic ivUserRank and tvUserRank are used directly; they resolve on
                // the fragment's view just as findViewById does.
                ivUserRank.imageResource = R.drawable.user_attest_expert_simple
                view?.findViewById<TextView>(R.id.tvUserRank)?.text = getString(R.string.expert_cert)
                tvUserRank.textColorResource = R.color.color_red_ff521e
            }
            else -> {
                view?.findViewById<ImageView>(R.id.ivUserRank)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvUserRank)?.visibility = View.GONE
            }
        }
    }

    // This reads companyInfo, whose companyId is an Int, not the String companyId of
    // myCompanyInfo. It gives 0 when the session or the company is missing.
    private fun loadCompanyId(): Int {
        return UserUtils.getSessionInfo()?.companyInfo?.companyId ?: 0
    }

    // Gives the session's huid, or an empty string when there is no session or token.
    private fun loadHuid(): String {
        return UserUtils.getSessionInfo()?.tokenInfo?.huid ?: ""
    }

    // Gives the key segment used by the event 127 handler, chosen by personal mode.
    private fun loadUserKey(): String {
        return if (UserUtils.isPersonalMode()) "USER" else "COMPANY"
    }

    private fun initExtra() {
    }

    /** 初始化功能配置 */
    private fun initMenu() {
        menuAdapter = NewMyMenuAdapter(cardItems)
        // Nested scrolling is disabled, so the list does not take part in nested scrolling with
        // its parent.
        view?.findViewById<RecyclerView>(R.id.rvCpyMenu)?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rvCpyMenu)?.isNestedScrollingEnabled = false
        menuAdapter?.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rvCpyMenu))
        menuAdapter?.setOnItemClickListener { _, _, _ -> ClickUtils.isFastClick() }
    }

    /**
     * 初始化事件响应
     */
    private fun initEventListener() {
        // The subscription accepts any type, and events are matched by value. Int codes 106, 121
        // and 123 and EventMessage with code 127 are handled; anything else is ignored. It is tied
        // to compositeDisposable, so it is disposed together with the base's other subscriptions.
        EventBus.subscribe<Any>(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable) {
                Logger.e(e)
                Logger.e(e.localizedMessage)
            }

            override fun onEvent(event: Any) {
                // The Any-to-Int equality is true only for a boxed Int equal to 106; a Long 106
                // would not match.
                if (event == 106) {
                    refreshUserInfo()
                } else if (event == 121) {
                    // This simulates a tap on the avatar, so the login check in
                    // setOnClickIsLoginIn and the mode branches below run exactly as for a real
                    // tap.
                    view?.findViewById<CircleImageView>(R.id.ivUserHeadIcon)?.performClick()
                } else if (event == 123) {
                    presenter?.loadSessionInfo()
                } else if (event is EventMessage) {
                    if (event.code == 127 && AppSettings.utkLoggedIn) {
                        // With utkLoggedIn set this resets the stored value to 0. The key is
                        // "sp_user_new_down_product_" + USER or COMPANY + "_" + huid or companyId.
                        // For example, company 42 gives "sp_user_new_down_product_COMPANY_42".
                        SpUtils.putInt(AppHolder.getApp(), "sp_user_new_down_product_"
                                + loadUserKey() + "_"
                                + (if (UserUtils.isPersonalMode()) loadHuid() else loadCompanyId().toString()), 0)
                    }
                }
            }

        })
    }

    private fun initView() {
        initMenu()

        // The message center always opens with false, whatever the current mode.
        ivMsg.setOnClick {
            EventBus.post(StartFragmentEvent(MsgCenterFragment.newInstance(false)))
        }

        ivSet.setOnClick {
            EventBus.post(StartFragmentEvent(SetFragment.create()))
        }
        tvMyScan.setOnClick {
            // Without camera permission, a dialog explaining the camera request is shown first;
            // QRCodeFragment opens only on confirm, and cancelling does nothing. With permission
            // granted, the scanner opens at once.
            if (ContextCompat.checkSelfPermission(
                    _mActivity,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val cameraDialog = CommomDialog(
                    context,
                    "点击确认后“安全家”应用会申请获取相机权限，选择允许后，你可以使用【扫一扫】识别平台培训证书二维码或平台员工信息二维码，获取培训证书的真伪信息或员工的岗位及培训信息。你还可以在其他操作流程中访问摄像头进行照片拍摄。",
                    CommomDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
                            EventBus.post(
                                StartFragmentEvent(
                                    QRCodeFragment.newInstance(
                                        getString(R.string.scan_QR_code)
                                    )
                                )
                            )

                        }
                    }).setNegativeButtonHint(true)
                cameraDialog.show()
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
        // This repeats the tvMyScan handler line for line, so a change to one scan entry must be
        // copied to the other.
        ivMyScan.setOnClick {
            if (ContextCompat.checkSelfPermission(
                    _mActivity,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val cameraDialog = CommomDialog(
                    context,
                    "点击确认后“安全家”应用会申请获取相机权限，选择允许后，你可以使用【扫一扫】识别平台培训证书二维码或平台员工信息二维码，获取培训证书的真伪信息或员工的岗位及培训信息。你还可以在其他操作流程中访问摄像头进行照片拍摄。",
                    CommomDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
                            EventBus.post(
                                StartFragmentEvent(
                                    QRCodeFragment.newInstance(
                                        getString(R.string.scan_QR_code)
                                    )
                                )
                            )

                        }
                    }).setNegativeButtonHint(true)
                cameraDialog.show()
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
        // In personal mode, a contentStrictMode of "2" makes the tap do nothing. Otherwise a
        // userContentStrictMode of "2" opens the expert-certificate page, and any other value
        // opens the information page. In company mode the tap opens the enterprise info page.
        ivUserHeadIcon.setOnClickIsLoginIn {
            if (UserUtils.isPersonalMode()) {
                if (AppSettings.contentStrictMode != "2") {
                    if (AppSettings.userContentStrictMode != "2") {
                        EventBus.post(StartFragmentEvent(MyInformationFragment.newInstance()))
                    } else {
                        EventBus.post(StartFragmentEvent(PersonalExpertCertNewFragment.newInstance()))
                    }
                }
            } else {
                EventBus.post(StartFragmentEvent(EnterpriseInfoFragment.newInstance()))
            }
        }
        // The name opens personal data behind the same login check as the avatar.
        tvUserName.setOnClickIsLoginIn {
            EventBus.post(
                StartFragmentEvent(PersonalDataFragment.newInstance())
            )
        }
        // Navigation is decided by comparing the displayed status text with the strings
        // refreshUserInfo writes. Not joined or applying opens MyEnterpriseFragment, invited opens
        // the invite with inviteId, and empty opens the staff page. If refreshUserInfo never
        // filled the row, the layout's initial text decides. A text matching none of these, or a
        // null myCompanyInfo, makes the tap do nothing.
        rlMyCpyMenu.setOnClick {
            UserUtils.getSessionInfo()?.myCompanyInfo?.let {
                val status = tvMyCpyStatus.text
                if (status == getString(R.string.not_join_in_company) || status == getString(R.string.applying)) {
                    EventBus.post(
                        StartFragmentEvent(
                            MyEnterpriseFragment.newInstance(it)
                        )
                    )
                } else if (status == getString(R.string.invite_you_to_join)) {
                    EventBus.post(StartFragmentEvent(EnterpriseInviteFragment.newInstance(it.inviteId)))
                } else if (status == "") {
                    EventBus.post(StartFragmentEvent(EnterpriseStaffFragment.newInstance(it)))
                }
            }
        }
    }

}
