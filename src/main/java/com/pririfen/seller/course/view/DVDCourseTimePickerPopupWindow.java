/*
 * A popup for choosing a course start time with three wheels: date, hour and minute. The date
 * wheel lists a "start now" entry, today, the rest of the current year and every day of next year,
 * and the parallel timeStamp list holds each entry's GMT+8 midnight at the same index. Choosing
 * today swaps the hour and minute wheels to lists starting at the current hour and minute. On
 * confirm, wheel positions are mapped back through the lists the wheels show, joined into a
 * "yyyy-MM-dd HH:mm" string, parsed and passed to ChooseTimeListener with a "start now" flag.
 */
package com.pririfen.seller.course.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pririfen.seller.R;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**================
 *   时间选择器
 *================*/
public class DVDCourseTimePickerPopupWindow extends PopupWindow implements

        View.OnClickListener {
    /**
     * 日期
     */
    private WheelPicker wheelPicker_date;
    /**
     * 小时
     */
    private WheelPicker wheelPicker_hour;
    /**
     * 分钟
     */
    private WheelPicker wheelPicker_min;
    /**
     * 小时数据 24小时
     */
    private List<String> hour;
    /**
     * 分钟数据 60分
     */
    private List<String> min;
    /**
     * 今天剩余小时
     */
    private List<String> todayHour = new ArrayList<>();
    /**
     * 今天剩余分钟
     */
    private List<String> todayMin = new ArrayList<>();

    /**
     * GMT+8 midnight of each date-wheel entry, index for index: slot 0 holds 0 for "start now",
     * then the days appended by getDate and getNextYearDates in the order they fill the wheel.
     */
    private List<Long> timeStamp = new ArrayList<>();

    /**
     * Receives the chosen time when the confirm button is pressed.
     */
    private ChooseTimeListener listener;

    public DVDCourseTimePickerPopupWindow(Activity context, ChooseTimeListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_time_picker, null);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the root view dismisses the popup; returning false leaves
                // the event unconsumed.
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });
        // 取消按钮
        TextView cancel = (TextView) view
                .findViewById(R.id.tv_time_picker_cancel);
        // 确定按钮
        TextView stores = (TextView) view
                .findViewById(R.id.tv_time_picker_submit);
        // 设置按钮监听
        cancel.setOnClickListener(this);
        stores.setOnClickListener(this);
        setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.address_pop_animation);
        this.setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);

        wheelPicker_date = view.findViewById(R.id.app_wheel_picker);
        wheelPicker_hour = view.findViewById(R.id.app_wheel_hour);
        wheelPicker_min = view.findViewById(R.id.app_wheel_min);
        // Placeholder stamp for the "start now" entry at date position 0; it must be added before
        // the date lists are built so every later stamp lines up with its wheel position.
        timeStamp.add((long) 0);

        List<String> data = new ArrayList<>();
        data.clear();
        // Current-year days come first, then next year's, in the same order their stamps are
        // appended to timeStamp.
        data.addAll(getDate());
        data.addAll(getNextYearDates());

        wheelPicker_date.setData(data);// 设置显示的数据
        wheelPicker_date.setCurved(true);// 设置是否卷曲效果
        wheelPicker_date.setAtmospheric(true); // 是否有大气感
        wheelPicker_date.setSelectedItemTextColor(ResourcesUtil.getColor(R.color.course_text_default_color));
        wheelPicker_date.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int position) {
                // Position 1 is today, the first day getDate adds after the "start now" label, so
                // the hour and minute wheels get today's remaining values and reset to the top.
                // Any other date restores the full lists, which begin with a blank entry.
                if (position == 1) {
                    wheelPicker_hour.setData(getTodayHour());
                    wheelPicker_min.setData(getTodayMin());
                    wheelPicker_hour.setSelectedItemPosition(0);
                    wheelPicker_min.setSelectedItemPosition(0);

                } else {
                    wheelPicker_hour.setData(hour);
                    wheelPicker_min.setData(min);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        // Blank at index 0, then "00" to "23", so hour h sits at index h + 1; the blank stays
        // selected until the user scrolls, and onClick rejects it for any date except "start now".
        hour = new ArrayList<>();
        hour.add("");
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hour.add("0" + i);
            } else {
                hour.add(i + "");
            }
        }
        wheelPicker_hour.setData(hour);// 设置显示的数据
        wheelPicker_hour.setCurved(true);// 设置是否卷曲效果
        wheelPicker_hour.setAtmospheric(true); // 是否有大气感
        wheelPicker_hour.setSelectedItemTextColor(ResourcesUtil.getColor(R.color.course_text_default_color));
        wheelPicker_hour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int position) {
                // When the date is today, hour position 0 is the current hour, so only its
                // remaining minutes are offered; every other case gets the full minute list.
                if (position == 0) {
                    if (wheelPicker_date.getCurrentItemPosition() == 1) {
                        wheelPicker_min.setData(todayMin);
                    } else {
                        wheelPicker_min.setData(min);
                    }

                } else {
                    wheelPicker_min.setData(min);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });

        // Blank at index 0, then "00" to "59", so minute m sits at index m + 1.
        min = new ArrayList<>();
        min.add("");
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                min.add("0" + i);
            } else {
                min.add(i + "");
            }
        }
        wheelPicker_min.setData(min);// 设置显示的数据
        wheelPicker_min.setCurved(true);// 设置是否卷曲效果
        wheelPicker_min.setAtmospheric(true); // 是否有大气感
        wheelPicker_min.setSelectedItemTextColor(ResourcesUtil.getColor(R.color.course_text_default_color));

    }

    /**
     * 明年日期
     */
    private List<String> getNextYearDates() {
        // One label per day of next year, January to December, with each day's GMT+8 midnight
        // appended to timeStamp in the same order. For each month, days below its length take the
        // first branch, then the last day takes the second branch and the loop breaks, so a 30-day
        // month yields days 1 to 29, then 30.
        List<String> dates = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        int nextYear = calendar.get(Calendar.YEAR) + 1;
        String year = String.valueOf(nextYear);

        SimpleDateFormat simpleDateFormat_stamp = new SimpleDateFormat(
                "yyyyMMdd");
        simpleDateFormat_stamp.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date Date_stamp = null;
        long stamp = 0;
        Date nowDate = new Date();
        for (int month = 1; month < 13; month++) {
            for (int day = 1; day < 32; day++) {
                if (day < MaxDayInMonth(Integer.parseInt(year), month)) {
                    String d = String.valueOf(day);
                    String str = year + (month < 10 ? ("0" + month) : String.valueOf(month)) + (day < 10 ? ("0" + d) : d);
                    try {
                        Date_stamp = simpleDateFormat_stamp.parse(str);
                        stamp = Date_stamp.getTime();
                        nowDate.setTime(stamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Appended even when parsing failed, using the previous stamp, so timeStamp
                    // stays aligned with the labels.
                    timeStamp.add(stamp);
                    // Month 3, day 5 parse as the year plus "0305" but show unpadded as "3月5日",
                    // two spaces and the weekday.
                    dates.add(month + "月" + d + "日" + "  " + getWeekOfDate(nowDate));
                } else {
                    String d = String.valueOf(MaxDayInMonth(Integer.parseInt(year), month));
                    String str;
                    if (month < 10) {
                        str = year + "0" + month + d;
                    } else {
                        str = year + month + d;
                    }
                    try {
                        Date_stamp = simpleDateFormat_stamp.parse(str);
                        stamp = Date_stamp.getTime();
                        nowDate.setTime(stamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timeStamp.add(stamp);
                    dates.add(month + "月" + d + "日" + "  " + getWeekOfDate(nowDate));
                    break;
                }

            }
        }
        return dates;
    }

    /**
     * datePicker数据 日期
     */
    private List<String> getDate() {
        // Entry 0 is the "start now" label, matching the 0 already in timeStamp. Months before the
        // current one are skipped, the current month contributes today through its last day, and
        // each later month of this year contributes all of its days.
        List<String> dates = new ArrayList<>();
        dates.add(ResourcesUtil.getString(R.string.course_info_start_now));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat_stamp = new SimpleDateFormat(
                "yyyyMMdd");
        simpleDateFormat_stamp.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date Date_stamp = null;
        long stamp = 0;
        for (int month = 1; month < 13; month++) {
            if (month == calendar.get(Calendar.MONTH) + 1) {
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final int maxnum = MaxDayInMonth(Integer.parseInt(year), month);
                // Runs maxnum - day + 1 times, from today to the month's last day; on the 28th of
                // a 30-day month it adds the 28th, 29th and 30th, with i = 0 being today at date
                // position 1.
                for (int i = 0; i < maxnum - day + 1; i++) {
                    String d = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH) + i);
                    if (Integer.parseInt(d) > MaxDayInMonth(Integer.parseInt(year), month)) {
                        d = String.valueOf(MaxDayInMonth(Integer.parseInt(year), month));
                    }

                    String str = year + (month < 10 ? ("0" + month) : String.valueOf(month)) + (calendar.get(Calendar.DAY_OF_MONTH) + i < 10 ? ("0" + d) : d);
                    try {
                        Date_stamp = simpleDateFormat_stamp.parse(str);
                        stamp = Date_stamp.getTime();
                        nowDate.setTime(stamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timeStamp.add(stamp);
                    dates.add(month + "月" + d + "日" + "  " + getWeekOfDate(nowDate));
                }
            } else if (month > (calendar.get(Calendar.MONTH) + 1)) {
                for (int day = 1; day < 32; day++) {
                    // Same pattern as next year's loop: days below the month length take the else
                    // branch, and the last day is added here before the loop stops.
                    if (day >= MaxDayInMonth(Integer.parseInt(year), month)) {
                        String d = String.valueOf(MaxDayInMonth(Integer.parseInt(year), month));
                        String str;
                        if (month < 10) {
                            str = year + "0" + month + d;
                        } else {
                            str = year + month + d;
                        }
                        try {
                            Date_stamp = simpleDateFormat_stamp.parse(str);
                            stamp = Date_stamp.getTime();
                            nowDate.setTime(stamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        timeStamp.add(stamp);
                        dates.add(month + "月" + d + "日" + "  " + getWeekOfDate(nowDate));
                        break;
                    } else {
                        String d = String.valueOf(day);
                        String str = year + (month < 10 ? ("0" + month) : String.valueOf(month)) + (day < 10 ? ("0" + d) : d);

                        try {
                            Date_stamp = simpleDateFormat_stamp.parse(str);
                            stamp = Date_stamp.getTime();
                            nowDate.setTime(stamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        timeStamp.add(stamp);
                        dates.add(month + "月" + d + "日" + "  " + getWeekOfDate(nowDate));
                    }
                }
            }
        }
        return dates;
    }

    private int MaxDayInMonth(int year, int month) {
        // clear() drops the current time fields so only year and month decide the result; Calendar
        // months are zero-based, hence month - 1. Month 2 in a leap year gives 29.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month - 1);
        return time.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    //获取星期几
    private String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly; GMT+8 keeps the weekday consistent with the GMT+8 midnight stamps.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Confirm maps the three wheel positions back through the lists the
        // wheels currently show, rejects a blank hour or minute unless "start now" is chosen, then
        // builds and parses the time and notifies the listener before dismissing.
        switch (v.getId()) {
            // 取消
            case R.id.tv_time_picker_cancel:
                DVDCourseTimePickerPopupWindow.this.dismiss();
                break;
            // 确定
            case R.id.tv_time_picker_submit:
                long timeStampTemp = 0;
                // Position 0 leaves the stamp at 0; any other position indexes timeStamp directly,
                // which works because slot 0 holds the placeholder.
                if (wheelPicker_date.getCurrentItemPosition() != 0) {
                    timeStampTemp = timeStamp.get(wheelPicker_date
                            .getCurrentItemPosition());
                }

                String hourTemp = "";
                // For today the hour wheel shows todayHour, which has no blank, so its position
                // maps straight into that list; other days use hour, where position 0 is blank.
                if (wheelPicker_date.getCurrentItemPosition() == 1) {
                    hourTemp = todayHour.get(wheelPicker_hour
                            .getCurrentItemPosition());
                } else {
                    hourTemp = hour.get(wheelPicker_hour.getCurrentItemPosition());
                }
                if ("".equals(hourTemp) && wheelPicker_date.getCurrentItemPosition() != 0) {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_info_choose_time_tip));
                    return;
                }
                String minTemp = "";

                if (wheelPicker_date.getCurrentItemPosition() == 1) {
                    // The hour listener shows todayMin only for today's first hour, so the same
                    // condition picks the list here.
                    if (wheelPicker_hour.getCurrentItemPosition() == 0) {
                        minTemp = todayMin.get(wheelPicker_min
                                .getCurrentItemPosition());
                    } else {
                        minTemp = min.get(wheelPicker_min
                                .getCurrentItemPosition());
                    }
                } else {
                    minTemp = min.get(wheelPicker_min.getCurrentItemPosition());
                }

                if ("".equals(minTemp) && wheelPicker_date.getCurrentItemPosition() != 0) {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_info_choose_time_tip));
                    return;
                }

                SimpleDateFormat simpleDateFormat_stamp = new SimpleDateFormat(
                        "yyyy-MM-dd");
                simpleDateFormat_stamp.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                String str = "";
                // For "start now" the string is only the date of stamp 0 with no time part, so it
                // does not match "yyyy-MM-dd HH:mm". Parse throws and nowDate keeps the current
                // time it was created with. The hour and minute wheels are reset.
                if (wheelPicker_date.getCurrentItemPosition() == 0) {
                    str = simpleDateFormat_stamp.format(timeStampTemp);
                    wheelPicker_hour.setSelectedItemPosition(0);
                    wheelPicker_min.setSelectedItemPosition(0);
                } else {
                    // For other dates the day's stamp is formatted in GMT+8 and the picked values
                    // are appended, so hour "09" and minute "30" give that date followed by "
                    // 09:30".
                    str = simpleDateFormat_stamp.format(timeStampTemp) + " " + hourTemp + ":" + minTemp;
                }

                SimpleDateFormat simpleDateFormat_stamp2 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                simpleDateFormat_stamp2.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                Date Date_stamp2 = null;
                long stamp2 = 0;
                Date nowDate = new Date();
                try {
                    Date_stamp2 = simpleDateFormat_stamp2.parse(str);
                    stamp2 = Date_stamp2.getTime();
                    nowDate.setTime(stamp2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The second argument is true only for the "start now" entry.
                if (wheelPicker_date.getCurrentItemPosition() == 0) {
                    listener.getSelectTime(nowDate, true);
                } else {
                    listener.getSelectTime(nowDate, false);
                }

                DVDCourseTimePickerPopupWindow.this.dismiss();

                break;

            default:
                break;
        }
    }

    /**
     * 今天剩余小时
     */
    private List<String> getTodayHour() {
        // Refills the shared todayHour list with the hours from the current GMT+8 hour through 23,
        // with no blank entry; at 14:37 it holds "14" to "23", ten items. onClick reads the same
        // list, so it reflects the time of the last refill.
        todayHour.clear();
        SimpleDateFormat dateformat_today = new SimpleDateFormat("HH");
        dateformat_today.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String str_today = dateformat_today.format(new Date());
        int currentHour = Integer.parseInt(str_today);
        for (int i = 0; i < 24; i++) {
            if (i >= currentHour) {
                if (i < 10) {
                    todayHour.add("0" + i);
                } else {
                    todayHour.add(i + "");
                }
            }
        }
        return todayHour;
    }

    /**
     * 今天剩余分钟
     */
    private List<String> getTodayMin() {
        // At 14:37 this holds "37" to "59". It depends only on the current minute, not on the hour
        // picked; the hour listener shows it only for today's first hour.
        todayMin.clear();
        SimpleDateFormat dateformat_today = new SimpleDateFormat("mm");
        dateformat_today.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String str_today = dateformat_today.format(new Date());
        int currentMinute = Integer.parseInt(str_today);
        for (int i = 0; i < 60; i++) {
            if (i >= currentMinute) {
                if (i < 10) {
                    todayMin.add("0" + i);
                } else {
                    todayMin.add(i + "");
                }
            }
        }
        return todayMin;
    }

    /**
     * 选择时间回调接口
     */
    public interface ChooseTimeListener {
        /**
         * isStartNow is true when the "start now" entry was confirmed, and then date is the moment
         * of confirmation.
         */
        void getSelectTime(Date date, boolean isStartNow);
    }
}
