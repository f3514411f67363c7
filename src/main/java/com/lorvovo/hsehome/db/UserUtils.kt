/*
 * Keeps the signed-in session in memory and in shared preferences, answers role and mode questions
 * from it, and turns in-app links into page-open events. Replies from the session and heartbeat
 * calls flow into updateSessionInfo, which posts change events, caches the bean and persists it on
 * a background thread. The query helpers then read that cache through getSessionInfo, which
 * reloads it from preferences when it is empty. handleSchemeUrl checks the host against a
 * whitelist, switches on the lower-cased path and posts StartFragmentEvent objects or numeric
 * codes on EventBus, with path-prefix matching as the last resort. AppSettings.utkLoggedIn, set by
 * updateSessionInfo and logOut, is the flag that requireLogin and checkLogin test.
 */
package com.lorvovo.hsehome.db

import android.content.Context
import com.lorvovo.hsehome.util.AppHolder
import android.net.Uri
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.HeartBeatBean
import com.lorvovo.hsehome.bean.UserTagUMeng
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.CompanyProfileInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UtkPermission
import com.lorvovo.hsehome.mvp.fragment.account.view.BindRegistFragment
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExlposionProofFaceCourseInfoFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExlposionProofServiceInfoFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandInfoFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofHomeFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ReleaseDemandFirstFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionLocalFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.AnnouncementFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.CooperationZoneFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.NewsFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.WaitAnswerFragment
import com.lorvovo.hsehome.mvp.fragment.home.view.ZoneDiscussionDetailsFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.view.BuyOrderFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.CheckCertificateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.ConcernsAndFansFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.MyCertificateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.MyCertificateNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.MyDownloadFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.MyProductFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.MyProductPersonFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.SaleOrderFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.StudyArchivesFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.balance.WalletHomeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.collect.MyCollectFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AddEnterpriseApplyFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.ApplyAssociationFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.ApplyCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AssociationFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AssociationMessageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.CompanyCourseFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.CompanyEntryFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.CourseApplyDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseAddFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseInviteFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.SubsidiaryInviteFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseManagerFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseSearchFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.EnterpriseStaffFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.MyEnterpriseFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StaffListFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanNoticeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanPersonDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanPersonDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanListFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.TransferMessageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.TripleTrainingFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AssociationEnterpriseFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.ZoneManagementFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.ZoneSetFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.exp.ExpFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionProjectDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionSucDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionTaskDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.MyInspectionFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.integral.IntegralFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.member.MemberPayFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.member.MemberStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.message.MsgCenterFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.partner.StudyCenterFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical.PersonnelManagementFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck.SelfCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck.SelfCheckProjectFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CompanyAttestMessageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EnterpriseInfoNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.FeedBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalExpertCertFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalExpertCertNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.talk.MyTalkFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.PublicCheckFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.TroubleDealWithFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.TroubleDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.TroubleWaitCheckFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductHomeFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductListFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawDetailFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawHomeFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawSearchFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.root.view.TalkFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ImInfo
import com.lorvovo.hsehome.mvp.fragment.safer.view.MyInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseClassifyListFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseTestFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.Invoice.InvoiceListFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyShoppingCarFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.SafetyClassPageFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.SafetyCourseAllFragment
import com.lorvovo.hsehome.mvp.fragment.seach.view.SearchFragment
import com.lorvovo.hsehome.mvp.fragment.service.view.HSEServiceEnterpriceNeedFragment
import com.lorvovo.hsehome.mvp.fragment.service.view.HSEServiceFragment
import com.lorvovo.hsehome.mvp.fragment.service.view.HSEServiceListingFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.SubjectCommentDetailFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.SubjectDetailFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.TopicDetailFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.mvp.fragment.zone.ZoneChangeFragment
import com.lorvovo.hsehome.mvp.fragment.zone.ZoneHelperFragment
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.IdentificationCodeUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.Md5Utils
import org.jetbrains.anko.doAsync

/**
 * Singleton, so every caller shares the three cached fields below; the session cache is also read
 * from doAsync background blocks, which is why the fields are volatile.
 */
object UserUtils {

    /**
     * Written on the caller's thread by saveSessionInfo and logOut, filled lazily by
     * getSessionInfo, and read inside doAsync blocks; volatile makes each write visible to those
     * other threads. Null means either no session or one not yet loaded from preferences.
     */
    @Volatile
    private var cachedSessionInfo: SessionInfoBean? = null

    /**
     * Only setUserProfileInfo writes this field; nothing in this object loads it from preferences,
     * so it stays null until some caller supplies a profile.
     */
    @Volatile
    private var cachedUserProfile: UserProfileInfo? = null

    /**
     * Company counterpart of cachedUserProfile, with the same rule: set only through
     * setCompanyProfileInfo and not persisted by this object.
     */
    @Volatile
    private var cachedCompanyProfile: CompanyProfileInfo? = null

    /**
     * Updates the cache at once, then persists on a background thread so the caller does not wait
     * on preference writes. A null bean stores a null object and an empty token string. Steps
     * inside the block run in order: bean, token, chat credentials, theme check; an early return
     * while reading credentials skips every later step.
     */
    @JvmStatic
    fun saveSessionInfo(bean: SessionInfoBean?) {
        cachedSessionInfo = bean
        doAsync {
            SpUtils.putObject(AppHolder.getApp(), "sp_user_session_info_bean", bean)
            // The token is stored apart from the full bean so getUtk can read it on a cache miss
            // without loading the whole session.
            val utk = bean?.tokenInfo?.utk ?: ""
            SpUtils.putString(AppHolder.getApp(), "sp_user_token", utk)

            // Tests the flag, not the bean, so updateSessionInfo has to set utkLoggedIn before
            // calling here; it does so on its first lines.
            if (AppSettings.utkLoggedIn) {
                // The branches below read cachedSessionInfo rather than bean, so if another save
                // lands before this block runs, the credentials come from the newer session.
                val savedImInfo = ImInfo()
                // Only an exact 0 picks the personal account's credentials; 1, any other number,
                // or missing token info picks the company's.
                if (cachedSessionInfo?.tokenInfo?.utkActiveAsCompany == 0) {
                    // A missing accid or token leaves the block at once, so the stored chat info
                    // keeps its previous value and the theme check below is skipped.
                    savedImInfo.accid = cachedSessionInfo?.userInfo?.accid ?: return@doAsync
                    savedImInfo.token = cachedSessionInfo?.userInfo?.acctoken ?: return@doAsync
                } else {
                    savedImInfo.accid = cachedSessionInfo?.companyInfo?.accid ?: return@doAsync
                    savedImInfo.token = cachedSessionInfo?.companyInfo?.acctoken ?: return@doAsync
                }
                SpUtils.putObject(AppHolder.getApp(), "sp_user_im_info", savedImInfo)
            } else {
                // When the login flag is false, the stored chat credentials are replaced with
                // null.
                SpUtils.putObject(AppHolder.getApp(), "sp_user_im_info", null)
            }

            // The stored theme defaults to "normal" and is not written here. Example: stored
            // "normal" and session theme "new_year" posts 6002; a null session theme differs from
            // "normal" but matches no branch, so nothing is posted.
            val savedTheme = SpUtils.getString(AppHolder.getApp(), "sp_app_theme", "normal")
            val curTheme = cachedSessionInfo?.other?.theme
            if (savedTheme != curTheme) {
                when (cachedSessionInfo?.other?.theme) {
                    "normal" -> EventBus.post(6001)
                    "new_year" -> EventBus.post(6002)
                }
            }
        }
    }

