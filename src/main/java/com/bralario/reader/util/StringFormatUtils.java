/*
 * Converts between epoch timestamps held as strings and formatted date text, and gives the current
 * time in seconds.
 */
package com.bralario.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于把时间戳转换成相应的字符
 */

public class StringFormatUtils {
    /**
     * 将时间戳转为字符串
     *
     * @param cc_time      时间戳（毫秒）
     * @param formatString 需要的时间格式
     */
    public static String timeStampToDate(String cc_time, String formatString) {
        // A null, empty or literal "null" value yields an empty string; any other non-numeric text
        // throws NumberFormatException from Long.valueOf.
        if (cc_time == null || cc_time.isEmpty() || cc_time.equals("null"))
            return "";
        if (formatString == null || formatString.isEmpty())
            formatString = "yyyy-MM-dd HH:mm:ss";
        // The input is in milliseconds and is formatted in the device's default time zone and
        // locale.
        SimpleDateFormat re_time = new SimpleDateFormat(formatString);
        return re_time.format(new Date(Long.valueOf(cc_time)));
    }

    public static String dateToTimeStamp(String dateString, String oldFormatString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(oldFormatString);
            Date date = simpleDateFormat.parse(dateString);
            long ts = date.getTime();
            // Returns seconds, not milliseconds, so passing the result to timeStampToDate needs a
            // multiply by 1000; a parse to 1500 ms gives 1. Parse errors return an empty string.
            ts /= 1000;
            return String.valueOf(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间戳
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
