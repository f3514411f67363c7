/*
 * onCreate puts the root fragment in place, registers the WeChat API on MyApplication, creates the
 * Weibo API, and subscribes to every EventBus event through one CompositeDisposable that onDestroy
 * disposes. Posted events go to onAppEvent, which picks plain Int codes or EventMessage codes and
 * turns them into a statistics upload, the user-agreement page, a log upload or a share. A link in
 * the intent extras is opened both at creation and on each later onNewIntent. Screens call the
 * public helpers to show the progress bar, hide the bottom bar or switch the soft-input mode.
 */
package com.lorvovo.hsehome.mvp.activity.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.db.AppStatisticsDao
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.UserProtocolFragment
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.qq.QqLoginListener
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.KeyboardUtils
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.view.BottomBar
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.SupportActivity

/**
 * The one Activity: it hosts [RootFragment], under which every screen is started through
 * Fragmentation. It owns the WeChat, QQ and Weibo entry points that screens borrow, keeps the
 * session alive, and handles the app-wide events that no screen handles (logs, statistics, shares).
 */
class MainActivity : SupportActivity() {
    /**
     * Created only when first read, by a QQ share here or by a screen, and bound to the
     * application context rather than the activity.
     */
    val tencent: Tencent by lazy { Tencent.createInstance(QQ_APP_ID, applicationContext) }
    val qqLoginListener: IUiListener = QqLoginListener()
    /**
     * A finished share shows share_success, an error shows the SDK's message, and a cancel shows
     * nothing.
     */
    val qqShareListener: IUiListener = object : IUiListener {
        override fun onComplete(response: Any?) = showToast(getString(R.string.share_success))
        override fun onError(e: UiError?) = showToast(e?.errorMessage)
        override fun onCancel() {}
    }
    /**
     * Null until onCreate runs; a Weibo share that finds it null does nothing, because of the ?.
     * call.
     */
    var wbApi: IWBAPI? = null
    var isQqLoginRunning = false
    private var storagePermissionGranted = false
    /**
     * Holds the app-wide EventBus subscription, so disposing it in onDestroy stops events from
     * reaching a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After a recreation, Fragmentation restores RootFragment by itself, and loading it again
        // would stack a second root.
        if (findFragment(RootFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, RootFragment.create())
        }
        // Stored on MyApplication rather than here; share reads it from there, and the same id is
        // used both to create it and to register it.
        MyApplication.wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true).apply { registerApp(WX_APP_ID) }
        wbApi = WBAPIFactory.createWBAPI(this)
        // Subscribing to Any means every posted event, whatever its type, passes through
        // onAppEvent.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any) = onAppEvent(event)
        })
        UserUtils.refreshHeartBeat()
        UserUtils.loadUserTags()
        StorageDataUtils.fetchBaseData(false)   // the server's base data (front settings, e.g. identity_login_mode) that screens read from storage
        // Only the launch intent is handled here; links that arrive while the activity is alive
        // come through onNewIntent.
        openLink(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openLink(intent)
    }

    /** A link handed on by SplashActivity opens the screen it names, or the web page itself. */
    private fun openLink(intent: Intent?) {
        // Intents without the url_open_app_key extra are ignored.
        val url = intent?.getStringExtra("url_open_app_key") ?: return
        // When UserUtils does not take the url as a scheme link, the url itself opens in a
        // MyWebViewFragment.
        if (!UserUtils.handleSchemeUrl(url)) {
            EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstance("", url)))
        }
    }

    private fun onAppEvent(event: Any) {
        // Plain Int events are tested before the EventMessage check, so 126 and 106 never reach
        // the when; any other non-EventMessage event stops at the return below.
        if (event is Int && event == 126) uploadStatistics()
        if (event is Int && event == 106) offerUserAgreement()
        if (event !is EventMessage) return
        // Code 137 needs a LogBean value, since the cast is not guarded by a type test; codes 2001
        // to 2005 need a value whose toString is ShareParams JSON.
        when (event.code) {
            137 -> RetrofitApis.createLog(Gson().toJson(event.value as LogBean), quietObserver())
            in 2001..2005 -> share(event.code, Gson().fromJson(event.value.toString(), ShareParams::class.java))
        }
    }

    /** A logged-in user who has not read the newest user agreement gets its page, once (UserProtocolFragment then posts 134). */
    private fun offerUserAgreement() {
        // Without session info or its other part, nothing is offered.
        val other = UserUtils.getSessionInfo()?.other ?: return
        // Example: readUpVer 3 with newsetUpVer "4" offers the page, while a non-numeric
        // newsetUpVer counts as 0. The findFragment test stops a second copy from opening when 106
        // arrives again.
        if (AppSettings.utkLoggedIn && other.readUpVer < (other.newsetUpVer.toIntOrNull() ?: 0) && findFragment(UserProtocolFragment::class.java) == null) {
            EventBus.post(StartFragmentEvent(UserProtocolFragment.newInstance(true)))
        }
    }

    /**
     * Errors are swallowed, and done runs only from next, that is, only for a result that arrived.
     */
    private fun quietObserver(done: () -> Unit = {}) = object : MyObserver<BaseResult<Any>>(null) {
        override fun next(result: BaseResult<Any>) = done()
        override fun error(e: Throwable) {}
    }

    /** Sends the stored page statistics to the statistics host and clears them once it took them. */
    private fun uploadStatistics() {
        val records = AppStatisticsDao.queryAll()
        // An empty table sends no request at all.
        if (records.isEmpty()) return
        // deleteAll runs only from the observer's next, so after a failed upload the records stay
        // for the next 126.
        RetrofitApis.uploadAppStatisticsDatas("", android.os.Build.MODEL, Gson().toJson(records), quietObserver { AppStatisticsDao.deleteAll() })
    }

    /** 2001 WeChat friend, 2002 moments, 2003 QQ, 2004 Qzone, 2005 Weibo. */
    private fun share(code: Int, params: ShareParams) {
        when (code) {
            2001, 2002 -> MyApplication.wxApi?.sendReq(SendMessageToWX.Req().apply {
                message = WXMediaMessage(WXWebpageObject(params.link)).apply {
                    title = params.title
                    description = params.desc
                }
                // 2001 goes to a chat session; 2002, the only other code on this branch, goes to
                // the timeline.
                scene = if (code == 2001) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                // The current time in milliseconds makes each request's transaction differ from
                // the one before.
                transaction = "share${System.currentTimeMillis()}"
            })
            // Codes 2003 and 2004 build the same bundle; qqShareListener reports how the share
            // ended.
            2003, 2004 -> tencent.shareToQQ(this, Bundle().apply {
                putString("title", params.title)
                putString("summary", params.desc)
                putString("targetUrl", params.link)
                putString("imageUrl", params.icon)
            }, qqShareListener)
            else -> wbApi?.shareMessage(this, WeiboMultiMessage().apply {
                mediaObject = WebpageObject().apply {
                    title = params.title
                    description = params.desc
                    actionUrl = params.link
                }
            }, false)
        }
    }

    /**
     * Returns the name of the enum constant that NetworkUtils reports.
     */
    fun getNetworkType(): String = NetworkUtils.getNetworkType().name

    fun onRootTabSelected() = KeyboardUtils.hideKeyboard(this)

    fun onHomeShown() = setTabsVisible(true)

    /**
     * A non-cancelable progress makes the whole window ignore touches. showProgress(true) blocks
     * input, showProgress(true, true) only shows the bar, and any hide clears the block.
     */
    fun showProgress(show: Boolean, cancelable: Boolean = false) {
        findViewById<View>(R.id.pbMainProgress).visibility = if (show) View.VISIBLE else View.GONE
        if (show && !cancelable) window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Does the same as onHomeShown: it shows the bottom bar.
     */
    fun resetTabs() = setTabsVisible(true)

    /** Shows or hides the root page's bottom bar. */
    fun setTabsVisible(visible: Boolean, animate: Boolean = false) {
        // Does nothing when RootFragment, its view or the bar is not there.
        findFragment(RootFragment::class.java)?.view?.findViewById<BottomBar>(R.id.bottomBar)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /** A child page that covers the root page hides the bottom bar while it shows. */
    fun setChildPageShowing(showing: Boolean, animate: Boolean = false) = setTabsVisible(!showing, animate)

    /** While a screen listens to the keyboard, the window resizes for it instead of panning. */
    fun setKeyboardListenerEnabled(enabled: Boolean) = window.setSoftInputMode(
        if (enabled) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    )

    /**
     * Besides hiding the bar, this clears any touch block that a non-cancelable progress left
     * behind.
     */
    fun onWebViewDestroyed() = showProgress(false)

    fun setStoragePermissionGranted(granted: Boolean) {
        storagePermissionGranted = granted
    }

    override fun onDestroy() {
        // Disposed before super, so no event is handled while the activity is being torn down.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Used both to create the WeChat API and to register it.
         */
        const val WX_APP_ID = "YOUR_WX_APP_ID"
        /**
         * Read when the lazy tencent is first created.
         */
        const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    }
}
