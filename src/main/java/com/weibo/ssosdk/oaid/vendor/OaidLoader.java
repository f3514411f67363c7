/*
 * Chooses how to read the device's OAID from the ROM name given by DeviceRomUtils. The Huawei and
 * Oppo readers run on a new background thread, the Vivo and Xiaomi readers run on the caller's
 * thread, and any other ROM reads nothing. fetchOaid discards every reader's return value.
 */
package com.weibo.ssosdk.oaid.vendor;

import android.content.Context;

import com.weibo.ssosdk.DeviceRomUtils;

public class OaidLoader {


    public OaidLoader() {
    }


    private void runInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ROM name is checked again inside the thread to pick which reader to run.
                if ("HUAWEI".equals(DeviceRomUtils.getRomName())) {
                    new HuaweiOaidReader(context).readOaid();
                } else if ("OPPO".equals(DeviceRomUtils.getRomName())) {
                    new OppoOaidReader(context).readOaid();
                }
            }
        }).start();
    }


    public void fetchOaid(Context context) {
        if ("HUAWEI".equals(DeviceRomUtils.getRomName())) {
            runInBackground(context);
        } else if ("OPPO".equals(DeviceRomUtils.getRomName())) {
            runInBackground(context);
        } else if ("VIVO".equals(DeviceRomUtils.getRomName())) {
            VivoOaidReader vivoOaidReader = new VivoOaidReader(context);
            vivoOaidReader.readOaid();
        } else if ("XIAOMI".equals(DeviceRomUtils.getRomName())) {
            XiaomiOaidReader xiaomiOaidReader = new XiaomiOaidReader(context);
            xiaomiOaidReader.getOaid();
        }
    }


}
