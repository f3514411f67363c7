/*
 * Holds process-wide mutable state in one object: session identifiers, login and guide flags, UI
 * state, verification-code send times, and host and path lists. Every field is a plain property
 * with no synchronization or persistence shown, so values last only while the process runs and any
 * caller can change them. statusBarHeight is computed once, when the object is first accessed.
 * blockedHosts is lateinit and must be assigned before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.lorvovo.hsehome.constant

import android.os.Build
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.toast.dpToPxInt

/**
 * App全局设置数据类
 */
object AppSettings {
    var clientInfo: String = ""
    var deviceId: String = ""
    var currentUtk: String = ""
    var devicePass: String = ""
    var traceId: String = ""
    var deviceToken: String = ""

    var currentFragmentTag = "HomeFragment"//当前首页状态

    @JvmField
    var utkLoggedIn: Boolean = false

    var guideShown: Boolean = false           //新手引导已提示
    var identityLoginMode: String = ""
    var guideRequired: Boolean = false          //新手引导待提示
    var forceLogout: Boolean = false             //强制登出
    /**
     * The value is 0 on API 19 (KITKAT) exactly. Every other API level gets 25 dp converted by
     * dpToPxInt, fixed at first access.
     */
    var statusBarHeight: Int = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) 0 else dpToPxInt(25f)

    var phoneCodeSentTime: Long = 0                   //最后一次发送手机验证码的时间
    var emailCodeSentTime: Long = 0                      //最后一次发送邮箱验证码的时间
    var appStatistics: AppStatistics = AppStatistics()     //APP统计信息

    fun setTopInset(topInset: Int) {
        // 不做处理
    }

    var currentTabName: String = ""               //当前页面名称
    val initialized: Boolean = false
    var cacheEnabled: Boolean = false
    var notificationsEnabled: Boolean = true
    var faceCheckOpen: Boolean = false
    var referenceImageUrl: String = ""
    /** True for the app's run (the log-in face check may start); TrainingPersonnelBatchApplyManagementFragment holds it false while it shows. */
    var faceRecognitionAllowed: Boolean = true
    var contentStrictMode: String = ""
    var userContentStrictMode: String = ""                 //用户内容严格模式
    /**
     * 主要访问地址
     */
    val domainWhitelist = arrayListOf(
        "m.platform.example",
        "www.portal.example", "m.portal.example", "class.portal.example", "mgt.portal.example",
        "www.intl-org.example", "m.intl-org.example", "class.intl-org.example", "mgt.intl-org.example",
        "www.space.example", "m.space.example", "class.space.example", "mgt.space.example",
        "trial.example",
        "www.staging.portal.example", "m.staging.portal.example",
        "class.staging.portal.example", "cert.staging.portal.example",
        "192.168.1.27",
        "www.intl-cn.example", "class.intl-cn.example", "mgt.intl-cn.example",
    )
    /**
     * 拦截，不需要加载的地址
     */
    lateinit var blockedHosts: List<String>

    /**
     * Entries come in three forms: host plus path with a query, paths with a leading slash, and
     * the bare token cityjson.
     */
    val apiPaths = arrayListOf<String>(
        "pv.sohu.com/cityjson?ie=utf-8", //IP地址获取
        "/v3/log/create",   // 日志记录
        "/v1/statistics/batch_create",
        "/v3/data/front_setting",
        "/v4/umeng_tag/create",
        "cityjson",
        "/v3/account/login/by_oauth",
        "/v3/account/oauth/info"
    )


}
