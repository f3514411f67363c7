// Stand-in for the QQ open SDK (com.tencent.tauth, not served) Tencent: a plain stand-in for a host that can't be had.
// No QQ app and no QQ session exist here, so the session is never valid and login and share answer the listener with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_NO_QQ = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(noQq());
        return ERROR_NO_QQ;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(noQq());
    }

    private UiError noQq() {
        return new UiError(ERROR_NO_QQ, "QQ is not installed", "app " + appId + ": no QQ client on this device");
    }
}
