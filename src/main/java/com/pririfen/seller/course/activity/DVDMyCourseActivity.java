/*
 * Shows two pages of the same course-list fragment in a ViewPager under a two-tab header. The
 * first page gets the argument type "join" and the second gets "launch". Swiping reaches
 * chooseJoin/chooseLaunch through the page-change listener, which restyles the tab labels and
 * underlines. Tapping a tab calls the same methods and also moves the pager. initView must run
 * before initViewPager, and any non-null result intent is forwarded to both pages as a courseId.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.DVDMyCourseVpAdapter;
import com.pririfen.seller.course.fragment.DVDMyCourseFragment;
import com.pririfen.seller.ui.activity.ManageableFragmentActivity;
import com.pririfen.seller.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class DVDMyCourseActivity extends ManageableFragmentActivity implements View.OnClickListener {

    ImageView back;
    /**
     * Each tab has a label and an underline view, and only the selected tab's underline is
     * visible.
     */
    TextView myJoin;
    TextView myJoinLine;
    TextView myLaunch;
    TextView myLaunchLine;
    RelativeLayout checkedMyJoin;
    RelativeLayout checkedMyLaunch;
    ViewPager vp;
    List<Fragment> fragments;
    /**
     * Kept as fields so onActivityResult can reach both pages directly rather than through the
     * adapter.
     */
    DVDMyCourseFragment fragmentMyJoin;
    DVDMyCourseFragment fragmentMyLaunch;

    /**
     * Values stored under the TYPE key in each fragment's arguments to tell the two pages apart.
     */
    public static final String JOIN = "join";
    public static final String LAUNCH = "launch";
    public static final String TYPE = "type";

    /**
     * Pager indexes; they match the order in which initViewPager adds the fragments.
     */
    public static final int FIRST_PAGE = 0;
    public static final int SECOND_PAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse_layout);
        // initView must run first, because initViewPager dereferences vp, which is null until
        // findViewById assigns it.
        initView();
        initViewPager();
    }

    private void initViewPager() {
        // The order of the adds fixes the page indexes: the join fragment is page 0 and the launch
        // fragment is page 1.
        fragments = new ArrayList<Fragment>();
        fragmentMyJoin = new DVDMyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, JOIN);
        fragmentMyJoin.setArguments(bundle);
        fragments.add(fragmentMyJoin);
        fragmentMyLaunch = new DVDMyCourseFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString(TYPE, LAUNCH);
        fragmentMyLaunch.setArguments(bundle1);
        fragments.add(fragmentMyLaunch);
        DVDMyCourseVpAdapter adapter = new DVDMyCourseVpAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // Keeps the header in sync on swipes. After a tap, onClick restyles before calling
        // setCurrentItem, so the same style may be applied twice with the same result.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                // Any index other than 0 or 1 leaves the header unchanged; with two fragments no
                // other index occurs.
                if (arg0 == FIRST_PAGE) {
                    chooseJoin();
                }
                if (arg0 == SECOND_PAGE) {
                    chooseLaunch();
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.course_mycourse_back);
        myJoin = (TextView) findViewById(R.id.course_mycourse_myjoin);
        myJoinLine = (TextView) findViewById(R.id.course_mycourse_myjoin_bian);
        myLaunch = (TextView) findViewById(R.id.course_mycourse_mylaunch);
        myLaunchLine = (TextView) findViewById(R.id.course_mycourse_mylaunch_bian);
        checkedMyJoin = (RelativeLayout) findViewById(R.id.course_mycourse_rl1);
        checkedMyLaunch = (RelativeLayout) findViewById(R.id.course_mycourse_rl2);
        vp = (ViewPager) findViewById(R.id.course_mycourse_vp);

        back.setOnClickListener(this);
        checkedMyJoin.setOnClickListener(this);
        checkedMyLaunch.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.course_mycourse_back:
                // The back icon simply closes the screen.
                finish();
                break;
            case R.id.course_mycourse_rl1:
                //跳转到相应的Fragment
                chooseJoin();
                vp.setCurrentItem(FIRST_PAGE);
                break;
            case R.id.course_mycourse_rl2:
                chooseLaunch();
                vp.setCurrentItem(SECOND_PAGE);
                break;
            default:
                break;
        }
    }

    public void chooseJoin() {
        // Each choose method first resets the other tab to the default colour and hides its
        // underline, then highlights its own, so only one tab looks selected.
        myLaunch.setTextColor(ResourcesUtil.getColor(R.color.course_text_default_color));
        myLaunchLine.setVisibility(View.INVISIBLE);
        myJoin.setTextColor(ResourcesUtil.getColor(R.color.course_text_checked_color));
        myJoinLine.setVisibility(View.VISIBLE);
    }

    public void chooseLaunch() {
        myJoin.setTextColor(ResourcesUtil.getColor(R.color.course_text_default_color));
        myJoinLine.setVisibility(View.INVISIBLE);
        myLaunch.setTextColor(ResourcesUtil.getColor(R.color.course_text_checked_color));
        myLaunchLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any requestCode or resultCode when data is present. getStringExtra yields null
        // when the courseId extra is missing, and that null is passed to both pages unchanged.
        if (data != null) {
            fragmentMyJoin.notifyChange(data.getStringExtra("courseId"));
            fragmentMyLaunch.notifyChange(data.getStringExtra("courseId"));
        }
    }
}
