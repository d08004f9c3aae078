/*
 * Shows the user's courses on three swipeable pages: a cache page and two MyPublishFragment lists,
 * one given type "join" and one "launch". onCreate inflates the layout before initView looks up
 * the controls, and initView runs before initPager, which uses the pager that initView found. Tab
 * taps and page swipes both end in the choose methods, so the highlighted tab follows the pager
 * whichever way the page changes. Any intent returned to this activity is handed to both list
 * fragments by course ID.
 */
package com.pririfen.seller.course.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseFragmentPagerAdapter;
import com.pririfen.seller.ui.activity.ManageableFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DVDMyCourseActivity extends ManageableFragmentActivity implements View.OnClickListener {

    ImageView backButton;

    TextView joinTab;
    TextView joinIndicator;

    TextView launchTab;
    TextView launchIndicator;

    RelativeLayout joinLayout;
    RelativeLayout launchLayout;
    RelativeLayout cacheLayout;

    TextView cacheTab;
    TextView cacheIndicator;


    ViewPager pager;

    /**
     * Pages in pager order; each index must match CACHE_PAGE, FIRST_PAGE or SECOND_PAGE for tabs
     * and pages to line up.
     */
    List<Fragment> fragments;
    /**
     * Kept as fields so onActivityResult can reach both list pages directly.
     */
    MyPublishFragment joinFragment;
    MyPublishFragment launchFragment;

    /**
     * Pager positions; initPager adds the fragments in this same order, so cache is 0, join 1 and
     * launch 2.
     */
    public final static int CACHE_PAGE = 0;

    public final static int FIRST_PAGE = 1;

    public final static int SECOND_PAGE = 2;

    public final static String LAUNCH = "launch";

    public final static String JOIN = "join";

    /**
     * Argument key under which initPager stores JOIN or LAUNCH for each list fragment.
     */
    public final static String TYPE = "type";

    /**
     * Looks up every control in the inflated layout, so it has to run after setContentView;
     * findViewById finds nothing before the layout exists.
     */
    private void initView() {
        backButton = findViewById(R.id.course_mycourse_back);

        joinTab = findViewById(R.id.course_mycourse_myjoin);
        joinIndicator = findViewById(R.id.course_mycourse_myjoin_bian);

        launchTab = findViewById(R.id.course_mycourse_mylaunch);
        launchIndicator = findViewById(R.id.course_mycourse_mylaunch_bian);

        joinLayout = findViewById(R.id.course_mycourse_rl1);
        launchLayout = findViewById(R.id.course_mycourse_rl2);

        cacheTab = ((TextView) findViewById(R.id.tv_my_course_cache));
        cacheIndicator = ((TextView) findViewById(R.id.tv_my_course_cache_line));


        pager = findViewById(R.id.course_mycourse_vp);

        cacheLayout = ((RelativeLayout) findViewById(R.id.rl_my_course_cache));

        // Clicks go to the whole tab layouts rather than the tab text, and onClick switches on
        // these layout IDs.
        backButton.setOnClickListener(this);

        joinLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        launchLayout.setOnClickListener(this);
    }


    /**
     * Builds the three pages and ties page selection to the tab highlight.
     */
    private void initPager() {
        fragments = new ArrayList<>();

        MyCacheFragment cacheFragment = new MyCacheFragment();
        fragments.add(cacheFragment);

        joinFragment = new MyPublishFragment();
        Bundle myjoin = new Bundle();
        myjoin.putString(TYPE, JOIN);
        joinFragment.setArguments(myjoin);
        fragments.add(joinFragment);

        launchFragment = new MyPublishFragment();
        Bundle mylaunch = new Bundle();
        mylaunch.putString(TYPE, LAUNCH);
        launchFragment.setArguments(mylaunch);
        fragments.add(launchFragment);

        // The adapter receives the list in this order, which fixes each page's position.
        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        pager.setAdapter(adapter);

        // Only onPageSelected matters here; the scroll callbacks are left empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps the selected position back to its tab: swiping to position 2, for example,
                // calls chooseLaunch.
                if (i == CACHE_PAGE) chooseCache();
                if (i == FIRST_PAGE) chooseJoin();
                if (i == SECOND_PAGE) chooseLaunch();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Each choose method sets all three tabs: the chosen one gets the checked color and a visible
     * indicator, the other two the default color and an invisible indicator, so the result never
     * depends on the previous state.
     */
    public void chooseCache() {
        launchTab.setTextColor(ResourceUtils.getColor(R.color.course_text_default_color));
        launchIndicator.setVisibility(View.INVISIBLE);

        joinTab.setTextColor(ResourceUtils.getColor(R.color.course_text_default_color));
        joinIndicator.setVisibility(View.INVISIBLE);

        cacheIndicator.setVisibility(View.VISIBLE);
        cacheTab.setTextColor(ResourceUtils.getColor(R.color.course_text_checked_color));

    }

    public void chooseJoin() {
        launchTab.setTextColor(ResourceUtils.getColor(R.color.course_text_default_color));
        launchIndicator.setVisibility(View.INVISIBLE);

        joinTab.setTextColor(ResourceUtils.getColor(R.color.course_text_checked_color));
        joinIndicator.setVisibility(View.VISIBLE);

        cacheIndicator.setVisibility(View.INVISIBLE);
        cacheTab.setTextColor(ResourceUtils.getColor(R.color.course_text_default_color));
    }

    public void chooseLaunch() {
        joinTab.setTextColor(ResourceUtils.getColor(R.color.course_text_default_color));
        joinIndicator.setVisibility(View.INVISIBLE);

        launchTab.setTextColor(ResourceUtils.getColor(R.color.course_text_checked_color));
        launchIndicator.setVisibility(View.VISIBLE);

        cacheIndicator.setVisibility(View.INVISIBLE);
        cacheTab.setTextColor(ResourceUtils.getColor(R.color.course_text_default_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse_layout);

        initView();

        initPager();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null) {
            joinFragment.scrollToCourse(data.getStringExtra("courseId"));
            launchFragment.scrollToCourse(data.getStringExtra("courseId"));
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. A tab tap sets the highlight at once and then moves the pager;
        // if the page changes, onPageSelected calls the same choose method again, which leaves the
        // same state.
        switch (v.getId()) {
            case R.id.course_mycourse_back:
                finish();
                break;
            case R.id.course_mycourse_rl1:
                chooseJoin();
                pager.setCurrentItem(FIRST_PAGE);
                break;
            case R.id.course_mycourse_rl2:
                chooseLaunch();
                pager.setCurrentItem(SECOND_PAGE);
                break;
            case R.id.rl_my_course_cache:
                chooseCache();
                pager.setCurrentItem(CACHE_PAGE);
                break;
        }
    }
}
