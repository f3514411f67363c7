/*
 * Text helpers for display: showing an image in place of a whole string, removing whitespace, and
 * printing floats with two truncated decimals.
 */
package com.lorvovo.hsehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本工具类
 */
public final class TextHelper {

    /**
     * 用图片覆盖整个字符串显示
     */
    public static SpannableString buildImageSpan(Context context, String str, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Scaling to the bitmap's own width and height keeps its size.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        ImageSpan is = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(str);
        // The span covers every character, so the image is drawn in place of the whole text.
        spannableString.setSpan(is, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 去除字符串里的所有空格、换页、换行、制表符
     */
    public static String stripWhitespace(String str){
        if(str != null){
            // \s already matches tab, CR and LF, and the empty match of \s* is skipped by
            // replaceAll. Every whitespace run is removed: "a b\tc" becomes "abc". Null gives "".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            str = matcher.replaceAll("");
        }else {
            str ="";
        }
        return str;
    }

    /**
     * 格式化浮点数，保留两位小数，若末两位都为0，则不保留小数点
     */
    public static String formatDecimal(float quota) {
        // Float.toString avoids binary noise, then RoundingMode.DOWN truncates: 2.567f gives
        // "2.56", never "2.57".
        String str = new BigDecimal(Float.toString(quota)).setScale(2, RoundingMode.DOWN).toPlainString() + "00";
        if (str.contains(".")) {
            int dotPos = str.indexOf(".");
            // Example: 3.0f becomes "3.0000", which has "00" after the dot and is cut to "3". 2.5f
            // becomes "2.5000" and is cut to three characters past the dot, "2.50".
            if (str.startsWith("00", dotPos + 1)) {
                str = str.substring(0, dotPos);
            } else {
                str = str.substring(0, dotPos + 3);
            }
        }
        return str;
    }
}
