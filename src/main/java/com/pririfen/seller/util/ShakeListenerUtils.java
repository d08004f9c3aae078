/*
 * Turns accelerometer readings into a shake event. When any axis passes the threshold, it shows a
 * ShakeDialog, vibrates, and sets a mode-specific animation and sound. It also has
 * LocalLocationUtils start and pass on the location. The end and isfirst flags form a lock: end
 * blocks further shakes until a quiet reading after a delay clears it, or until setEnd changes it.
 * flag is fixed at construction and chooses the animation, sound, cancel rule and delay.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.ShakeTransBean;
import com.pririfen.seller.ui.view.ShakeDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

public class ShakeListenerUtils implements SensorEventListener {
    private Context context;

    /**
     * Time of the last accepted shake in ms. It is 0 until a shake happens, and the reset checks
     * require it to be non-zero.
     */
    private long time = 0;

    // 震动器
    private Vibrator vibrator;

    // 摇一摇状态
    private boolean isfirst = false;
    /**
     * True while a shake is being handled; new shakes are ignored until it is cleared.
     */
    private boolean end = false;
    //    摇一摇详情界面
    private ShakeDialog shakeDialog;
    //动画
    private DraweeController draweeController;
    private int flag;//标志是开店还是摇奖的摇一摇
    private SoundPool soundPool;//声音
    /**
     * Sample ids from SoundPool.load, played by the load-complete listeners.
     */
    private int sound1;
    private int sound2;
    private LocalLocationUtils localLocationUtils;


    public ShakeDialog getShakeDialog() {
        return shakeDialog;
    }

    /**
     * 手机摇晃检测工具类的构造器
     *
     * @param context 环境上下文
     */
    public ShakeListenerUtils(@NonNull Context context, int c, @NonNull LocalLocationUtils localLocationUtils) {
        this.context = context;
        this.localLocationUtils = localLocationUtils;
        // Gives location a fresh ShakeTransBean and starts it at construction, before any shake.
        localLocationUtils.setShakeTransBean(new ShakeTransBean());
        localLocationUtils.localStart();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        shakeDialog = new ShakeDialog(context, c);
        // Stays the controller for modes other than 0 and 1, which build no animation of their
        // own.
        draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).build();
        //增加声音
        soundPool = new SoundPool(2,//混音项目数量
                AudioManager.STREAM_MUSIC,//流的类型
                0);//采样率转化质量
        // Mode 0 or 1, matching SensorManagerUtils.BONUS and OPENSHOP.
        this.flag = c;
    }


    /**
     * 重力感应器感应获得变化数据
     */
    @Override
    public void onSensorChanged(@NonNull SensorEvent event) {
        // 获取加速度传感器的数据
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        // Accelerometer values are in m/s² and include gravity, so a phone at rest reads about 9.8
        // on one axis; passing 17 takes a clear jerk.
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // 判断是否达到了算法的阈值
            if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
                    .abs(values[2]) > 17)) {
                // 摇晃手机后，启动震动器
                if (!end && !shakeDialog.isShowing()) {
                    // The lock is set first, so later readings in the same burst do nothing.
                    end = true;
                    isfirst = true;
                    time = System.currentTimeMillis();
                    shakeDialog.show();
                    localLocationUtils.localStart();
                    localLocationUtils.setTransLocation(true);
                    // Other flag values keep the previous controller and play no sound.
                    switch (flag) {
                        case 0:
                            draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res://drawable/2130837971")).setAutoPlayAnimations(true).build();
                            // Mode 0 still lets the back key close the dialog but not an outside
                            // touch.
                            shakeDialog.setCanceledOnTouchOutside(false);
                            //开始活动的时候加载资源
                            sound1 = soundPool.load(context, R.raw.getmoney1, 1);
                            //调用播放的方法，priority这个无效，一个占位的参数
                            soundPool.setOnLoadCompleteListener(new SoundPool
                                    .OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(@NonNull SoundPool soundPool, int sampleId,
                                                           int status) {
                                    // Plays once the sample is decoded. Each shake loads the sound
                                    // again and replaces the listener.
                                    soundPool.play
                                            (sound1,
                                                    1000,
                                                    1000,
                                                    1, //优先级，0最低，暂时无效
                                                    0, //循环播放，0是不循环，-1是永远循环
                                                    1); //播放比率，0.5~2，一般是1
                                }
                            });
                            break;
                        case 1:
                            draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri
                                    .parse("res://drawable/2130837973") ).setAutoPlayAnimations
                                    (true).build();
                            // Mode 1 blocks both back and outside touch, so only code can close
                            // the dialog.
                            shakeDialog.setCancelable(false);
                            //开始活动的时候加载资源
                            sound2 = soundPool.load(context, R.raw.openshop1, 1);
                            //调用播放的方法，priority这个无效，一个占位的参数
                            soundPool.setOnLoadCompleteListener(new SoundPool
                                    .OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(@NonNull SoundPool soundPool, int sampleId,
                                                           int status) {
                                    soundPool.play
                                            (sound2,
                                                    1000,
                                                    1000,
                                                    1, //优先级，0最低，暂时无效
                                                    0, //循环播放，0是不循环，-1是永远循环
                                                    1); //播放比率，0.5~2，一般是1
                                }
                            });
                            break;
                    }
                    // Set after the switch so the chosen mode's controller is the one shown.
                    shakeDialog.getImg().setController(draweeController);
                    // Vibrates for 500 ms.
                    vibrator.vibrate(500);
                }
            } else if (isfirst) {
                // The lock clears only on a below-threshold reading after the delay: 1 s for mode
                // 0, 3 s for mode 1. Example, mode 0 shake at t=10000: a quiet reading at 10800
                // keeps the lock, and one at 11000 or later clears it. A new shake also needs the
                // dialog closed.
                if (flag == 0 && time <= System.currentTimeMillis() - 1000L && time != 0L && end) {
                    end = false;
                    isfirst = false;
                }
                if (flag == 1 && time <= System.currentTimeMillis() - 3000L && time != 0L && end) {
                    end = false;
                    isfirst = false;
                }
            }

        }
    }


    /**
     * 当传感器精度改变时回调该方法，我们实现的功能是检测手机的摇晃状态，不需要
     * 对精度变化的情况进行记录，所以这个方法不需要做什么处理。
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
        // isfirst is set to the opposite of end. Setting end stops location and closes the dialog;
        // clearing it restarts location.
        isfirst = !end;
        if (end) {
            localLocationUtils.localStop();
            shakeDialog.dismiss();
        } else {
            localLocationUtils.localStart();
        }
    }


}
