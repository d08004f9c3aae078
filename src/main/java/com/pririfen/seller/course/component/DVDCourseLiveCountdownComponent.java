/*
 * Drives a course's live-status header. refreshData reads the course start and end timestamps,
 * scales them to milliseconds and picks one of three states: finished, counting down to the start,
 * or counting up since the start. The constructor starts two background threads that poll the
 * clock every 100 ms while enabled. When the rounded whole-second value changes, a thread posts a
 * message to mHandler, which writes the TextViews on the handler's thread. The threads and handler
 * share startTime, newTime and mLiveNewTime, and the volatile flags, switched by advance, live,
 * liveFinishState and finishThread, decide which loop works and whether it keeps running.
 */
package com.pririfen.seller.course.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.model.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.util.DVDDateUtil;
import com.pririfen.seller.util.ResourcesUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DVDCourseLiveCountdownComponent {

    private String LOG_TAG = DVDCourseLiveCountdownComponent.class.getSimpleName();

    private Context mContext;
    private View mParentView;
    private TextView mDayTextView;
    private TextView mHoursTextView;
    private TextView mMinTextView;
    private TextView mSecTextView;
    private TextView mStartTime;
    private TextView mPVTextView;
    private LinearLayout mReviewLinearLayout;
    private DVDCourseLiveBaseInfoData dvdCourseLiveBaseInfoData;

    /**
     * Captured once per refreshData call and used only to choose the state; the threads read the
     * clock themselves.
     */
    private long currentTime;//当前时间

    /**
     * Epoch milliseconds, written by refreshData and read by both polling threads and by
     * getSimpleDate.
     */
    private long startTime;//直播开始时间
    private long endTime;//直播结束时间
    private String startTimestamp;
    private String endTimestamp;

    /**
     * Remaining seconds to the start as a float; each pass compares the rounded new value with the
     * rounded old one, so only one message goes out per whole second, and newTime carries that
     * value to the handler.
     */
    float countTime;//计算时间,用来只执行一次event
    int newTime;
    /**
     * Elapsed seconds since the start, used like countTime but increasing; mLiveNewTime is what
     * the handler formats.
     */
    float mLiveCountTime;//计算时间,用来只执行一次event
    int mLiveNewTime;

    /**
     * The *CountDown flags keep each thread's loop alive, while the *CanCountDown flags let a pass
     * do work. They are volatile because the main thread writes them and the worker threads read
     * them.
     */
    private volatile boolean isStartCountDown;
    private volatile boolean isStartCanCountDown;
    private volatile boolean isLiveCountDown;
    private volatile boolean isLiveCanCountDown;

    public DVDCourseLiveCountdownComponent(Context mContext, View parentView) {
        this.mContext = mContext;
        this.mParentView = parentView;
        initView();
    }

    public void refreshData(DVDCourseLiveBaseInfoData dvdCourseLiveBaseInfoData) {
        this.dvdCourseLiveBaseInfoData = dvdCourseLiveBaseInfoData;

        currentTime = System.currentTimeMillis();

        // With null data or a null course the time fields keep their previous values (zero on the
        // first call), and the state below is chosen from those.
        if (dvdCourseLiveBaseInfoData != null && dvdCourseLiveBaseInfoData.getCourse() != null) {
            DVDCourseLiveBaseInfoCourse course = dvdCourseLiveBaseInfoData.getCourse();

            startTimestamp = course.getStartTimestamp();
            // The parsed value is treated as seconds and multiplied by 1000 so it compares against
            // System.currentTimeMillis().
            startTime = DVDDateUtil.getLongTime(startTimestamp) * 1000L;

            endTimestamp = course.getEndTimestamp();
            endTime = DVDDateUtil.getLongTime(endTimestamp) * 1000L;

            refreshPV(course.getPv());
        }

        // Order matters: any positive end time marks the course finished whatever the clock says,
        // and only otherwise is the start compared with now. If currentTime equals startTime
        // exactly, no branch runs.
        if (endTime > 0) {
            liveFinishState();
        } else if (currentTime < startTime) {
            advance();
        } else if (currentTime > startTime) {
            live();
        }

    }

    /**
     * Enables the countdown thread and shows the review layout with the formatted start time; the
     * day/hour/minute/second views are filled by later handler ticks.
     */
    private void advance() {
        isStartCanCountDown = true;

        String startTimeString = ResourcesUtil.getString(R.string.course_start_time) + getSimpleDate(startTime);

        if (mReviewLinearLayout != null) {
            mReviewLinearLayout.setVisibility(View.VISIBLE);
        }
        if (mStartTime != null) {
            mStartTime.setText(startTimeString);
        }
    }

    /**
     * Clearing isStartCountDown ends the countdown thread's loop for good; the placeholder text is
     * replaced by addLiveTime at the first count-up tick.
     */
    private void live() {
        isStartCanCountDown = false;
        isStartCountDown = false;

        isLiveCanCountDown = true;

        String liveTimeString = ResourcesUtil.getString(R.string.course_live_time) + "00 : 00 : 00";

        if (mReviewLinearLayout != null) {
            mReviewLinearLayout.setVisibility(View.GONE);
        }
        if (mStartTime != null) {
            mStartTime.setText(liveTimeString);
        }
    }


    /**
     * String concatenation turns a null pv into the text "null" followed by the suffix.
     */
    public void refreshPV(String pv) {
        String pvString = pv + "人气";

        if (mPVTextView != null) {
            mPVTextView.setText(pvString);
        }
    }


    /**
     * Clearing all four flags lets both threads leave their loops, and nothing restarts them
     * because threads are only created in initView.
     */
    public void liveFinishState() {

        isStartCountDown = false;
        isStartCanCountDown = false;

        isLiveCountDown = false;
        isLiveCanCountDown = false;


        String startTimeString = ResourcesUtil.getString(R.string.course_start_time) + getSimpleDate(startTime);

        if (mStartTime != null) {
            mStartTime.setText(startTimeString);
        }
        if (mReviewLinearLayout != null) {
            mReviewLinearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * When mParentView is null the views stay null, which is why every setter checks them. Both
     * loop flags are set before the threads start so the loops are entered, and the threads stay
     * idle until a *CanCountDown flag is set.
     */
    private void initView() {
        if (mParentView != null) {
            mDayTextView = mParentView.findViewById(R.id.tv_course_count_down_day);
            mHoursTextView = mParentView.findViewById(R.id.tv_course_count_down_hours);
            mMinTextView = mParentView.findViewById(R.id.tv_course_count_down_min);
            mSecTextView = mParentView.findViewById(R.id.tv_course_count_down_sec);

            mStartTime = mParentView.findViewById(R.id.tv_course_start_time);

            mReviewLinearLayout = mParentView.findViewById(R.id.ll_course_count_down_review);

            mPVTextView = mParentView.findViewById(R.id.id_course_pv);
        }

        isStartCountDown = true;
        isLiveCountDown = true;

        Thread liveTimeThread = new Thread(mLiveTimeRunnable);
        liveTimeThread.start();

        Thread startTimeThread = new Thread(mStartTimeRunnable);
        startTimeThread.start();

    }

    /**
     * Splits seconds into days, hours, minutes and seconds without padding. For example, 90061
     * gives sec 1 and min 1501, then hour 25 and min 1, then day 1 and hour 1.
     */
    public void addTime(int second) {
        int sec = second % 60;

        int min = second / 60;

        int hour = min / 60;

        min = min % 60;

        int day = hour / 24;

        hour = hour % 24;


        if (mDayTextView != null) {
            mDayTextView.setText(String.valueOf(day));
        }
        if (mHoursTextView != null) {
            mHoursTextView.setText(String.valueOf(hour));
        }
        if (mMinTextView != null) {
            mMinTextView.setText(String.valueOf(min));
        }
        if (mSecTextView != null) {
            mSecTextView.setText(String.valueOf(sec));
        }
    }

    /**
     * Always formats in the fixed UTC+8 zone, independent of the device zone, with a new formatter
     * on each call.
     */
    private String getSimpleDate(long dateLong) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return simpleDateFormat.format(dateLong);
    }

    /**
     * Builds "HH : MM : SS" with two-digit padding; hours are not folded into days, so 100 hours
     * shows as "100". For example, 3725 gives 01 : 02 : 05.
     */
    public void addLiveTime(int second) {
        int sec = second % 60;
        String secString = "";
        if (sec == 0) {
            secString = "00";
        } else if (sec > 9) {
            secString = String.valueOf(sec);
        } else {
            secString = "0" + sec;
        }

        int min = second / 60;

        int hour = min / 60;

        min = min % 60;
        String minString = "";
        if (min == 0) {
            minString = "00";
        } else if (min > 9) {
            minString = String.valueOf(min);
        } else {
            minString = "0" + min;
        }

        String hourString = "";
        if (hour == 0) {
            hourString = "00";
        } else if (hour > 9) {
            hourString = String.valueOf(hour);
        } else {
            hourString = "0" + hour;
        }
        String liveTime = ResourcesUtil.getString(R.string.course_live_time) + hourString + " : " + minString + " : " + secString;
        if (mStartTime != null) {
            mStartTime.setText(liveTime);
        }
    }


    /**
     * Sends message 1 when the rounded remaining seconds drop. Once the remaining time rounds to a
     * negative number, the handler switches to live().
     */
    private Runnable mStartTimeRunnable = new Runnable() {
        @Override
        public void run() {
            while (isStartCountDown) {
                try {
                    if (isStartCanCountDown) {
                        //倒计时
                        Thread.sleep(100);

                        float oldTime = countTime;
                        countTime = (startTime - System.currentTimeMillis()) / 1000.0F;
                        newTime = Math.round(countTime);

                        if (newTime < Math.round(oldTime)) {
                            mHandler.sendEmptyMessage(1);
                        }

                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Sends message 2 when the rounded elapsed seconds rise since the previous pass.
     */
    private Runnable mLiveTimeRunnable = new Runnable() {
        @Override
        public void run() {
            while (isLiveCountDown) {
                try {
                    if (isLiveCanCountDown) {
                        //直播计时
                        Thread.sleep(100);

                        float oldTime = mLiveCountTime;
                        mLiveCountTime = (System.currentTimeMillis() - startTime) / 1000.0F;
                        mLiveNewTime = Math.round(mLiveCountTime);

                        if (mLiveNewTime > Math.round(oldTime)) {
                            mHandler.sendEmptyMessage(2);
                        }

                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the component, so
     * view updates run there rather than on the polling threads. It reads the shared fields at
     * handling time, so it always shows their latest values.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A negative remaining time means the start has passed, so the header switches
                    // from countdown to count-up.
                    if (newTime >= 0) {
                        addTime(newTime);
                    } else {
                        live();
                    }
                    break;
                case 2:
                    addLiveTime(mLiveNewTime);
                    break;
            }
        }
    };


    /**
     * Each thread leaves its loop after finishing its current pass.
     */
    public void finishThread() {
        isStartCountDown = false;
        isStartCanCountDown = false;

        isLiveCountDown = false;
        isLiveCanCountDown = false;
    }

}
