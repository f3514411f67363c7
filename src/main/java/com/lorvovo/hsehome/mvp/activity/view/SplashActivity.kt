/*
 * Launch screen that decides where the app goes first. onCreate clears the window background and
 * sets translucent bars, then posts work to the decor view so it runs after attachment: it
 * measures the status bar or notch height into AppSettings, forwards an app-domain link to
 * MainActivity, or otherwise routes on the "sp_first_open_app" preference. That preference
 * defaults to true and gates both the privacy-consent dialog and the per-launch patch query in
 * onCreate. Agreeing initializes services, opens MainActivity, clears the flag and queries
 * patches; declining just finishes.
 */
package com.lorvovo.hsehome.mvp.activity.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.taobao.sophix.SophixManager
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.NotchUtils
import com.lorvovo.hsehome.util.RomUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TimeUtils
import com.lorvovo.hsehome.view.CommomDialog

class SplashActivity : Activity() {
    /**
     * Lambda form of routeOnLaunch, wrapped in InvokeRunnable wherever a Runnable is needed.
     */
    private val startRunnable: () -> Unit = { routeOnLaunch() }

    /** 启动 Intent 的链接属于应用域名时，带上链接转到 [MainActivity]；否则交给 [handleDefaultIntent]。*/
    private fun handleIntent(intent: Intent?) {
        // Both the intent and its data may be null; either case fails isAppLink and takes the
        // default branch.
        val intenturi: Uri? = intent?.data
        when {
            isAppLink(intenturi) -> {
                val main = Intent(this, MainActivity::class.java)
                // The whole link is passed as a string under "url_open_app_key".
                main.putExtra("url_open_app_key", intenturi.toString())
                startActivityAndFinish(main)
                Logger.d(intenturi.toString())
            }

            else -> handleDefaultIntent(intent)
        }

    }

    private fun isAppLink(uri: Uri?): Boolean {
        // A null uri or a uri without a host counts as not an app link.
        val host = uri?.host ?: return false
        return host.endsWith(".portal-a.example", ignoreCase = true) ||
                host.endsWith(".portal-b.example", ignoreCase = true) ||
                host.endsWith(".portal-c.example", ignoreCase = true) ||
                host.endsWith(".portal-d.example", ignoreCase = true) ||
                (host.endsWith(".portal-e.example", ignoreCase = true) && uri.port == 47080)
    }

    private fun handleDefaultIntent(intent: Intent?) {
    }

