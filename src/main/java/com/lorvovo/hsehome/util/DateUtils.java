/*
 * Converts between Unix-epoch seconds and text dates for display. Each call builds a fresh
 * SimpleDateFormat, so no formatter is shared between calls. The two parse methods turn text into
 * a seconds string and return null on any failure. The format methods go the other way: they read
 * a decimal seconds string, multiply it by 1000 to get the milliseconds Date expects, and render
 * it in the device's default time zone. Some format methods return "" for null or empty input,
 * while others pass the input straight to Long.valueOf.
 */
package com.lorvovo.hsehome.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    /**
     * 把yyyy-MM-dd-HH-mm-ss格式的日期字符串转换成秒级时间戳，解析失败返回null
     */
    public static String parseToTimestamp(String date) {
        String timestamp = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.CHINA);
        try {
            // Date.getTime is in milliseconds, and integer division by 1000 drops the sub-second
            // part, giving a whole-second count. A null input or one not matching the
            // dash-separated pattern throws inside the try and leaves timestamp null.
            timestamp = String.valueOf(format.parse(date).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
    /**
     * 获取当前日期字符串
     */
    public static String nowDateTime() {
        // Uses the default locale and time zone, and produces the same shape as formatDateTime
        // output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 按指定格式把日期字符串转换成秒级时间戳，解析失败返回null
     */
    public static String parseWithPattern(String timestamp,
                                          String formatType) {
        String date = null;
        SimpleDateFormat format = new SimpleDateFormat(formatType, Locale.CHINA);
        try {
            // This is the same seconds conversion as parseToTimestamp, but with a caller-supplied
            // pattern. An invalid pattern throws IllegalArgumentException in the constructor
            // above, which is outside the try, so it reaches the caller instead of yielding null.
            date = String.valueOf(format.parse(timestamp).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }



    /**
     * 获取当前的中文日期显示<br/>
     * </br>
     * 格式为 2016年11月08日
     */
    public static String chineseDateNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        return format.format(new Date());
    }


    public static String formatMinute(String timeStamp) {
        // Null and "" both give "". Any other non-numeric string still throws
        // NumberFormatException from Long.valueOf.
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = Long.valueOf(timeStamp);
        // Seconds times 1000 gives milliseconds. For example, "60" becomes 60000 ms, shown as one
        // minute after the epoch in local time.
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    /**
     * 转换格式，时间戳转成yyyy/MM
     */
    public static String formatSlashYearMonth(String Timestamp) {
        if (TextUtils.isEmpty(Timestamp)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    /**
     * There is no empty check here, so null or "" makes Long.valueOf throw NumberFormatException.
     * The same holds for every formatter below that has no TextUtils.isEmpty guard.
     */
    public static String formatHourMinute(String Timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    /**
     * Month then day, both zero-padded: March 5 prints as "03.05".
     */
    public static String formatMonthDot(String Timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    public static String formatDay(String Timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }

    /**
     * Single-field formats keep leading zeros, so January is "01", not "1".
     */
    public static String formatMonth(String Timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }

    public static String formatYear(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        long timeStamp = Long.valueOf(time);
        Date date = new Date(timeStamp * 1000);
        return format.format(date);
    }

    /**
     * 简单打印，如 01月08日15:43
     */
    public static String formatMonthDayTime(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }

        // The output has no year, as in the sample 01月08日15:43.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH:mm");
        long time = Long.valueOf(timeStamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }

    /**
     * 简单打印，2018年01月
     */
    public static String formatChineseYearMonth(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        long time = Long.valueOf(timeStamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }

    /**
     * 将时间戳格式化成yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String Timestamp) {
        // Only null and "" are caught; a whitespace-only string still reaches Long.valueOf and
        // throws.
        if (TextUtils.isEmpty(Timestamp)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    /**
     * 将时间戳格式化成几几年几月几号
     */
    public static String formatChineseDate(String Timestamp) {
        if (TextUtils.isEmpty(Timestamp)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy年MM月dd日");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    public static String formatDateSafe(String Timestamp) {
        // This checks null and "" by hand, which gives the same result as the TextUtils.isEmpty
        // guard in formatDateOnly.
        if (null != Timestamp && !Timestamp.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd");
            long time = Long.valueOf(Timestamp);
            Date date = new Date(time * 1000);
            return format.format(date);
        }
        return "";
    }
    /**
     * 把时间戳格式化成yyyy-MM-dd
     */
    public static String formatDateOnly(String Timestamp) {
        if(TextUtils.isEmpty(Timestamp)){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
    /**
     * Dot-separated full date, for example 2018.01.08. It has no empty guard.
     */
    public static String formatDotDate(String Timestamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }

    public static String formatDotYearMonth(String Timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
        long time = Long.valueOf(Timestamp);
        Date date = new Date(time * 1000);
        return format.format(date);
    }
}
