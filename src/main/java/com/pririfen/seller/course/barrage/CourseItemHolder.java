/*
 * Drives the time label of a course video: a countdown until the start, then a running live clock,
 * or the fixed start time once the course has ended. Two background threads spin on volatile
 * flags, and only while their ticking flag is set do they sleep 100 ms and recompute seconds from
 * startMillis. When the rounded whole second changes they post to the handler, which updates the
 * label on the thread that built this holder. bind() picks the phase and stop() ends both threads.
 */
package com.pririfen.seller.course.barrage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDThrowingScreenActivity;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoCourse;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoData;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * video info part of the course live page
 */
public class CourseItemHolder {

    private View itemView;
    private TextView startTimeText;
    private TextView pvText;
    private ImageView playButton;
    private String videoUrl;

    /**
     * The loop flag keeps the countdown thread alive, and the ticking flag makes it sample the
     * clock; both are written from the UI thread and read by the worker.
     */
    private volatile boolean countdownLoop;
    private volatile boolean countdownTicking;

    private volatile boolean elapsedLoop;
    private volatile boolean elapsedTicking;

    /**
     * Written by the worker threads and read in the handler; the int fields hold the rounded
     * seconds used to detect a change of whole second.
     */
    float remainingSeconds;
    int remainingSecondsInt;
    float elapsedSeconds;
    int elapsedSecondsInt;

    private long nowMillis;
    private long startMillis;
    private long endMillis;
    private String startTimestamp;
    private String endTimestamp;

    public CourseItemHolder(View itemView) {
        this.itemView = itemView;
        init();
    }

    /**
     * Created by field initialisation before the constructor body runs init(), so it exists before
     * either thread can post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The countdown posts once per second, but the label only changes once rounding
                // gives a negative value, for example -0.6 s rounds to -1.
                case 1:
                    if (remainingSecondsInt < 0) {
                        showLiveStarted();
                    }
                    break;
                // Reads elapsedSecondsInt when the message is handled, which may be newer than
                // when it was posted.
                case 2:
                    showElapsed(elapsedSecondsInt);
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            while (countdownLoop) {
                try {
                    if (countdownTicking) {
                        Thread.sleep(100);
                        //remember last state
                        int lastInt = Math.round(remainingSeconds);
                        //compute remaining
                        float millis = startMillis - System.currentTimeMillis();
                        // With 2400 ms left this gives 2.4, which rounds to 2; at 1499 ms it
                        // rounds to 1, which is below 2, so message 1 is posted.
                        remainingSeconds = millis / 1000;
                        remainingSecondsInt = Math.round(remainingSeconds);
                        //send message to trigger showing
                        if (remainingSecondsInt < lastInt) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable elapsedTask = new Runnable() {
        @Override
        public void run() {
            while (elapsedLoop) {
                try {
                    if (elapsedTicking) {
                        Thread.sleep(100);
                        // Taken before recomputing, so a message goes out only when the rounded
                        // value rises, about once per second.
                        int lastInt = Math.round(elapsedSeconds);
                        //compute elapsed
                        float diff = System.currentTimeMillis() - startMillis;
                        elapsedSeconds = diff / 1000;
                        elapsedSecondsInt = Math.round(elapsedSeconds);
                        //trigger handler
                        if (elapsedSecondsInt > lastInt) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Starts the countdown sampling; the label shows the start date rather than the remaining
     * seconds.
     */
    private void showCountdown() {
        countdownTicking = true;
        String start = formatStartTime(startMillis);
        String str = String.format(ResourceUtils.getString(R.string.course_start_advance), start);
        if (startTimeText != null) {
            startTimeText.setText(str);
        }
    }

    /**
     * Ends the countdown loop for good and switches the elapsed thread on, showing a zero clock
     * until its first tick.
     */
    private void showLiveStarted() {
        //stop countdown
        countdownTicking = false;
        countdownLoop = false;
        //elapsed start
        elapsedTicking = true;
        String liveTime = ResourceUtils.getString(R.string.course_live_time);
        String str = liveTime + "00 : 00 : 00";
        if (startTimeText != null) {
            startTimeText.setText(str);
        }
    }

    /**
     * Always formats in the fixed GMT+08 zone, whatever the device zone is.
     */
    private String formatStartTime(long startTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return format.format(startTime);
    }

