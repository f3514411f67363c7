// Stand-in for the Weibo SSO SDK (com.weibo.ssosdk, not served) OppoOaidReader: a device stand-in. The Oppo ROM's id service
// exists only on that maker's phones, so no id is found here and "" is returned (nothing is saved).
package com.weibo.ssosdk.oaid.vendor;

import android.content.Context;

public class OppoOaidReader {
    public OppoOaidReader(Context context) {
    }

    public String readOaid() {
        return "";
    }
}
