/*
 * Hosts two pages in a view pager, a follow list at position 0 and a fans list at position 1, both
 * built for the user id from the USER_ID extra. The INDEX extra picks the starting page. Tab taps
 * switch pages and reload the newly shown fragment, and page changes restyle the tab labels and
 * underlines. A reply with result code 100 for REQUEST_CODE reloads whichever page is visible.
 */
package com.pririfen.seller.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.adapter2.FragmentListPagerAdapter;
import com.pririfen.seller.ui.activity.ManageableFragmentActivity;
import com.pririfen.seller.ui.view.AliveViewPager;
import com.pririfen.seller.video.fragment.DVDZBFansFragment;
import com.pririfen.seller.video.fragment.DVDZBFollowFragment;

import java.util.ArrayList;
import java.util.List;

public class DVDZBFansActivity extends ManageableFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Request code whose reply with result code 100 makes onActivityResult reload the visible
     * page.
     */
    public static final int REQUEST_CODE = 4097;

    private View fansLine;

    private TextView fansTab;

    private TextView followTab;

    private AliveViewPager viewPager;

    /**
     * Page shown first, read from INDEX, with 0 as the default.
     */
    private int startIndex;

    /**
     * User whose lists both fragments load; 0 when USER_ID is absent.
     */
    private int userId;
    public static final String INDEX = "index";
    public static final String USER_ID = "userID";
    private View followLine;
    private FragmentListPagerAdapter fragmentAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dvdzb_fans);
        startIndex = getIntent().getIntExtra(INDEX, 0);
        userId = getIntent().getIntExtra(USER_ID, 0);
        initView();
    }

    private void initView() {
        fansTab = findViewById(R.id.fans_v5_textView);
        followTab = findViewById(R.id.follow_v5_textView);
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<>();
        // List order fixes the page positions: index 0 is the follow fragment and index 1 the fans
        // fragment, which the casts in onClick and onActivityResult rely on.
        fragmentList.add(DVDZBFollowFragment.newInstance(userId));
        fragmentList.add(DVDZBFansFragment.newInstance(userId));
        fragmentAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        ImageView back = findViewById(R.id.iv_backup);
        RelativeLayout rl_follow = findViewById(R.id.rl_follow);
        RelativeLayout rl_fans = findViewById(R.id.rl_fans);
        followLine = findViewById(R.id.line_follow);
        fansLine = findViewById(R.id.line_fans);
        viewPager.setCurrentItem(startIndex);
        // Called by hand to style the tabs for the start page, because the page change listener is
        // only added at the end of this method.
        onPageSelected(startIndex);
        back.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible page is reloaded; the other fragment keeps its old data.
        if (requestCode == REQUEST_CODE && resultCode == 100) {
            if(viewPager.getCurrentItem()==0){
                DVDZBFollowFragment followFragment = (DVDZBFollowFragment) fragmentAdapter.getItem(0);
                followFragment.reload();
            }
            if(viewPager.getCurrentItem()==1){
                DVDZBFansFragment fansFragment = (DVDZBFansFragment) fragmentAdapter.getItem(1);
                fansFragment.reload();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backup:
                onBackPressed();
                break;
            case R.id.rl_follow:
                // A tap on the tab already shown only restyles the labels and does not reload.
                followTab.setTextColor(Color.parseColor("#ffff4a7d"));
                fansTab.setTextColor(Color.parseColor("#ff333333"));
                if (viewPager.getCurrentItem() != 0) {
                    // Changing the item also fires onPageSelected through the listener, which
                    // updates the underlines.
                    viewPager.setCurrentItem(0);
                    DVDZBFollowFragment followFragment = (DVDZBFollowFragment) fragmentAdapter.getItem(0);
                    followFragment.reload();
                }
                break;
            case R.id.rl_fans:
                fansTab.setTextColor(Color.parseColor("#ffff4a7d"));
                followTab.setTextColor(Color.parseColor("#ff333333"));
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                    DVDZBFansFragment fansFragment = (DVDZBFansFragment) fragmentAdapter.getItem(1);
                    fansFragment.reload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 are handled; any other value leaves the tab styling unchanged.
        switch (position) {
            case 0:
                followTab.setTextColor(Color.parseColor("#ffff4a7d"));
                fansTab.setTextColor(Color.parseColor("#ff333333"));
                followLine.setVisibility(View.VISIBLE);
                fansLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                fansTab.setTextColor(Color.parseColor("#ffff4a7d"));
                followTab.setTextColor(Color.parseColor("#ff333333"));
                followLine.setVisibility(View.INVISIBLE);
                fansLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
