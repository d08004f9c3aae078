/*
 * Hosts the chosen-videos fragment for the live section and wires its search, back and start-live
 * buttons. onCreate copies the "banner" and "getTopicList" extras into fields, and initView passes
 * them to the fragment as arguments, so the extras must be read before initView runs.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.live.adapter.LivePermissionHelper;
import com.pririfen.seller.video.activity.DVDZBVideoLiveAnchorSearchActivity;
import com.pririfen.seller.video.fragment.DVDZBChosenFragment;

public class DVDZBActivity extends CubeFragmentActivity {
    RelativeLayout searchLayout;

    /**
     * These "1" defaults only hold until onCreate, which overwrites both with the intent extras,
     * null if absent.
     */
    String topicList = "1";
    String banner = "1";

    ImageView backButton;
    ImageView addLiveButton;

    LivePermissionHelper liveStarter;

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_vlive_index_fragment;
    }

    private void initView() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        DVDZBChosenFragment chosenFragment = new DVDZBChosenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("banner", banner);
        bundle.putString("getTopicList", topicList);
        chosenFragment.setArguments(bundle);
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the restored fragment instead of stacking a second one; the transaction is committed
        // either way.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fl_vlive_index_fragment) == null) {
            transaction.add(R.id.fl_vlive_index_fragment, chosenFragment);
        }
        transaction.commit();

        searchLayout = findViewById(R.id.rl_vlive_index_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(DVDZBActivity.this, DVDZBVideoLiveAnchorSearchActivity.class);
                startActivity(search);
            }
        });

        backButton = findViewById(R.id.iv_vlive_index_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        addLiveButton = findViewById(R.id.iv_vlive_index_addlive);
        addLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button stays disabled until the permission check reports it has finished, so
                // repeated taps cannot start overlapping checks.
                view.setClickable(false);
                // The helper is created on the first tap and reused afterwards.
                if (liveStarter == null) {
                    liveStarter = new LivePermissionHelper(DVDZBActivity.this);
                }
                liveStarter.checkPermissionThen(new LivePermissionHelper.PermissionCallback() {
                    @Override
                    public void onFinished() {
                        view.setClickable(true);
                    }
                });
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlive_chosen);

        topicList = getIntent().getStringExtra("getTopicList");
        banner = getIntent().getStringExtra("banner");

        initView();

    }
}