    /**
     * The play button is wired only when a view was given, but both threads start in every case
     * and run until stop() or showStartTime() clears their loop flags.
     */
    private void init() {
        if (itemView != null) {
            startTimeText = itemView.findViewById(R.id.tv_course_start_time);
            pvText = itemView.findViewById(R.id.id_course_pv);
            playButton = itemView.findViewById(R.id.iv_course_play);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(videoUrl)) {
                        ToastUtils.showShort("视频链接不存在，请退出重试");
                    } else {
                        DVDThrowingScreenActivity.startDVDThrowingScreenActivity(videoUrl);
                    }
                }
            });
        }
        countdownLoop = true;
        elapsedLoop = true;
        Thread elapsedThread = new Thread(elapsedTask);
        elapsedThread.start();
        Thread countdownThread = new Thread(countdownTask);
        countdownThread.start();
    }

    /**
     * set startTime label to the elapsed time
     */
    public void showElapsed(int elapsed) {
        // For 3725 seconds this gives sec 5, min 62 % 60 = 2 and hour 1, shown as 01 : 02 : 05;
        // hours above 99 keep all their digits.
        int sec = elapsed % 60;
        int min = elapsed / 60 % 60;
        int hour = elapsed / 60 / 60;
        String secStr, minStr, hourStr;
        if (hour == 0) {
            hourStr = "00";
        } else if (hour > 9) {
            hourStr = String.valueOf(hour);
        } else {
            hourStr = "0" + hour;
        }
        if (min == 0) {
            minStr = "00";
        } else if (min > 9) {
            minStr = String.valueOf(min);
        } else {
            minStr = "0" + min;
        }
        if (sec == 0) {
            secStr = "00";
        } else if (sec > 9) {
            secStr = String.valueOf(sec);
        } else {
            secStr = "0" + sec;
        }
        String liveTime = ResourceUtils.getString(R.string.course_live_time);
        String str = liveTime + hourStr + " : " + minStr + " : " + secStr;
        if (startTimeText != null) {
            startTimeText.setText(str);
        }
    }

    /**
     * stop two timing thread
     */
    public void stop() {
        // Both threads leave their loops after the current pass; init() runs only in the
        // constructor, so they cannot be restarted.
        countdownLoop = false;
        countdownTicking = false;
        elapsedLoop = false;
        elapsedTicking = false;
    }

    /**
     * interface method to hide pv data
     */
    public void hidePv() {
        if (pvText != null) {
            pvText.setVisibility(View.GONE);
        }
    }

    /**
     * just to show the startTime stamp
     */
    public void showStartTime() {
        // The course has ended, so both threads are ended and the label holds the formatted start
        // time.
        countdownLoop = false;
        countdownTicking = false;
        elapsedLoop = false;
        elapsedTicking = false;
        String start = formatStartTime(startMillis);
        String startTime = ResourceUtils.getString(R.string.course_start_time);
        String str = startTime + start;
        if (startTimeText != null) {
            startTimeText.setText(str);
        }
    }

    /**
     * interface method to bind course info to the ui
     *
     * @param courseInfo the course info fetched
     */
    public void bind(DVDCourseLiveBaseInfoData courseInfo) {
        // Sampled once, so the phase chosen below stays fixed until bind() is called again.
        nowMillis = System.currentTimeMillis();
        if (courseInfo != null && courseInfo.getCourse() != null) {
            DVDCourseLiveBaseInfoCourse course = courseInfo.getCourse();
            String start = course.getStartTimestamp();
            startTimestamp = start;
            // Timestamps arrive in seconds; an unparsable value gives 0, which makes any current
            // time count as started.
            startMillis = DateUtils.parseLongOrZero(start) * 1000L;
            String end = course.getEndTimestamp();
            endTimestamp = end;
            endMillis = DateUtils.parseLongOrZero(end) * 1000L;
            videoUrl = course.getVideoUrl();
            String pv = course.getPv();
            setPv(pv);
        }
        // When courseInfo or its course is null, the videoUrl from an earlier bind is kept.
        if (TextUtils.isEmpty(videoUrl)) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }
        // A positive end time marks the course as ended; otherwise the phase depends on whether
        // now is before the start.
        if (endMillis <= 0) {
            //not ended
            if (nowMillis < startMillis) {
                showCountdown();
            } else {
                showLiveStarted();
            }
        } else {
            //ended
            showStartTime();
        }
    }

    /**
     * interface method to set pv data
     */
    public void setPv(String pv) {
        // Appends a fixed suffix to the raw value, so a null pv is shown as the text "null".
        String pvStr = pv + "人气";
        if (pvText != null) {
            pvText.setText(pvStr);
        }
    }
}
