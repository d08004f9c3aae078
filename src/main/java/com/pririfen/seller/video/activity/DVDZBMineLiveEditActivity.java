/*
 * Lets the user select their own live videos and delete them in one request. Selections come
 * either from the adapter's SelectLive callback (deleteChange) or from the select-all checkbox
 * (onCheckedChanged). Both paths rebuild liveIds as a comma-terminated id list and update the
 * delete button's label and color. The delete button opens a confirmation dialog that sends the
 * list without its trailing comma, and deleteResult then reloads the first page, also clearing the
 * selection when the server reports success. The flag field silences onCheckedChanged while code
 * sets the checkbox, so syncing the checkbox never rewrites the selection.
 */
package com.pririfen.seller.video.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.ui.activity.ListViewActivity;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.video.adapter.DVDZBMineLiveVideoAdapter;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveCommonValueData;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.pririfen.seller.video.model.bean.VLiveUserListData;
import com.pririfen.seller.video.model.parameter.VLiveUserLiveListPara;
import com.pririfen.seller.view.ContentPage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 我的直播
 */
public class DVDZBMineLiveEditActivity extends ListViewActivity implements View
        .OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox allSelectView;
    private TextView deleteView;
    private ListView listView;
    private RelativeLayout editLayout;
    private DVDZBMineLiveVideoAdapter mDVDZBMineLiveVideoAdapter;
    /**
     * Holds the last page received, or the adapter's whole list after select-all.
     */
    @Nullable
    List<VLiveUserInfo> liveList;
    /**
     * The selected ids, each followed by a comma, for example "12,15,"; initLiveIds creates it on
     * first use.
     */
    private StringBuilder liveIds;
    /**
     * True only while code sets the checkbox, so onCheckedChanged ignores that change.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_live_edit);
        initView();
        initData();
    }

    /**
     * Pull-to-refresh is turned off on this screen, so reloads happen only through initData.
     */
    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }

    private void initView() {
        FrameLayout back = (FrameLayout) findViewById(R.id.fr_back);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        allSelectView = (CheckBox) findViewById(R.id.cb_select);
        deleteView = (TextView) findViewById(R.id.tv_delete);

        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        producePtrFrameLayout(ptrFrameLayout);

        ContentPage contentPage = (ContentPage) findViewById(R.id.contentpage);

        produceContentPage(contentPage);
        back.setOnClickListener(this);
        allSelectView.setOnCheckedChangeListener(this);
        deleteView.setOnClickListener(this);
    }

    private void initData() {
        String userId = UserLocalData.getInstance().getCurrentUserId();
        VLiveUserLiveListPara para = new VLiveUserLiveListPara(Integer.parseInt(userId));
        DVDZBNetManager.newInstance().vLiveUserLiveList(para, getResultView(true));
    }

    @Override
    public void onLoadMore() {
        String userId = UserLocalData.getInstance().getCurrentUserId();
        VLiveUserLiveListPara para = new VLiveUserLiveListPara(Integer.parseInt(userId));
        // The offset is the number of items already in the adapter, so the next page follows on
        // from them.
        para.setOffset(mDVDZBMineLiveVideoAdapter == null ? 0 : mDVDZBMineLiveVideoAdapter
                .getCount());
        DVDZBNetManager.newInstance().vLiveUserLiveList(para, getResultView(false));
    }

    @Nullable
    private IOnResultView<VLiveUserListData> getResultView(final boolean onRefresh) {
        return new IOnResultView<VLiveUserListData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(@NonNull VLiveUserListData data) {
                liveList = data.getLiveList();
                if (onRefresh) {
                    mDVDZBMineLiveVideoAdapter.setLiveList(liveList);
                } else {
                    mDVDZBMineLiveVideoAdapter.addLiveList(liveList);
                }
                mDVDZBMineLiveVideoAdapter.notifyDataSetChanged();
                if (liveList == null || liveList.size() == 0) {
                    changeFooterViewState(1);
                } else {
                    if (mDVDZBMineLiveVideoAdapter.getCount() < 3) {
                        changeFooterViewState(-1);
                    } else {
                        changeFooterViewState(0);
                    }
                }
                // Only a null adapter list, not an empty one, hides the edit bar and the list and
                // shows the empty page.
                if (mDVDZBMineLiveVideoAdapter.getmLiveList() == null) {
                    editLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    changeFooterViewState(-1);
                    getPage().showEmpty();
                }
            }

            @Override
            public void onFinish(boolean success) {
                refreshComplete();
            }
        };
    }


    /**
     * Clears the selection after a successful delete: restores the grey default label, deselects
     * all rows, empties the ids, and unchecks the box with flag raised so the checkbox callback
     * does not clear them a second time.
     */
    private void reSet() {
        deleteView.setText("删除视频");
        deleteView.setTextColor(Color.parseColor("#999999"));
        mDVDZBMineLiveVideoAdapter.setSelectAll(false);
        initLiveIds();
        flag = true;
        allSelectView.setChecked(false);
        flag = false;
    }

    @Override
    protected void produceListView(@NonNull ListView listView) {
        super.produceListView(listView);
        // Converts 10dp to pixels for the gap between rows; for example, 30px on a screen with
        // density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                .getDisplayMetrics());
        listView.setDividerHeight(height);
        listView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        mDVDZBMineLiveVideoAdapter = new DVDZBMineLiveVideoAdapter(this);
        // deleteChange rebuilds liveIds from the list this callback reports, replacing whatever it
        // held before.
        mDVDZBMineLiveVideoAdapter.setSelectLiveListener(new DVDZBMineLiveVideoAdapter
                .SelectLive() {
            @Override
            public void selectLive(List<String> data) {
                deleteChange(data);
            }
        });
        this.listView = listView;
        listView.setAdapter(mDVDZBMineLiveVideoAdapter);
    }


    @Override
    public View createEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_fresh_nocontent);
        textView.setVisibility(View.VISIBLE);
        textView.setText("没有可编辑的直播了哟");
        return view;
    }

    /**
     * A value of 1 means the delete succeeded and the selection is reset; any other value shows a
     * failure toast. The list reloads in both cases.
     */
    @NonNull
    IOnResultView<VLiveCommonValueData> deleteResult = new IOnResultView<VLiveCommonValueData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(@NonNull VLiveCommonValueData data) {
            if (data.getValue() == 1) {
                reSet();
                initData();
            } else {
                DVDToastUtil.toastShort("删除失败");
                initData();
            }
        }

        @Override
        public void onFinish(boolean failed) {
            if (failed) {
                initData();
            }
        }
    };

    private void deleteChange(@Nullable List<String> list) {

        // With a selection, the checkbox is checked only when every adapter item is selected; for
        // example, 3 of 3 checks it and 2 of 3 unchecks it. Raising flag keeps this from running
        // the select-all logic.
        if (list != null && list.size() > 0) {
            flag = true;
            if (list.size() == mDVDZBMineLiveVideoAdapter.getCount()) {
                allSelectView.setChecked(true);
            } else {
                allSelectView.setChecked(false);
            }
            flag = false;
            initLiveIds();
            if (list != null && list.size() > 0) {
                // Each id gets a trailing comma, which the dialog removes before sending.
                for (String id : list) {
                    liveIds.append(id + ",");
                }
            }
            // The label shows how many are selected, and the color switches from grey to the
            // highlight color.
            deleteView.setText("删除视频 (" + list.size() + ")");
            deleteView.setTextColor(Color.parseColor("#FF4A7D"));
        } else {
            // A null or empty selection clears the ids and restores the grey default label.
            initLiveIds();
            deleteView.setText("删除视频");
            deleteView.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fr_back:
                onBackPressed();
                break;
            case R.id.tv_delete:
                // The confirmation opens only when at least one id is selected; otherwise a toast
                // asks the user to choose one.
                if (liveIds != null && liveIds.length() > 0) {
                    BLog.log("delete", liveIds.toString());
                    getDialog(liveIds.toString()).show();
                } else {
                    DVDToastUtil.toastShort("请选择要删除的直播");
                }
                break;

        }
    }


    /**
     * A new dialog is built on each delete click and captures the id string as it stands at that
     * moment.
     */
    private BnDialog getDialog(@NonNull final String liveIds) {
        return BnDialogGenerator.createDefaultBuilder(this, View.inflate(getApplicationContext(), R.layout.dialog_video_delete_tips, null), new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View v) {
                switch (v.getId()) {
                    // Only tv_cancel sends the delete; clicks on the other registered views just
                    // return true.
                    case R.id.tv_cancel:
                        // The page switches to loading before the request; for example, "12,15,"
                        // is sent as "12,15".
                        getPage().showLoading();
                        // drop the trailing comma
                        DVDZBNetManager.newInstance().vLiveDelete(liveIds.substring(0, liveIds
                                .length() - 1), deleteResult);
                        break;
                }
                return true;
            }
        }, R.id.tv_sure, R.id.tv_cancel).create();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes made by code while flag is set, and does nothing when the adapter has no
        // items.
        if (!flag) {
            if (mDVDZBMineLiveVideoAdapter.getCount() == 0) {
                return;
            }
            if (isChecked) {
                // Select-all takes every item the adapter holds, not only the last page received.
                liveList = mDVDZBMineLiveVideoAdapter.getmLiveList();
                initLiveIds();
                for (VLiveUserInfo userInfo : liveList) {
                    liveIds.append(userInfo.getLiveId() + ",");
                }
                mDVDZBMineLiveVideoAdapter.setSelectAll(true);
                deleteView.setText("删除视频 (" + liveList.size() + ")");
                deleteView.setTextColor(Color.parseColor("#FF4A7D"));
            } else {
                // When the user unchecks the box, every selection is dropped, not just the ones
                // added by select-all.
                initLiveIds();
                mDVDZBMineLiveVideoAdapter.setSelectAll(false);
                deleteView.setText("删除视频");
                deleteView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Creates the builder on first use and otherwise empties it; every caller runs this before
     * appending, so ids from earlier selections never pile up.
     */
    private void initLiveIds() {
        if (liveIds == null) {
            liveIds = new StringBuilder();
        } else {
            liveIds.setLength(0);
            liveIds.delete(0, liveIds.length());
        }

    }
}