    /**
     * Clears the login flag, the token and the session cache on the caller's thread, so checkLogin
     * and requireLogin see the logged-out state as soon as this returns.
     */
    @JvmStatic
    fun logOut() {
        AppSettings.utkLoggedIn = false
        AppSettings.currentUtk = ""
        cachedSessionInfo = null
        doAsync {
        }
    }

    private fun addUserTags(tagUserIds: Array<String>, tagTest: Boolean) {

    }

    private fun removeUserTags(tagUserIds: Array<String>, tagTest: Boolean) {

    }

    /**
     * Routes a tag list to addUserTags when add is true and to removeUserTags otherwise; the
     * second argument passed to both from here is always true.
     */
    @JvmStatic
    private fun updateUserTags(tagUserIds: Array<String>, add: Boolean) {
        if (add) {
            addUserTags(tagUserIds, true)
        } else {
            removeUserTags(tagUserIds, true)
        }
    }

    /**
     * Entry point for any fresh session bean. The comparisons read cachedSessionInfo before
     * saveSessionInfo replaces it, so the event checks must stay above that call. Example: old
     * utkLogin 0 and new 1 posts 1101 only; old and new both 1 with utkActiveAsCompany going from
     * 0 to 1 posts 1102 only; 106 follows in every case.
     */
    @JvmStatic
    fun updateSessionInfo(bean: SessionInfoBean?) {
        // utkLoggedIn tracks utkLogin == 1 and acts as the logged-in flag throughout this object.
        // currentUtk is set from the token value.
        AppSettings.utkLoggedIn = bean?.tokenInfo?.utkLogin == 1
        // Both settings are written before saveSessionInfo so its background block and any event
        // listener see the new token and login flag.
        AppSettings.currentUtk = bean?.tokenInfo?.utk ?: ""
        // Also true when one side is null and the other is not: with an empty cache, null against
        // a new utkLogin of 0 still counts as a change and posts 1101.
        if (cachedSessionInfo?.tokenInfo?.utkLogin != bean?.tokenInfo?.utkLogin) {
            EventBus.post(1101)
        }

        // Both old and new sessions must be logged in, so a login or logout never posts 1102 even
        // when the company flag differs between them.
        if (cachedSessionInfo?.tokenInfo?.utkLogin == 1
            && bean?.tokenInfo?.utkLogin == 1
            && cachedSessionInfo?.tokenInfo?.utkActiveAsCompany != bean?.tokenInfo?.utkActiveAsCompany
        ) {
            EventBus.post(1102)
        }

        saveSessionInfo(bean)

        // Posted after saveSessionInfo has set the cache, so listeners calling getSessionInfo get
        // the new bean, although its preference write may still be pending.
        EventBus.post(106)
    }

    fun clearUserTags(tagUserIds: Array<String>) {

    }

    /**
     * Lazy load: the first call with an empty cache reads the bean from preferences and caches it.
     * The caller receives the result of copy() on the cached bean rather than the cached field
     * itself; null when nothing is stored.
     */
    @JvmStatic
    fun getSessionInfo(): SessionInfoBean? {
        if (cachedSessionInfo == null) {
            cachedSessionInfo =
                SpUtils.getObject(
                    AppHolder.getApp(),
                    "sp_user_session_info_bean"
                ) as SessionInfoBean?
        }
        return cachedSessionInfo?.copy()
    }

