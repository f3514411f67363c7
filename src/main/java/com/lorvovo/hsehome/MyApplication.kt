/*
 * Sets up process-wide state when the app starts. attachBaseContext installs MultiDex and
 * publishes the application through instance, AppHolder and AppContextHolder. onCreate then
 * configures Logger and SpUtils, and on the main thread also the crash handler, text scaling,
 * Realm and Fragmentation. initConstants fills AppSettings with device, client, token and trace
 * values on a background thread, so those fields are ready only some time after onCreate returns.
 * The crash listener turns uncaught throwables into a log event and, for some types, a toast shown
 * only while the app is in the foreground.
 */
package com.lorvovo.hsehome

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteFullException
import android.os.Build
import android.os.Looper
import androidx.multidex.MultiDex
import com.google.gson.JsonSyntaxException
import com.orhanobut.logger.LogLevel
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.lorvovo.hsehome.base.AppContextHolder
import com.lorvovo.hsehome.base.CrashHandler
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.bean.LogBean
import com.lorvovo.hsehome.bean.LogDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.CameraUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.IdentificationCodeUtils
import com.lorvovo.hsehome.util.Md5Utils
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.UUID
import kotlin.KotlinNullPointerException
import kotlin.jvm.JvmField
import me.yokeyword.fragmentation.Fragmentation
import me.yokeyword.fragmentation.exception.AfterSaveStateTransactionWarning
import me.yokeyword.fragmentation.helper.ExceptionHandler
import org.jetbrains.anko.doAsync

open class MyApplication : Application() {
    private object QuietErrorHandler : ExceptionHandler {
        override fun onException(e: Exception) {
        }
    }

    companion object {
        /**
         * Static access points; instance is assigned in attachBaseContext, before onCreate runs.
         */
        @JvmField
        var instance: MyApplication? = null

        @JvmField
        var wxApi: IWXAPI? = null
    }

