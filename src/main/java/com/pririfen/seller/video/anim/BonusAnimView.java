/*
 * Shows queued bonus messages as animated banners in two slots, each a LinearLayout holding at
 * most one banner. addEntityToQueue puts messages in a queue, and startAnim starts a Timer that
 * polls one message every 2000 ms on the timer thread and posts it to mHandler on the creating
 * thread's Looper. The handler fills an empty slot with a newly inflated banner. If both slots are
 * busy, it puts the message back in the queue and fades out the older banner, chosen by its
 * creation timestamp. Each banner slides in, scales its number and fades out, then removes itself
 * and frees its slot. onDestroy cancels the timer.
 */
package com.pririfen.seller.video.anim;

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

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发大红包
 */

public class BonusAnimView implements LifeCycleComponent {
    /**
     * Each layout is treated as one slot, which counts as busy while it has any child.
     */
    protected LinearLayout mAnimFirstLinearLayout, mAnimSecondLinearLayout;
    private ScaleAnimation bonusAnim;//数字变大
    private AlphaAnimation outAnim;//布局消失
    private TranslateAnimation inAnim;//布局进入
    /**
     * The timer thread and the handler thread share this queue. It is unbounded, so add never
     * blocks and the queue handles its own locking.
     */
    private LinkedBlockingQueue<DVDZBBonusMessage> linkedBlockingQueue;
    public static final int SHOW_ANIM_ENTITY = 0x1002;

    private Context context;

