/*
 * Writes start-time and countdown text for a live session into a TextView. Two Runnable tasks do
 * this, registered with a GlobalTimeRegistrar that also holds the current time in seconds.
 * setTimeShow registers time, which shows the start time and switches to a countdown in the last
 * hour. setLiveTime registers liveTime, which counts down to the start and then shows the elapsed
 * time. Both read startTime from the LiveRoomData and call iTimeToDo once the start is near, and
 * release removes both tasks.
 */
package com.pririfen.seller.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveRoomData;
import com.pririfen.seller.interfaces.live.ITimeToDo;
import com.pririfen.seller.util.BnDateUtils;

import java.text.SimpleDateFormat;

public class LiveTopTime {
    private TextView textView;
    @Nullable
    private ITimeToDo iTimeToDo;

    public void setiTimeToDo(ITimeToDo iTimeToDo) {
        this.iTimeToDo = iTimeToDo;
    }


    /**
     * 开始时间 秒值
     */
    long startTime = 0;

    /**
     * 设置定时
     */
    public void setTimeShow(View preV, @NonNull LiveRoomData m) {
        // The registrar is fetched and the time task added only on the first call, so later calls
        // just refresh the clock, the start time and the target view.
        textView = (TextView) ViewUtil.findChildView(preV, R.id.id_chat_user_applay_time);
        if (globalTimeRegistrar == null) {
            globalTimeRegistrar = GlobalTimeRegistrar.getSingleGlobalTimeRegistrar();
            globalTimeRegistrar.addTask(time);
        }
        globalTimeRegistrar.setDateSecond(m.getDatetime());
        startTime = m.getStartTime();
    }

    public void setLiveTime(View v, @NonNull LiveRoomData m)
    {
        textView = (TextView) v;
        if (globalTimeRegistrar == null)
        {
            globalTimeRegistrar = GlobalTimeRegistrar.getSingleGlobalTimeRegistrar();
        }

        // Unlike setTimeShow, this adds liveTime on every call, not only when the registrar is
        // first obtained.
        globalTimeRegistrar.addTask(liveTime);

        globalTimeRegistrar.setDateSecond(m.getDatetime());
        startTime = m.getStartTime();
    }

    /**
     * 釋放
     */
    public void release()
    {
        // Removes both tasks, whichever setter registered them. Before either setter has run, the
        // registrar is null and nothing happens.
        if (globalTimeRegistrar != null)
        {
            globalTimeRegistrar.removeTask(time);
            globalTimeRegistrar.removeTask(liveTime);
        }
    }


    @NonNull
    private String result = "";
    private GlobalTimeRegistrar globalTimeRegistrar;

    /**
     * 正常倒计时
     */
    @NonNull
    Runnable time = new Runnable() {
        @Override
        public void run() {
            if (globalTimeRegistrar == null)
                return;
            // A countdown shows from an hour before the start onward. For example, with 240 s left
            // the countdown shows and, because 240 is under 300, iTimeToDo runs and this task is
            // removed. With 7200 s left the else branch shows the start time instead.
            if (startTime - globalTimeRegistrar.getDateSecond() <= 3600) {
                String timeString = BnDateUtils.timeRemains(
                        globalTimeRegistrar.getDateSecond(), startTime);
                if (timeString != null) {
                    textView.setText("开始倒计时: " + timeString);
                    if ((startTime - globalTimeRegistrar.getDateSecond()) <= 5 * 60) {
                        // The task is removed only when a callback is set; without one, the
                        // countdown keeps updating.
                        if (iTimeToDo != null) {
                            iTimeToDo.timetodo();
                            globalTimeRegistrar.removeTask(time);
                        }
                    }
                } else {
                    textView.setText("开始倒计时: 00:00:00");
                }
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // startTime is in seconds, so it is multiplied by 1000 for SimpleDateFormat, which
                // formats milliseconds.
                result = sdf.format(startTime * 1000L);
                int currDay = BnDateUtils.defToday(
                        globalTimeRegistrar.getDateSecond(), startTime);
                int currYear = BnDateUtils.defYear(
                        globalTimeRegistrar.getDateSecond(), startTime);
                // A defToday result of 0, -1 or 1 selects a today, yesterday or tomorrow prefix.
                // Other days show month and day, and the year is added when defYear is not 0.
                if (currDay == 0) {
                    result = "直播开始时间 今天" + result;
                } else if (currDay == -1) {
                    result = "昨天 " + result;
                } else if (currDay == 1) {
                    result = "直播开始时间 明天" + result;
                } else if (currYear == 0) {
                    sdf = new SimpleDateFormat("MM-dd HH:mm");
                    result = "直播开始时间  " + sdf.format(startTime * 1000L);
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    result = "直播开始时间  " + sdf.format(startTime * 1000L);
                }
                textView.setText("" + result);
            }
        }
    };

    /**
     * 直播倒数
     */
    @Nullable
    Runnable liveTime = new Runnable() {
        @Override
        public void run()
        {
            if (globalTimeRegistrar == null)
                return;

            if (textView == null)
            {
                return;
            }

            if (globalTimeRegistrar.getDateSecond() < startTime)
            {
                // The callback fires once at most 1 s remains, then is cleared so it runs only
                // once.
                if (startTime - globalTimeRegistrar.getDateSecond() <= 1)
                {
                    if (iTimeToDo != null)
                    {
                        iTimeToDo.timetodo();
                        iTimeToDo = null;
                    }
                }

                String timeString = BnDateUtils.timeRemains(globalTimeRegistrar.getDateSecond(), startTime);
                textView.setText("直播倒计时" + timeString);
            }
            else
            {
                // The arguments are swapped compared with the countdown branch, with startTime
                // first once the start has passed.
                String timeString = BnDateUtils.timeRemains(startTime, globalTimeRegistrar.getDateSecond());
                textView.setText("直播进行:" + timeString);
            }
        }
    };


}
