/*
 * Shows a book-store cover: a background image, a subscribe button styled by status, a member
 * count, and a rotating line announcing who just joined. The rotation runs on the handler. Message
 * 1 slides a nickname in and schedules two more: message 2 three seconds later to slide it out,
 * and message 1 thirteen seconds later for the next name. This cycles through topList and wraps to
 * the start. Every bind that has top data restarts the cycle from index 0; every bind without it,
 * or detaching from the window, removes all pending messages.
 */
package com.pririfen.seller.template.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.feedbind.FeedBinder;
import com.pririfen.seller.template.bean.BookStoreTopData;
import com.pririfen.seller.template.bean.BookStoreTopListBean;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.ArrayList;
import java.util.List;

public class BdBookStoreCoverFeedItem extends BaseFeedItem<FeedItemBodyData> {
    private ILImageView bgImage;
    private TextView joinText; //xxx刚刚加入
    private TextView joinNumber;//已有多少位妈妈加入了小书库
    private RelativeLayout subscribeBg;
    private TextView bookButtonText;
    private ImageView arrowIcon;
    /**
     * Nicknames to cycle through; each bind with top data replaces the whole list.
     */
    private List<BookStoreTopListBean> topList = new ArrayList<>();
    private RelativeLayout joinContainer;
    /**
     * Index of the next nickname to show; reset to 0 whenever new top data is bound.
     */
    private int currentIndex = 0;

    /**
     * Slide distance in pixels, 13 dp converted in the constructor.
     */
    private int joinOffset;

    /**
     * Created with no Looper argument, so it runs messages on the looper of the thread that builds
     * the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // If currentIndex is past the end of the list, this branch hides the text and
                    // schedules nothing, so the cycle ends.
                    if(topList.size()>0&&currentIndex<=topList.size()-1) {
                        joinText.setText(topList.get(currentIndex).getNickName()+"刚刚加入");
                        joinText.setVisibility(VISIBLE);

                        AnimatorSet set = new AnimatorSet();
                        // Only the fade is given a 500 ms duration; the slide from joinOffset
                        // below up to 0 runs at the animator's default length.
                        set.playTogether(ObjectAnimator.ofFloat(joinText,"translationY",joinOffset, 0f),ObjectAnimator.ofFloat(joinText,"alpha", 0f,1f).setDuration(500));
                        set.start();
                        // Wraps after the last name, so with three names the indices run 0, 1, 2,
                        // 0.
                        if(currentIndex ==topList.size()-1) {
                            currentIndex = 0;
                        } else {
                            currentIndex++;

                        }
                        // Hides after 3 s and shows the next name after 13 s, so each name stays
                        // about 3 s, followed by roughly 10 s of empty line.
                        handler.sendEmptyMessageDelayed(2, 3000);
                        handler.sendEmptyMessageDelayed(1, 13000);
                    } else {

                        joinText.setVisibility(GONE);
                    }
                    break;
                case 2:
                    // Slides the text up by joinOffset while fading it out. The listener added
                    // after start still gets the end event, because the set is still running at
                    // that point.
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(ObjectAnimator.ofFloat(joinText,"translationY", 0f,-joinOffset), ObjectAnimator.ofFloat(joinText,"alpha", 1f,0f).setDuration(500));
                    set.start();
                    set.addListener(animationListener);
                    break;
            }
        }
    };

    /**
     * Hides the join text once the slide-out ends, so it takes no space until the next name.
     */
    private Animator.AnimatorListener animationListener =new Animator.AnimatorListener(){

        @Override
        public void onAnimationCancel(Animator arg0) {
        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            joinText.setVisibility(GONE);

        }

        @Override
        public void onAnimationRepeat(Animator arg0) {
        }
        @Override
        public void onAnimationStart(Animator arg0) {
        }};
    public BdBookStoreCoverFeedItem(Context context) {
        super(context);
        setContentView(R.layout.layout_book_store_cover);
        bgImage = findViewById(R.id.iv_bg);
        joinText = findViewById(R.id.tv_book_store_join);
        joinNumber = findViewById(R.id.tv_join_number);
        subscribeBg = findViewById(R.id.rl_subscribe_bg);
        bookButtonText = findViewById(R.id.tv_get_book);
        arrowIcon = findViewById(R.id.iv_jian_tou);
        joinContainer = findViewById(R.id.rl_join);
        joinOffset = ScreenUtils.dpToPx(13);
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        // Scales the background image's params for a 375 by 237 design through the base class's
        // layout scale.
        getLayoutScale().applyToParams(layoutParams, 375, 237);
        bgImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both message types, so no rotation work runs while the view is detached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onContentBound(FeedItemContent feed, FeedItemBodyData p) {
        super.onContentBound(feed, p);
        setContentBackgroundColor(p.getBgColor());
        if(!TextUtils.isEmpty(p.getImageUrl())) {
            bgImage.loadUrl(p.getImageUrl());
        }

        BookStoreTopData top = p.getTop();
        if(top!=null&&!CollectionUtils.isEmpty(top.getDataList())) {
            topList = top.getDataList();
            currentIndex = 0;
            // Clearing pending messages first keeps a rebind from running two interleaved cycles.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(1);
            joinNumber.setText("已有"+top.getTotalNum()+"位妈妈加入小书库");
        } else {
            // Without top data, pending messages are dropped and the line stays hidden.
            handler.removeCallbacksAndMessages(null);
            joinText.setVisibility(GONE);
        }

        // An empty status leaves the button's text, arrow and background as the last bind set
        // them. "1" picks the enter style, and any other value picks the join style.
        if(!TextUtils.isEmpty(p.getStatus())) {
            if("1".equals(p.getStatus())) {
                bookButtonText.setText("进入小书库");
                arrowIcon.setImageResource(R.drawable.book_store_jiantou);
                subscribeBg.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_book_store_cover_rl));
            } else {
                bookButtonText.setText("立即加入");
                arrowIcon.setImageResource(R.drawable.book_store_jian_tou2);
                subscribeBg.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_book_store_cover_rl2));
            }
        }

        // A click on the join area runs the body-level command.
        FeedBinder.bindClick(feedExecutor, joinContainer, p.getCommand());

    }



}
