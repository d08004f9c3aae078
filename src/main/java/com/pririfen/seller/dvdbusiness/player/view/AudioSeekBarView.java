/*
 * Builds a seek bar row with two time labels by inflating a layout, binding its views to this
 * object and adding it as a child. Changes on the bar reach the caller through
 * SeekBarChangeListener. The caller drives the bar with setMaxValue and setSeekBarProgress, and
 * the labels with the setTv methods. formatTime turns whole seconds into mm:ss or hh:mm:ss text
 * for the labels. After release the bound fields are null, and setSeekBarProgress is the one
 * setter that checks for this.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.common.dvduikit.kseekbar.BubbleSeekBar;
import com.pririfen.seller.R;

/**
 * 播放器进度条
 * 给上层最好就是滑动条和两端的值
 */

public class AudioSeekBarView extends FrameLayout {

    private View layoutView;//视图布局

    @Bind(R.id.seek_bar_audio)
    BubbleSeekBar seekBarAudio;

    @Bind(R.id.tv_left_time)
    TextView tvLeftTime; // 左边文字变化

    @Bind(R.id.tv_right_time)
    TextView tvRightTime; // 右边时间变化

    private SeekBarChangeListener listener;//seekBar变化监听

    /**
     * -1 means no maximum has been applied yet. setMaxValue turns any non-positive argument into a
     * positive one, so its first call always differs from -1 and always applies.
     */
    private int maxValue = -1;


    public AudioSeekBarView(Context context) {
        super(context);
        initView();
    }

    public AudioSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 格式化时间
     *
     * @param time 时间 秒
     * @return  把时间转换成字符串
     */
    public static String formatTime(int time) {
        if (time < 10) {
            return "00:0" + time;
        }
        // From 10 to 59 seconds no padding is needed, e.g. 42 gives "00:42".
        if (time < 60) {
            return "00:" + time;
        }
        if (time < 3600) {
            int min = time / 60;
            int sec = time - min * 60;
            if (min < 10) {
                if (sec < 10) {
                    return "0" + min + ":" + "0" + sec;
                } else {
                    return "0" + min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    return min + ":" + "0" + sec;
                } else {
                    return min + ":" + sec;
                }
            }
        }
        int hour = time / 3600;
        int hMin = time - hour * 3600;
        int min = hMin / 60;
        int sec = hMin - min * 60;
        if (hour < 10) {
            if (min < 10) {
                if (sec < 10) {
                    return "0" + hour + ":" + "0" + min + ":" + "0" + sec;
                } else {
                    return "0" + hour + ":" + "0" + min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    return "0" + hour + ":" + min + ":" + "0" + sec;
                } else {
                    return "0" + hour + ":" + min + ":" + sec;
                }
            }
        } else {
            if (min < 10) {
                if (sec < 10) {
                    return hour + ":" + "0" + min + ":" + "0" + sec;
                } else {
                    return hour + ":" + "0" + min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    return hour + ":" + min + ":" + "0" + sec;
                } else {
                    return hour + ":" + min + ":" + sec;
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // The layout is inflated without a parent and bound before the listener is set, because
        // seekBarAudio stays null until ButterKnife.bind fills it.
        layoutView = View.inflate(getContext(), R.layout.view_seek_bar_audio_layout, null);
        ButterKnife.bind(this, layoutView);//绑定
        // Only onProgressChanged forwards progress; the other two are left empty. The listener
        // field is read at callback time, so it may be set after construction.
        seekBarAudio.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                if (listener != null) {
                    listener.onSeekBarChange(progress);
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
        addView(layoutView);
    }

    /**
     * 解除视图绑定
     */
    public void release() {
        ButterKnife.unbind(this);
    }

    /**
     * 设置最大时间
     * @param maxValue
     */
    public void setMaxValue(int maxValue) {
        if (maxValue <= 0) {//如果不大于0，设置成60
            maxValue = 60;
        }
        if (maxValue != this.maxValue) {
            this.maxValue = maxValue;
            seekBarAudio.setMax(maxValue);
            setTvRightTime(maxValue);
        }
    }

    /**
     * 添加滑动条变化监听
     */
    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置滑动条位置
     */
    public void setSeekBarProgress(int progress) {
        // seekBarAudio is null after release, because unbind clears the bound fields.
        if (seekBarAudio != null) {
            seekBarAudio.setProgress(progress);
        }
    }

    /**
     * 设置时间
     * @param maxTime int类型的时间 毫秒
     */
    public void setTvLeftTime(int maxTime) {
        // Integer division keeps whole seconds only, e.g. 65500 ms gives 65 s and "01:05".
        tvLeftTime.setText(formatTime(maxTime / 1000));
    }

    /**
     * 设置时间
     * @param maxTime long类型的时间 毫秒
     */
    public void setTvRightTime(long maxTime) {
        // The division is done on the long before narrowing to int seconds, e.g. 3725000 gives
        // 3725 and "01:02:05".
        tvRightTime.setText(formatTime((int) (maxTime / 1000L)));
    }

    /**
     * 设置左边时间
     * @param text 文字
     */
    public void setTvLeftTime(String text) {
        // The text is shown as given, without going through formatTime.
        tvLeftTime.setText(text);
    }

    /**
     * 设置右边时间
     * @param text 文字
     */
    public void setTvRightTime(String text) {
        tvRightTime.setText(text);
    }

    /**
     * 进度条滑动监听
     */
    public interface SeekBarChangeListener {
        /**
         * Called from onProgressChanged with the integer progress; the float value from the bar is
         * not passed on.
         */
        void onSeekBarChange(int progress);//滑动条变化监听
    }
}
