/*
 * Collects stateless static helpers for strings: regex checks for phone and ID numbers, date
 * formatting with SimpleDateFormat, masking a phone number, and two-decimal formatting. Others
 * colour or strike through ranges of a TextView's text, or map a yyyy-MM-dd birthday to a numeric
 * star-sign code. Each method builds its formatter, pattern or calendars anew on every call, so
 * nothing is shared between calls or threads. The span methods replace the TextView's whole text
 * with a new SpannableString.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具包
 * 
 */
public class StringUtils {
    /**
     * 验证手机格式
     */
    public static boolean verifyPhoneNum(String phoneNum) {
        // Accepts exactly 11 digits starting with 1, so 12345678901 passes while a 10-digit string
        // or one starting with 2 fails. A null argument throws from matcher.
        String regext = "^(1)\\d{10}$";
        Pattern pattern = Pattern.compile(regext);
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

    /**
     * 验证身份证
     */
    public static boolean verifyIdNum(String idNum) {
        // Matches 15 or 18 characters: 14 or 17 digits followed by one digit or letter. matches()
        // needs the whole string to fit, so a 16-character input fails.
        String regext = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        Pattern pattern = Pattern.compile(regext);
        Matcher matcher = pattern.matcher(idNum);
        return matcher.matches();
    }

    /**
     * 获取系统当前时间的字符串
     * 
     * @return
     */
    public static String getSystemTimeStrWithHourAndMinute() {
        // Uses the device's default time zone, so five past two in the afternoon gives 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date());
    }

    /**
     * 将long转为精确年月日时分秒
     * 
     * @param date
     * @return
     */
    public static String formatDateToDetail(long date) {
        // date is milliseconds since the epoch, shown in the default time zone; 0 gives 1970-01-01
        // 00:00:00 only where that zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(date));
    }

    /**
     * 将long转为精确年月日
     * 
     * @param date
     * @return
     */
    public static String formatDateToDetailShort(long date) {
        // Drops the time of day; the day shown still depends on the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(date));
    }

    /**
     * 讲11位手机号码改变成***加密代替
     * 
     * @param mobile
     * @return
     */
    public static String changeMobileNumWithStarSymbol(String mobile) {
        StringBuilder builder = new StringBuilder();
        // Keeps the first three characters and everything from index 7, with four stars in
        // between, so 12345678901 becomes 123****8901. Input shorter than 7 characters throws
        // StringIndexOutOfBoundsException, and longer input keeps all its trailing characters.
        builder.append(mobile.substring(0, 3)).append("****")
                        .append(mobile.substring(7));
        return builder.toString();
    }

    /**
     * 将double转为保留两位小数的数据
     * 
     * @param orginalDigit
     * @return
     */
    public static String formatDoubleToRetain2Decimal(double orginalDigit) {
        // Always two decimals, rounded half-even by DecimalFormat's default, so 3.1 gives 3.10 and
        // 0.125 gives 0.12. The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(orginalDigit);
    }

    /**
     * 给textview上的文本上添加删除线
     * 
     * @param textView
     * @param contentStr
     * @param startIndex
     * @param endIndex
     */
    public static void addDeleteLineOnText(TextView textView,
            String contentStr, int startIndex, int endIndex) {
        SpannableString spannableString = new SpannableString(contentStr);

        // endIndex is exclusive. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // unstruck, and indices outside 0 to length throw IndexOutOfBoundsException.
        spannableString.setSpan(new StrikethroughSpan(), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces any text and spans the view already held.
        textView.setText(spannableString);
    }

    /**
     * 两种颜色的textview
     * 
     * @param textView
     * @param contentStr
     * @param colorRes
     * @param startIndex
     * @param endIndex
     */
    public static void changeSpecialColorToText(TextView textView,
            String contentStr, int colorRes, int startIndex, int endIndex) {
        SpannableString spannableString = new SpannableString(contentStr);
        // colorRes goes straight into ForegroundColorSpan, so it must be a packed ARGB colour
        // value, not a resource id, unlike changeSpecialColorToMultipleText.
        spannableString.setSpan(new ForegroundColorSpan(colorRes), startIndex,
                endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 多种不同颜色的文字显示
     * 
     * @param mContext
     * @param textView
     * @param contentStr
     * @param colorRes
     * @param startIndex
     * @param endIndex
     */
    public static void changeSpecialColorToMultipleText(Context mContext,
            TextView textView, String contentStr, int[] colorRes,
            int[] startIndex, int[] endIndex) {
        SpannableString spannableString = new SpannableString(contentStr);
        // The three arrays are read in parallel, and colorRes sets the count, so startIndex and
        // endIndex need at least as many entries. Each colorRes entry is a resource id resolved by
        // getColor. For example, colour ids {a, b} with starts {0, 5} and ends {3, 8} colour
        // characters 0–2 with a and 5–7 with b.
        for (int i = 0; i < colorRes.length; i++) {
            spannableString.setSpan(new ForegroundColorSpan(mContext
                            .getResources().getColor(colorRes[i])),
                            startIndex[i], endIndex[i],
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * 根据出生日期进行判断星座的方法（格式：yyyy-MM-dd）
     * 
     * @param birthday
     * @return
     */
    public static int getConstellationCodeByBirthday(String birthday) {
        // Stays 0 if the birthday cannot be parsed, the same code that dates from 22 July to 22
        // August receive.
        int constellationCode = 0;
        // SimpleDateFormat is lenient by default, so an impossible date such as 2000-02-30 parses
        // as 1 March rather than failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar targetCalendar = Calendar.getInstance();
            // The parsed value is midnight of the birthday in the default time zone.
            targetCalendar.setTime(sdf.parse(birthday));

            // Each boundary Calendar starts from the current moment and then has year, month and
            // day replaced, so it keeps the current time of day. A birthday on a boundary day,
            // which is at midnight, therefore falls before the boundary and counts toward the
            // earlier range.
            Calendar january = Calendar.getInstance();
            january.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            // Each variable holds the date in the month after its name: january holds 20 February
            // of the birth year, february holds 19 March, and so on.
            january.set(Calendar.MONTH, Calendar.FEBRUARY);
            january.set(Calendar.DAY_OF_MONTH, 20);

            Calendar february = Calendar.getInstance();
            february.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            february.set(Calendar.MONTH, Calendar.MARCH);
            february.set(Calendar.DAY_OF_MONTH, 19);

            Calendar march = Calendar.getInstance();
            march.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            march.set(Calendar.MONTH, Calendar.APRIL);
            march.set(Calendar.DAY_OF_MONTH, 20);

            Calendar april = Calendar.getInstance();
            april.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            april.set(Calendar.MONTH, Calendar.MAY);
            april.set(Calendar.DAY_OF_MONTH, 21);

            Calendar may = Calendar.getInstance();
            may.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            may.set(Calendar.MONTH, Calendar.JUNE);
            may.set(Calendar.DAY_OF_MONTH, 21);

            Calendar june = Calendar.getInstance();
            june.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            june.set(Calendar.MONTH, Calendar.JULY);
            june.set(Calendar.DAY_OF_MONTH, 21);

            Calendar july = Calendar.getInstance();
            july.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            july.set(Calendar.MONTH, Calendar.AUGUST);
            july.set(Calendar.DAY_OF_MONTH, 22);

            Calendar august = Calendar.getInstance();
            august.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            august.set(Calendar.MONTH, Calendar.SEPTEMBER);
            august.set(Calendar.DAY_OF_MONTH, 22);

            Calendar september = Calendar.getInstance();
            september.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            september.set(Calendar.MONTH, Calendar.OCTOBER);
            september.set(Calendar.DAY_OF_MONTH, 22);

            Calendar october = Calendar.getInstance();
            october.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            october.set(Calendar.MONTH, Calendar.NOVEMBER);
            october.set(Calendar.DAY_OF_MONTH, 23);

            Calendar november = Calendar.getInstance();
            november.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            november.set(Calendar.MONTH, Calendar.DECEMBER);
            november.set(Calendar.DAY_OF_MONTH, 22);

            Calendar december = Calendar.getInstance();
            december.set(Calendar.YEAR, targetCalendar.get(Calendar.YEAR));
            // 月份12在宽松模式下会进位到次年一月
            december.set(Calendar.MONTH, 12);
            // december therefore falls on 21 January of the year after the birth year, closing the
            // range that opens after 22 December.
            december.set(Calendar.DAY_OF_MONTH, 21);

            // Each range is (start, end], checked in calendar order. Dates up to and including 20
            // February of the birth year match no range: 摩羯座 up to 21 January, else 9.
            if (targetCalendar.getTimeInMillis() > january.getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= february
                                            .getTimeInMillis()) {
                // 1990-03-01 is after 20 February and on or before 19 March, so it gets 8.
                constellationCode = 8;
            } else if (targetCalendar.getTimeInMillis() > february
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= march
                                            .getTimeInMillis()) {
                constellationCode = 6;
            } else if (targetCalendar.getTimeInMillis() > march
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= april
                                            .getTimeInMillis()) {
                // 1990-04-25 is after 20 April and on or before 21 May, so it gets 1.
                constellationCode = 1;
            } else if (targetCalendar.getTimeInMillis() > april
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= may
                                            .getTimeInMillis()) {
                constellationCode = 11;
            } else if (targetCalendar.getTimeInMillis() > may
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= june
                                            .getTimeInMillis()) {
                constellationCode = 2;
            } else if (targetCalendar.getTimeInMillis() > june
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= july
                                            .getTimeInMillis()) {
                // 1990-08-01 is after 21 July and on or before 22 August, so it gets 0.
                constellationCode = 0;
            } else if (targetCalendar.getTimeInMillis() > july
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= august
                                            .getTimeInMillis()) {
                constellationCode = 10;
            } else if (targetCalendar.getTimeInMillis() > august
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= september
                                            .getTimeInMillis()) {
                constellationCode = 3;
            } else if (targetCalendar.getTimeInMillis() > september
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= october
                                            .getTimeInMillis()) {
                constellationCode = 4;
            } else if (targetCalendar.getTimeInMillis() > october
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= november
                                            .getTimeInMillis()) {
                constellationCode = 5;
            } else if (targetCalendar.getTimeInMillis() > november
                            .getTimeInMillis()
                            && targetCalendar.getTimeInMillis() <= december
                                            .getTimeInMillis()) {
                // Birthdays from 23 December to 31 December land here and get 7, the same code the
                // else branch gives to 1–21 January.
                constellationCode = 7;
            } else {
                // 1990-01-15 gives 7 and 1990-02-10 gives 9.
                constellationCode = targetCalendar.get(Calendar.MONTH) == Calendar.JANUARY
                                && targetCalendar.get(Calendar.DAY_OF_MONTH) <= 21 ? 7 : 9;
            }
        } catch (ParseException e) {
            // The parse failure is only printed, and the method goes on to return 0.
            e.printStackTrace();
        }
        return constellationCode;
    }

}
