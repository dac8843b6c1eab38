/*
 * Formats and parses dates with fixed patterns, and shifts dates by whole days. Formatting and
 * parsing create a new SimpleDateFormat with Locale.CHINA on each call, so no formatter object is
 * shared between calls. All the day helpers go through getDayAndAddDays, which keeps the time of
 * day.
 */
package com.velrevex.app.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化、解析与推算
 */
public class DateTimeUtils {

    /**
     * 日期格式
     */
    public enum EnumDateFmt {
        /**
         * MMdd gives month and day only; yyyyMMddHHmmss uses a 24-hour clock (HH).
         */
        MMdd("MM-dd"),
        yyyyMMdd("yyyy-MM-dd"),
        yyyyMMddHHmmss("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        EnumDateFmt(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * 按格式把日期转成字符串，日期为null时返回空串
     */
    public static String dateToString(Date date, EnumDateFmt fmt) {
        // A null date gives an empty string instead of an exception, so callers can show the
        // result as it is.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(fmt.pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析yyyy-MM-dd格式的日期字符串，格式不对时返回null
     */
    public static Date getStringDate(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            // Only the yyyy-MM-dd pattern is accepted; text that does not start in that shape
            // throws ParseException, which is logged and returned as null.
            return new SimpleDateFormat(EnumDateFmt.yyyyMMdd.pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            LogUtil.e("DateTimeUtils->getStringDate:" + dateStr, e);
            return null;
        }
    }

    /**
     * 毫秒时间戳转成yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate(long timeMillis) {
        // The timestamp is shown in the device's default time zone.
        return dateToString(new Date(timeMillis), EnumDateFmt.yyyyMMddHHmmss);
    }

    /**
     * 当前毫秒时间戳
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * 今天加上days天（可为负数）的此刻
     */
    public static Date getTodayAndAddDays(int days) {
        return getDayAndAddDays(new Date(), days);
    }

    /**
     * date加上days天（可为负数）
     */
    public static Date getDayAndAddDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries overflow into the month and year, so adding 1 to the 31st of a
        // 31-day month gives the 1st of the next month; hours and minutes are kept.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static Date getTomorrowDate() {
        // Same clock time as now, one day later, not midnight.
        return getTodayAndAddDays(1);
    }

    public static Date getDayAfterTomorrow() {
        return getTodayAndAddDays(2);
    }
}
