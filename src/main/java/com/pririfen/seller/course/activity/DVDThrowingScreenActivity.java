/*
 * Lets the user pick a discovered cast device and play a video URL on it through the shared
 * LelinkCastManager. initViews registers this activity as the manager's callback and hands over
 * videoUrl, which handleExtras must already have stored. The manager reports back through
 * searchSuccess, connectSuccess, playEnd and msgText, which refill the device list, update the
 * status line and toggle the replay controls. Each row's label depends on selectedIndex and
 * connectedDevice, which row taps and searchSuccess keep in step. onDestroy stops browsing and
 * detaches this activity as the callback.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.course.LelinkCastManager;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class DVDThrowingScreenActivity extends AbstractTitleActivity implements LelinkCastManager.CastCallback {
    public static final String VIDEO_URL = "videoUrl";

    /**
     * Launches with plain startActivity, so no result comes back. The URL travels under VIDEO_URL,
     * the key handleExtras reads.
     */
    public static void startDVDThrowingScreenActivity(String videoUrl) {
        Intent intent = new Intent(ActivityTracker.getInstance().getTopActivity(), DVDThrowingScreenActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        ActivityTracker.getInstance().getTopActivity().startActivity(intent);
    }

    @Bind(R.id.ll_refresh)
    LinearLayout llRefresh;
    @Bind(R.id.rv_list)
    RecyclerView rvList;
    @Bind(R.id.tv_sb_name)
    TextView tvSbName;
    @Bind(R.id.tv_sb_status)
    TextView tvSbStatus;
    @Bind(R.id.tv_change)
    TextView tvChange;
    @Bind(R.id.tv_out)
    TextView tvOut;
    @Bind(R.id.ll_connection_view)
    LinearLayout llConnectionView;
    @Bind(R.id.tv_replay)
    TextView tvReplay;
    @Bind(R.id.v_play_line)
    View vPlayLine;
    @Bind(R.id.tv_search_tv)
    TextView tvSearchTv;
    private SingleLayoutAdapter<LelinkServiceInfo> deviceAdapter;
    private List<LelinkServiceInfo> devices = new ArrayList<>();
    private LelinkCastManager castManager;
    /**
     * -1 means no row position is known to be selected. Then a row's status comes from
     * connectedDevice, matched by name.
     */
    private int selectedIndex = -1;
    private String videoUrl;
    private LelinkServiceInfo connectedDevice;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_th_screen_layout;
    }

    @Override
    protected void initViews() {
        castManager = LelinkCastManager.getInstance();
        castManager.setCallback(this);
        castManager.setMediaUrl(videoUrl);
        // The code treats play state 1 with a known connected device as a cast already under way.
        // It shows that device as playing in the connection bar and seeds connectedDevice for the
        // row labels.
        if (castManager.getPlayState() == 1 && castManager.getConnectedInfo() != null) {
            //显示已连接
            connectedDevice = castManager.getConnectedInfo();
            llConnectionView.setVisibility(View.VISIBLE);
            tvSbName.setText(castManager.getConnectedInfo().getName());
            tvSbStatus.setText("正在播放");
        }
        setFullScreen();
        setTitleText("投屏");
        deviceAdapter = new SingleLayoutAdapter<LelinkServiceInfo>(this, R.layout.item_tp_layout, devices) {
            @Override
            protected void convertItem(CommonViewHolder holder, final LelinkServiceInfo info, final int position) {
                holder.setText(R.id.tv_name, info.getName());
                holder.setText(R.id.tv_status, "点击连接");
                // A row reads as connected when its position equals selectedIndex. The name match
                // against connectedDevice applies only while selectedIndex is -1. Example: after a
                // tap on row 2, selectedIndex is 2, so only row 2 is marked, even if another row
                // has the same name.
                if (position == selectedIndex) {
                    holder.setText(R.id.tv_status, "已连接");
                }
                if (selectedIndex == -1) {
                    if (connectedDevice != null && TextUtils.equals(connectedDevice.getName(), info.getName())) {
                        holder.setText(R.id.tv_status, "已连接");
                    }
                }
                holder.setOnClickListener(R.id.fl_warp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With play state 1 the tap switches from the current device to this one;
                        // otherwise browsing stops before a fresh connect.
                        if (castManager.getPlayState() == 1) {
                            castManager.switchDevice(castManager.getConnectedInfo(), info);
                        } else {
                            castManager.stopBrowse();
                            castManager.connect(info);
                        }
                        // The choice is recorded before the redraw so that convertItem marks this
                        // row; position is the one captured when the row was bound.
                        selectedIndex = position;
                        connectedDevice = info;
                        showConnecting(info);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();

        findViewById(R.id.ll_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castManager.refreshBrowse();
            }
        });
        tvReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the replay controls that playEnd showed, then plays again.
                tvReplay.setVisibility(View.GONE);
                vPlayLine.setVisibility(View.GONE);
                castManager.startPlay();
            }
        });
        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castManager.stopPlayback(castManager.getConnectedInfo());
                finish();
            }
        });
        findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castManager.startPlay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // castManager is null if initViews never ran. Stopping the browse and clearing the
        // callback keep the manager from reporting into this destroyed activity.
        if (castManager != null) {
            castManager.stopBrowse();
            castManager.setCallback(null);
        }
    }

    private void showConnecting(LelinkServiceInfo info) {
        llConnectionView.setVisibility(View.VISIBLE);
        tvSbName.setText(info.getName());
        tvSbStatus.setText("正在连接");
    }

    @Override
    protected void handleExtras(Bundle extras) {
        videoUrl = extras.getString(VIDEO_URL);
    }

    @Override
    public void searchSuccess(List<LelinkServiceInfo> list) {
        devices.clear();
        devices.addAll(list);
        // A new list can reorder rows, so a known selection is found again with indexOf, which
        // relies on LelinkServiceInfo equality. If the device is gone, selectedIndex becomes -1
        // and the rows fall back to the name match.
        if (selectedIndex != -1) {
            selectedIndex = devices.indexOf(connectedDevice);
        }
        tvSearchTv.setVisibility(View.GONE);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void connectSuccess() {
        tvReplay.setVisibility(View.GONE);
        vPlayLine.setVisibility(View.GONE);
    }

    @Override
    public void playing() {

    }

    @Override
    public void playEnd() {
        tvReplay.setVisibility(View.VISIBLE);
        vPlayLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void msgText(String text) {
        // Manager messages overwrite the status line, including the connecting text that
        // showConnecting set.
        tvSbStatus.setText(text);
    }
}