    private fun routeOnLaunch() {
        // A missing preference reads as true, so a fresh install is treated as a first open.
        if (SpUtils.getBoolean(this, "sp_first_open_app", true)) {
            val decor = window.decorView
            decor.removeCallbacks(InvokeRunnable(startRunnable))
            showPrivacyDialog()
        } else {
            // Consent already given, so the dialog is skipped entirely.
            startActivityAndFinish(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 在界面布局后计算并保存状态栏高度，然后处理启动 Intent 并决定去向。
     */
    private fun applyStatusBarPadding() {
        // Posting defers the work until the decor view is attached; before that, rootWindowInsets
        // is null.
        window.decorView.post {
            // On KitKat the height calculation is skipped, leaving AppSettings.statusBarHeight
            // unchanged, but routing below still runs.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                val paddingTop =
                    when {
                        // API 28 and above trust the system's stable top inset, which already
                        // accounts for display cutouts.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                            window.decorView.rootWindowInsets.stableInsetTop
                        RomUtils.isOppo() ->
                            if (NotchUtils.hasOppoNotch(this)) {
                                // Fixed raw pixel value, not dp-converted, unlike the Vivo branch.
                                80
                            } else {
                                0
                            }
                        RomUtils.isVivo() ->
                            if (NotchUtils.hasVivoNotch(this)) {
                                dpToPxInt(27f)
                            } else {
                                0
                            }
                        RomUtils.isHuawei() && NotchUtils.hasHuaweiNotch(this) ->
                            NotchUtils.getNotchSize(this)[1]
                        else -> 0
                    }
                // Looks up the platform's own status_bar_height dimen; an id of 0 means absent and
                // falls back to the app's R.dimen.status_height.
                val id = resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
                val status_height = if (statusHeight > 0) statusHeight else
                    resources.getDimensionPixelSize(R.dimen.status_height)
                // The larger value wins, e.g. a 72 px status bar and an 80 px notch give 80.
                val hh = maxOf(status_height, paddingTop)
                AppSettings.statusBarHeight = hh
                Logger.d("最终设置的PaddingTop从这两个值来：" + "$status_height" + " - " + "$paddingTop")
                Logger.d("最终设置的PaddingTop值为：" + "${AppSettings.statusBarHeight}")
            }
            handleIntent(intent)
            // When the splash is not the root of its task, it finishes after handling the intent
            // instead of routing again.
            if (!isTaskRoot) {
                val decor = window.decorView
                decor.removeCallbacks(InvokeRunnable(startRunnable))
                finish()
                return@post
            }
            // If handleIntent already forwarded a link, the activity is finishing, so this check
            // stops MainActivity from being started a second time.
            if (!isDestroyed && !isFinishing) {
                routeOnLaunch()
            }
        }
    }

    /**
     * 拉取热更新补丁并记录查询次数。同意协议后也会执行。
     */
    private fun queryPatchAndRecordOpen() {
        SophixManager.getInstance().queryAndLoadNewPatch()
        // Times in these preferences are stored as seconds since the epoch.
        val openFirst = SpUtils.getLong(this, "sp_open_first_time", 0L)
        val queryCount = SpUtils.getInt(this, "sp_sophix_query_count", 0)
        SpUtils.putLong(
            this,
            "sp_sophix_last_query_time",
            System.currentTimeMillis() / 1000
        )
        val refreshCount =
            if (openFirst > 0 && !TimeUtils.isToday(openFirst) || openFirst == 0L) {
                SpUtils.putLong(
                    this,
                    "sp_open_first_time",
                    System.currentTimeMillis() / 1000
                )
                1
            } else {
                queryCount + 1
            }
        SpUtils.putInt(this, "sp_sophix_query_count", refreshCount)
    }

    /**
     * 同意用户协议与隐私政策后调用。
     */
    private fun initAppServices() {
        (application as MyApplication).onFirstOpen()
    }

    /**
     * 跳转并关闭当前页，不使用转场动画。
     */
    private fun startActivityAndFinish(intent: Intent) {
        window.decorView.removeCallbacks(InvokeRunnable(startRunnable))
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun showPrivacyDialog() {
        // onCreate cleared the background, so the dialog gets a white backdrop.
        window?.decorView?.background =
            ContextCompat.getDrawable(this, R.color.white)
        val builder =
            SpanUtils().apply {
                append("请您务必审慎阅读、充分理解“用户协议与隐私政策”各条款，包括但不限于为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息，并可在手机权限设置中管理您的授权。\n您可阅读")
                append("《用户协议》")
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrlInBrowser(Urls.BASE_WEB_HOST + "/help/user")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Skipping super keeps the default underline off; only the color is
                        // applied.
                        ds.color = Color.parseColor("#3A5477")
                    }
                })
                append("与")
                append("《隐私政策》")
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrlInBrowser(Urls.BASE_WEB_HOST + "/help/privacy-policy")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#3A5477")
                    }
                })
                append("了解详细信息。如您同意，请点击“同意”开始接受我们的服务。")
            }.create()
        CommomDialog(
            this,
            false,
            object :
                CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, agree: Boolean) {
                    // Services are initialized before MainActivity starts; the flag is persisted
                    // afterwards, so later launches skip the dialog and run the patch query from
                    // onCreate.
                    if (agree) {
                        initAppServices()
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        startActivityAndFinish(intent)
                        SpUtils.putBoolean(
                            this@SplashActivity,
                            "sp_first_open_app",
                            false
                        )
                        queryPatchAndRecordOpen()
                    } else {
                        // Declining leaves the flag true, so the dialog appears again on the next
                        // launch.
                        finish()
                    }
                }
            }
        ).setSpan(builder).setTitle("用户协议与隐私政策").setPositiveButton("同意")
            .setNegativeButton("暂不使用").setContentGravity(Gravity.START).show()
    }

    /**
     * 用外部应用打开链接，先按 text/html 类型尝试，失败时只按链接打开。
     */
    private fun openUrlInBrowser(url: String) {
        try {
            // A typed text/html intent is tried first; if no activity accepts it, the catch
            // retries with the bare link.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "text/html")
            startActivity(intent)
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Background stays empty during the splash until the privacy dialog sets one.
        window?.decorView?.background = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Content draws under both bars, which is why the status bar height is measured and
            // stored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        applyStatusBarPadding()
        // 已同意协议时，每次启动都拉取补丁并计数。
        if (!SpUtils.getBoolean(this, "sp_first_open_app", true)) {
            queryPatchAndRecordOpen()
        }
        initViews()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only link handling runs for a new intent; routeOnLaunch is not repeated here.
        handleIntent(intent)
    }

    private fun initViews() {
    }
}
