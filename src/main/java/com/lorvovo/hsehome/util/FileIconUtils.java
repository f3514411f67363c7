/*
 * Picks a drawable resource for a file-list entry by matching the lower-cased file name against
 * fixed extension groups, and falls back to a generic icon when nothing matches.
 */
package com.lorvovo.hsehome.util;

import com.lorvovo.hsehome.R;

public class FileIconUtils {

    /**
     * 获取文件列表里面文件icon
     */
    public static int getFileIconRes(String fileName) {
        // Lower-casing first makes "REPORT.PDF" and "report.pdf" choose the same icon. A null name
        // throws NullPointerException here.
        String name = fileName.toLowerCase();
        int icon = 0;
        // Tests run in order and the first match wins. Each suffix includes its dot, so
        // "notes.txt.zip" gets the zip icon.
        if (name.endsWith(".txt")) {
            icon = R.drawable.icon_txt;
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            icon = R.drawable.icon_doc;
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            icon = R.drawable.icon_xls;
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            icon = R.drawable.icon_ppt;
        } else if (name.endsWith(".avi") || name.endsWith(".mp4") || name.endsWith(".rmvb") || name.endsWith(".rm") || name.endsWith(".wma")) {
            icon = R.drawable.icon_avi;
        } else if (name.endsWith(".etc")) {
            icon = R.drawable.icon_etc;
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
            icon = R.drawable.icon_jpg;
        } else if (name.endsWith(".pdf")) {
            icon = R.drawable.icon_pdf;
        } else if (name.endsWith(".zip") || name.endsWith(".rar")) {
            icon = R.drawable.icon_zip;
        } else if (name.endsWith(".qet")) {
            icon = R.drawable.icon_qet;
        } else if (name.endsWith(".oed")) {
            icon = R.drawable.icon_oed;
        } else if (name.endsWith(".ocs")) {
            icon = R.drawable.icon_ocs;
        } else if (name.endsWith(".wav") || name.endsWith(".mp3")) {
            icon = R.drawable.icon_wav;
        } else {
            // Any other name, including one with no extension, lands here, so the method never
            // returns the initial 0.
            icon = R.drawable.icon_exp;
        }
        return icon;
    }
}
