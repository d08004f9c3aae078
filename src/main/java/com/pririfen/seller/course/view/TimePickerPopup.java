/*
 * A full-screen popup that lets the user pick a start time, or choose to start now, from three
 * wheel pickers and reports the choice through a callback. The constructor builds the day list
 * from today to the end of next year and fills the `timestamps` list in step with it, so each day
 * item's index is also its index in `timestamps`. Choosing today (item 1) swaps the hour and
 * minute wheels to lists that start at the current hour and minute, and the hour wheel's listener
 * does the same for minutes. On confirm, `onClick` turns the selected positions back into strings
 * from the matching lists, builds a "yyyy-MM-dd HH:mm" text in GMT+08 and parses it into the
 * `Date` passed to the listener.
 */
package com.pririfen.seller.course.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimePickerPopup extends PopupWindow implements View.OnClickListener {

    private WheelPicker dayPicker;      //日期 的选择器
    private WheelPicker hourPicker;     //小时 的选择器
    private WheelPicker minutePicker;   //分钟 的选择器

    /**
     * Item 0 is the blank entry, so hour h sits at position h + 1; a blank at submit means no hour
     * was picked.
     */
    private List<String> hours;                 //完整的小时列表（首项为空）
    private List<String> minutes;               //完整的分钟列表（首项为空）
    /**
     * Filled by `buildCurrentHours` and read again by `onClick`, so the popup's positions only
     * match while the list stays as it was when today was selected.
     */
    private List<String> currentHours = new ArrayList<>();      //日期为当天时 只显示未过去的小时 列表
    private List<String> currentMinutes = new ArrayList<>();    //日期为当天时 只显示当前分钟之后的分钟 列表

    /**
     * Index 0 holds a 0 placeholder for the "now" item; every later entry is the midnight (GMT+08)
     * timestamp of the day item at the same index in the day picker.
     */
    private List<Long> timestamps = new ArrayList<>();      //天 的时间戳列表

    private OnTimeSelectedListener listener;        //确认时的回调接口

    public TimePickerPopup(Activity activity, OnTimeSelectedListener listener) {

        super(activity);

        this.listener = listener;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_time_picker, null);
        // Touches that reach the root view, and are not consumed by a child such as a wheel or
        // button, dismiss the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (isShowing()) {
                    dismiss();
                }

                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        // Both buttons go to this class's `onClick`, which tells them apart by id.
        TextView tvCancel = contentView.findViewById(R.id.tv_time_picker_cancel);
        TextView tvSubmit = contentView.findViewById(R.id.tv_time_picker_submit);

        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));//这里设置个默认透明背景
        setAnimationStyle(R.style.address_pop_animation);//设置动画
        setOutsideTouchable(true);

        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);

        dayPicker = contentView.findViewById(R.id.app_wheel_picker);
        hourPicker = contentView.findViewById(R.id.app_wheel_hour);
        minutePicker = contentView.findViewById(R.id.app_wheel_min);

        // Must be added before the day lists are built so that timestamp indices line up with day
        // positions, which start with the "now" item.
        timestamps.add(0L);         //添加 现在 对应的时间戳

        List<String> days = new ArrayList<>();
        days.clear();

        days.addAll(buildDateItems());                  //添加 本年 的时间
        days.addAll(buildNextYearDateItems());          //添加 下一年 的时间

        dayPicker.setData(days);
        dayPicker.setCurved(true);
        dayPicker.setAtmospheric(true);

        dayPicker.setSelectedItemTextColor(ResourceUtils.getColor(R.color.course_text_default_color));

        // Registered before `hours` and `minutes` are assigned; this works because selection
        // callbacks only fire after the constructor has finished.
        dayPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int position) {

            }

            @Override
            public void onWheelScrolled(int position) {

            }

            // Position 0 is the "start now" item and position 1 is today, so only position 1
            // limits the hour and minute choices to the current time onwards.
            @Override
            public void onWheelSelected(int position) {

                //如果选择器 选中的位置是 今天
                if (position == 1) {

                    hourPicker.setData(buildCurrentHours());                    //只显示 当前小时 和 当前小时以后 的小时数据
                    minutePicker.setData(buildCurrentMinutes());                //只显示 当前分钟 和 当前分钟以后 的分钟数据

                    hourPicker.setSelectedItemPosition(0);                      //每次切换日期的时候 重置时分选择器的选择
                    minutePicker.setSelectedItemPosition(0);

                } else {
                    // The full lists are restored for any other day, including "now", but the
                    // current wheel selections are kept.
                    hourPicker.setData(hours);
                    minutePicker.setData(minutes);
                }

            }
        });

        hours = new ArrayList<>();
        hours.add("");
        // For example, i = 7 adds "07" at position 8, and i = 23 adds "23" at position 24.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }

        hourPicker.setData(hours);
        hourPicker.setCurved(true);
        hourPicker.setAtmospheric(true);

        hourPicker.setSelectedItemTextColor(ResourceUtils.getColor(R.color.course_text_default_color));

        hourPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int position) {

            }

            @Override
            public void onWheelScrolled(int position) {

            }

            @Override
            public void onWheelSelected(int position) {

                // Hour position 0 means the current hour only when today's shortened hour list is
                // loaded; in the full list it is the blank entry.
                if (position == 0 && dayPicker.getCurrentItemPosition() == 1) {    //今天且为当前小时时 只显示当前分钟之后的分钟
                    minutePicker.setData(currentMinutes);
                } else {
                    minutePicker.setData(minutes);
                }

            }
        });

        minutes = new ArrayList<>();
        minutes.add("");
        // Same layout as `hours`: minute m sits at position m + 1 after the blank entry.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }
        }

        minutePicker.setData(minutes);
        minutePicker.setCurved(true);
        minutePicker.setAtmospheric(true);

        minutePicker.setSelectedItemTextColor(ResourceUtils.getColor(R.color.course_text_default_color));

    }

    /**
     * `month` is 1-based while `Calendar.MONTH` is 0-based, hence the minus one; clearing first
     * keeps the current day from spilling into the next month when the fields are set. For
     * February of a leap year this returns 29.
     */
    private int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    //构建 本年 中从今天开始的时间
    private List<String> buildDateItems() {

        List<String> dateItems = new ArrayList<>();

        // The "start now" label is item 0, which matches the 0 placeholder already in
        // `timestamps`.
        dateItems.add(ResourceUtils.getString(R.string.course_info_start_now));

        Calendar calendar = Calendar.getInstance();
        // Setting the zone makes the later field reads (year, month, day) refer to GMT+08 rather
        // than the device zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        String year = String.valueOf(calendar.get(Calendar.YEAR));   //获取当前年份

        Date date = new Date();
        // Each day is written as a "yyyyMMdd" string and parsed back, which yields midnight of
        // that day in GMT+08.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        long timestamp = 0L;


        // Months before the current one add nothing, so the list begins at today.
        for (int month = 1; month < 13; month++) {

            int currentMonth = (calendar.get(Calendar.MONTH) + 1);

            if (month == currentMonth) {     //当前月

                int currentDay = calendar.get(Calendar.DATE);   //获取当天号数


                //构建今天及之后的日期
                int daysCount = daysInMonth(Integer.parseInt(year), month);

                // Runs from today to the last day of the month; for example, on the 28th of a
                // 30-day month it adds the 28th, 29th and 30th.
                for (int i = 0; i < daysCount - currentDay + 1; i++) {

                    String day = String.valueOf(calendar.get(Calendar.DATE) + i);

                    if (Integer.parseInt(day) > daysInMonth(Integer.parseInt(year), month)) {
                        day = String.valueOf(daysInMonth(Integer.parseInt(year), month));
                    }

                    // Zero-pads month and day to two digits so the text fits "yyyyMMdd", for
                    // example year + "03" + "05".
                    String item = year + (month < 10 ? ("0" + month) : String.valueOf(month)) + (calendar.get(Calendar.DATE) + i < 10 ? ("0" + day) : day);

                    try {
                        timestamp = sdf.parse(item).getTime();
                        date.setTime(timestamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    timestamps.add(timestamp);

                    // The shown label is the unpadded month and day plus the weekday, for example
                    // "3月5日  星期二".
                    item = month + "月" + day + "日" + "  " + getWeekdayName(date);

                    dateItems.add(item);
                }

            } else if (month > currentMonth) {//之后月份的日期

                // Days before the last are added by the first branch; when `day` reaches the
                // month's length the else branch adds the last day and breaks, so each month adds
                // exactly days 1 to N.
                for (int day = 1; day < 32; day++) {

                    if (day < daysInMonth(Integer.parseInt(year), month)) {

                        String item = year + ((month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? ("0" + day) : String.valueOf(day)));

                        try {
                            timestamp = sdf.parse(item).getTime();
                            date.setTime(timestamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        timestamps.add(timestamp);

                        item = month + "月" + day + "日" + "  " + getWeekdayName(date);

                        dateItems.add(item);

                    } else {

                        String day2 = String.valueOf(daysInMonth(Integer.parseInt(year), month));

                        // The last day of a month is always 28 to 31, so it needs no zero padding.
                        String item2 = month < 10 ? (year + "0" + month + day2) : (year + month + day2);

                        try {
                            timestamp = sdf.parse(item2).getTime();
                            date.setTime(timestamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        timestamps.add(timestamp);

                        item2 = month + "月" + day2 + "日" + "  " + getWeekdayName(date);

                        dateItems.add(item2);

                        break;

                    }

                }

            }

        }

        return dateItems;

    }

    //构建 下一年 的时间
    private List<String> buildNextYearDateItems() {

        List<String> datas = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        // Builds all of next year in the same way, month by month, appending to `timestamps` right
        // after this year's entries.
        String year = String.valueOf(calendar.get(Calendar.YEAR) + 1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        Date date = new Date();
        long timestamp = 0L;


        for (int month = 1; month < 13; month++) {

            // As in `buildDateItems`, the else branch adds the last day of the month and ends the
            // inner loop.
            for (int day = 1; day < 32; day++) {

                if (day < daysInMonth(Integer.parseInt(year), month)) {

                    String item = year + ((month < 10 ? "0" + month : String.valueOf(month)) + (day < 10 ? ("0" + day) : String.valueOf(day)));

                    try {
                        timestamp = sdf.parse(item).getTime();
                        date.setTime(timestamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    timestamps.add(timestamp);

                    item = month + "月" + day + "日" + "  " + getWeekdayName(date);

                    datas.add(item);

                } else {
                    String day2 = String.valueOf(daysInMonth(Integer.parseInt(year), month));

                    String item2 = month < 10 ? (year + "0" + month + day2) : (year + month + day2);

                    try {
                        timestamp = sdf.parse(item2).getTime();
                        date.setTime(timestamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    timestamps.add(timestamp);

                    item2 = month + "月" + day2 + "日" + "  " + getWeekdayName(date);

                    datas.add(item2);

                    break;

                }

            }

        }

        return datas;

    }

    //获取当前时间之后的 小时列表
    private List<String> buildCurrentHours() {

        // The list is reused, so it is cleared before being rebuilt for the current hour.
        currentHours.clear();

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");           //时间格式 这里是获取 小时 的十进制表示
        hourFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String currentTime = hourFormat.format(new Date());
        int hour = Integer.parseInt(currentTime);

        // For example, at 14:xx in GMT+08 this gives "14" through "23", ten items with no blank
        // entry, so position 0 is the current hour.
        for (int i = 0; i < 24; i++) {
            if (i >= hour) {
                if (i < 10) {
                    currentHours.add("0" + i);
                } else {
                    currentHours.add("" + i);
                }
            }

        }

        return currentHours;

    }

    //获取当前时间之后的 分钟列表
    private List<String> buildCurrentMinutes() {

        currentMinutes.clear();

        // Reads only the minute field; at minute 45 the list is "45" through "59".
        SimpleDateFormat hourFormat = new SimpleDateFormat("mm");
        hourFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String currentTime = hourFormat.format(new Date());
        int minute = Integer.parseInt(currentTime);

        for (int i = 0; i < 60; i++) {
            if (i >= minute) {
                if (i < 10) {
                    currentMinutes.add("0" + i);
                } else {
                    currentMinutes.add("" + i);
                }
            }

        }

        return currentMinutes;

    }


//获取某一天是星期几
    private String getWeekdayName(Date date) {

        // Ordered Sunday first to match `Calendar.DAY_OF_WEEK`.
        String weekDays[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        calendar.setTime(date);

        // `DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a 0–6 array
        // index.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        return weekDays[w];

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_time_picker_cancel:
                this.dismiss();
                break;

            case R.id.tv_time_picker_submit:
                long timestamp;
                String hour;
                String minute;

                // For "now" the timestamp is 0 and is replaced by the current time further down.
                if (dayPicker.getCurrentItemPosition() != 0) {
                    timestamp = timestamps.get(dayPicker.getCurrentItemPosition());
                } else {
                    timestamp = 0L;
                }

                // For today the hour wheel holds `currentHours`, so the position has to be looked
                // up in that list, not in `hours`.
                if (dayPicker.getCurrentItemPosition() == 1) {          //今天
                    hour = currentHours.get(hourPicker.getCurrentItemPosition());
                } else {                                                //其他日期
                    hour = hours.get(hourPicker.getCurrentItemPosition());
                }

                // A blank hour means the user left the wheel on the empty entry; "now" needs no
                // hour, so it is exempt.
                if ("".equals(hour) && dayPicker.getCurrentItemPosition() != 0) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_info_choose_time_tip));
                    return;
                }

                if (dayPicker.getCurrentItemPosition() == 1) {                                              //今天

                    // For today, the minute wheel shows `currentMinutes` only while the hour wheel
                    // is on position 0 (the current hour), which matches the hour listener.
                    if (hourPicker.getCurrentItemPosition() == 0) {
                        minute = currentMinutes.get(minutePicker.getCurrentItemPosition());
                    } else {
                        minute = minutes.get(minutePicker.getCurrentItemPosition());
                    }

                } else {                                                                                    //其他日期
                    minute = minutes.get(minutePicker.getCurrentItemPosition());

                }

                if ("".equals(minute) && dayPicker.getCurrentItemPosition() != 0) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_info_choose_time_tip));
                    return;
                }


                String s;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                // For "now", timestamp 0 formats as "1970-01-01" with no time part, so the parse
                // below throws, the exception is caught, and `date` keeps the current time it was
                // created with.
                if (dayPicker.getCurrentItemPosition() == 0) {
                    s = simpleDateFormat.format(timestamp);
                    hourPicker.setSelectedItemPosition(0);
                    minutePicker.setSelectedItemPosition(0);
                } else {
                    // For example, the first day of a later month with hour "09" and minute "30"
                    // gives "yyyy-MM-dd 09:30".
                    s = simpleDateFormat.format(timestamp) + " " + hour + ":" + minute;
                }

                // The pattern and zone match those used to build the day timestamps, so the chosen
                // wall-clock time is read as GMT+08.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                Date date = new Date();
                try {
                    date.setTime(sdf.parse(s).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The flag tells the listener whether "now" was chosen, since the `Date` alone
                // does not show this.
                if (dayPicker.getCurrentItemPosition() == 0)
                    listener.onTimeSelected(date, true);
                else
                    listener.onTimeSelected(date, false);

                // Reached only after a valid choice; the blank-entry checks above return early and
                // keep the popup open.
                this.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Called once per confirm, with the chosen moment and whether it was the "start now" item.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(Date date, boolean isNow);
    }

}
