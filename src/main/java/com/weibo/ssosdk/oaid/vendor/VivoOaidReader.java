/*
 * Reads the OAID from a Vivo system content provider, stores it through DeviceRomUtils.saveId
 * under VIVO and oaid, and returns it.
 */
package com.weibo.ssosdk.oaid.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.weibo.ssosdk.DeviceRomUtils;

public class VivoOaidReader {
    private Context context;


    public VivoOaidReader(Context context) {
        this.context = context;
    }


    public String readOaid() {
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        String oaid = "";
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Only the first row's value column is read. With a null cursor or no rows, nothing is
        // saved and the empty string is returned.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
                DeviceRomUtils.saveId(context, "VIVO", "oaid", oaid);
            }
            cursor.close();
        }
        return oaid;
    }

}
