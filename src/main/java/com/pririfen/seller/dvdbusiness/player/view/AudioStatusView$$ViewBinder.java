/*
 * Binds ten views from the source into AudioStatusView's fields, sets click handlers on seven of
 * them, and clears all ten on unbind. Every wired view, image or layout, calls the same
 * target.onViewClick, which tells the views apart by id. ivPlayerRound, ivPlayerLoading and flPlay
 * are bound as fields only.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.seller.R;

public class AudioStatusView$$ViewBinder<T extends AudioStatusView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.iv_audio_time, "field 'ivAudioTime' and method 'onViewClick'");
        target.ivAudioTime = (ImageView)finder.castView(view, R.id.iv_audio_time, "field 'ivAudioTime'");
        // DebouncingOnClickListener drops rapid repeat clicks; for each click it lets through,
        // target.onViewClick receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_audio_back, "field 'ivAudioBack' and method 'onViewClick'");
        target.ivAudioBack = (ImageView)finder.castView(view, R.id.iv_audio_back, "field 'ivAudioBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_audio_player, "field 'ivAudioPlayer' and method 'onViewClick'");
        target.ivAudioPlayer = (ImageView)finder.castView(view, R.id.iv_audio_player, "field 'ivAudioPlayer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_audio_come, "field 'ivAudioCome' and method 'onViewClick'");
        target.ivAudioCome = (ImageView)finder.castView(view, R.id.iv_audio_come, "field 'ivAudioCome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_audio_list, "field 'ivAudioList' and method 'onViewClick'");
        target.ivAudioList = (ImageView)finder.castView(view, R.id.iv_audio_list, "field 'ivAudioList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        // These two, like flPlay below, get no click listener.
        target.ivPlayerRound = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_player_round, "field 'ivPlayerRound'"), R.id.iv_player_round, "field 'ivPlayerRound'");
        target.ivPlayerLoading = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_player_loading, "field 'ivPlayerLoading'"), R.id.iv_player_loading, "field 'ivPlayerLoading'");
        view = (View)finder.findRequiredView(source, R.id.ll_course_time, "field 'llCourseTime' and method 'onViewClick'");
        target.llCourseTime = (LinearLayout)finder.castView(view, R.id.ll_course_time, "field 'llCourseTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_course_list, "field 'llCourseList' and method 'onViewClick'");
        target.llCourseList = (LinearLayout)finder.castView(view, R.id.ll_course_list, "field 'llCourseList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        target.flPlay = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_play, "field 'flPlay'"), R.id.fl_play, "field 'flPlay'");
    }

    /**
     * Nulling each field lets the target drop its views; the listeners set in bind stay on the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.ivAudioTime = null;
        target.ivAudioBack = null;
        target.ivAudioPlayer = null;
        target.ivAudioCome = null;
        target.ivAudioList = null;
        target.ivPlayerRound = null;
        target.ivPlayerLoading = null;
        target.llCourseTime = null;
        target.llCourseList = null;
        target.flPlay = null;
    }
}
