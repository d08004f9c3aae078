/*
 * Shows live-room bonus announcements in two one-view slots, a left and a right container.
 * Messages go into a thread-safe queue through enqueue. After start(), a Timer thread polls one
 * message every 2000 ms and posts it to a Handler, which does all view work on the Handler's
 * thread. The Handler fills an empty slot, preferring left. If both slots are full, it re-queues
 * the message and fades out whichever view was created earlier. Each placed view runs its own
 * chain of animations that ends with its removal, and onDestroy stops the polling.
 */
package com.pririfen.seller.live.bonus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.livevideo.format.NumberUtil;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveBonusOverlay implements LifecycleComponent {

    /**
     * Views are added only while a container has no children, so each container acts as a single
     * display slot.
     */
    protected LinearLayout leftContainer;

    protected LinearLayout rightContainer;


    /**
     * LinkedBlockingQueue lets enqueue run on any thread while the Timer thread polls
     * concurrently.
     */
    private LinkedBlockingQueue<DVDZBBonusMessage> messageQueue;

    /**
     * Each field holds the instance started most recently; a fresh one is loaded before each
     * start, so every running animation keeps its own listener.
     */
    private TranslateAnimation inAnimation;

    AlphaAnimation outAnimation;

    ScaleAnimation numberAnimation;


    private Context context;

    private Timer timer;

    /**
     * The casts require the three anim resources to have translate, alpha and scale roots
     * respectively; anything else throws ClassCastException here.
     */
    public LiveBonusOverlay(LinearLayout leftContainer, LinearLayout rightContainer, Context context) {
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;

        this.context = context;
        messageQueue = new LinkedBlockingQueue<>();

        inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_in);
        outAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_out);
        numberAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_number);
    }

    /**
     * The empty-slot check repeats the Handler's test, so a stray call cannot stack two views. The
     * listener is attached right after startAnimation; the animation only advances on later
     * frames, so its end callback still reaches LeftSlotInListener.
     */
    private void showInLeft(View v) {
        if (leftContainer.getChildCount() > 0) {
            return;
        }
        leftContainer.addView(v);
        inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_in);
        v.startAnimation(inAnimation);

        inAnimation.setAnimationListener(new LeftSlotInListener(this, v));
    }

    /**
     * Right-slot twin of showInLeft, with RightSlotInListener driving the rest of the chain.
     */
    private void showInRight(View v) {
        if (rightContainer.getChildCount() > 0) {
            return;
        }
        rightContainer.addView(v);
        inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_in);
        v.startAnimation(inAnimation);


        inAnimation.setAnimationListener(new RightSlotInListener(this, v));
    }


    /**
     * Forced early exit for the older left view. The caller must ensure the container is not
     * empty, since child 0 is used directly. On end it removes whatever sits at index 0.
     */
    private void fadeOutLeft() {
        View view = leftContainer.getChildAt(0);
        outAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftContainer.removeViewAt(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(outAnimation);
    }

    /**
     * Same forced fade for the right slot, removing index 0 of rightContainer when the fade ends.
     */
    private void fadeOutRight() {
        View view = rightContainer.getChildAt(0);
        outAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_out);

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightContainer.removeViewAt(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(outAnimation);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the overlay.
     * Because every container change happens in handleMessage, construction has to happen on the
     * UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4098: {
                    // Message code 4098 is the only one posted, from the TimerTask, with the bonus
                    // message in obj.
                    DVDZBBonusMessage dvdzbBonusMessage = (DVDZBBonusMessage) msg.obj;
                    int left = leftContainer.getChildCount();
                    int right = rightContainer.getChildCount();

                    if (left > 0 && right > 0) {
                        //两个位置都被占用: 重新入队, 移除较早显示的那个
                        messageQueue.add(dvdzbBonusMessage);

                        View child = leftContainer.getChildAt(0);
                        View child2 = rightContainer.getChildAt(0);
                        ImageView image = child.findViewById(R.id.spv_v6_bonus_img);
                        ImageView image2 = child2.findViewById(R.id.spv_v6_bonus_img);

                        // These tags are the creation timestamps set in createBonusView, so the
                        // casts rely on every slot view having been built there.
                        Long tag = (Long) image.getTag();
                        Long tag2 = (Long) image2.getTag();


                        // A smaller timestamp means an older view. For example, a left tag of 1000
                        // and a right tag of 1500 fade the left view; equal tags fade the right
                        // one.
                        if (tag < tag2) {
                            fadeOutLeft();
                        } else {
                            fadeOutRight();
                        }

                    } else {
                        // At least one slot is free here, and left wins when both are. For
                        // example, if left is empty and right is full, the view goes to the left.
                        View anim = createBonusView(dvdzbBonusMessage);
                        if (left == 0) {
                            showInLeft(anim);
                        } else if (right == 0) {
                            showInRight(anim);
                        }
                    }

                    break;
                }

            }

        }
    };

    private void startPolling() {

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // poll returns null on an empty queue, and then nothing is posted. At most one
                // message is handled per tick.
                DVDZBBonusMessage poll = messageQueue.poll();
                if (poll != null) {
                    Message message = handler.obtainMessage();
                    message.what = 4098;
                    message.obj = poll;
                    handler.sendMessage(message);
                }


            }
        };

        timer = new Timer();
        // The first poll runs immediately, then repeats every 2000 ms with fixed-delay timing on
        // the Timer's own thread.
        timer.schedule(task, 0, 2000);

    }

    /**
     * Only stores the message. Nothing appears until start() has begun polling.
     */
    public void enqueue(DVDZBBonusMessage message) {
        DVDLog.d("time", "addEntityToQueue :......... ");
        messageQueue.add(message);
    }

    /**
     * Pause, stop, restart and resume do nothing, so polling keeps running until onDestroy.
     */
    @Override
    public void onPause2() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before start() ever created a Timer. Cancelling stops
        // future polls, but queued messages remain in the queue.
        if (timer != null) {
            timer.cancel();
            DVDLog.d("time", "firstCount onDestroy : ");
        }
    }

    public View createBonusView(DVDZBBonusMessage bonus) {
        //创建view
        View view = LayoutInflater.from(context).inflate(R.layout.v6_bonus_anim_layout, null);

        //填充UI
        ImageView spv_bonus_img = view.findViewById(R.id.spv_v6_bonus_img);
        ILImageView spv_head_img = view.findViewById(R.id.spv_v6_head_img);
        TextView tv_bonus_name = view.findViewById(R.id.tv_v6_live_bonus_name);

        TextView bonus_title = view.findViewById(R.id.tv_v6_live_bonus_title);

        // Name and avatar are filled only when user info exists. Otherwise the layout's defaults
        // stay.
        DVDZBUserInfo userInfo = bonus.getUserInfo();
        if (userInfo != null) {
            tv_bonus_name.setText(userInfo.getUserName());
            spv_head_img.loadBitmap(userInfo.getHeadUri());
        }

        DVDZBBonusMessage.BonusBean bonusBean = bonus.getBonusBean();
        // Uses a fixed title by default. When a bonus bean is present, the title embeds its price
        // formatted by NumberUtil.formatDouble.
        String bonusTxt = "发了一个大红包!";
        if (bonusBean != null) {
            bonusTxt = String.format("发了一个%s的大红包!", NumberUtil.formatDouble(bonusBean.getPrice()));
        }
        bonus_title.setText(bonusTxt);

        // The creation time stored on the image is what the Handler compares to choose which full
        // slot to clear.
        spv_bonus_img.setTag(System.currentTimeMillis());

        // The root view's tag points at the image, so the animation listeners can find it without
        // another lookup.
        view.setTag(spv_bonus_img);

        return view;
    }

    public void start() {
        startPolling();
    }

    /**
     * Left slot chain: slide in, number scale on the image, fade out, remove from leftContainer.
     * Each stage loads the next stage's animation and sets its listener just before starting it.
     */
    class LeftSlotInListener implements Animation.AnimationListener {
        final LiveBonusOverlay overlay;
        final View view;

        LeftSlotInListener(LiveBonusOverlay overlay, View view) {
            this.overlay = overlay;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Gets the bonus image from the view tag. The number scale runs on that image only,
            // not on the whole view.
            final ImageView img = (ImageView) view.getTag();

            overlay.numberAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(overlay.context, R.anim.v6_bonus_anim_number);
            overlay.numberAnimation.setAnimationListener(new LeftSlotNumberListener(this));

            img.startAnimation(overlay.numberAnimation);

        }


        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        class LeftSlotNumberListener implements Animation.AnimationListener {
            final LeftSlotInListener inListener;

            LeftSlotNumberListener(LeftSlotInListener inListener) {
                this.inListener = inListener;
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The fade-out runs on the whole bonus view, not just the image.
                inListener.overlay.outAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(inListener.overlay.context, R.anim.v6_bonus_anim_out);
                inListener.overlay.outAnimation.setAnimationListener(new LeftSlotOutListener(this));
                inListener.view.startAnimation(inListener.overlay.outAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            class LeftSlotOutListener implements Animation.AnimationListener {
                final LeftSlotNumberListener numberListener;

                LeftSlotOutListener(LeftSlotNumberListener numberListener) {
                    this.numberListener = numberListener;
                }


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removes this specific view rather than index 0, so it affects only the view
                    // this chain placed.
                    numberListener.inListener.overlay.leftContainer.removeView(numberListener.inListener.view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }

        }

    }

    /**
     * Right-slot copy of the left chain: slide in, scale the image, fade out, then remove from
     * rightContainer. Each stage reaches the overlay through the previous stage's listener.
     */
    class RightSlotInListener implements Animation.AnimationListener {
        final LiveBonusOverlay overlay;
        final View view;

        RightSlotInListener(LiveBonusOverlay overlay, View v) {
            this.overlay = overlay;
            this.view = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The tag is the bonus image set in createBonusView, and the number scale runs on it.
            final ImageView img = (ImageView) view.getTag();

            overlay.numberAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(overlay.context, R.anim.v6_bonus_anim_number);
            overlay.numberAnimation.setAnimationListener(new RightSlotNumberListener(this));

            img.startAnimation(overlay.numberAnimation);

        }


        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        class RightSlotNumberListener implements Animation.AnimationListener {
            final RightSlotInListener inListener;

            RightSlotNumberListener(RightSlotInListener inListener) {
                this.inListener = inListener;
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The fade-out again runs on the full bonus view.
                inListener.overlay.outAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(inListener.overlay.context, R.anim.v6_bonus_anim_out);
                inListener.overlay.outAnimation.setAnimationListener(new RightSlotOutListener(this));
                inListener.view.startAnimation(inListener.overlay.outAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            class RightSlotOutListener implements Animation.AnimationListener {
                final RightSlotNumberListener numberListener;

                RightSlotOutListener(RightSlotNumberListener numberListener) {
                    this.numberListener = numberListener;
                }


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removes exactly the view this chain added to the right slot.
                    numberListener.inListener.overlay.rightContainer.removeView(numberListener.inListener.view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }

        }

    }


}
