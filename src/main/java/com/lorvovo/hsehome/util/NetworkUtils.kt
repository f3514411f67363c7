/*
 * Reads the active network from the deprecated activeNetworkInfo on the application context and
 * maps its type and mobile subtype onto NetworkType; a missing connectivity service counts as no
 * network.
 */
package com.lorvovo.hsehome.util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * 网络状态
 */
object NetworkUtils {

    /**
     * NETWORK_NO means no usable network; NETWORK_UNKNOWN means a network whose kind is not
     * recognised.
     */
    enum class NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    @Suppress("DEPRECATION")
    private fun activeNetworkInfo() =
        (AppHolder.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

    @JvmStatic
    fun isConnected(): Boolean = activeNetworkInfo()?.isConnected == true

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(): NetworkType {
        val info = activeNetworkInfo()
        // A network that exists but is not available also counts as none.
        if (info == null || !info.isAvailable) return NetworkType.NETWORK_NO
        return when (info.type) {
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.NETWORK_ETHERNET
            ConnectivityManager.TYPE_WIFI -> NetworkType.NETWORK_WIFI
            // Any mobile subtype not listed below and not UNKNOWN falls to NETWORK_3G, e.g. UMTS
            // or HSPA.
            ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.NETWORK_2G
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkType.NETWORK_UNKNOWN
                else -> NetworkType.NETWORK_3G
            }
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }
}
