/*
 * Answers package, clipboard and WebView cookie questions. The package lookups go through
 * AppHolder.getApp, which throws before AppHolder.init. copyToClipboard needs that only when given
 * a null context.
 */
package com.lorvovo.hsehome.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager

/**
 * 应用信息相关的工具
 */
object AppUtils {

    @JvmStatic
    fun isAppForeground(): Boolean = AppHolder.isForeground()

    @JvmStatic
    fun getPackageName(): String = AppHolder.getApp().packageName

    @JvmStatic
    fun getVersionName(): String {
        return try {
            // A missing package and a null versionName both give "".
            AppHolder.getApp().packageManager.getPackageInfo(getPackageName(), 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getVersionCode(): Int {
        return try {
            val info = AppHolder.getApp().packageManager.getPackageInfo(getPackageName(), 0)
            // From P onward the long code is cut to Int; a missing package gives -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean {
        return try {
            // Only whether the lookup throws matters; the returned info is dropped.
            AppHolder.getApp().packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun copyToClipboard(context: Context?, text: String?) {
        // A null context falls back to the Application, and null text is copied as "".
        val cm = (context ?: AppHolder.getApp()).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /**
     * 把 cookie 写给 url 所在的域, 供 WebView 使用
     */
    @JvmStatic
    fun syncCookies(url: String?, cookie: String) {
        if (url.isNullOrEmpty()) return
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val host = Uri.parse(url).host ?: url
        cookieManager.setCookie(host, cookie)
        // Writes the cookie store out so the cookie outlasts this process.
        cookieManager.flush()
    }
}