    public BonusAnimView(LinearLayout mAnimFirstLinearLayout,
                         LinearLayout mAnimSecondLinearLayout, Context context) {
        this.mAnimFirstLinearLayout = mAnimFirstLinearLayout;
        this.mAnimSecondLinearLayout = mAnimSecondLinearLayout;

        this.context = context;
        linkedBlockingQueue = new LinkedBlockingQueue<>();
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_in);
        // Only this shared outAnim is used when a busy slot is evicted; addFirstView and
        // addSecondtView load their own animation instances.
        outAnim = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_out);
        bonusAnim = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_number);
    }


    /**
     * A Handler built with no Looper argument binds to the creating thread, so all view changes
     * happen there and never on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ANIM_ENTITY:
                    DVDZBBonusMessage bonusMessage = (DVDZBBonusMessage) msg.obj;
                    int firstChildCount = mAnimFirstLinearLayout.getChildCount();
                    int secondChildCount = mAnimSecondLinearLayout.getChildCount();

                    // When both slots are busy, the message goes to the tail of the queue and
                    // comes back on a later tick, after any messages already waiting. Meanwhile
                    // the older banner starts fading out to free its slot.
                    if (firstChildCount > 0 && secondChildCount > 0) {
                        //两个位置都被占用，重新入队等待动画
                        linkedBlockingQueue.add(bonusMessage);

                        View childFirst = mAnimFirstLinearLayout.getChildAt(0);
                        View childSecond = mAnimSecondLinearLayout.getChildAt(0);

                        ImageView firstBonus = childFirst.findViewById(R.id.spv_v6_bonus_img);
                        ImageView SecondBonus = childSecond.findViewById(R.id.spv_v6_bonus_img);

                        // The tags hold System.currentTimeMillis() values set in createAnimView,
                        // so the smaller one is the older banner. On equal values the second slot
                        // is evicted.
                        if ((Long) firstBonus.getTag() < (Long) SecondBonus.getTag()) {
                            //firstBonus 创建时间最早
                            removeFirstView();
                        } else {
                            removeSecondView();
                        }
                    } else {
                        //查缺补漏
                        View createAnimView = createAnimView(bonusMessage);

                        // The first slot is filled first when both are empty.
                        if (firstChildCount == 0) {
                            addFirstView(createAnimView);
                        } else if (secondChildCount == 0) {
                            addSecondtView(createAnimView);
                        }
                    }
                    break;
            }
        }
    };

    public View createAnimView(DVDZBBonusMessage bonusMessage) {
        // The view is inflated with no parent, so its layout params are set later by addView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.v6_bonus_anim_layout, null);
        ImageView bonus_number_img = inflate.findViewById(R.id.spv_v6_bonus_img);
        SimpleDraweeView head_img = inflate.findViewById(R.id.spv_v6_head_img);
        //昵称
        TextView bonus_name = inflate.findViewById(R.id.tv_v6_live_bonus_name);
        TextView bonus_status = inflate.findViewById(R.id.tv_v6_live_bonus_title);

        // Without user info, the name and avatar keep whatever the layout defines.
        DVDZBUserInfo fromUser = bonusMessage.getUserInfo();

        if (fromUser != null) {
            bonus_name.setText(fromUser.getUserName());
            if (fromUser.getHeadUri() != null) {
                head_img.setImageURI(fromUser.getHeadUri());
            }
        }

        DVDZBBonusMessage.BonusBean bonusBean = bonusMessage.getBonusBean();
        // The price is formatted by DVDTextUtils.getPriceStr; a message without a bonus bean gets
        // the text without an amount.
        bonus_status.setText(bonusBean != null ? String.format("发了一个%s的大红包!", DVDTextUtils.getPriceStr(bonusBean.getPrice())) : "发了一个大红包!");
        // Two tags must be set before the view is shown: the timestamp on the number image, and
        // the image itself on the root view. The handler and the add methods read these tags back.
        bonus_number_img.setTag(System.currentTimeMillis());
        inflate.setTag(bonus_number_img);
        return inflate;
    }


    public void addEntityToQueue(DVDZBBonusMessage messageEntity) {
        BLog.log("time", "addEntityToQueue :......... ");
        // Can be called from any thread, because the queue does its own locking.
        linkedBlockingQueue.add(messageEntity);
    }

    public void startAnim() {
        // Each call creates another Timer, and only the last one is kept in firstTimer for
        // onDestroy to cancel.
        toLooperAnimEntity();
    }

    private Timer firstTimer;

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    /**
     * The first run is immediate and later ones come every 2000 ms, with at most one message per
     * tick. For example, five queued messages reach the handler at 0, 2, 4, 6 and 8 seconds.
     */
    private void toLooperAnimEntity() {
        TimerTask firstTask = new TimerTask() {
            @Override
            public void run() {
                // poll returns null at once on an empty queue instead of blocking, so an empty
                // tick posts nothing.
                DVDZBBonusMessage poll = linkedBlockingQueue.poll();
                if (poll != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = SHOW_ANIM_ENTITY;
                    message.obj = poll;
                    mHandler.sendMessage(message);
                }
            }
        };
        firstTimer = new Timer();
        firstTimer.schedule(firstTask, 0, 2000);
    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onDestroy() {
        if (firstTimer != null) {
            // Cancelling stops future ticks, but messages already posted to mHandler are still
            // handled.
            firstTimer.cancel();
            BLog.log("time", "firstCount onDestroy : ");
        }
    }

    private void removeFirstView() {
        final View childAt = mAnimFirstLinearLayout.getChildAt(0);
        // Setting the listener replaces the one from any earlier eviction, because both remove
        // methods share this single outAnim instance.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes whatever child sits at index 0 when the fade ends.
                mAnimFirstLinearLayout.removeViewAt(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        childAt.startAnimation(outAnim);
    }

    private void removeSecondView() {
        final View childAt = mAnimSecondLinearLayout.getChildAt(0);
        // Uses the same shared outAnim as removeFirstView, so this listener also replaces any
        // earlier one.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes whatever child sits at index 0 of the second slot when the fade ends.
                mAnimSecondLinearLayout.removeViewAt(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        childAt.startAnimation(outAnim);
    }

    /**
     * Sequence: slide in, then scale the number, then fade the whole view and remove it, which
     * frees the slot. Each view gets its own three Animation objects, and each step sets its
     * listener on that view's instance.
     */
    private void addFirstView(final View inAnimView) {
        final Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_in);
        final Animation bonusAnim = AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_number);
        final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_out);
        // The handler checks the slot just before calling this. If the slot has been filled in the
        // meantime, the view is dropped and its message is not queued again.
        if (mAnimFirstLinearLayout.getChildCount() <= 0) {
            mAnimFirstLinearLayout.addView(inAnimView);
            inAnimView.startAnimation(inAnim);
            // The listener is set after startAnimation but still catches the end, because the
            // animation only advances on later frames of this same thread.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The root's tag is the number image stored by createAnimView.
                    final ImageView bonus_img = (ImageView) inAnimView.getTag();

                    //数字放大
                    bonusAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            //数字消失
                            outAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Removes the view by reference. If an eviction has already
                                    // taken it out, this finds no such child and does nothing.
                                    mAnimFirstLinearLayout.removeView(inAnimView);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            //数字消失
                            inAnimView.startAnimation(outAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    //数字放大
                    bonus_img.startAnimation(bonusAnim);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Mirrors addFirstView for the second slot, using its own three animation instances and the
     * same slide, scale and fade sequence.
     */
    private void addSecondtView(final View inAnimView) {
        final Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_in);
        final Animation bonusAnim = AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_number);
        final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.v6_bonus_anim_out);

        // The banner is added only if the second slot is still empty; otherwise it is dropped, as
        // in addFirstView.
        if (mAnimSecondLinearLayout.getChildCount() <= 0) {
            mAnimSecondLinearLayout.addView(inAnimView);
            inAnimView.startAnimation(inAnim);
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Reads back the number image that createAnimView stored as the root's tag.
                    final ImageView bonus_img = (ImageView) inAnimView.getTag();

                    //数字放大
                    bonusAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            //数字消失
                            outAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Removes the view by reference, so it does nothing if an
                                    // eviction already took the banner out.
                                    mAnimSecondLinearLayout.removeView(inAnimView);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            //数字消失
                            inAnimView.startAnimation(outAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    //数字放大
                    bonus_img.startAnimation(bonusAnim);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

}
