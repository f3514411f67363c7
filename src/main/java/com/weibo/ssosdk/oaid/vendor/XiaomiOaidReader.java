/*
 * Reads the OAID on Xiaomi ROMs by calling getOAID reflectively on an instance of a system class,
 * then saves the result through DeviceRomUtils.saveId. The constructor resolves the class, the
 * instance and the method once. getOaid then invokes the stored method and saves whatever comes
 * back.
 */
package com.weibo.ssosdk.oaid.vendor;

import android.content.Context;

import com.weibo.ssosdk.DeviceRomUtils;

import java.lang.reflect.Method;

public class XiaomiOaidReader {

    private Context context;

    private Class reflectClass;
    private Object target;
    private Method getOaidMethod;


    public XiaomiOaidReader(Context context) {
        this.context = context;
        try {
            reflectClass = Class.forName("com.android.id.impl.IdProviderImpl");
            target = reflectClass.newInstance();
        } catch (Exception e) {
        }

        // If the class lookup failed, reflectClass is null, so this and every later getMethod call
        // throws; each empty catch swallows it, and getOaidMethod stays null.
        try {
            reflectClass.getMethod("getDefaultUDID", Context.class);
        } catch (Exception e) {
        }

        try {
            getOaidMethod = reflectClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
        }

        // Only the getOAID lookup is kept; the results of the other three lookups are discarded.
        try {
            reflectClass.getMethod("getVAID", Context.class);
        } catch (Exception e) {
        }

        try {
            reflectClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
        }

    }


    private String invokeMethod(Context context, Method method) {
        String result = "";

        // A missing instance or method, an invocation exception or a null return each give the
        // empty string.
        if (target != null && method != null) {
            try {
                Object obj = method.invoke(target, new Object[]{context});
                if (obj != null) {
                    result = (String) obj;
                } else {
                    result = "";
                }
            } catch (Exception e) {

            }
        }

        return result;
    }

    public String getOaid() {
        try {
            String oaid = invokeMethod(context, getOaidMethod);
            // The value is saved even when it is empty.
            DeviceRomUtils.saveId(context, "XIAOMI", "oaid", oaid);
            return oaid;
        } catch (Exception e) {
        }
        return "";
    }

}
