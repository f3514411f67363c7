// Stand-in for the Weibo SSO SDK (com.weibo.ssosdk, not in the served Weibo core) DeviceRomUtils: names the phone maker's ROM
// and keeps the device ids that the vendor readers find, in shared preferences.
package com.weibo.ssosdk;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceRomUtils {
    private static final String PREFS = "weibo_ssosdk_ids";

    /** The maker in capitals, e.g. "HUAWEI", "OPPO", "VIVO", "XIAOMI"; another maker's name as it is. */
    public static String getRomName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        if (maker.contains("HONOR")) return "HUAWEI";
        if (maker.contains("REDMI")) return "XIAOMI";
        return maker;
    }

    public static void saveId(Context context, String rom, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(rom + "_" + key, value).apply();
    }
}
