// Stand-in for RollViewPager's RollPagerView: a ViewPager that turns to the next page every play delay, with page
// dots at the bottom and a tap listener.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {

    public interface HintViewDelegate {
        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int gravity, HintView hintView);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector tapDetector;
    private View hintView;
    private HintViewDelegate hintViewDelegate = new HintViewDelegate() {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null) hintView.setCurrent(position);
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {
            if (hintView != null) hintView.initView(length, gravity);
        }
    };
    private OnItemClickListener onItemClickListener;
    private int playDelay = 3000;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (!playing || adapter == null || adapter.getCount() <= 1) return;
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < adapter.getCount() ? next : 0);
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to RelativeLayout, so RollPagerView XML attributes such as play delay
     * and hint gravity are not read here, unlike the library.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(-1, -1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hintViewDelegate.setCurrentPosition(position, (HintView) hintView);
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(viewPager.getCurrentItem());
                return false;
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHintView(HintView hint) {
        if (hintView != null) removeView(hintView);
        hintView = (View) hint;
        if (hintView == null) return;
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        int margin = Util.dip2px(getContext(), 8);
        lp.setMargins(margin, margin, margin, margin);
        addView(hintView, lp);
        initHint();
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        hintViewDelegate = delegate;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        if (playing) {
            pause();
            resume();
        }
    }

    /**
     * Setting an adapter does not start the pages turning here; only resume() does, unlike the
     * library, which starts playing once an adapter is set.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
            }
        });
        initHint();
    }

    private void initHint() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (hintView == null || adapter == null) return;
        hintViewDelegate.initView(adapter.getCount(), Gravity.CENTER, (HintView) hintView);
        hintViewDelegate.setCurrentPosition(viewPager.getCurrentItem(), (HintView) hintView);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    public void resume() {
        pause();
        playing = true;
        handler.postDelayed(turn, playDelay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        if (playing && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
        } else if (playing && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            handler.postDelayed(turn, playDelay);
        }
        return super.dispatchTouchEvent(ev);
    }
}
