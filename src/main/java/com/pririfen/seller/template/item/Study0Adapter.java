/*
 * Binds one audio row per entry of the owning item's childList: title, album, duration, paid
 * badge, cover image and a play or pause icon. The row matching the player's current media gets
 * the pause icon. The item redraws every row on each player callback, so the icon moves with
 * playback. The play button goes through PlayClickListener, and a tap on the row body runs the
 * row's command.
 */
package com.pririfen.seller.template.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;

import java.util.List;

class Study0Adapter extends SingleLayoutAdapter<FeedItemBodyChildData> {
    final BdStudy0FeedItem item;

    Study0Adapter(BdStudy0FeedItem item, Context context, int layoutResId, List<FeedItemBodyChildData> datas) {
        super(context, layoutResId, datas);
        this.item = item;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, final FeedItemBodyChildData data, int position) {
        // The divider is hidden only on the last row. Position is compared with childList, the
        // same list given to this adapter.
        if (position == item.childList.size() -1) {
            holder.setVisible(R.id.v_studio0_line, false);
        } else {
            holder.setVisible(R.id.v_studio0_line, true);
        }
        holder.setText(R.id.tv_audio_title, data.getTitle());
        View notFree = holder.findView(R.id.iv_not_free);
        // The badge is hidden only when isPlay() equals "1"; null or any other value shows it.
        if (TextUtils.equals("1", data.isPlay())) {
            notFree.setVisibility(View.GONE);
        } else {
            notFree.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data.getTime())) {
            // Time is seconds held as text and turned into milliseconds for formatting, e.g. "95"
            // becomes 95000 ms. A non-numeric value falls back to the 0 passed to toLong.
            holder.setText(R.id.tv_audio_time, DateUtils.formatMinuteSecond(StringUtilsKt.toLong(data.getTime(), 0L) * 1000L));
        } else {
            holder.setText(R.id.tv_audio_time, "");
        }
        holder.setText(R.id.audio_name, data.getAlbum());
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            holder.setImageUrl(R.id.sv_playing_img, data.getImageUrl());
        }
        // A row counts as current only when play state is 2 and both album id and sort number
        // match the current media. That row gets the suspend icon and keeps the image set above.
        // Every other row resets its image and play icon, which recycled views need.
        if (item.player != null && item.player.getPlayState() == 2 && item.player.getCurrentMedia() != null) {
            if (TextUtils.equals(item.player.getCurrentMedia().getAlbumId(), data.getAlbumId()) && TextUtils.equals(item.player.getCurrentMedia().getSortNo(), data.getSortNo())) {
                holder.setImageDrawable(R.id.iv_playing, ResourceUtils.getDrawable(R.drawable.icon_list_audio_suspend));
            } else {
                holder.setImageUrl(R.id.sv_playing_img, data.getImageUrl());
                holder.setImageDrawable(R.id.iv_playing, ResourceUtils.getDrawable(R.drawable.icon_list_play_audio));
            }
        } else {
            holder.setImageUrl(R.id.sv_playing_img, data.getImageUrl());
            holder.setImageDrawable(R.id.iv_playing, ResourceUtils.getDrawable(R.drawable.icon_list_play_audio));
        }
        // A new listener per bind captures this row's data, so a recycled view plays the entry it
        // now shows.
        holder.setOnClickListener(R.id.fl_audio_study0, new PlayClickListener(this, data));
        holder.setOnClickListener(R.id.ll_study0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity activity = ActivityTracker.getInstance().getTopActivity();
                // Needs a tracked top activity and non-empty command content. The command runs
                // only if the factory returns one and checkAppUpdate(true) returns true.
                if (activity != null && data.getCommand() != null && !TextUtils.isEmpty(data.getCommand().getContent())) {
                    DVDCommand mCommand = DVDCommandFactory.createCommand(activity, data.getCommand().getContent());
                    if (mCommand != null && mCommand.checkAppUpdate(true)) {
                        mCommand.executeCommand();
                    }
                }
            }
        });

    }
}
