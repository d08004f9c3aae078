/*
 * Shows a live session's local files in a RecyclerView as image, link or video rows, chosen by
 * each LiveFileBean's type string. getItemViewType maps the type to a view type, and
 * onCreateViewHolder inflates the matching layout and holder and registers the adapter as the
 * row's click listener. onBindViewHolder tags the row with its position and fills it from the
 * bean's File. onClick reads that tag back and reports the position through the ILiveClick set
 * with setiLiveClick.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.LiveFileBean;
import com.pririfen.seller.interfaces.ILiveClick;
import com.pririfen.seller.util.BLog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LiveFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private Context context;
    private List<LiveFileBean> liveFileBeans;

    /**
     * Optional; clicks are dropped until it is set.
     */
    private ILiveClick iLiveClick;

    public void setiLiveClick(ILiveClick iLiveClick) {
        this.iLiveClick = iLiveClick;
    }

    public LiveFileAdapter(Context context, List<LiveFileBean> liveFileBeans) {
        this.context = context;
        this.liveFileBeans = liveFileBeans;
    }

    @Override
    public int getItemViewType(int position) {
        // img maps to 1, link to 2 and video to 3, and these numbers must match the cases in
        // onCreateViewHolder. A null list or any other type string falls back to the base view
        // type, which none of those cases handles.
        if (liveFileBeans != null) {
            String fileBeanType = liveFileBeans.get(position).getType();
            if (fileBeanType.equals("img")) {
                return 1;
            } else if (fileBeanType.equals("link")) {
                return 2;
            } else if (fileBeanType.equals("video")) {
                return 3;
            }
        }
        return super.getItemViewType(position);
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View item_img = LayoutInflater.from(context).inflate(R.layout.item_live_file_image, parent, false);
                holder = new ImgViewHolder(item_img);
                // The adapter itself listens on every row; which row was hit is known only from
                // the tag set during binding.
                item_img.setOnClickListener(this);
                break;
            case 2:
                View item_link = LayoutInflater.from(context).inflate(R.layout.item_live_file_link, parent, false);
                holder = new LinkViewHolder(item_link);
                item_link.setOnClickListener(this);
                break;
            case 3:
                View item_video = LayoutInflater.from(context).inflate(R.layout.item_live_video, parent, false);
                holder = new VideoViewHolder(item_video);
                item_video.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImgViewHolder) {
            // The tag is set before the null check, so the row of a null bean still reports its
            // position on click.
            holder.itemView.setTag(position);
            if (liveFileBeans.get(position) == null) {
                return;
            }
            // getCanonicalPath can throw IOException, so logging and loading are guarded
            // separately, and a failure while logging does not skip the load attempt.
            File imgFile = liveFileBeans.get(position).getFile();
            try {
                BLog.log("path:img", imgFile.getAbsolutePath() + ";;;;" + imgFile.getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                ((ImgViewHolder) holder).imageView.setImageURI(Uri.parse("file://" + imgFile.getCanonicalPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof LinkViewHolder) {
            holder.itemView.setTag(position);
            liveFileBeans.get(position).getFile();
        } else if (holder instanceof VideoViewHolder) {
            holder.itemView.setTag(position);
            File videoFile = liveFileBeans.get(position).getFile();

            // The retriever reads the duration from the file. The finally block releases it
            // whether or not reading succeeded, and a failing release is only logged.
            MediaMetadataRetriever media = new MediaMetadataRetriever();

            try {
                media.setDataSource(videoFile.getCanonicalPath());

                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration is in milliseconds and is formatted as a time of day in GMT+0, so
                // no local offset is added; 75000 ms becomes 00:01:15.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                // A missing or non-numeric duration makes parseLong throw, which is caught below.
                long timeL = Long.parseLong(duration);
                Date date = new Date(timeL);
                String str = formatter.format(date);

                ((VideoViewHolder) holder).textViewTime.setText(str);
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
            } finally {
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // videoPath stays null if the canonical path cannot be resolved, and the log below
            // then records null.
            String videoPath = null;

            try {
                videoPath = videoFile.getCanonicalPath();
                // A MINI_KIND thumbnail is decoded from the video synchronously, inside the bind
                // call, and set as the row's image.
                Bitmap video = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);

                ((VideoViewHolder) holder).imageView.setImageBitmap(video);
            } catch (IOException e) {
                e.printStackTrace();
            }

            BLog.log("path:video", videoPath);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return liveFileBeans != null ? liveFileBeans.size() : 0;
    }

    @Override
    public void onClick(@NonNull View v) {
        // The click is ignored when the row has no tag or no listener is set; the tag is the
        // adapter position stored at bind time.
        if (v.getTag() == null || iLiveClick == null) {
            return;
        }
        iLiveClick.onLiveClick((Integer) v.getTag());
    }

    class ImgViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.live_file_oimg);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewTime;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.live_file_video_img);
            textViewTime = (TextView) itemView.findViewById(R.id.item_live_file_time);
        }
    }

    class LinkViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.item_live_file_title);
        }
    }
}
