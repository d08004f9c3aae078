/*
 * Shows two note lists as pages of a ViewPager, each a DVDCourseNoteFragment built from a URL
 * taken from the launch extras, with a pair of tab headers above them. handleExtras fills
 * allNoteUrl and myNoteUrl, and initViews builds the pager from them, so the base class must call
 * handleExtras before initViews. Tab clicks and page swipes both restyle the headers. The selected
 * tab gets 0xFFFF4A7D text and a visible underline, and the other gets 0xFF333333 text and a
 * hidden underline.
 */
package com.pririfen.seller.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseFragmentPagerAdapter;
import com.pririfen.seller.course.fragment.DVDCourseNoteFragment;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity;
import com.pririfen.seller.view.WebViewProgressBar;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class DVDCourseAllNoteActivity extends AbstractTitleActivity implements View.OnClickListener {

    /**
     * Extra keys whose values handleExtras passes through WebUrlUtil.buildFullUrl.
     */
    public static final String WEB_URL_ALL_NOTE = "webUrlAllNote";
    public static final String WEB_URL_MY_NOTE = "webUrlMyNote";

    @Bind(R.id.course_mycourse_back)
    ImageView courseMycourseBack;
    @Bind(R.id.tv_all_course_note)
    TextView tvAllCourseNote;
    @Bind(R.id.tv_all_course_note_line)
    TextView tvAllCourseNoteLine;
    @Bind(R.id.rl_all_course_note)
    RelativeLayout rlAllCourseNote;
    @Bind(R.id.tv_my_course_note)
    TextView tvMyCourseNote;
    @Bind(R.id.tv_my_course_note_line)
    TextView tvMyCourseNoteLine;
    @Bind(R.id.rl_my_course_note)
    RelativeLayout rlMyCourseNote;
    @Bind(R.id.course_mycourse_titlebar)
    RelativeLayout courseMycourseTitlebar;
    @Bind(R.id.course_mycourse_vp)
    ViewPager courseMycourseVp;
    @Bind(R.id.progress_fs)
    WebViewProgressBar progressFs;
    String allNoteUrl;
    String myNoteUrl;
    /**
     * Index 0 is the all-notes fragment and index 1 is the my-notes fragment; the tab code
     * compares pager positions against these indices.
     */
    List<Fragment> fragments;

    private void initViewPager() {
        rlAllCourseNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the restyle and the page change when page 0 is already showing, so a
                // repeated tap does nothing.
                if (courseMycourseVp.getCurrentItem() != 0) {
                    tvAllCourseNote.setTextColor(0xFFFF4A7D);
                    tvAllCourseNoteLine.setVisibility(View.VISIBLE);
                    tvMyCourseNote.setTextColor(0xFF333333);
                    tvMyCourseNoteLine.setVisibility(View.GONE);
                    courseMycourseVp.setCurrentItem(0);
                }
            }
        });
        rlMyCourseNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseMycourseVp.getCurrentItem() != 1) {
                    tvAllCourseNote.setTextColor(0xFF333333);
                    tvAllCourseNoteLine.setVisibility(View.GONE);
                    tvMyCourseNote.setTextColor(0xFFFF4A7D);
                    tvMyCourseNoteLine.setVisibility(View.VISIBLE);
                    courseMycourseVp.setCurrentItem(1);
                }
            }
        });
        courseMycourseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<>();
        DVDCourseNoteFragment allNoteFragment = DVDCourseNoteFragment.newInstance(allNoteUrl);
        // Only the all-notes fragment is given the shared progress bar; the my-notes fragment is
        // created without one.
        allNoteFragment.setProgressBar(progressFs);
        fragments.add(allNoteFragment);
        fragments.add(DVDCourseNoteFragment.newInstance(myNoteUrl));
        CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        courseMycourseVp.setAdapter(adapter);
        courseMycourseVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the my-notes page, which holds because
                // the adapter is given exactly two fragments.
                if (position == 0) {
                    tvAllCourseNote.setTextColor(0xFFFF4A7D);
                    tvAllCourseNoteLine.setVisibility(View.VISIBLE);
                    tvMyCourseNote.setTextColor(0xFF333333);
                    tvMyCourseNoteLine.setVisibility(View.GONE);
                } else {
                    tvAllCourseNote.setTextColor(0xFF333333);
                    tvAllCourseNoteLine.setVisibility(View.GONE);
                    tvMyCourseNote.setTextColor(0xFFFF4A7D);
                    tvMyCourseNoteLine.setVisibility(View.VISIBLE);
                }
                // Selects the page that is already current, so which page shows does not change.
                courseMycourseVp.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {
        // The inherited title bar is hidden because this layout has its own title bar view, whose
        // back button initViewPager wires to finish.
        hideTitleBar();
        initViewPager();
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Both URLs are resolved here, before initViewPager hands them to the two fragments.
        allNoteUrl = WebUrlUtil.buildFullUrl(extras.getString(WEB_URL_ALL_NOTE));
        myNoteUrl = WebUrlUtil.buildFullUrl(extras.getString(WEB_URL_MY_NOTE));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_course_note_list;
    }
}
