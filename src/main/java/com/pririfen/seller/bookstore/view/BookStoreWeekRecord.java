/*
 * Shows one Sunday-first week as seven day cells, built by setupWeek from the time given to
 * setNowTimes. setRecordDays maps day-of-month to record flags, and both setupWeek and
 * setRecordDays recompute the flags and texts. Drawing paints a capsule behind each run of
 * consecutive record days, a circle when such a run ends on today, and a dot under today when it
 * has no record. Clicking a cell reports its column index and its DayCell.
 */
package com.pririfen.seller.bookstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BookStoreWeekRecord extends BookStoreWeekView {

    /**
     * index is the column 0..6. day is null if the week has not been set up yet.
     */
    public interface OnDayClickListener {
        void onDayClick(int index, DayCell day);
    }

    private int selectedTextColor, selectedBgColor,
            todayCircleColor, todayColor, defaultTextColor, unrecordedTextColor;
    /**
     * Stays 0 until setNowTimes is called. setupWeek reads it.
     */
    private long nowTimeMillis;

    private SparseArray<DayCell> dayCells;
    /**
     * Keys are day-of-month strings. The map is refilled by copying in setRecordDays.
     */
    private final Map<String, String> recordDays;

    private final Paint paint;
    private final Path path;
    private final RectF rect1, rect2;

    private int dotRadius;

    private OnDayClickListener dayClickListener;

    public BookStoreWeekRecord(Context context) {
        this(context, null);
    }

    public BookStoreWeekRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookStoreWeekRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dayCells = new SparseArray<>();
        this.recordDays = new HashMap<>();

        // ViewGroups skip onDraw by default. The capsules and the dot are drawn there.
        setWillNotDraw(false);

        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics());

        unrecordedTextColor = 0xFF777777;
        selectedTextColor = 0xFFFFFFFF;
        selectedBgColor = 0xFFFFB7B7;

        todayCircleColor = 0xFFFF718D;
        todayColor = 0xFFFF718D;
        defaultTextColor = 0xFFD7D7D7;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(selectedBgColor);
        path = new Path();
        rect1 = new RectF();
        rect2 = new RectF();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer tag = (Integer) v.getTag();
                DayCell day = dayCells.get(tag);
                if (dayClickListener != null) {
                    dayClickListener.onDayClick(tag, day);
                }
            }
        };
        // The tag stores the column index, which the click listener reads back.
        for (int i = 0; i < 7; i++) {
            TextView tv = dayViews.get(i);
            tv.setTag(i);
            tv.setOnClickListener(clickListener);
        }
    }

    /**
     * The inner loop shares i with the outer loop and gathers one run of consecutive record days.
     * Example: records in columns 1, 2 and 4. The first pass stops at column 3 and draws the
     * capsule for 1..2. The outer i++ moves on to 4, which draws a single-cell run, and a single
     * cell comes out as a circle.
     */
    private void drawSelectionRange(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            DayCell range1 = null, range2 = null;
            for (; i < 7; i++) {
                DayCell day = dayCells.get(i); //日期数据
                if (day == null) {
                    if (range1 != null) {
                        break;
                    }
                    continue;
                }
                if (day.hasRecord) {
                    if (range1 == null) {
                        range1 = day;
                    }
                    range2 = day;
                }
                if (range1 == null || day.hasRecord) {
                    continue;
                }
                break;
            }

            if (range1 != null) {
                TextView tv1 = dayViews.get(range1.position - 1);
                TextView tv2 = dayViews.get(range2.position - 1);

                float radius = cellWidth / 2f;

                path.reset();
                // Outlines a capsule: the left half-circle of the first cell, the right
                // half-circle of the last cell, and straight edges along the top and bottom of the
                // cells.
                path.moveTo(tv1.getLeft() + radius, tv1.getBottom());

                rect1.set(tv1.getLeft(), tv1.getTop(), tv1.getRight(), tv1.getBottom());
                path.addArc(rect1, 90f, 180f);

                path.lineTo(tv2.getLeft() + radius, tv1.getTop());

                rect2.set(tv2.getLeft(), tv2.getTop(), tv2.getRight(), tv2.getBottom());
                path.addArc(rect2, -90f, 180f);

                path.lineTo(tv1.getLeft() + radius, tv1.getBottom());
                path.close();

                paint.setColor(selectedBgColor);
                canvas.drawPath(path, paint);
            }

            // When a run ends on today, a full circle in todayCircleColor is painted over that end
            // of the capsule.
            if (range2 != null) {
                if (range2.isToday) { //今天的标记还是要描绘
                    TextView tv2 = dayViews.get(range2.position - 1);
                    paint.setColor(todayCircleColor);

                    path.reset();
                    rect2.set(tv2.getLeft(), tv2.getTop(), tv2.getRight(), tv2.getBottom());
                    path.addArc(rect2, 0f, 360f);

                    canvas.drawPath(path, paint);
                }
            }

            // The inner scan has used up all the columns.
            if (i == 7) {
                break;
            }
        }
    }

    /**
     * A cell with a record gets the capsule and white text instead of this dot.
     */
    private void drawTodayMarker(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            DayCell day = dayCells.get(i); //日期数据
            if (day == null) {
                continue;
            }
            if (day.isToday) {
                if (day.hasRecord) {
                    continue; //有记录的会改变文字颜色
                }
                TextView dayView = dayViews.get(day.position - 1); //日期TextView
                if (dayView != null) {
                    // The dot is centred horizontally, with its bottom edge at the cell's bottom.
                    // Adding 0.5 rounds the x coordinate.
                    int centerX = (int) ((dayView.getLeft() + dayView.getRight()) / 2f + 0.5f);
                    int centerY = dayView.getBottom() - dotRadius;
                    paint.setColor(todayColor);
                    canvas.drawCircle(centerX, centerY, dotRadius, paint);
                }
            }
        }
    }

    /**
     * Cells outside the month are never marked, because their day number belongs to another month.
     * A value of "2" marks the day; "0", an empty value or a missing key does not.
     */
    private void updateRecordStates() {
        for (int i = 0; i < 7; i++) {
            DayCell day = dayCells.get(i);
            if (day == null) {
                continue;
            }
            if (!day.inMonth) {
                day.hasRecord = false;
                continue;
            }
            String key = String.valueOf(day.dayOfMonth);
            String value = recordDays.get(key);
            day.hasRecord = !StringUtils.isEmpty(value) && !value.equals("0");
        }
    }

    /**
     * Text colour priority: record first, then today, then in-month, then out-of-month.
     */
    private void refreshDayViews() {
        for (int i = 0; i < 7; i++) {
            TextView dayView = dayViews.get(i);
            DayCell day = dayCells.get(i);
            if (day != null) {
                if (day.isToday) {
                    dayView.setText("今");
                } else {
                    dayView.setText(String.valueOf(day.dayOfMonth));
                }
                if (day.hasRecord) {
                    dayView.setTextColor(selectedTextColor);
                } else if (day.isToday) {
                    dayView.setTextColor(todayColor);
                } else {
                    if (day.inMonth) {
                        dayView.setTextColor(unrecordedTextColor);
                    } else {
                        dayView.setTextColor(defaultTextColor);
                    }
                }
            }
        }
    }

    /**
     * Example: now is the 3rd and a Wednesday (DAY_OF_WEEK 4). The columns get 0, 1, 2, 3 (today),
     * 4, 5, 6, and the 0 is fixed by the block below. Days past maxDay wrap around: on the 30th of
     * a 30-day month, a Friday, column 6 becomes 1 and out of month.
     */
    public void setupWeek() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.CHINA);
        calendar.setTime(new Date(nowTimeMillis));
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK); //当前日期是星期几
        int now = calendar.get(Calendar.DAY_OF_MONTH); //当前是本月的第几日
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); //当前月最大日期
        for (int i = 0; i < 7; i++) {
            DayCell day = dayCells.get(i);
            if (day == null) {
                day = new DayCell();
                dayCells.put(i, day);
            }

            day.position = i + 1;
            day.dayOfMonth = i + 1 + now - firstDay;

            if (day.dayOfMonth > maxDay) {
                day.dayOfMonth = day.dayOfMonth - maxDay;
                day.inMonth = false;
                day.isToday = false;
            } else {
                day.inMonth = now > 0;
                day.isToday = day.dayOfMonth == now;
            }
        }
        if (dayCells.get(0).dayOfMonth <= 0) {
            // Moves the calendar to the first day of this week (Sunday, value 1) and numbers the
            // leading non-positive columns upward from that date. For example, 31 and then the
            // in-month 1 stops the loop.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < 7; i++, day++) {
                DayCell dayCell = dayCells.get(i);
                if (dayCell.dayOfMonth > 0) {
                    break;
                }
                dayCell.dayOfMonth = day;
                dayCell.inMonth = false;
            }
        }
        updateRecordStates();
        refreshDayViews();

        // postInvalidate schedules onDraw, so the capsules match the new flags.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSelectionRange(canvas);
        drawTodayMarker(canvas);

        // The children draw after onDraw, so the day texts sit on top of the shapes.
        super.onDraw(canvas);
    }

    /**
     * Unlike the base class, each cell is laid out as a cellWidth square at the top, which keeps
     * the circles drawn from the cell bounds round.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("BookStoreWeekRecord", "onLayout() called with: " + "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        int count = dayViews.size();
        int right = -cellSpacing;
        for (int i = 0; i < count; i++) {
            int left = right + cellSpacing;
            right = left + cellWidth;
            dayViews.get(i).layout(left, 0, right, cellWidth);
        }
    }

    /**
     * Requires exactly seven cells. The cells' own flags are used as given, and only the texts are
     * refreshed.
     */
    void setDayList(List<DayCell> dayList) {
        if (dayList == null || dayList.size() != 7) {
            throw new RuntimeException();
        }
        int size = dayList.size();
        for (int i = 0; i < size; i++) {
            dayCells.put(i, dayList.get(i));
        }
        refreshDayViews();
    }

    /**
     * Nothing is recomputed here. The new time takes effect on the next setupWeek.
     */
    public void setNowTimes(long timeMillis) {
        this.nowTimeMillis = timeMillis;
    }

    public void setOnDayClickListener(OnDayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    /**
     * 设置有记录的日期
     * @param days 需要数据满足如下要求：
     *             1. key:day, value:string from integer
     *             2. value非空且不为"0"表示有记录
     */
    public void setRecordDays(Map<String, String> days) {
        // Passing null clears all marks.
        recordDays.clear();
        if (days != null) {
            recordDays.putAll(days);
        }
        updateRecordStates();
        refreshDayViews();

        postInvalidate();
    }

}
