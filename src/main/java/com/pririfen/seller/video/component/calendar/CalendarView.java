/*
 * Draws a month calendar as a seven-column, six-row grid under a weekday header and turns taps
 * into a single selected day. onMeasure fixes the view to the screen width and two fifths of the
 * screen height, onLayout then has CalendarStyle derive cell sizes, paints and the grid path, and
 * each onDraw rebuilds dayNumbers for the month of currentDate before painting the selection and
 * the day numbers. A touch down marks the cell under the finger as pending, and the matching touch
 * up makes it the selection and reports it to the listener. One shared Calendar is reset by each
 * method before it is used.
 */
package com.pririfen.seller.video.component.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements View.OnTouchListener {

    /**
     * Holds the colours, labels, sizes and Paints the view draws with; sizes stay zero and paints
     * stay null until computeLayout runs from onLayout.
     */
    private class CalendarStyle {
        public int widthPx;
        public int heightPx;
        public int backgroundColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.parseColor("#000000");
        private int grayColor = Color.parseColor("#666666");
        private int lineColor = Color.parseColor("#CCCCCC");
        public int selectedTextColor = Color.parseColor("#FF0000");
        public int pendingColor = Color.parseColor("#CCFFFF");
        public int highlightColor = Color.parseColor("#99CCFF");

        /**
         * weekdayNames starts on Sunday, which matches column 0 and the Sunday-based DAY_OF_WEEK
         * offsets worked out in updateDayGrid.
         */
        public String[] weekdayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        public String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

        public float gridTop;
        public float headerHeight;
        public float cellHeight;
        public float cellWidth;

        public Paint linePaint;
        public Paint dayPaint;
        public Paint weekdayPaint;
        public Paint cellTextPaint;
        public Paint borderPaint;
        public Paint highlightPaint;
        public Path gridPath;

        public float density;
        public float lineWidth;

        /**
         * Splits heightPx into a header and six equal rows: with heightPx 700, eachHeight is 100,
         * headerHeight is 0.7 × 130 = 91 and cellHeight is (700 − 91) / 6 = 101.5, while cellWidth
         * is a seventh of widthPx. It needs widthPx, heightPx and density set first, and it
         * rebuilds the paints and the grid path on each call.
         */
        public void computeLayout() {
            float eachHeight = heightPx / 7.0f;
            gridTop = 0;
            headerHeight = (float) (0.7 * (eachHeight + eachHeight * 0.3f));
            cellHeight = (heightPx - gridTop - headerHeight) / 6.0f;
            cellWidth = widthPx / 7f;

            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.STROKE);
            // Half a density unit, clamped so grid lines are at least one pixel wide: density 3
            // gives 1.5, and density 1.5 gives 0.75, which becomes 1.
            lineWidth = (float) (0.5 * this.density);
            if (lineWidth < 1) {
                lineWidth = 1;
            }
            linePaint.setStrokeWidth(lineWidth);

            dayPaint = new Paint();
            dayPaint.setColor(textColor);
            dayPaint.setAntiAlias(true);
            // Text sizes scale with the computed rows, so labels fit the cells at any screen size.
            float size = cellHeight * 0.4f;
            Log.d("anCalendar", "text size:" + size);
            dayPaint.setTextSize(size);
            dayPaint.setTypeface(Typeface.DEFAULT_BOLD);

            weekdayPaint = new Paint();
            weekdayPaint.setColor(textColor);
            weekdayPaint.setAntiAlias(true);
            weekdayPaint.setTextSize(headerHeight * 0.6f);
            weekdayPaint.setTypeface(Typeface.DEFAULT_BOLD);

            cellTextPaint = new Paint();
            cellTextPaint.setColor(textColor);
            cellTextPaint.setAntiAlias(true);
            cellTextPaint.setTextSize(cellHeight * 0.5f);
            cellTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // The path starts at the origin, so its first segment is the top border. It then adds
            // the line under the header, the five lines between the six rows, and vertical
            // separators at one to six cell widths, running from the top through the header to the
            // bottom.
            gridPath = new Path();
            gridPath.rLineTo(widthPx, 0);
            gridPath.moveTo(0, gridTop + headerHeight);
            gridPath.rLineTo(widthPx, 0);
            for (int i = 1; i < 6; i++) {
                gridPath.moveTo(0, gridTop + headerHeight + i * cellHeight);
                gridPath.rLineTo(widthPx, 0);
                gridPath.moveTo(i * cellWidth, gridTop);
                gridPath.rLineTo(0, heightPx - gridTop);
            }
            gridPath.moveTo(6 * cellWidth, gridTop);
            gridPath.rLineTo(0, heightPx - gridTop);

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            borderPaint.setColor(grayColor);

            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setColor(highlightColor);
        }
    }

    public interface OnDateClickListener {
        public void onDateClick(Date date);
    }

    private CalendarStyle style;
    private OnDateClickListener listener;
    private int downIndex;
    /**
     * Day-of-month label for each of the 42 cells, row by row; updateDayGrid fills it with the
     * tail of the previous month, the shown month and the head of the next.
     */
    private int[] dayNumbers = new int[6 * 7];

    private Date selectedStartDate;
    private Date selectedEndDate;
    private Date currentDate;
    private Date today;
    private Date pendingDate;
    /**
     * Dates of the first and last cells; drawSelectedRange uses them to skip the range when the
     * selection lies wholly outside the grid.
     */
    private Date gridStartDate;
    private Date gridEndDate;
    private Calendar calendar;
    /**
     * firstCellOffset is the index of the shown month's 1st, and endCellOffset is the index just
     * past its last day; cells before the first and from the second on belong to the neighbouring
     * months.
     */
    private int firstCellOffset;
    private int endCellOffset;

    public CalendarView(Context context) {
        super(context);
        init();

    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Rebuilds dayNumbers, the offsets and the grid dates from currentDate. DAY_OF_WEEK counts
     * Sunday as 1, so a month starting on Monday gets offset 1 and one starting on Saturday gets
     * 6. Sunday is mapped to 8, giving offset 7 and a whole leading row from the previous month,
     * so the offset is always between 1 and 7. Example: a 31-day month starting on Wednesday has
     * offset 3 and endCellOffset 34, and cells 34 to 41 hold 1 to 8.
     */
    private void updateDayGrid() {
        calendar.setTime(currentDate);
        calendar.set(Calendar.DATE, 1);
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int firstDayOffset;
        Log.d("anCalendar", "day in week:" + dayInWeek);
        if (dayInWeek == 1) {
            dayInWeek = 8;
        }
        firstDayOffset = dayInWeek - 1;

        firstCellOffset = firstDayOffset;

        dayNumbers[firstDayOffset] = 1;

        if (firstDayOffset > 0) {
            // Setting DATE to 0 on the 1st rolls the lenient Calendar back to the previous month's
            // last day, whose number is then counted down towards cell 0. The calendar stays in
            // that month, so gridStartDate becomes the date of cell 0, keeping currentDate's time
            // of day.
            calendar.set(Calendar.DATE, 0);
            int day = calendar.get(Calendar.DATE);
            for (int i = firstDayOffset - 1; i >= 0; i--) {
                dayNumbers[i] = day;
                day--;
            }
            calendar.set(Calendar.DATE, dayNumbers[0]);

        }
        gridStartDate = calendar.getTime();
        // Adding a month and then setting DATE to 0 lands on the last day of the shown month,
        // which gives its length.
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DATE, 0);
        int lastDay = calendar.get(Calendar.DATE);
        for (int i = 1; i < lastDay; i++) {
            dayNumbers[firstDayOffset + i] = i + 1;
        }
        endCellOffset = firstDayOffset + lastDay;
        for (int i = endCellOffset; i < 42; i++) {
            dayNumbers[i] = i - endCellOffset + 1;
        }

        // Steps from the shown month's last day into the next month before applying the day of
        // cell 41, so gridEndDate falls in the following month.
        if (endCellOffset < 42) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.DATE, dayNumbers[41]);
        gridEndDate = calendar.getTime();

    }

    private int columnOf(int index) {
        return index % 7 + 1;
    }

    private int rowOf(int index) {
        return index / 7 + 1;
    }

    /**
     * Centres the text horizontally in the cell and puts its baseline three quarters of the way
     * down the row. The paint colour is overwritten on each call, so callers pass the colour every
     * time.
     */
    private void drawCellText(Canvas canvas, int index, String text, int color) {

        int column = columnOf(index);
        int row = rowOf(index);

        style.cellTextPaint.setColor(color);
        float textWidth = style.cellTextPaint.measureText(text);
        float x = (column - 1) * style.cellWidth + (style.cellWidth - textWidth) / 2;
        float y = style.gridTop + style.headerHeight + (row - 1) * style.cellHeight + 3 * style.cellHeight / 4;

        canvas.drawText(text, x, y, style.cellTextPaint);

    }

    /**
     * Starts with today both shown and selected. currentDate and both selection bounds hold the
     * same Date object, which the exact comparisons in collectSelectedRange depend on.
     */
    private void init() {
        today = new Date();
        selectedEndDate = selectedStartDate = currentDate = today;

        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        style = new CalendarStyle();
        style.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(style.backgroundColor);

        setOnTouchListener(this);

    }

    /**
     * The fill is inset by lineWidth at the top and left and shortened by it on the right and
     * bottom, so the grid lines stay visible around it.
     */
    private void fillCell(Canvas canvas, int index, int color) {
        int column = columnOf(index);
        int row = rowOf(index);

        style.highlightPaint.setColor(color);
        float left = (column - 1) * style.cellWidth + style.lineWidth;
        float top = style.gridTop + style.headerHeight + (row - 1) * style.cellHeight + style.lineWidth;
        canvas.drawRect(left, top, left + style.cellWidth - style.lineWidth, top + style.cellHeight - style.lineWidth, style.highlightPaint);
    }

    /**
     * Paints the pending cell first and the selected range second, so the range colour covers the
     * pending colour where the two overlap. The pending fill is drawn even when the selection lies
     * off the grid.
     */
    private void drawSelectedRange(Canvas canvas) {
        int start, end;

        if (pendingDate != null) {
            fillCell(canvas, downIndex, style.pendingColor);
        }

        if (selectedEndDate.before(gridStartDate) || selectedStartDate.after(gridEndDate)) {
            return;
        }

        int[] out = new int[] { -1, -1 };

        // Cell dates are rebuilt one segment at a time: leading cells from currentDate minus a
        // month, month cells from currentDate, and trailing cells from currentDate plus a month. A
        // later segment is searched only while the end date has not yet been found.
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1);
        collectSelectedRange(0, firstCellOffset, calendar, out);
        if (out[1] == -1) {
            calendar.setTime(currentDate);

            collectSelectedRange(firstCellOffset, endCellOffset, calendar, out);
        }

        if (out[1] == -1) {
            calendar.setTime(currentDate);
            calendar.add(Calendar.MONTH, 1);
            collectSelectedRange(endCellOffset, 42, calendar, out);
        }

        // A start or end not found on the grid is clamped to the first or last cell, so a range
        // that runs past the shown weeks is highlighted up to the edge. With start and end both
        // today at cell 17, only cell 17 is filled.
        if (out[0] == -1) {
            out[0] = 0;
        }
        if (out[1] == -1) {
            out[1] = 41;
        }
        start = out[0];
        end = out[1];

        for (int i = start; i <= end; i++) {
            fillCell(canvas, i, style.highlightColor);
        }

    }

    /**
     * Sets each cell's day on the given calendar and compares the whole Date, milliseconds
     * included, with the selection bounds. Matches succeed because both are built from
     * currentDate's time of day. The loop stops at the end date and does not search the cells
     * after it.
     */
    private void collectSelectedRange(int start, int end, Calendar calendar, int[] out) {
        for (int i = start; i < end; i++) {

            calendar.set(Calendar.DATE, dayNumbers[i]);
            Date date = calendar.getTime();
            if (date.compareTo(selectedStartDate) == 0) {
                out[0] = i;
            }
            if (date.compareTo(selectedEndDate) == 0) {
                out[1] = i;
                break;
            }
        }
    }

    private boolean isBeforeMonth(int index) {
        return index < firstCellOffset;
    }

    private boolean isAfterMonth(int index) {

        return index >= endCellOffset;
    }

    /**
     * Draws the grid lines and the weekday header, then rebuilds the day grid. The rebuild must
     * come before drawSelectedRange, because that method reads the offsets and grid dates. Days
     * outside the shown month use lineColor, and today's cell uses selectedTextColor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("anCalendar", "onDraw");

        canvas.drawPath(style.gridPath, style.linePaint);

        float textY = style.gridTop + 3 * style.headerHeight / 4;

        for (int i = 0; i < style.weekdayNames.length; i++) {

            float textWidth = style.weekdayPaint.measureText(style.weekdayNames[i]);
            float x = i * style.cellWidth + (style.cellWidth - textWidth) / 2;
            canvas.drawText(style.weekdayNames[i], x, textY, style.weekdayPaint);

        }

        updateDayGrid();
        drawSelectedRange(canvas);

        calendar.setTime(currentDate);
        // The year and the zero-based month are joined into strings only to test whether today
        // falls in the shown month. If it does, today's cell is its day minus 1 plus
        // firstCellOffset; for example, day 15 with offset 3 is cell 17.
        String shownMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String todayMonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        int todayIndex = -1;
        if (shownMonth.equals(todayMonth)) {
            int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
            todayIndex = todayDay - 1 + firstCellOffset;
        }
        for (int i = 0; i < 42; i++) {
            int color = style.textColor;
            if (isBeforeMonth(i)) {
                color = style.lineColor;
            } else if (isAfterMonth(i)) {
                color = style.lineColor;
            }
            if (todayIndex != -1 && i == todayIndex) {
                color = style.selectedTextColor;
            }
            drawCellText(canvas, i, "" + dayNumbers[i], color);
        }
        super.onDraw(canvas);

    }

    /**
     * Recomputes the layout only when the bounds change, using the sizes onMeasure stored, so
     * onMeasure has to run first.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        Log.d("anCalendar", "[onLayout] changed:" + (changed ? "new size" : "not change") + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        if (changed) {

            style.computeLayout();

        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Ignores the parent's constraints and sizes the view to the full screen width and two fifths
     * of the screen height; for example, a 1080 × 1920 screen gives 1080 × 768. These pixel values
     * also feed computeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        style.widthPx = getResources().getDisplayMetrics().widthPixels;
        style.heightPx = getResources().getDisplayMetrics().heightPixels * 2 / 5;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(style.widthPx, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(style.heightPx, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns true for every event, so the view goes on to receive the ACTION_UP that commits the
     * pending cell. On touch up, the pending date becomes both the start and the end of the
     * selection and is passed to the listener, which must be registered by then because it is
     * called directly.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                handleDownAt(x, y);
                break;
            case MotionEvent.ACTION_UP:

                if (pendingDate != null) {
                    selectedEndDate = selectedStartDate = pendingDate;
                    listener.onDateClick(pendingDate);
                    pendingDate = null;
                    invalidate();
                }

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Touches on the header set nothing but still trigger a redraw. Example: with cellWidth 154
     * and cellHeight 101.5, a touch at x 400 and 250 px below the header gives column 3, row 3 and
     * downIndex 16. The cell's month is chosen from the offsets before its day number is applied.
     */
    private void handleDownAt(float x, float y) {
        if (y > style.gridTop + style.headerHeight) {
            int column = (int) (Math.floor(x / style.cellWidth) + 1);
            int row = (int) (Math.floor((y - style.gridTop - style.headerHeight) / (float) (style.cellHeight)) + 1);
            downIndex = (row - 1) * 7 + column - 1;
            Log.d("anCalendar", "downIndex:" + downIndex);
            calendar.setTime(currentDate);
            if (isBeforeMonth(downIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (isAfterMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }

            calendar.set(Calendar.DATE, dayNumbers[downIndex]);

            pendingDate = calendar.getTime();
        }

        invalidate();
    }

    public void setOnItemClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    /**
     * Returns the year, a hyphen and the short name of currentDate's month; Calendar.MONTH is
     * zero-based, so it indexes monthNames directly.
     */
    public String getYearAndmonth() {
        calendar.setTime(currentDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        return "" + year + "-" + style.monthNames[month];
    }

}