    /**
     * Fire-and-forget refresh: errors and non-zero codes are ignored and the cache keeps its old
     * value; only a zero code with non-null data reaches updateSessionInfo.
     */
    @JvmStatic
    fun refreshSessionInfo() {
        RetrofitApis.getSessionInfo(object :
            MyObserver<BaseResult<SessionInfoBean>>(AppHolder.getApp(), false) {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero() && result.data != null) {
                    updateSessionInfo(result.data)
                }
            }
        }, null)
    }

    /**
     * Result hook for fetchSessionInfo; isOk true always comes with the new session bean, false
     * always with null.
     */
    interface SessionInfoCallback {
        fun onResult(isOk: Boolean, sessionInfo: SessionInfoBean?)
    }

    /**
     * Same request as refreshSessionInfo plus a callback that fires once for each reply or error.
     * On success updateSessionInfo runs first, so its events are posted before onResult is called.
     * userWant goes straight to the API call, with null as default.
     */
    @JvmStatic
    fun fetchSessionInfo(callback: SessionInfoCallback, userWant: String? = null) {
        RetrofitApis.getSessionInfo(object :
            MyObserver<BaseResult<SessionInfoBean>>(AppHolder.getApp(), false) {
            override fun error(e: Throwable) {
                callback.onResult(false, null)
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero() && result.data != null) {
                    updateSessionInfo(result.data)
                    callback.onResult(true, result.data)
                } else {
                    callback.onResult(false, null)
                }
            }
        }, userWant)
    }

    /**
     * On a zero code rebuilds and stores the device hash and applies tag changes; a session
     * refresh follows every reply that reaches next, success or not, while a transport error skips
     * both.
     */
    @JvmStatic
    fun refreshHeartBeat() {
        RetrofitApis.getHeartBeat(object :
            MyObserver<BaseResult<HeartBeatBean>>(AppHolder.getApp(), false) {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<HeartBeatBean>) {
                // Logs the data when present, otherwise a text built from the server message.
                Logger.d(result.data ?: "心跳数据更新失败。message=" + result.message)
                if (result.codeIsZero()) {
                    // The device hash covers the fixed "202_" prefix, clientInfo, the "android_app"
                    // marker, the device id and the server's device_key. For example, clientInfo
                    // "u1", device id "d9" and key "k2" hash the string
                    // "202_u1_android_app_d9_k2". If data is null, the text "null" takes the key's
                    // place.
                    AppSettings.devicePass = Md5Utils.md5(
                        "202_" + AppSettings.clientInfo + "_" + "android_app" + "_" + IdentificationCodeUtils.getUniquePsuedoID() + "_" + result.data?.device_key
                    )
                    // Stored under "sp_device_pass" so the value is available from preferences as
                    // well as from AppSettings.
                    SpUtils.putString(
                        AppHolder.getApp(),
                        "sp_device_pass",
                        AppSettings.devicePass
                    )
                    // Additions are applied before deletions; a missing or empty list is skipped.
                    if (result.data != null && result.data?.user_tag != null) {
                        if (result.data?.user_tag?.add != null && result.data?.user_tag?.add?.isNotEmpty() == true) {
                            Logger.d("tag_add:" + result.data?.user_tag?.add)
                            updateUserTags(result.data?.user_tag?.add?.toTypedArray()!!, true)
                        }
                        if (result.data?.user_tag?.del != null && result.data?.user_tag?.del?.isNotEmpty() == true) {
                            Logger.d("tag_del:" + result.data?.user_tag?.del)
                            updateUserTags(result.data?.user_tag?.del?.toTypedArray()!!, false)
                        }
                    }
                }
                // Sits after the code check, so even a heartbeat reply with a non-zero code
                // triggers a session refresh.
                refreshSessionInfo()
            }
        })
    }

    /**
     * True only when the member status is exactly the string "1"; no session or no member info
     * counts as inactive.
     */
    @JvmStatic
    fun isMemberActive(): Boolean {
        val bean = getSessionInfo()
        return bean?.userInfo?.member_info?.memStatus == "1"
    }

    fun isMemberLawActive(): Boolean {
        val bean = getSessionInfo()
        return bean?.userInfo?.memberLawInfo?.memStatus == "1"
    }

    /**
     * Anything other than an exact 1, including no session at all, counts as personal mode, so a
     * logged-out user is treated as personal.
     */
    @JvmStatic
    fun isPersonalMode(): Boolean {
        return getSessionInfo()?.tokenInfo?.utkActiveAsCompany != 1
    }

    /**
     * True when myCompanyInfo has a non-empty companyId above zero. Example: "12" gives true, "0"
     * gives false, and an empty or missing id gives false without parsing; a non-numeric id makes
     * toInt throw NumberFormatException.
     */
    private fun hasCompanyBound(): Boolean {
        val bean = getSessionInfo()
        return !bean?.myCompanyInfo?.companyId.isNullOrEmpty()
                && bean?.myCompanyInfo?.companyId?.toInt()!! > 0
    }

    /**
     * False without a bound company; otherwise true if any zone item's zoneId equals this one
     * exactly, and false when the zone list is null.
     */
    private fun isZoneInCompany(zoneId: String): Boolean {
        if (!hasCompanyBound()) return false
        val bean = getSessionInfo()
        return bean?.myCompanyInfo?.zoneItems?.any { it.zoneId == zoneId } ?: false
    }

    /**
     * Used by the link router: opens the login page with the link passed to
     * LoginFragment.newInstance, and returns false so the caller posts nothing else.
     */
    private fun requireLogin(url: String): Boolean {
        if (!AppSettings.utkLoggedIn) {
            EventBus.post(StartFragmentEvent(LoginFragment.newInstance(url)))
            return false
        }
        return true
    }

    /**
     * Opens the login page when nobody is logged in and returns the login state.
     */
    @JvmStatic
    fun checkLogin(): Boolean {
        if (!AppSettings.utkLoggedIn) {
            EventBus.post(StartFragmentEvent(LoginFragment.newInstance()))
        }
        return AppSettings.utkLoggedIn
    }

    /**
     * Each of the role checks below compares userTypes with one exact string; no session yields
     * false.
     */
    fun isBusinessAdmin(): Boolean {
        val bean = getSessionInfo()
        return bean?.baseInfo?.userTypes == "b_admin"
    }

    fun isStudent(): Boolean {
        return getSessionInfo()?.baseInfo?.userTypes == "b_student"
    }

    fun isGuest(): Boolean {
        return getSessionInfo()?.baseInfo?.userTypes == "guest"
    }

    /**
     * True if any role in the token carries this role code; a null role list yields false.
     */
    fun hasDepartmentAdminRole(): Boolean {
        val bean = getSessionInfo()
        val roles = bean?.tokenInfo?.utkRoles
        return roles?.any { it.roleCode == "HHFE_USER_DEPARTMENT_ADMIN" } ?: false
    }

    /**
     * Unlike getSessionInfo, a cache miss reads preferences on every call and does not fill the
     * cache.
     */
    @JvmStatic
    fun getUtkPermission(): UtkPermission? {
        return if (cachedSessionInfo != null) cachedSessionInfo?.tokenInfo?.utkPermission
        else (SpUtils.getObject(AppHolder.getApp(), "sp_user_session_info_bean") as SessionInfoBean?)?.tokenInfo?.utkPermission
    }

    /**
     * A cache miss reads the separately stored token string written by saveSessionInfo, without
     * loading the full bean.
     */
    @JvmStatic
    fun getUtk(): String {
        return if (cachedSessionInfo != null) cachedSessionInfo?.tokenInfo?.utk ?: ""
        else SpUtils.getString(AppHolder.getApp(), "sp_user_token")
    }

    /**
     * isPersonalMode runs first and calls getSessionInfo, which fills cachedSessionInfo if it is
     * empty, so the field read afterward is loaded. Kotlin's toString on null yields "null", so a
     * missing huid or companyId returns that text rather than an empty string.
     */
    fun getUserOrCompanyId(): String {
        if (!AppSettings.utkLoggedIn) return ""
        return if (isPersonalMode()) cachedSessionInfo?.userInfo?.huid.toString()
        else cachedSessionInfo?.companyInfo?.companyId.toString()
    }

    /**
     * Example: logged in, personal mode, huid 42 gives "USER_42"; company mode with companyId 7
     * gives "CPY_7"; logged out gives an empty string.
     */
    fun getUserOrCompanyKey(): String {
        if (!AppSettings.utkLoggedIn) return ""
        return (if (isPersonalMode()) "USER_" else "CPY_") + getUserOrCompanyId()
    }

    /**
     * Returns the cached instance itself; getUserProfileCopy returns copy() of it instead.
     */
    fun getUserProfile(): UserProfileInfo? {
        return cachedUserProfile
    }

    @JvmStatic
    fun getUserProfileCopy(): UserProfileInfo? {
        return cachedUserProfile?.copy()
    }

    fun getCompanyProfile(): CompanyProfileInfo? {
        return cachedCompanyProfile
    }

    @JvmStatic
    fun getCompanyProfileCopy(): CompanyProfileInfo? {
        return cachedCompanyProfile?.copy()
    }

    @JvmStatic
    fun setUserProfileInfo(profile: UserProfileInfo?) {
        this.cachedUserProfile = profile
    }

    @JvmStatic
    fun setCompanyProfileInfo(profile: CompanyProfileInfo?) {
        this.cachedCompanyProfile = profile
    }

    /**
     * Both status checks need the exact string "1" in myCompanyInfo; no session or no company info
     * yields false.
     */
    fun isCpSaPassed(): Boolean {
        val bean = getSessionInfo()
        return bean?.myCompanyInfo?.cpSaStatus == "1"
    }

    fun isChSaPassed(): Boolean {
        val bean = getSessionInfo()
        return bean?.myCompanyInfo?.chSaStatus == "1"
    }

    /**
     * Returns true only when it has posted the recognition page.
     */
    fun triggerFaceRecognition(isSecondTimeOpen: Boolean? = false): Boolean {
        // All three conditions must hold: faceRecognitionAllowed, userCheckMode "2", and faceCheckOpen still
        // false. Setting faceCheckOpen makes this fire at most once until the flag is reset.
        // triggerFaceCheck checks the same flag, so whichever check runs first blocks the other.
        if (AppSettings.faceRecognitionAllowed
            && getSessionInfo()?.userInfo?.userCheckMode == "2"
            && !AppSettings.faceCheckOpen
        ) {
            AppSettings.faceCheckOpen = true
            AppSettings.notificationsEnabled = true
            // A null or false isSecondTimeOpen is passed on as false.
            EventBus.post(
                StartFragmentEvent(
                    FaceRecognitionLocalFragment.newInstance(isSecondTimeOpen == true)
                )
            )
            return true
        }
        return false
    }

    /**
     * Returns true only when it has posted the check page; type and isStartUp go straight to
     * FaceCheckFragment, with a null isStartUp passed as false.
     */
    fun triggerFaceCheck(type: FaceCheckFragment.FaceCheckType, isStartUp: Boolean? = false): Boolean {
        // userCheckMode "3" triggers the check whenever faceCheckOpen is false; faceRecognitionAllowed is not
        // required. Setting faceCheckOpen then keeps both this check and triggerFaceRecognition from
        // firing again.
        if (getSessionInfo()?.userInfo?.userCheckMode == "3"
            && !AppSettings.faceCheckOpen
        ) {
            AppSettings.faceCheckOpen = true
            AppSettings.cacheEnabled = true
            EventBus.post(
                StartFragmentEvent(
                    FaceCheckFragment.newInstance(type, isStartUp == true)
                )
            )
            return true
        }
        return false
    }

    /**
     * Routes a link on a whitelisted host to the matching in-app page.
     */
    @JvmStatic
    fun handleSchemeUrl(url: String?): Boolean {
        // True means the link was handled here, false that it was not. A null url, a host off the
        // whitelist, the webview opt-out, bare-host links, an unknown message type and unmatched
        // paths return false; most matched paths return true even when they only opened the login
        // page or posted nothing.
        if (url == null) return false
        Logger.d(url)

        val uri = Uri.parse(url)
        // Links whose host is not in domainWhitelist are refused before any query value is used.
        if (!AppSettings.domainWhitelist.contains(uri.host ?: ""))
            return false
        // Missing id and zone_id fall back to "0", so branches calling id.toInt() get 0 instead of
        // failing on null; a non-numeric id still makes toInt throw.
        val id = uri.getQueryParameter("id") ?: "0"
        val zoneIdStr = uri.getQueryParameter("zone_id") ?: "0"
        // The path keeps its case here; the switch below lower-cases it, but blockFallback
        // receives the original.
        val path = uri.path ?: ""

        // app_to_webview=1 lets a whitelisted link opt out of in-app routing.
        if (uri.getQueryParameter("app_to_webview") == "1")
            return false

        if (path.isEmpty() || path == "/") {
            when ((uri.host ?: "").split(".")[0].lowercase()) {
                "m" -> EventBus.post(5001)
                "www" -> EventBus.post(5001)
                "mgt" -> EventBus.post(138)
                "class" -> EventBus.post(5002)
                else -> return false
            }
            return false
        }

        // Matching is exact on the lower-cased path, so "/Search" hits "/search" but "/search/"
        // does not and ends in blockFallback.
        when (path.lowercase()) {
            "/search" -> {
                // type=discuss and type=document select a narrower search; any other or missing
                // type searches everything, always with an empty keyword.
                val searchType = when (uri.getQueryParameter("type")) {
                    "discuss" -> SearchFragment.typeTalk
                    "document" -> SearchFragment.typeProduct
                    else -> SearchFragment.typeAll
                }
                EventBus.post(StartFragmentEvent(SearchFragment.newInstance(searchType, "")))
            }

            "/insp-project-manage/hazard/list" -> {
                if (requireLogin(url)) {
                    // cpta_type 1 to 4 maps to page index 0 to 3, so cpta_type=3 opens index 2.
                    // Other numbers or a missing value post nothing and still return true;
                    // non-numeric text makes toInt throw.
                    when (uri.getQueryParameter("cpta_type")?.toInt()) {
                        1 -> EventBus.post(StartFragmentEvent(TroubleDealWithFragment.newInstance(0)))
                        2 -> EventBus.post(StartFragmentEvent(TroubleDealWithFragment.newInstance(1)))
                        3 -> EventBus.post(StartFragmentEvent(TroubleDealWithFragment.newInstance(2)))
                        4 -> EventBus.post(StartFragmentEvent(TroubleDealWithFragment.newInstance(3)))
                    }
                }
            }

            "/special-subject/detail/discuss" -> {
                EventBus.post(StartFragmentEvent(SubjectCommentDetailFragment.newInstance(id)))
            }

            "/prefecture/course/home" -> {
                EventBus.post(
                    StartFragmentEvent(
                        SafetyCourseAllFragment.newInstance(uri.getQueryParameter("zone_cpy_id") ?: "")
                    )
                )
            }

            "/businessmanage/lv3-train-study-plan" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(TripleTrainingFragment.newInstance()))
                }
            }

            "/businessmanage/studyplan-detail" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(StudyPlanPersonDetailFragment.newInstance(id.toInt())))
                }
            }

            "/service" -> {
                EventBus.post(StartFragmentEvent(HSEServiceFragment.newInstance()))
            }

            "/vip/details", "/member/vip" -> {
                // Both VIP paths share blockVip, which returns true.
                return blockVip()
            }

            "/my/company/info" -> {
                // userContentStrictMode "2" selects the newer page here and in the other
                // strict-mode branches; any other value keeps the older page.
                if (AppSettings.userContentStrictMode == "2")
                    EventBus.post(StartFragmentEvent(EnterpriseInfoNewFragment.newInstance()))
                else
                    EventBus.post(StartFragmentEvent(EnterpriseInfoFragment.newInstance()))
            }

            "/person-manage/cpy-person" -> {
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(
                            StaffListFragment.newInstance(getSessionInfo()?.myCompanyInfo?.companyId?.toInt()!!)
                        )
                    )
                }
            }

            "/insp-project-manage/check-plan/list" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(InspectionManageFragment.newInstance()))
                }
            }

            "/prefecture/home" -> {
                // Opens the link itself in the in-app web view.
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstance("合作专区", url)))
            }

            "/prefecture/list" -> {
                EventBus.post(StartFragmentEvent(CooperationZoneFragment.newInstance()))
            }

            "/member/my-company" -> {
                // Personal mode with a company id above zero opens the staff page; personal mode
                // without one opens MyEnterpriseFragment; company mode opens the manager page.
                // With no session nothing is posted, yet the link still counts as handled.
                if (isPersonalMode()) {
                    val info = getSessionInfo()
                    if (info != null) {
                        if (!info.myCompanyInfo?.companyId.isNullOrEmpty()
                            && (info.myCompanyInfo?.companyId?.toInt() ?: 0) > 0
                        ) {
                            if ((info.myCompanyInfo?.companyId?.toInt() ?: 0) > 0) {
                                EventBus.post(StartFragmentEvent(EnterpriseStaffFragment.newInstance(info.myCompanyInfo!!)))
                            }
                        } else {
                            EventBus.post(StartFragmentEvent(MyEnterpriseFragment.newInstance(info.myCompanyInfo!!)))
                        }
                    }
                } else {
                    EventBus.post(StartFragmentEvent(EnterpriseManagerFragment.newInstance()))
                }
            }

            "/check-project/hazard/info", "/check-project/public-check-project/reply/info" -> {
                // Both hazard paths share blockTrouble, which passes the link's id.
                return blockTrouble(url, id)
            }

            "/mystudy/my-credential-wyj" -> {
                EventBus.post(StartFragmentEvent(MyCertificateNewFragment.newInstance()))
            }

            "/prefecture/zone-exam/result" -> {
                // The result page gets exam_id twice: as the id and as a flag that is true only
                // when exam_id is "-1".
                if (requireLogin(url)) {
                    getSessionInfo()?.myCompanyInfo
                    EventBus.post(
                        StartFragmentEvent(
                            ExerciseResultFragment.newInstance(
                                null, uri.getQueryParameter("exam_id"), uri.getQueryParameter("exam_id") == "-1",
                                null, null, uri.getQueryParameter("mlc_id"), uri.getQueryParameter("exam_code"), null, false
                            )
                        )
                    )
                }
            }

            "/businessmanage/message" -> {
                if (requireLogin(url)) {
                    // Each known type opens its own page with the link's id; an unknown type
                    // returns false. When not logged in, the login page opens and the method
                    // returns true.
                    when (uri.getQueryParameter("type")) {
                        "invite" -> {
                            EventBus.post(StartFragmentEvent(EnterpriseInviteFragment.newInstance(id.toInt())))
                        }

                        "company_join_apply" -> {
                            EventBus.post(StartFragmentEvent(SubsidiaryInviteFragment.newInstance(id.toInt(), true)))
                        }

                        "prefecture_study_apply" -> {
                            EventBus.post(StartFragmentEvent(ApplyCheckFragment.newInstance(id)))
                        }

                        "learn_apply" -> {
                            EventBus.post(StartFragmentEvent(CourseApplyDetailFragment.newInstance(id.toInt())))
                        }

                        "apply" -> {
                            EventBus.post(StartFragmentEvent(AddEnterpriseApplyFragment.newInstance(id.toInt())))
                        }

                        "company_invite_apply" -> {
                            EventBus.post(StartFragmentEvent(SubsidiaryInviteFragment.newInstance(id.toInt(), false)))
                        }

                        "transfer_admin" -> {
                            EventBus.post(StartFragmentEvent(TransferMessageFragment.newInstance(id.toInt())))
                        }

                        "company_relation_apply" -> {
                            EventBus.post(StartFragmentEvent(AssociationMessageFragment.newInstance(id.toInt())))
                        }

                        else -> {
                            return false
                        }
                    }
                }
            }

            "/account/reg" -> {
                // Registration opens only for logged-out users; logged-in users get a toast and
                // the link still counts as handled.
                if (!AppSettings.utkLoggedIn) {
                    EventBus.post(StartFragmentEvent(BindRegistFragment.newInstance("注册", "", "")))
                } else {
                    showResToast(R.string.you_had_logined)
                }
            }

            "/insp-project-manage/hazard/list-by-cpc" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(TroubleWaitCheckFragment.newInstance(0)))
                }
            }

            "/insp-project-manage/self-check-project/list" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(SelfCheckFragment.newInstance()))
                }
            }

            "/check-project/hazard-cpc" -> {
                // Same page as the list-by-cpc path, but without a login check.
                EventBus.post(StartFragmentEvent(TroubleWaitCheckFragment.newInstance(0)))
            }

            "/member/notification_list", "/message/order", "/message", "/message/todo" -> {
                // All four message paths share blockMessage.
                return blockMessage(url)
            }

            "/member/comany-manage/relevance-cpy" -> {
                // The zone-aware association page needs both a company zone id above zero and a
                // zone view permission above zero. Example: zoneId "5" with permission 1 opens
                // AssociationEnterpriseFragment; zoneId "0" or a missing permission opens
                // AssociationFragment.
                val zoneId = getSessionInfo()?.myCompanyInfo?.zoneId ?: "0"
                if (zoneId.toInt() > 0 && (getUtkPermission()?.HHFE_CPYMRG_ZONE_VIEW ?: 0) > 0) {
                    EventBus.post(StartFragmentEvent(AssociationEnterpriseFragment.newInstance()))
                } else {
                    EventBus.post(StartFragmentEvent(AssociationFragment.newInstance()))
                }
            }

            "/mystudy/plan-credential" -> {
                // Certificates open only in personal mode; company mode shows a toast instead.
                if (requireLogin(url)) {
                    if (isPersonalMode()) {
                        EventBus.post(StartFragmentEvent(MyCertificateFragment.newInstance(null, "学习计划证书")))
                    } else {
                        showToast("请切换为个人身份后操作")
                    }
                }
            }

            "/member/vip/invoice" -> {
                // checkLogin opens login without passing the link, unlike requireLogin. Returns
                // false when logged out or in company mode.
                if (checkLogin() && isPersonalMode()) {
                    EventBus.post(StartFragmentEvent(InvoiceListFragment.newInstance()))
                } else {
                    return false
                }
            }

            "/member/numerical/user_focus" -> {
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(
                            ConcernsAndFansFragment.newInstance(getSessionInfo()?.tokenInfo?.huid ?: "")
                        )
                    )
                }
            }

            "/prefecture/ajf/person-manage" -> {
                // zoneIdStr is the zone_id parameter, "0" when missing.
                EventBus.post(StartFragmentEvent(PersonnelManagementFragment.newInstance(zoneIdStr)))
            }

            "/study-manage/study-plan/info" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(StudyPlanDetailFragment.newInstance(id.toInt())))
                }
            }

            "/member/home" -> {
                EventBus.post(5004)
            }

            "/member/sell" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(SaleOrderFragment.newInstance()))
                }
            }

            "/businessmanage/zone-manage" -> {
                if (requireLogin(url)) {
                    // Any of the four listed company types counts as having a company; other or
                    // missing types give false.
                    val hasCompany = when (getSessionInfo()?.myCompanyInfo?.companyType) {
                        "refuse", "top_company", "normal_company", "applying" -> true
                        else -> false
                    }
                    EventBus.post(
                        StartFragmentEvent(
                            ZoneManagementFragment.newInstance(
                                hasCompany,
                                getSessionInfo()?.myCompanyInfo?.companyId?.toInt()!!
                            )
                        )
                    )
                }
            }

            "/prefecture/discuss/list" -> {
                EventBus.post(StartFragmentEvent(ZoneDiscussionDetailsFragment.newInstance(zoneIdStr)))
            }

            "/org-manage/cpy-info/relevance-apply" -> {
                if (requireLogin(url)) {
                    // getBooleanQueryParameter is false when id is absent or equals "false" or
                    // "0", true for any other value. Example: id=15 opens the apply page for
                    // company "15"; id=0 or no id opens the enterprise search.
                    if (uri.getBooleanQueryParameter("id", false)) {
                        EventBus.post(
                            StartFragmentEvent(
                                ApplyAssociationFragment.newInstance(
                                    CompanyInfoBean(
                                        id
                                    )
                                )
                            )
                        )
                    } else {
                        EventBus.post(StartFragmentEvent(EnterpriseSearchFragment.newInstance(1)))
                    }
                }
            }

            "/customer_service" -> {
                EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
            }

            "/special-subject/topic" -> {
                EventBus.post(StartFragmentEvent(TopicDetailFragment.newInstance(id)))
            }

            "/prefecture/custom-step/a" -> {
                if (requireLogin(url)) {
                    // When the user's company already holds this zone, 5003 is posted and the
                    // method returns; otherwise the step-a helper opens. Steps c and d below skip
                    // this check.
                    if (hasCompanyBound() && isZoneInCompany(uri.getQueryParameter("zone_id") ?: "")) {
                        EventBus.post(5003)
                        return true
                    }
                    EventBus.post(
                        StartFragmentEvent(ZoneHelperFragment.newInstance("a", uri.getQueryParameter("zone_id") ?: ""))
                    )
                }
            }

            "/prefecture/custom-step/b" -> {
                if (requireLogin(url)) {
                    if (hasCompanyBound() && isZoneInCompany(uri.getQueryParameter("zone_id") ?: "")) {
                        EventBus.post(5003)
                        return true
                    }
                    EventBus.post(
                        StartFragmentEvent(ZoneHelperFragment.newInstance("b", uri.getQueryParameter("zone_id") ?: ""))
                    )
                }
            }

            "/prefecture/custom-step/c" -> {
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(ZoneHelperFragment.newInstance("c", uri.getQueryParameter("zone_id") ?: ""))
                    )
                }
            }

            "/prefecture/custom-step/d" -> {
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(ZoneHelperFragment.newInstance("d", uri.getQueryParameter("zone_id") ?: ""))
                    )
                }
            }

            "/document/edit", "/product/edit" -> {
                return blockPubProduct(url)
            }

            "/document/list", "/product/list" -> {
                return blockProductHome()
            }

            "/app-page/download/list" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(MyDownloadFragment.create()))
                }
            }

            "/member-check-project/task/info" -> {
                if (requireLogin(url)) {
                    if (isPersonalMode()) {
                        // Missing ids default to "0" and are passed as strings, cptr_id first.
                        val cptId = uri.getQueryParameter("cpt_id") ?: "0"
                        val cptrId = uri.getQueryParameter("cptr_id") ?: "0"
                        EventBus.post(StartFragmentEvent(InspectionTaskDetailFragment.newInstance(cptrId, cptId)))
                    } else {
                        showToast("请切换为个人身份查看详情")
                    }
                }
            }

            "/course-group" -> {
                EventBus.post(StartFragmentEvent(SafetyClassPageFragment.createInstance()))
            }

            "/news/list" -> {
                EventBus.post(StartFragmentEvent(NewsFragment.newInstance()))
            }

            "/hseman/verify" -> {
                if (requireLogin(url)) {
                    EventBus.post(122)
                }
            }

            "/course/vip" -> {
                EventBus.post(StartFragmentEvent(CourseClassifyListFragment.newInstance("vip")))
            }

            "/businessmanage/studyplan-detal" -> {
                // Opens the same page as the studyplan-detail path.
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(StudyPlanPersonDetailFragment.newInstance(id.toInt())))
                }
            }

            "/prefecture/zone-exam/create-result" -> {
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(
                            ExerciseTestFragment.newInstance(
                                "type_exam",
                                null, null, null, null, null,
                                null, null, uri.getQueryParameter("exam_code"), null
                            )
                        )
                    )
                }
            }

            "/discuss/edit" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(null)))
                }
            }

            "/discuss/home" -> {
                EventBus.post(StartFragmentEvent(TalkFragment.newInstance()))
            }

            "/discuss/list" -> {
                // Any type other than "false" or "0" enters the first branch, but only "waiting"
                // opens a page; for example type=hot posts nothing and still returns true. No
                // type, or type=0, opens the discussion home.
                if (uri.getBooleanQueryParameter("type", false)) {
                    if ((uri.getQueryParameter("type") ?: "") == "waiting") {
                        EventBus.post(StartFragmentEvent(WaitAnswerFragment.newInstance()))
                    }
                } else {
                    EventBus.post(StartFragmentEvent(TalkFragment.newInstance()))
                }
            }

            "/businessmanage/inform" -> {
                // The notice page's flag is true only when type is exactly "1".
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(
                            StudyPlanNoticeFragment.newInstance(
                                (uri.getQueryParameter("type") ?: "") == "1",
                                id.toInt()
                            )
                        )
                    )
                }
            }

            "/cert/search" -> {
                EventBus.post(StartFragmentEvent(CheckCertificateFragment.newInstance()))
            }

            "/member/setting" -> {
                if (requireLogin(url)) {
                    EventBus.post(121)
                }
            }

            "/partner/study-center" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(StudyCenterFragment.newInstance()))
                }
            }

            "/businessmanage/manage" -> {
                // index=person_search opens the add page for cpy_id; any other or missing index
                // opens the company entry page.
                when (uri.getQueryParameter("index")) {
                    "person_search" -> {
                        EventBus.post(
                            StartFragmentEvent(
                                EnterpriseAddFragment.newInstance(CompanyInfoBean(uri.getQueryParameter("cpy_id") ?: ""))
                            )
                        )
                    }

                    else -> {
                        EventBus.post(StartFragmentEvent(CompanyEntryFragment.newInstance()))
                    }
                }
            }

            "/cart" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(MyShoppingCarFragment.newInstance()))
                }
            }

            "/member/exp" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(ExpFragment.newInstance()))
                }
            }

            "/account/login" -> {
                if (!AppSettings.utkLoggedIn) {
                    EventBus.post(StartFragmentEvent(LoginFragment.newInstance()))
                } else {
                    showResToast(R.string.you_had_logined)
                }
            }

            "/businessmanage/studyplan-detail-wyj" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(StudyPlanPersonDetailNewFragment.newInstance(id.toInt())))
                }
            }

            "/insp-project-manage/check-plan/statis" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(InspectionSucDetailFragment.newInstance()))
                }
            }

            "/org-manage/cpy-info/sub-company-join" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(EnterpriseSearchFragment.newInstance(2)))
                }
            }

            "/member/answer" -> {
                if (requireLogin(url)) {
                    // Personal mode passes the user's huid, company mode the company id as text (0
                    // when missing), plus the mode flag.
                    EventBus.post(
                        StartFragmentEvent(
                            MyTalkFragment.newInstance(
                                if (isPersonalMode()) getSessionInfo()?.tokenInfo?.huid ?: ""
                                else (getSessionInfo()?.companyInfo?.companyId ?: 0).toString(),
                                isPersonalMode()
                            )
                        )
                    )
                }
            }

            "/member/attestation/speciality" -> {
                if (AppSettings.userContentStrictMode == "2")
                    EventBus.post(StartFragmentEvent(PersonalExpertCertNewFragment.newInstance(true)))
                else
                    EventBus.post(StartFragmentEvent(PersonalExpertCertFragment.newInstance()))
            }

            "/mystudy/my-credential" -> {
                if (requireLogin(url)) {
                    if (isPersonalMode()) {
                        EventBus.post(StartFragmentEvent(MyCertificateFragment.newInstance()))
                    } else {
                        showToast("请切换为个人身份后操作")
                    }
                }
            }

            "/learn-archives/list" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(StudyArchivesFragment.newInstance()))
                }
            }

            "/prefecture/change-zone" -> {
                EventBus.post(StartFragmentEvent(ZoneChangeFragment.newInstance()))
            }

            "/hseman/list" -> {
                // Consumed without opening anything.
                return true
            }

            "/member/home/set-information" -> {
                // Only type "person" or "cpy" posts a page; other types post nothing but still
                // return true.
                if (uri.getQueryParameter("type") == "person") {
                    if (AppSettings.userContentStrictMode == "2")
                        EventBus.post(StartFragmentEvent(PersonalExpertCertNewFragment.newInstance()))
                    else
                        EventBus.post(StartFragmentEvent(MyInformationFragment.newInstance()))
                } else if (uri.getQueryParameter("type") == "cpy") {
                    if (AppSettings.userContentStrictMode == "2")
                        EventBus.post(StartFragmentEvent(EnterpriseInfoNewFragment.newInstance()))
                    else
                        EventBus.post(StartFragmentEvent(EnterpriseInfoFragment.newInstance()))
                }
            }

            "/prefecture/setting" -> {
                EventBus.post(StartFragmentEvent(ZoneSetFragment.newInstance(zoneIdStr)))
            }

            "/document/list/sub" -> {
                EventBus.post(StartFragmentEvent(ProductListFragment.newInstance(uri.getQueryParameter("cid"))))
            }

            "/cart/pay/vip-detail" -> {
                // coNum defaults to "0".
                EventBus.post(
                    StartFragmentEvent(MemberPayFragment.newInstance(uri.getQueryParameter("coNum") ?: "0", true))
                )
            }

            "/cpy-manage/sub-cpy/add" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(EnterpriseSearchFragment.newInstance(3)))
                }
            }

            "/businessmanage/study_plan/list" -> {
                if (requireLogin(url)) {
                    // The first argument is true in company mode and false in personal mode; both
                    // branches pass isHeadCompany == 1 and the company id.
                    if (!isPersonalMode()) {
                        val info = getSessionInfo()?.myCompanyInfo
                        EventBus.post(
                            StartFragmentEvent(
                                StudyPlanListFragment.newInstance(
                                    true,
                                    info?.isHeadCompany == 1,
                                    info?.companyId?.toInt()!!, false
                                )
                            )
                        )
                    } else {
                        val info = getSessionInfo()?.myCompanyInfo
                        EventBus.post(
                            StartFragmentEvent(
                                StudyPlanListFragment.newInstance(
                                    false, info?.isHeadCompany == 1,
                                    info?.companyId?.toInt()!!, false
                                )
                            )
                        )
                    }
                }
            }

            "/help/suggest" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(FeedBackFragment.newInstance("意见反馈")))
                }
            }

            "/member-check-project/task/master-info" -> {
                // Unlike task/info, this path has no login check; only the mode is tested.
                if (isPersonalMode()) {
                    val cptId = uri.getQueryParameter("cpt_id") ?: "0"
                    val cptrId = uri.getQueryParameter("cptr_id") ?: "0"
                    EventBus.post(StartFragmentEvent(InspectionTaskDetailFragment.newInstance(cptrId, cptId)))
                } else {
                    showToast("请切换为个人身份查看详情")
                }
            }

            "/server/form" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(ReleaseDemandFirstFragment.newInstance("server")))
                }
            }

            "/server/list" -> {
                EventBus.post(StartFragmentEvent(HSEServiceListingFragment.newInstance()))
            }

            "/member/document", "/member/product" -> {
                // Both paths share blockMyProduct.
                return blockMyProduct(url)
            }

            "/check-project/self-check-project/info" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(SelfCheckProjectFragment.newInstance(id, 0)))
                }
            }

            "/member/attestation/simple" -> {
                if (AppSettings.userContentStrictMode == "2")
                    EventBus.post(StartFragmentEvent(PersonalExpertCertNewFragment.newInstance()))
                else
                    EventBus.post(StartFragmentEvent(MyInformationFragment.newInstance()))
            }

            "/special-subject/detail" -> {
                EventBus.post(StartFragmentEvent(SubjectDetailFragment.newInstance(id)))
            }

            "/member/numerical/user_integral" -> {
                // Logged-in users in company mode get no page, yet the link is still consumed.
                if (requireLogin(url) && isPersonalMode()) {
                    EventBus.post(StartFragmentEvent(IntegralFragment.newInstance()))
                }
            }

            "/member/favorite" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(MyCollectFragment.newInstance()))
                }
            }

            "/member/attestation" -> {
                if (requireLogin(url)) {
                    // With a truthy id, per the getBooleanQueryParameter rule above, personal mode
                    // loads the verification record and company mode opens the company attestation
                    // message page.
                    if (uri.getBooleanQueryParameter("id", false)) {
                        if (isPersonalMode()) {
                            val recordId = id.toInt()
                            val context = AppHolder.getApp().applicationContext
                            // Asynchronous: the method returns true before the reply, and the page
                            // opens later only on a zero code, its first argument true only when
                            // verifyCode equals "EXPERT". A non-zero reply shows the server
                            // message; errors are ignored.
                            RetrofitApis.getVerifyRecordInfo(
                                recordId,
                                object :
                                    MyObserver<BaseResult<VerifyInfoBean>>(context, true) {
                                    override fun error(e: Throwable) {
                                    }

                                    override fun next(result: BaseResult<VerifyInfoBean>) {
                                        if (result.codeIsZero()) {
                                            EventBus.post(
                                                StartFragmentEvent(
                                                    PersonalCertificationInfoFragment.newInstance(
                                                        result.data.verifyCode == "EXPERT",
                                                        result.data.verifyCode
                                                    )
                                                )
                                            )
                                        } else {
                                            showToast(result.message)
                                        }
                                    }
                                })
                            return true
                        }
                        EventBus.post(StartFragmentEvent(CompanyAttestMessageFragment.newInstance(id.toInt())))
                        return true
                    }
                    if (isPersonalMode()) {
                        EventBus.post(StartFragmentEvent(PersonalCertificationInfoFragment.newInstance()))
                        return true
                    }
                    // Company mode takes the first posting flag set to 1: HSE, then REAL, else the
                    // attestation form. Without companyInfo or verifyList nothing opens, yet the
                    // link is consumed.
                    getSessionInfo()?.companyInfo?.verifyList?.let { verifyList ->
                        if (verifyList.HSE.verifyPosting == 1) {
                            EventBus.post(StartFragmentEvent(AgencyStateFragment.newInstance()))
                        } else if (verifyList.REAL.verifyPosting == 1) {
                            EventBus.post(StartFragmentEvent(CertifiedStatusFragment.newInstance()))
                        } else {
                            EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
                        }
                    }
                }
            }

            "/businessmanage/face-check" -> {
                // cta_id defaults to "0"; there is no login check here.
                EventBus.post(
                    StartFragmentEvent(FaceRecognitionFragment.newInstance(uri.getQueryParameter("cta_id") ?: "0"))
                )
            }

            "/businessmanage/insp-project-manage" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(InspectionFragment.newInstance()))
                }
            }

            "/law-regulation/home" -> {
                EventBus.post(StartFragmentEvent(LawHomeFragment.create()))
            }

            "/law-regulation/info" -> {
                EventBus.post(StartFragmentEvent(LawDetailFragment.newInstance(id)))
            }

            "/law-regulation/list" -> {
                EventBus.post(StartFragmentEvent(LawSearchFragment.newInstance(null, uri.getQueryParameter("tag_id"))))
            }

            "/course-manage/purchased-pkg" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(CompanyCourseFragment.newInstance()))
                }
            }

            "/prefecture/ex/home" -> {
                EventBus.post(StartFragmentEvent(ExplosionProofHomeFragment.newInstance()))
            }

            "/course_list" -> {
                // type may be null; iid and cid default to "0".
                EventBus.post(
                    StartFragmentEvent(
                        CourseClassifyListFragment.newInstance(
                            uri.getQueryParameter("type"),
                            uri.getQueryParameter("iid") ?: "0",
                            uri.getQueryParameter("cid") ?: "0"
                        )
                    )
                )
            }

            "/insp-project-manage/public-check-project/list" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(PublicCheckFragment.newInstance()))
                }
            }

            "/member/numerical/user_balance" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(WalletHomeFragment.newInstance()))
                }
            }

            "/my/home" -> {
                // Posts the same code as "/member/home".
                EventBus.post(5004)
            }

            "/insp-project-manage/member-check-project/list" -> {
                if (requireLogin(url)) {
                    // A missing type returns true at once. to_do and to_manage open the same page
                    // with false and true; when the check status is not "1", both open the
                    // promotion page under BASE_WEB_HOST instead. Other types post nothing.
                    when (uri.getQueryParameter("type") ?: return true) {
                        "to_do" -> {
                            if (isCpSaPassed()) {
                                EventBus.post(StartFragmentEvent(MyInspectionFragment.newInstance(false)))
                            } else {
                                EventBus.post(
                                    StartFragmentEvent(
                                        MyWebViewFragment.newInstance(
                                            "",
                                            Urls.BASE_WEB_HOST + "/promotion/inspection_project"
                                        )
                                    )
                                )
                            }
                        }

                        "to_manage" -> {
                            if (isCpSaPassed()) {
                                EventBus.post(StartFragmentEvent(MyInspectionFragment.newInstance(true)))
                            } else {
                                EventBus.post(
                                    StartFragmentEvent(
                                        MyWebViewFragment.newInstance(
                                            "",
                                            Urls.BASE_WEB_HOST + "/promotion/inspection_project"
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            }

            "/mystudy" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(MyStudyFragment.create()))
                }
            }

            "/member/order" -> {
                if (requireLogin(url)) {
                    EventBus.post(StartFragmentEvent(BuyOrderFragment.createInstance()))
                }
            }

            "/member/numerical/user_fans" -> {
                if (requireLogin(url)) {
                    EventBus.post(
                        StartFragmentEvent(
                            ConcernsAndFansFragment.newInstance(getSessionInfo()?.tokenInfo?.huid ?: "", false)
                        )
                    )
                }
            }

            "/member-check-project/info" -> {
                if (requireLogin(url)) {
                    if (isPersonalMode()) {
                        // cp_id defaults to "0"; the second argument is passed as given.
                        EventBus.post(
                            StartFragmentEvent(
                                InspectionProjectDetailFragment.newInstance(
                                    uri.getQueryParameter("cp_id") ?: "0",
                                    "100"
                                )
                            )
                        )
                    } else {
                        showToast("请切换为个人身份查看详情")
                    }
                }
            }

            "/app-page/scan" -> {
                if (requireLogin(url)) {
                    EventBus.post(26001)
                }
            }

            else -> {
                // Anything not listed exactly goes to prefix matching, which returns false only
                // when no prefix fits.
                return blockFallback(path, url)
            }
        }

        // Every branch that did not return earlier counts as handled, including those that posted
        // nothing.
        return true
    }

    /**
     * Personal mode opens the member status page; company mode posts 5004. Like the other block
     * helpers, it returns true whatever it opened.
     */
    private fun blockVip(): Boolean {
        if (isPersonalMode()) {
            EventBus.post(StartFragmentEvent(MemberStatusFragment.newInstance()))
        } else {
            EventBus.post(5004)
        }
        return true
    }

    /**
     * When not logged in, the login page opens with the link and true is still returned.
     */
    private fun blockTrouble(string: String, id: String): Boolean {
        if (!requireLogin(string)) return true
        EventBus.post(StartFragmentEvent(TroubleDetailFragment.newInstance(id)))
        return true
    }

    /**
     * Opens the message center with false after the login check.
     */
    private fun blockMessage(string: String): Boolean {
        if (!requireLogin(string)) return true
        EventBus.post(
            StartFragmentEvent(
                MsgCenterFragment.newInstance(
                    false
                )
            )
        )
        return true
    }

    private fun blockPubProduct(string: String): Boolean {
        if (!requireLogin(string)) return true
        EventBus.post(StartFragmentEvent(PubProductRootFragment.create()))
        return true
    }

    /**
     * No login check is applied before opening the product home.
     */
    private fun blockProductHome(): Boolean {
        EventBus.post(StartFragmentEvent(ProductHomeFragment.createInstance()))
        return true
    }

    /**
     * Company mode passes the token's huid, or an empty string when missing.
     */
    private fun blockMyProduct(string: String): Boolean {
        if (!requireLogin(string)) return true
        if (isPersonalMode()) {
            EventBus.post(StartFragmentEvent(MyProductPersonFragment.newInstance()))
        } else {
            EventBus.post(StartFragmentEvent(MyProductFragment.newInstance(getSessionInfo()?.tokenInfo?.huid ?: "")))
        }
        return true
    }

    /**
     * The first matching branch wins, and several prefixes overlap, so order matters. Prefix tests
     * ignore case, except the regex and the exact "/server" test. Most branches take the last path
     * segment as the id: "/product/details/123" splits into "", "product", "details", "123",
     * giving "123"; a trailing slash gives an empty id.
     */
    private fun blockFallback(path: String, string: String): Boolean {
        when {
            path.startsWith("/hseman/home/", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        SaferInformationFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }, true
                        )
                    )
                )
            }

            // Consumed without opening anything: the when ends and true is returned.
            path.startsWith("/hseman/app-home", true) -> {
            }

            path.startsWith("/hseorg/home/", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        SaferInformationFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }, false
                        )
                    )
                )
            }

            // The product prefix has no trailing slash while the document prefix has one; both
            // pass the last segment.
            path.startsWith("/product/details", true) || path.startsWith("/document/details/", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        ProductDetailNewFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            path.startsWith("/discuss/details", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        TalkDetailFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            // Tested before the shorter "/server/demand" prefix: "/server/demand/7" opens demand
            // "7" here, while "/server/demand" itself falls to the next branch and opens the need
            // list.
            path.startsWith("/server/demand/", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        ExplosionProofDemandInfoFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            path.startsWith("/server/demand", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        HSEServiceEnterpriceNeedFragment.newInstance()
                    )
                )
            }

            // Case-insensitive; for example "/safeCourse/detail/88" opens course "88".
            path.startsWith("/safeCourse/detail/", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        CourseDetailFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            // The regex must match the whole path and is case-sensitive: "/safecourse/abc12" opens
            // course "abc12", "/safecourse/" matches with an empty id, and "/safecourse/study/9"
            // has a second slash, fails it, and reaches the study branch below.
            Regex("^\\/safecourse\\/[A-Za-z0-9]*").matches(path) -> {
                EventBus.post(
                    StartFragmentEvent(
                        CourseDetailFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            // Posts an EventMessage with code 4015 and the last segment instead of a page event.
            path.startsWith("/safecourse/study/", true) -> {
                val id = path.split("/").let {
                    it[it.size - 1]
                }
                EventBus.post(
                    EventMessage(
                        4015,
                        id
                    )
                )
            }

            // Reparses the full link to read zone_id, which defaults to "0" before toInt.
            path.startsWith("/prefecture/bulletin/list", true) -> {
                if (requireLogin(string)) {
                    EventBus.post(
                        StartFragmentEvent(
                            AnnouncementFragment.newInstance(
                                (Uri.parse(string).getQueryParameter("zone_id") ?: "0").toInt()
                            )
                        )
                    )
                }
            }

            // The face course, service and demand branches below each pass the last segment to
            // their own page.
            path.startsWith("/prefecture/ex/face_course", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        ExlposionProofFaceCourseInfoFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            path.startsWith("/prefecture/ex/service", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        ExlposionProofServiceInfoFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            path.startsWith("/prefecture/ex/demand", true) -> {
                EventBus.post(
                    StartFragmentEvent(
                        ExplosionProofDemandInfoFragment.newInstance(
                            path.split("/").let {
                                it[it.size - 1]
                            }
                        )
                    )
                )
            }

            // Exact, case-sensitive comparison on the original path.
            path == "/server" -> {
                EventBus.post(StartFragmentEvent(HSEServiceFragment.newInstance()))
            }

            else -> {
                // The only false return from prefix matching.
                return false
            }
        }
        return true
    }

    /**
     * Reply handler for loadUserTags: on a zero code it passes tag_plus, tag_custom and tag_sys to
     * clearUserTags in that order, then sends the plain tag list to updateUserTags as additions;
     * errors are ignored.
     */
    class UserTagObserver(context: Context) : MyObserver<BaseResult<UserTagUMeng>>(context, false) {
        override fun next(result: BaseResult<UserTagUMeng>) {
            if (result.codeIsZero()) {
                clearUserTags(result.data.tag_plus.toTypedArray())
                clearUserTags(result.data.tag_custom.toTypedArray())
                clearUserTags(result.data.tag_sys.toTypedArray())
                updateUserTags(result.data.tag.toTypedArray(), true)
            }
        }

        override fun error(e: Throwable) {
        }

    }

    /**
     * Starts the tag request with the application object as context; UserTagObserver handles the
     * reply.
     */
    fun loadUserTags() {
        RetrofitApis.getUserTag(UserTagObserver(AppHolder.getApp()))
    }
}
