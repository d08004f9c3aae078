/*
 * A FrameLayout that builds one timer option per entry of the parallel title and duration arrays,
 * shows them in a RecyclerView with the chosen row marked, and hands the clicked row's bean to an
 * OnPlayerTimingListener. toggle stores the panel and mask it animates, then fades the mask and
 * slides the panel in or out. show and hide set expanded only when their animation ends. The close
 * button reuses the panel and mask stored by toggle, so toggle must run before a close click.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pririfen.common.dvdutils.animation.AnimationListener;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.dvdbusiness.player.bean.AudioTimeBean;
import com.pririfen.seller.view.ListDividerDecoration;

import java.util.ArrayList;

public class AudioTimeListView extends FrameLayout {

    @Bind(R.id.rv_audio_time)
    RecyclerView rvAudioTime;
    @Bind(R.id.tv_time_close)
    TextView tvTimeClose;

    /**
     * Inflated content that ButterKnife binds against and that is later added as this view's only
     * child.
     */
    private View rootView;
    /**
     * Parallel to timeDurations: index i of both arrays makes one item, and the loop reads
     * timeDurations by timeTitles' indices, so the two must keep the same length.
     */
    private String[] timeTitles = new String[]{"不开启", "播完当前音频", "10分钟后", "30分钟后", "60分钟后",
            "90分钟后"};
    /**
     * The minute entries are milliseconds, for example 30 * 60 * 1000 = 1800000. Entries 0 and 1
     * hold the plain values 0 and 1.
     */
    private long[] timeDurations = new long[]{0, 1, 10 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000,
            90 * 60 * 1000};
    private ArrayList<AudioTimeBean> timeItems = new ArrayList<>();
    /**
     * Row drawn with the selected icon. It starts at 0, so the first row shows as chosen until a
     * click changes it.
     */
    private int selectedIndex = 0;
    private OnPlayerTimingListener timingListener;
    /**
     * Public and written only by toggle and the animation end callbacks; toggle reads it to pick a
     * direction.
     */
    public boolean expanded = false;
    private AudioTimeListView panel;
    private View mask;

    public AudioTimeListView(Context context) {
        super(context);
        initView();
    }

    public AudioTimeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioTimeListView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and attached by addView at the end of this method,
        // after binding has filled rvAudioTime.
        rootView = View.inflate(getContext(), R.layout.view_audio_time_layut, null);
        ButterKnife.bind(this, rootView);
        for (int i = 0; i < timeTitles.length; i++) {
            AudioTimeBean bean = new AudioTimeBean();
            // Every row gets type 771 unless overridden: index 0 gets 769 and index 1 gets 770.
            bean.setType(771);
            if (i == 0) {
                bean.setType(769);
            } else if (i == 1) {
                bean.setType(770);
            }
            bean.setTitle(timeTitles[i]);
            bean.setTime(timeDurations[i]);
            timeItems.add(bean);
        }
        final SingleLayoutAdapter<AudioTimeBean> adapter = new SingleLayoutAdapter<AudioTimeBean>
                (getContext(), R.layout.view_item_auido_list_layout, timeItems) {
            @Override
            protected void convertItem(CommonViewHolder holder, AudioTimeBean item, int positions) {
                // The icon comes from comparing the position with selectedIndex, so
                // notifyDataSetChanged after a click moves the mark to the new row.
                if (positions == selectedIndex) {
                    holder.setBackgroundRes(R.id.iv_list_item_status, R.drawable.icon_select);
                } else {
                    holder.setBackgroundRes(R.id.iv_list_item_status, R.drawable.icon_unselected);
                }
                holder.setText(R.id.tv_list_item_name, item.getTitle());
                // Only the last row hides its separator view; with six items that is position 5.
                if (positions == timeItems.size() - 1) {
                    holder.setVisible(R.id.v_audio_list_line, false);
                } else {
                    holder.setVisible(R.id.v_audio_list_line, true);
                }
            }
        };
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder bViewHolder, int position) {
                // Negative positions are dropped before they can reach selectedIndex.
                if (position < 0) {
                    return;
                }
                // With no listener set, clicks change neither the selection nor the icons.
                if (timingListener != null) {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    // Bounds check before get, so a position past the list still moves the
                    // highlight but reports nothing.
                    if (position < timeItems.size()) {
                        timingListener.playerTimingItemClick(timeItems.get(position));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder bViewHolder, int position) {
                return false;
            }
        });
        rvAudioTime.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAudioTime.addItemDecoration(new ListDividerDecoration(getContext(), 1, 1, getResources()
                .getColor(R.color.line)));
        rvAudioTime.setAdapter(adapter);
        addView(rootView);
    }

    /**
     * Saves panel and mask for onViewClick. When expanded, it clears the flag at once, fades the
     * mask out and slides the panel away. Otherwise it fades the mask in and shows the panel, and
     * expanded turns true only when show's animation ends.
     */
    public void toggle(AudioTimeListView panel, View mask) {
        this.panel = panel;
        this.mask = mask;
        if (expanded) {
            expanded = false;
            AnimationUtils2.fadeOutAndHide(mask);
            hide(panel);
        } else {
            expanded = false;
            AnimationUtils2.fadeIn(mask);
            show(panel);
        }
    }

    /**
     * Passes the panel's negative height, 300 and false to AnimationUtils2.slideAndFade. show
     * differs only in passing true and in setting expanded to true when done.
     */
    public void hide(AudioTimeListView view) {
        AnimationUtils2.slideAndFade(view, new AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                expanded = false;
            }
        }, -view.getHeight(), 300, false);
    }

    public void show(AudioTimeListView view) {
        AnimationUtils2.slideAndFade(view, new AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                expanded = true;
            }
        }, -view.getHeight(), 300, true);
    }

    /**
     * Counterpart to the ButterKnife.bind call in initView.
     */
    public void unbindViews() {
        ButterKnife.unbind(rootView);
    }

    /**
     * Uses the panel and mask saved by the last toggle call. expanded becomes false through hide's
     * end callback.
     */
    @OnClick(R.id.tv_time_close)
    public void onViewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_time_close:
                hide(panel);
                AnimationUtils2.fadeOutAndHide(mask);
                break;
        }
    }

    /**
     * Until this is called, item clicks are ignored entirely.
     */
    public void setOnPlayerTiemingListener(OnPlayerTimingListener listener) {
        this.timingListener = listener;
    }

    /**
     * Receives the clicked row's AudioTimeBean, carrying its title, duration and type.
     */
    public interface OnPlayerTimingListener {
        public void playerTimingItemClick(AudioTimeBean timeBean);
    }

}
