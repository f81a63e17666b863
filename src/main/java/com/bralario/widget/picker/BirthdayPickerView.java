/*
 * Three-wheel year, month and day picker whose range runs from MIN_YEAR up to today. Each wheel
 * index is an offset: the year is the year wheel's index plus MIN_YEAR, and the month and day are
 * each their index plus one. Changing listeners chain down the wheels. A year change resizes the
 * month and day ranges, a month change resizes the day range, and each pulls back a current item
 * that falls outside. Only a day change notifies OnDatePickedListener, while the getters read the
 * adapters' item texts at the current positions.
 */
package com.bralario.widget.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralario.widget.R;
import com.bralario.widget.wheel.OnWheelChangedListener;
import com.bralario.widget.wheel.OnWheelClickedListener;
import com.bralario.widget.wheel.WheelView;
import com.bralario.widget.wheel.adapter.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择器
 */
public class BirthdayPickerView extends LinearLayout {

    /**
     * Receives year, month and day as decimal strings each time the day wheel's changing listener
     * runs.
     */
    private OnDatePickedListener onDatePickedListener;

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    public BirthdayPickerView(Context context) {
        this(context, null);
    }

    public BirthdayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthdayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews(context, attrs);
    }

    private static final int MIN_YEAR = 1918;

    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDayWheel;

    private NumericWheelAdapter mYearAdapter;
    private NumericWheelAdapter mMonthAdapter;
    private NumericWheelAdapter mDayAdapter;

    /**
     * These hold wheel indexes, not calendar values, and only the changing listeners update them.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;

    private static final int DEFAULT_ITEMS = 5;

    private void initChildViews(Context context, AttributeSet attrs) {
        // Read from the SwitchSchoolView styleable. When isHindMouthDays is true, only the year
        // wheel is shown, but the month and day wheels and their listeners still exist.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchSchoolView);
        boolean isHindMouthDays = ta.getBoolean(R.styleable.SwitchSchoolView_isHindMouthDays, false);
        ta.recycle();

        inflate(getContext(), R.layout.layout_date_picker, this);

        mYearWheel = findViewById(R.id.wheel_one);
        mMonthWheel = findViewById(R.id.wheel_two);
        mDayWheel = findViewById(R.id.wheel_three);

        // Month and day adapters start with MIN_YEAR and January, matching the initial wheel
        // positions. The listeners below resize them when the year or month changes.
        initYearAdapter();
        initMonthAdapter(MIN_YEAR);
        initDayAdapter(MIN_YEAR, 1);
        if (isHindMouthDays){
            mMonthWheel.setVisibility(GONE);
            mDayWheel.setVisibility(GONE);
        }

        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickedYear = newValue;

                // calMonth caps the range at the current month when the picked year is the current
                // year, otherwise it allows 12. The month wheel is pulled back when it now sits
                // past the last month.
                int month = calMonth(pickedYear + MIN_YEAR);

                mMonthAdapter.setMaxValue(month);
                mMonthAdapter.notifyDataInvalidatedEvent();
                if (mMonthWheel.getCurrentItem() > month - 1) {
                    mMonthWheel.setCurrentItem(month - 1, false);
                }

                // The day count depends on the year as well as the month. For example, February
                // has 29 items in a leap year and 28 otherwise, so the day range is rebuilt here
                // too.
                int day = calDays(pickedYear + MIN_YEAR, pickedMonth + 1);
                mDayAdapter.setMaxValue(day);
                mDayAdapter.notifyDataInvalidatedEvent();
                if (mDayWheel.getCurrentItem() > day - 1) {
                    mDayWheel.setCurrentItem(day - 1, false);
                }
            }
        });

        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickedMonth = newValue;

                int day = calDays(pickedYear + MIN_YEAR, pickedMonth + 1);
                mDayAdapter.setMaxValue(day);
                mDayAdapter.notifyDataInvalidatedEvent();
                if (mDayWheel.getCurrentItem() > day - 1) {
                    mDayWheel.setCurrentItem(day - 1, false);
                }
            }
        });

        mDayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Indexes become values before reporting, e.g. day index 0 with year index 0 is
                // reported as day "1" of year "1918".
                pickedDay = newValue;

                if (onDatePickedListener != null) {
                    final String year = String.valueOf(pickedYear + MIN_YEAR);
                    final String month = String.valueOf(pickedMonth + 1);
                    final String day = String.valueOf(pickedDay + 1);
                    onDatePickedListener.onPicked(year, month, day);
                }
            }
        });

        // Tapping an item other than the centered one scrolls to it over 500 ms. Tapping the
        // current item does nothing.
        final OnWheelClickedListener wheelClickedListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int index) {
                int currentItem = wheel.getCurrentItem();
                if (index != currentItem) {
                    wheel.setCurrentItem(index, true, 500);
                }
            }
        };

        mYearWheel.addClickingListener(wheelClickedListener);
        mMonthWheel.addClickingListener(wheelClickedListener);
        mDayWheel.addClickingListener(wheelClickedListener);
    }

    private void initYearAdapter() {
        // Years run from MIN_YEAR through the current year, read once when the view is built.
        mYearAdapter = new NumericWheelAdapter(getContext(), MIN_YEAR, getCurYear());
        mYearAdapter.setItemResource(R.layout.wheel_text);
        mYearWheel.setViewAdapter(mYearAdapter);
        mYearWheel.setCyclic(false);
        mYearWheel.setVisibleItems(DEFAULT_ITEMS);
    }

    private void initMonthAdapter(int year) {
        // Month and day adapters start at 1, so that item index plus one equals the month or day
        // value used everywhere else.
        mMonthAdapter = new NumericWheelAdapter(getContext(), 1, calMonth(year));
        mMonthAdapter.setItemResource(R.layout.wheel_text);
        mMonthWheel.setViewAdapter(mMonthAdapter);
        mMonthWheel.setCyclic(false);
        mMonthWheel.setVisibleItems(DEFAULT_ITEMS);
    }

    private void initDayAdapter(int year, int month) {
        mDayAdapter = new NumericWheelAdapter(getContext(), 1, calDays(year, month));
        mDayAdapter.setItemResource(R.layout.wheel_text);
        mDayWheel.setViewAdapter(mDayAdapter);
        mDayWheel.setCyclic(false);
        mDayWheel.setVisibleItems(DEFAULT_ITEMS);
    }

    /**
     * 设置默认显示日期
     *
     * @param targetDate   默认显示日期
     * @param targetFormat 日期格式
     */
    public void setDefaultDate(String targetDate, String targetFormat) {
        // Parses with the caller's pattern in the Chinese locale and converts Calendar's
        // zero-based month to 1–12. It then delegates to the numeric overload. A parse failure is
        // printed and leaves the wheels where they were.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(targetFormat, Locale.CHINA);
            Date date = sdf.parse(targetDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            setDefaultDate(year, month, day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认显示日期
     *
     * @param targetYear  默认显示日期-year
     * @param targetMonth 默认显示日期-month
     * @param targetDay   默认显示日期-day
     */
    public void setDefaultDate(int targetYear, int targetMonth, int targetDay) {
        // Clamps a future date to today field by field. A later year becomes the current year.
        // Within the current year, a later month becomes the current month. Within the current
        // month, a later day becomes today's day.
        if (targetYear > getCurYear()) {
            targetYear = getCurYear();
        }
        if (targetYear == getCurYear() && targetMonth > getCurMonth()) {
            targetMonth = getCurMonth();
        }
        if (targetYear == getCurYear() && targetMonth == getCurMonth() && targetDay > getCurDay()) {
            targetDay = getCurDay();
        }

        // Values become wheel indexes here: year 2000 is index 82 (2000 − 1918), and month 3 is
        // index 2.
        mYearWheel.setCurrentItem(targetYear - MIN_YEAR, false);
        mMonthWheel.setCurrentItem(targetMonth - 1, false);
        mDayWheel.setCurrentItem(targetDay - 1, false);
    }

    public interface OnDatePickedListener {
        void onPicked(String year, String month, String day);
    }

    /*获取选择的年、月、日*/

    public String getPickedYear() {
        // Returns the text the adapter shows at the wheel's current position, not the pickedYear
        // field.
        int index = mYearWheel.getCurrentItem();
        CharSequence item = mYearAdapter.getItemText(index);
        return item.toString();
    }

    public String getPickedMonth() {
        int index = mMonthWheel.getCurrentItem();
        CharSequence item = mMonthAdapter.getItemText(index);
        return item.toString();
    }

    public String getPickedDay() {
        int index = mDayWheel.getCurrentItem();
        CharSequence item = mDayAdapter.getItemText(index);
        return item.toString();
    }

    /**
     * Rebuilds a date from the three displayed texts in yyyy.MM.dd form and reformats it with the
     * caller's pattern. If parsing fails, the result is an empty string.
     */
    public String getPickedDate(String target) {
        String pickedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            Date date = sdf.parse(getPickedYear() + "." + getPickedMonth() + "." + getPickedDay());
            SimpleDateFormat targetFormat = new SimpleDateFormat(target, Locale.CHINA);
            pickedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pickedDate;
    }

    /*------------------逻辑------------------*/

    private int getCurYear() {
        // Each call reads the system clock anew, so "today" in these helpers is never cached.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    private int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 计算月
     */
    private int calMonth(int year) {
        // In the current year, months stop at the current month, so no future month can be picked.
        return year == getCurYear() ? getCurMonth() : 12;
    }

    //计算天
    private int calDays(int year, int month) {
        // Gregorian leap rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by
        // 100 but not 400), and 2024 is (divisible by 4 only).
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        int day = 31;
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    day = isLeapYear ? 29 : 28;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
            }
        }
        // In the current year and month, the count is cut to today's day of the month, so the day
        // wheel ends at today.
        return year == getCurYear() && month == getCurMonth() ? getCurDay() : day;
    }
}
