package com.seldato.meiya.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    // 默认格式
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // 时间格式化器
    private static SimpleDateFormat sdf = new SimpleDateFormat(
            DEFAULT_PATTERN, Locale.CHINA);

    private DateUtil() {
    }

    /**
     * 时间转字符串
     * @param date
     * @return
     */
    public static String dateToString(Date date) {
        return dateToString(date, "");
    }

    /**
     * 时间转字符串。指定格式化形式
     * @param date
     * @param format
     * @return
     */
    public static String dateToString(Date date, String format) {
        if (format.equals("")) {
            sdf.applyPattern(DEFAULT_PATTERN);
            return sdf.format(date);
        } else {
            sdf.applyPattern(format);
            return sdf.format(date);
        }
    }

    /**
     * 时间字符串转时间
     * @param dateStr
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String dateStr) throws ParseException {
        return stringToDate(dateStr, "");
    }

    /**
     * 时间字符串转时间，指定格式化形式
     * @param dateStr
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String dateStr, String format) throws ParseException {
        if (format.equals("")) {
            sdf.applyPattern(DEFAULT_PATTERN);
            return sdf.parse(dateStr);
        } else {
            sdf.applyPattern(format);
            return sdf.parse(dateStr);
        }
    }

    /**
     * 时间转时间戳
     * @param date
     * @param format
     * @return
     * @throws ParseException
     */
    public static long getLongTime(Date date, String format) throws ParseException {
        sdf.applyPattern(format);
        Date d = sdf.parse(sdf.format(date));
        return d.getTime();
    }

    /**
     * 字符串时间转时间戳
     * @param time
     * @param format
     * @return
     * @throws ParseException
     */
    public static long getLongTime(String time, String format) throws ParseException {
        sdf.applyPattern(format);
        Date date = sdf.parse(time);
        return date.getTime();
    }
}
