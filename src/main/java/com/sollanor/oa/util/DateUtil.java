/*
 * Formats the device clock as date and time strings in fixed patterns and turns server UTC
 * timestamps into local clock times. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.sollanor.oa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间（设备时间）
 */
public class DateUtil {

    /**
     * 当天日期 "yyyy-MM-dd"
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long getCurrentStamp() {
        return System.currentTimeMillis();
    }

    public static int getCurrentHour() {
        // Hour on a 24-hour clock, 0 to 23, in the device's time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 服务器的 UTC 时间 "yyyy-MM-dd HH:mm:ss" 转成本地的 "HH:mm"；无法解析时原样返回
     */
    public static String utcToTime(String utc) {
        // Parsing is done in UTC, while the output format keeps the default zone, so the shift
        // happens between parse and format: 01:30 UTC shows as 09:30 on a UTC+8 device.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(utcFormat.parse(utc));
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that cannot be parsed comes back unchanged, so the caller still has a string to
            // show.
            return utc;
        }
    }
}