    // 通过反射关闭 Android P 及以上的隐藏 API 警告弹窗
    private fun hideHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            val forName = Class.forName("android.app.ActivityThread")
            val currentActivityThread = forName.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown = forName.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            // Marks the warning as already shown on the current ActivityThread; if the class,
            // method or field cannot be found, the exception is only printed and startup goes on.
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before anything else here, so the classes used after it can load from secondary dex
        // files. AppHolder gets its context here, before onCreate.
        MultiDex.install(this)
        instance = this
        AppHolder.init(this)
        AppContextHolder.init(this)
    }

    private fun stackTraceToString(throwable: Throwable?): String {
        if (throwable == null) return ""
        val bos = ByteArrayOutputStream()
        val ps = PrintStream(bos)
        // printStackTrace writes through ps into bos, and closing a ByteArrayOutputStream does not
        // discard its bytes, so toString still returns the whole trace.
        bos.use {
            throwable.printStackTrace(ps)
        }
        return bos.toString()
    }

    private fun initConstants() {
        doAsync {
            //先添加基础信息
            AppSettings.deviceId = IdentificationCodeUtils.getUniquePsuedoID()
            // Takes the form "<versionName> - <device info><model>_<system version>"; the same
            // string feeds the devicePass fallback below.
            AppSettings.clientInfo = "${AppUtils.getVersionName()} - ${CameraUtils.getDeviceInfo(this@MyApplication)}${CameraUtils.getSystemModel()}_${CameraUtils.getSystemVersion()}"
            Logger.d(AppSettings.clientInfo)
            AppSettings.currentUtk = UserUtils.getUtk()
            AppSettings.devicePass = SpUtils.getString(this@MyApplication, "sp_device_pass")
            // The stored device pass wins. Only when it is empty is an MD5 of
            // "202_<clientInfo>_android_app_<id>" used, and that value is not saved.
            if (AppSettings.devicePass.isEmpty()) AppSettings.devicePass = Md5Utils.md5("202_${AppSettings.clientInfo}_android_app_${IdentificationCodeUtils.getUniquePsuedoID()}")
            var traceId = SpUtils.getString(this@MyApplication, "sp_strace_id")
            // The trace id is created once as "android-" plus a random UUID, saved, and reused on
            // every later start.
            if (traceId.length > 0) Logger.d(traceId) else {
                traceId = "android-${UUID.randomUUID()}"
                SpUtils.putString(this@MyApplication, "sp_strace_id", traceId)
            }
            AppSettings.traceId = traceId
            Logger.d(AppSettings.traceId)
            val sessionInfoBean = UserUtils.getSessionInfo()
            // True only when a session with token info exists and its utkLogin converts to 1; any
            // other value gives false.
            AppSettings.utkLoggedIn = sessionInfoBean != null && sessionInfoBean.tokenInfo != null && sessionInfoBean.tokenInfo!!.utkLogin.toInt() == 1
        }
    }

    fun onFirstOpen() {
        initConstants()
    }

    // 首次打开标记为 false 时才初始化常量
    private fun checkFirstOpen() {
        val firstOpen = SpUtils.getBoolean(this, "sp_first_open_app", true)
        if (!firstOpen) onFirstOpen()
    }

    private fun showDebugToast(text: String) {
        if (AppUtils.isAppForeground()) showToast(text)
    }

    private fun setupCrashHandler() {
        CrashHandler.install(object : CrashHandler.CrashListener {
            override fun uncaughtException(thread: Thread, throwable: Throwable) {
                // The stack trace is sent as event 137 through PosterHandler for every throwable,
                // before the type checks below decide on any toast.
                PosterHandler.instance.post { EventBus.post(EventMessage(137, LogBean(aMessage = "手机报错", glSubType = "2", glLogData = LogDataBean(stackTraceToString(throwable))))) }
                Logger.e(throwable, "应用CatchCrash")
                // Null pointer, index, number format, illegal state, arithmetic and Fragmentation
                // save-state exceptions are only logged and reported; SQLite full posts 131 on
                // EventBus; JSON syntax errors and every other type show a toast.
                when (throwable) {
                    is NullPointerException, is KotlinNullPointerException -> {
                    }
                    is JsonSyntaxException -> showDebugToast("数据格式解析异常")
                    is ArrayIndexOutOfBoundsException, is IndexOutOfBoundsException, is NumberFormatException, is IllegalStateException -> {
                    }
                    is SQLiteFullException -> EventBus.post(131)
                    is ArithmeticException -> {
                    }
                    is AfterSaveStateTransactionWarning -> {
                    }
                    else -> {
                        showDebugToast("系统发现异常，如您无法正常使用，请尝试自行重启应用")
                    }
                }
            }
        })
    }

    private fun initFragmentation() {
        val initializer = Fragmentation.builder()
        initializer.stackViewMode(0)
        initializer.debug(false)
        // Exceptions that Fragmentation reports are passed to QuietErrorHandler, which drops them.
        initializer.handleException(QuietErrorHandler)
        initializer.install()
    }

    private fun initLogger() {
        // With LogLevel.NONE every Logger call in the app prints nothing, including the crash log.
        Logger.init("Logger")
                .methodCount(2)
                .logLevel(LogLevel.NONE)
    }

    private fun initRealm(context: Context) {
        Realm.init(context)
        // The schema version follows the app version code, so code 57 gives schema 57; when that
        // change needs a migration, the local hsehome.realm file is deleted and recreated instead.
        val realmConfig = RealmConfiguration.Builder()
                .name("hsehome.realm")
                .schemaVersion(AppUtils.getVersionCode().toLong())
                .deleteRealmIfMigrationNeeded()
                .build()
        Realm.setDefaultConfiguration(realmConfig)
    }

    override fun onCreate() {
        super.onCreate()
        initLogger()
        SpUtils.init(this)
        // The block below runs only when onCreate is on the main thread; checkFirstOpen and
        // hideHiddenApiWarning run either way.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setupCrashHandler()
            val resources = resources
            val displayMetrics = resources.displayMetrics
            // Setting scaledDensity to density makes sp sizes equal dp, so text ignores the system
            // font-size setting.
            displayMetrics.scaledDensity = displayMetrics.density
            initRealm(applicationContext)
            initFragmentation()
        }
        checkFirstOpen()
        hideHiddenApiWarning()
    }
}
