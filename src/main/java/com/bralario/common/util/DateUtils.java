/*
 * Turns millisecond timestamps and durations into display strings. The three diff methods compare
 * a message time with the current clock, split the gap into seconds, minutes, hours and days by
 * integer division, and pick a localized suffix or label from the Context's resources. The other
 * methods format durations or dates without any Context or shared state.
 */
package com.bralario.common.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralario.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    /**
     * 家长接收消息时间判断
     */
    public static String getDateDiffOfParent(long messageTime, Context context) {
        // Relative age for the parent view: under a minute, or a time not yet past, gives the
        // 'ago' string; otherwise it gives whole minutes, hours or days, each number followed by
        // its suffix string.
        String timeDifference = "";
        long currentTime = System.currentTimeMillis();
        if (currentTime > messageTime) {
            long diffIng = currentTime - messageTime;
            long diffSecond = diffIng / 1000;
            int minutes = (int) (diffSecond / 60);
            // Each unit is truncated separately from the seconds, so 5,400 s gives minutes 90,
            // hours 1 and day 0, and lands in the hour branch as '1' plus the hours suffix.
            int hours = (int) (diffSecond / 3600);
            int day = (int) (hours / 24);
            if (diffSecond < 60) {
                timeDifference = context.getResources().getString(R.string.ago);
            } else if (diffSecond >= 60 && minutes < 60) {
                timeDifference = minutes + context.getResources().getString(R.string.minutes_within);
            } else if (minutes >= 60 && hours < 24) {
                timeDifference = hours + context.getResources().getString(R.string.hours_within);
            } else if (hours >= 24) {
                timeDifference = day + context.getResources().getString(R.string.day_within);
            } else {
                timeDifference = day + context.getResources().getString(R.string.day_within);
            }
        } else {
            // Reached for a timestamp equal to or later than the device clock.
            timeDifference = context.getResources().getString(R.string.ago);
        }
        return timeDifference;
    }


    /**
     * 学生接收消息时间判断
     */
    public static String getDateDiffOfStudent(long messageTime, Context context) {
        // Unlike the parent version, this stays null when the message time is not before now, so
        // callers receive null in that case.
        String timeDifference = null;
        long currentTime = System.currentTimeMillis();
        if (currentTime > messageTime) {
            long diffIng = currentTime - messageTime;
            long diffSecond = diffIng / 1000;
            int minutes = (int) (diffSecond / 60);
            int hours = (int) (diffSecond / 3600);
            int day = (int) (hours / 24);
            if (diffSecond < 60) {
                timeDifference = context.getResources().getString(R.string.today);
            } else if (diffSecond > 60 && minutes < 60) {
                timeDifference = context.getResources().getString(R.string.today);
            } else if ((minutes > 60 && hours < 24) || day == 1) {
                timeDifference = context.getResources().getString(R.string.today);
            } else if (day <= 14 && hours > 24) {
                timeDifference = day + context.getResources().getString(R.string.day_ago);
            } else {
                timeDifference = context.getResources().getString(R.string.near);
            }

        }
        return timeDifference;
    }


    /**
     * Uses the same minute and hour steps as the parent version, but counts days only up to 14 (10
     * days gives '10' plus the day suffix). Older messages get the 'near' string, and a time not
     * before now returns null.
     */
    public static String getDateDiff(long messageTime, Context context) {
        String timeDifference = null;
        long currentTime = System.currentTimeMillis();
        if (currentTime > messageTime) {
            long diffIng = currentTime - messageTime;
            long diffSecond = diffIng / 1000;
            int minutes = (int) (diffSecond / 60);
            int hours = (int) (diffSecond / 3600);
            int day = (int) (hours / 24);
            if (diffSecond < 60) {
                timeDifference = context.getResources().getString(R.string.ago);
            } else if (diffSecond >= 60 && minutes < 60) {
                timeDifference = minutes + context.getResources().getString(R.string.minutes_within);
            } else if (minutes >= 60 && hours < 24) {
                timeDifference = hours + context.getResources().getString(R.string.hours_within);
            } else if ((day <= 14 && hours >= 24)) {
                timeDifference = day + context.getResources().getString(R.string.day_within);
            } else {
                timeDifference = context.getResources().getString(R.string.near);
            }

        }
        return timeDifference;
    }


    /**
     * long time to string
     */
    public static String longToString(long timeInMillis, String dateFormat) {
        Date date = new Date(timeInMillis);
        // Locale.CHINA fixes how locale-dependent pattern letters, such as month or weekday names,
        // are rendered, whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Formats a second count as zero-padded HH:MM:SS, with hours not wrapped at 24. For example,
     * 3,725 gives modAll 125 and '01:02:05', while 125 takes the under-an-hour branch and gives
     * '00:02:05'. Hours above 99 print with more digits.
     */
    public static String formatHms(int secondCount) {
        int hours = 0 ;
        int minutes = 0;
        int seconds = 0;
        int modAll = secondCount % 3600;
        //超过1小时
        if (secondCount >= 3600) {
            hours = secondCount / 3600 ;
            //整点
            if (modAll == 0){
                minutes = 0 ;
                seconds = 0 ;
            }else {
                //超过1分钟
                if (modAll >= 60) {
                    minutes = modAll / 60;
                    seconds = modAll % 60;
                    if (seconds == 0)
                        seconds = 0 ;
                } else {
                    minutes = 0;
                    seconds = modAll;
                }
            }

        } else {
            minutes = secondCount / 60;
            seconds = secondCount % 60;
            if (seconds == 0)
                seconds = 0 ;
        }
        return String.format(Locale.CHINA,"%02d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * 秒转为时分秒
     */
    public static String secondToTime(long duration) {
        final long SECOND = 1L;
        final long MINUTE = 60 * SECOND;
        final long HOUR = 60 * MINUTE;
        final long DAY = 24 * HOUR;

        // Units are peeled off by division and remainder from largest to smallest; 90,061 gives
        // 1天1小时1分1秒.
        long day = duration / DAY;
        long remainder = duration % DAY;
        long hour = remainder / HOUR;
        remainder %= HOUR;
        long minute = remainder / MINUTE;
        long second = remainder % MINUTE;
        // Only leading zero units are dropped, so 3,600 still prints 1小时0分0秒.
        if (day > 0) {
            return day + "天" + hour + "小时" + minute + "分" + second + "秒";
        }
        if (hour > 0) {
            return hour + "小时" + minute + "分" + second + "秒";
        }
        if (minute > 0) {
            return minute + "分" + second + "秒";
        }
        return second + "秒";
    }


    /**
     * 将毫秒值转换成mm:ss或h:mm:ss的形式
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(int time) {
        // The input is milliseconds and is truncated to whole seconds; 65,000 gives '01:05'.
        int totalSeconds = time / 1000;
        //秒
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hour = totalSeconds / (60 * 60);
        String c;
        if (0 == hour) {
            c = String.format("%02d:%02d", minutes, seconds);
        } else {
            // %2d pads hours with a space rather than a zero, so 3,725,000 gives ' 1:02:05'.
            c = String.format("%2d:%02d:%02d", hour, minutes, seconds);
        }
        return c;
    }

    @SuppressLint("DefaultLocale")
    public static String formatSecondsOfMinute(int time) {

        // Returns only the seconds within the current minute, space-padded to two characters:
        // 65,000 ms gives ' 5'.
        int s = time / 1000;
        int se = s % 60;
        return String.format("%2d", se);
    }


}
