package com.bralario.common.util;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 日期判断和列表去重。
 */
public class DataUtil {

    /**
     * True when the time (ms) lies in the current week of the default calendar.
     */
    public static boolean isThisWeek(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        now.add(Calendar.DAY_OF_MONTH, -((now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7));
        then.add(Calendar.DAY_OF_MONTH, -((then.get(Calendar.DAY_OF_WEEK) - then.getFirstDayOfWeek() + 7) % 7));
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when the time (ms) lies in today.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Removes repeated items in place, keeping each first occurrence in its order.
     */
    public static <T> void removeDuplicateWithOrder(List<T> list) {
        LinkedHashSet<T> unique = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(unique);
    }
}
