/*
 * Lists the notes of one live session. onCreate finds the views, and initData attaches the adapter
 * and uses the userRole extra to decide whether author names are shown. loadNotes then requests up
 * to 20 notes for the liveID extra and hands them to the adapter. The empty layout is toggled from
 * the latest response.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.MyNotesBean;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.live.LiveScripSend;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.adapter.MomNotesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 小纸条列表
 */
public class MomNotesActivity extends BaseActivity implements View.OnClickListener {

    private ListView notesList;
    private ImageView returnButton;
    private RelativeLayout emptyLayout;
    private Intent intent;
    /**
     * Holds the list from the latest successful response, not an accumulated list; the empty
     * layout is decided from it.
     */
    private List<MyNotesBean.LiveScripData.LiveScripEntiry> notes = new ArrayList<>();
    private MomNotesAdapter notesAdapter;
    //最后一条小纸条的id，作为请求的lastScripId
    private int lastScripId;


    /**
     * 从网络加载小纸条留言列表
     */
    private void loadNotes() {
        String liveId = intent.getStringExtra("liveID");
        if (liveId == null || "".equals(liveId)) {
            return;
        }
        LiveScripSend notesSend = new LiveScripSend("/live/scripList");
        notesSend.setLiveId(liveId);
        // lastScripId is 0 on the first request; after each non-empty page it becomes the id of
        // the last note received, and it is sent as a string.
        notesSend.setLastScripId(String.valueOf(lastScripId));
        notesSend.setLimit(20);
        ApiHttpManager.sendAsync(notesSend, MyNotesBean.class, new ApiHttpManager.ApiCallback<MyNotesBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                // A failure only shows the server message when it is ApiResponseMsgData; the empty
                // layout is left as it was.
                if (response.getData() != null && response.getData() instanceof ApiResponseMsgData) {
                    ToastUtils.showLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }

            @Override
            public void onSuccess(MyNotesBean response) {
                if (response.getCode() == 0) {
                    if (response.getData() != null && response.getData().getList() != null) {
                        notes = response.getData().getList();
                        if (notes.size() > 0) {
                            lastScripId = notes.get(notes.size() - 1).getScripId();
                            notesAdapter.addNotes(notes);
                            notesAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // If the first response has a non-zero code or no list, notes is still the initial
                // empty list, so the empty layout shows; an empty list received later also shows
                // it.
                if (notes != null && notes.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setListener() {
        returnButton.setOnClickListener(this);
    }

    protected void initData() {
        notes = new ArrayList<>();
        intent = getIntent();
        notesAdapter = new MomNotesAdapter(this);
        // notesList must already be found by initView, because the adapter is attached here.
        notesList.setAdapter(notesAdapter);
        if (intent.getStringExtra("userRole") != null) {
            DVDLog.d("noteuserrole", intent.getStringExtra("userRole") + "");
            // Role 3, passed as a string by LiveInfoActivity, shows author names; any other value
            // hides them, and a missing extra leaves the adapter's default.
            if (intent.getStringExtra("userRole").equals("3")) {
                notesAdapter.setShowUserName(true);
            } else {
                notesAdapter.setShowUserName(false);
            }
        }
    }

    protected void initView() {
        notesList = findViewById(R.id.mom_notes_list);
        returnButton = findViewById(R.id.mom_notes_return);
        emptyLayout = findViewById(R.id.mom_note_nonotes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mom_notes_return:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_notes);
        initView();
        initData();
        setListener();
        // loadNotes runs last because it reads the intent stored by initData and fills the adapter
        // attached there.
        loadNotes();
    }

}
