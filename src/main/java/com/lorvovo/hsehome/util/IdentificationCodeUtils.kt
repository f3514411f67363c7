/*
 * Builds a UUID string from build properties only, so the same system build always gives the same
 * value.
 */
package com.lorvovo.hsehome.util

import android.os.Build
import java.util.UUID

/**
 * 设备的伪唯一标识: 由设备的硬件与系统信息生成, 同一台设备每次相同
 */
object IdentificationCodeUtils {

    @JvmStatic
    fun getUniquePsuedoID(): String {
        // Each property adds its length mod 10 as one digit, making "35" plus twelve digits. For
        // example, a BOARD of length 13 adds "3".
        val devIdShort = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
        val seed = Build.FINGERPRINT + Build.HARDWARE
        // Each half of the UUID is a 32-bit String hash code widened to long.
        return UUID(devIdShort.hashCode().toLong(), seed.hashCode().toLong()).toString()
    }
}
