/*
 * Shows search results as three ViewPager pages, one fragment per result type, with a tab row kept
 * in step with the pager. The launch keyword is read from the intent before the views are built
 * and is passed to every fragment in its arguments. Changing page, by swipe or by tab tap, marks
 * the new tab as selected and asks that page's fragment to search the current box text. The
 * keyboard search action does the same, but only for the current page. An alarm receiver is
 * registered in initView() and unregistered in onDestroy().
 */
package com.pririfen.seller.course.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseFragmentPagerAdapter;
import com.pririfen.seller.course.fragment.CourseSearchResultFragment;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchResultActivityV2 extends FragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * The type codes 1 to 3 double as fragment positions offset by one, so TYPE_COURSE is page 0
     * and TYPE_AUDIO is page 2. searchFragment() and onPageSelected() both depend on this mapping.
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_COLLECTION = 2;
    public static final int TYPE_AUDIO = 3;
    private ImageView deleteButton; //删除按钮
    private EditText searchEdit; //搜索输入框
    private TextView tabCourse;
    private TextView tabCollection;
    private TextView tabAudio;
    private View tabCourseLine;
    private View tabCollectionLine;
    private View tabAudioLine;
    private ViewPager viewPager;
    /**
     * Holds the selected page as a type code. It is updated only in onPageSelected, so it starts
     * at TYPE_COURSE for page 0.
     */
    private int currentTab = TYPE_COURSE;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Argument keys that each result fragment reads back.
     */
    public static final String KEY_WORD = "key_word";
    public static final String FRAGMENT_TYPE = "fragment_type";
    private String keyword;


    /**
     * Relies on getExtras() having run already, since the fragments and the search box both take
     * keyword during setup.
     */
    private void initView() {
        StatusBarUtil.setStatusBarColor(getWindow(), -1778384897, true);
        deleteButton = this.findViewById(R.id.search_text_del);
        tabCourse = findViewById(R.id.tv_course_search_tab_1);
        tabCourse.setOnClickListener(this);
        tabCollection = findViewById(R.id.tv_course_search_tab_2);
        tabCollection.setOnClickListener(this);
        tabAudio = findViewById(R.id.tv_course_search_tab_3);
        tabAudio.setOnClickListener(this);
        tabCourseLine = findViewById(R.id.v_course_search_tab_1_line);
        tabCollectionLine = findViewById(R.id.v_course_search_tab_2_line);
        tabAudioLine = findViewById(R.id.v_course_search_tab_3_line);
        TextView cancelButton = findViewById(R.id.tv_search_cancel);
        cancelButton.setOnClickListener(this);

        deleteButton.setOnClickListener(this);
        initViewPager();

        initSearchEdit();
        registerAlarmReceiver();
    }

    /**
     * Each fragment gets its type code and the launch keyword as arguments. The keyword is fixed
     * at creation; later searches go through the fragment's search() method instead.
     */
    private CourseSearchResultFragment createFragment(int fragmentType) {
        CourseSearchResultFragment fragment = new CourseSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_TYPE, fragmentType);
        bundle.putString(KEY_WORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initSearchEdit() {
        searchEdit = findViewById(R.id.et_course_search_edit);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
                searchEdit.setSelection(searchEdit.getText().length());
            }
        });
        // The delete button is shown only while the box holds text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
        // Set after the watcher is attached so the delete button reflects the initial text.
        searchEdit.setText(keyword);

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vp_course_search_result_v2);
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs doesn't
        // recreate them and the fragments list stays in step with what is shown.
        viewPager.setOffscreenPageLimit(3);
        CourseSearchResultFragment courseFragment = createFragment(TYPE_COURSE);
        CourseSearchResultFragment collectionFragment = createFragment(TYPE_COLLECTION);
        CourseSearchResultFragment audioFragment = createFragment(TYPE_AUDIO);
        // Insertion order defines the pager positions and must match the type codes.
        fragments.add(courseFragment);
        fragments.add(collectionFragment);
        fragments.add(audioFragment);
        CourseFragmentPagerAdapter mAdapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pager index i maps to type i + 1, so page 1 selects TYPE_COLLECTION.
                currentTab = i + 1;
                switch (currentTab) {

                    case TYPE_COURSE:
                        searchFragment(TYPE_COURSE);
                        updateTab(tabCourse, tabCourseLine, true);
                        updateTab(tabCollection, tabCollectionLine, false);
                        updateTab(tabAudio, tabAudioLine, false);
                        break;
                    case TYPE_COLLECTION:
                        searchFragment(TYPE_COLLECTION);
                        updateTab(tabCourse, tabCourseLine, false);
                        updateTab(tabCollection, tabCollectionLine, true);
                        updateTab(tabAudio, tabAudioLine, false);
                        break;
                    case TYPE_AUDIO:
                        searchFragment(TYPE_AUDIO);
                        updateTab(tabCourse, tabCourseLine, false);
                        updateTab(tabCollection, tabCollectionLine, false);
                        updateTab(tabAudio, tabAudioLine, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private AlarmBroadCastReceiver alarmReceiver;

    private void registerAlarmReceiver() {
        alarmReceiver = new AlarmBroadCastReceiver();
        alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {
            @Override
            public void onAlarm(AlarmTimeLimitDb entity) {
                SaleRemindDialog.showAlarmDialog(CourseSearchResultActivityV2.this, entity);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, new IntentFilter("alarm_action"));
    }

    /**
     * A selected tab takes the accent color and shows its underline; an unselected one takes the
     * dark color and hides it. Null views are skipped.
     */
    private void updateTab(TextView tv, View view, boolean isSelected) {
        if (tv != null && view != null) {
            if (isSelected) {
                tv.setTextColor(ResourceUtils.getColor(R.color.colorAccent_v4));
                view.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(ResourceUtils.getColor(R.color.global_dark));
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the fragment at type - 1 and searches with the trimmed box text, so each tab switch
     * re-queries with whatever is currently typed.
     */
    private void searchFragment(int type) {
        CourseSearchResultFragment fragment = (CourseSearchResultFragment) fragments.get(type - 1);
        String sKey = searchEdit.getText().toString().trim();
        fragment.search(sKey);
    }

    public void getExtras() {
        keyword = getIntent().getStringExtra("course_search_key");
    }

    /**
     * Delete and cancel both finish the screen, with result codes 5001 and 5002. Tab taps only
     * move the pager; the page listener then does the searching and tab styling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_text_del:
                setResult(5001);
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.tv_search_cancel:
                setResult(5002);
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.tv_course_search_tab_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_course_search_tab_2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_course_search_tab_3:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search_result_v2);
        getExtras();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME search or a key-down Enter searches the current tab only; the other tabs re-query
        // when they are next selected.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true; // the key up of a handled Enter
            switch (currentTab) {

                case TYPE_COURSE:
                    searchFragment(TYPE_COURSE);
                    break;
                case TYPE_COLLECTION:
                    searchFragment(TYPE_COLLECTION);
                    break;
                case TYPE_AUDIO:
                    searchFragment(TYPE_AUDIO);
                    break;
                default:
                    break;
            }
            KeyboardUtils.hideKeyboard(this);
            searchEdit.setCursorVisible(false);
            return true; // 告诉键盘事件已经处理

        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes any tracked CourseSearchActivityV2 instances.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTracker.getInstance().finishActivitiesOfClass(CourseSearchActivityV2.class);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
