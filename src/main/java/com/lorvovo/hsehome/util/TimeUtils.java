/*
 * Calendar and millisecond helpers: days in a month, a relative "time ago" label, a check whether
 * a seconds value falls today, and formatting. nowString and formatDefault both go through
 * formatMillis with the single static "yyyy-MM-dd HH:mm:ss" formatter. The helpers disagree on
 * units: isToday takes seconds, formatMillis and formatDefault take milliseconds, and
 * formatRelativeTime guesses from the magnitude.
 */
package com.lorvovo.hsehome.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    /**
     * 求某年某月的最大天数
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1-based here, while Calendar months are 0-based.
        calendar.set(Calendar.MONTH, (month - 1));//month需要减一
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling day 1 back by one wraps within the same month to its last day without changing
        // the month or year. For example, year 2024, month 2 gives 29.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        return maxDay;
    }

    /**
     * 当前时间戳
     */
    public static String nowString() {
        // System.currentTimeMillis is in milliseconds, which is what formatMillis expects.
        return formatMillis(System.currentTimeMillis(), dateTimeFormat);
    }

    /**
     * 将时间戳转为时间显示,进行了扩展提示,如刚刚，几分钟前，几小时前等等
     *
     * @param timeSp 要转换的时间戳,为秒还是毫秒不用考虑,内部会自动处理
     *               3天前的为时间，否则对应的其他格式
     * @return 对应的显示的时间格式字符串
     */
    public static String formatRelativeTime(String timeSp) {
        Timestamp timestamp;
        // Values in [1e9, 1e12) are taken as seconds and get "000" appended, so "1600000000"
        // becomes 1600000000000 ms. Everything else, including values below 1e9, is taken as
        // milliseconds. Non-numeric input throws NumberFormatException.
        if (Long.valueOf(timeSp) / Long.valueOf("1000000000000") < 1 && Long.valueOf(timeSp) / Long.valueOf("1000000000") >= 1) {
            //秒转换成毫秒
            timestamp = new Timestamp(Long.valueOf(timeSp + "000"));
        } else {
            timestamp = new Timestamp(Long.valueOf(timeSp));
        }
        Timestamp now = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // Whole days come from integer division, so 71 hours is 2 and shows "2天前", while 72 hours
        // or more shows the date. Under one day falls through to the hour check.
        long before_day = (now.getTime() - timestamp.getTime()) / (24 * 60 * 60 * 1000);
        if (before_day >= 3) {
            // 3天前的时间
            return format.format(timestamp);
        } else if (before_day <= 2 && before_day >= 1) {
            // 3天内的时间
            return before_day + "天前";
        }
        long before_hour = (now.getTime() - timestamp.getTime()) / (60 * 60 * 1000);
        if (before_hour >= 1) {
            // 小时前
            return before_hour + "小时前";
        }
        // Reached only for gaps under one hour. From 10 to 59 minutes the label is "N分钟前", and
        // under 10 minutes it is "刚刚".
        long before_Minute = (now.getTime() - timestamp.getTime()) / (60 * 1000);
        if (before_Minute >= 10) {
            // 分钟前
            return before_Minute + "分钟前";
        }
        return "刚刚";
    }

    /**
     * This static field is initialised when the class loads, before any method runs, even though
     * it is declared below the methods that use it.
     */
    private static final DateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Midnight today in the default time zone.
     */
    private static long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long value) {
        // value is in seconds. The window runs from local midnight for exactly 86400000 ms.
        long valueInMs = value * 1000;
        long startTime = TimeUtils.todayStartMillis();
        return valueInMs >= startTime && valueInMs < startTime + 86400000;
    }

    //******************************************************************************************
    //                        基础时间类型转换
    //******************************************************************************************

    /**
     * Convert timestamp to Date.
     * (Note that this conversion depends on the default/current time zone)
     *
     * @param timestamp Timestamp to convert.
     * @return Corresponding date.
     */
    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }


    //******************************************************************************************
    //                        自定义各种类型的时间格式展示效果，如：yyyy/MM/dd
    //******************************************************************************************

    /**
     * 默认样式，yyyy-MM-dd HH:mm:ss
     */
    public static String formatDefault(long timestamp) {
        return formatMillis(timestamp, dateTimeFormat);
    }

    /**
     * 时间戳格式化，传入时间戳为毫秒
     *
     * @param fmt 时间格式化对象
     */
    public static String formatMillis(long timestamp, DateFormat fmt) {
        // timestamp is in milliseconds and is rendered in the formatter's time zone.
        return fmt.format(TimeUtils.toDate(timestamp));
    }
}
