/*
 * Builds a search header by inflating a layout with a search field, a clear icon, a right-hand
 * button or share icon, and a row of sort items, and it reports their events to one
 * SearchTitleListener. All three constructors call initViews, which builds the default four-item
 * row. showClassifySort rebuilds the row as three items separated by dividers. sortItems keeps the
 * created items in order, so each item's position matches its list index. Items report clicks back
 * through onSortClick, which collapses sibling items according to mode and then forwards the
 * clicked item. mode and sortItems are shared state that most public methods read.
 */
package com.pririfen.seller.view.searchtitle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.CourseSearchActivityV2;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.httpV3.model.home.SearchShareInfo;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.ArrayList;

/**
 * 搜索title
 */
public class SearchTitleView extends FrameLayout implements SearchBaseView.SortClickListener {
    // 默认列表的参数
    private String[] defaultSortTitles = { "综合", "销量优先", "价格", "筛选" };
    // 课堂列表参数
    private String[] classifySortTitles = { "分类", "时间", "人气" };
    /**
     * Stored by initViews and used later to construct sort items.
     */
    private Context context;
    private LinearLayout sortLayout;
    private LinearLayout titleLayout;
    private EditText searchEdit;

    /**
     * May be null; every call site checks it, so events that happen before
     * setSearchSortItemOnclick are dropped.
     */
    private SearchTitleListener sortItemListener;
    private ImageView deleteIcon;
    private TextView rightButton;
    private ImageView shareIcon;
    // 1：普通搜索，2：课堂搜索
    private int mode = 1;
    /**
     * Holds only the sort items, indexed by their position field; classify-mode divider views go
     * into sortLayout but not here, so sortLayout child indexes differ from these indexes.
     */
    private ArrayList<SearchBaseView> sortItems = new ArrayList<SearchBaseView>();
    /**
     * Stays null until setShareInfo is called; while it is null, the share click shows a toast
     * instead of opening the panel.
     */
    private SearchShareInfo shareInfo;


    /**
     * In classify mode, clicking index 0 collapses nothing; clicking index 1 or 2 collapses the
     * other of those two. For example, position 2 collapses only index 1, and index 0 keeps its
     * state.
     */
    private void onClassifySortClick(int position) {
        SearchBaseView item = sortItems.get(position);
        // 点击分类以外的位置时，取消其他条目的选择
        if (position != 0) {
            for (int i = 1; i < 3; i++) {
                if (i != position) {
                    sortItems.get(i).setExpanded(false);
                }
            }
        }
        if (null != sortItemListener) {
            sortItemListener.searchTitleItemOnclick(item);
        }
    }

    /**
     * In default mode, indexes 0 to 2 are mutually exclusive, so position 1 collapses 0 and 2.
     * Clicking the filter at index 3 collapses nothing, and the loop never touches index 3, so the
     * filter's state is independent.
     */
    private void onDefaultSortClick(int position) {
        SearchBaseView item = sortItems.get(position);
        // 点击筛选以外的位置时，取消其他条目的选择
        if (position != 3) {
            for (int i = 0; i < 3; i++) {
                if (i != position) {
                    sortItems.get(i).setExpanded(false);
                }
            }
        }
        if (null != sortItemListener) {
            sortItemListener.searchTitleItemOnclick(item);
        }
    }

    public SearchTitleView(Context context) {
        super(context);
        initViews(context);
    }

    public SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The layout is inflated without a parent and attached by addView at the end. showDefaultSort
     * must run after sortLayout is looked up, because it fills that layout.
     */
    private void initViews(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.view_search_title_layout, null);
        sortLayout = v.findViewById(R.id.ll_sort);
        titleLayout = v.findViewById(R.id.lesson_search_title);
        searchEdit = v.findViewById(R.id.et_course_search_edit);
        deleteIcon = v.findViewById(R.id.search_text_del);
        rightButton = v.findViewById(R.id.tv_rightbtn);
        shareIcon = v.findViewById(R.id.iv_share);

        showDefaultSort();

        // 拦截排序栏上的滑动事件
        sortLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags on the sort row; other
                // actions return false and continue normally.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In course mode the field acts as a button that opens CourseSearchActivityV2; in
                // mode 1 a click starts nothing.
                if (mode == 2) {
                    Intent intent = new Intent(SearchTitleView.this.context, CourseSearchActivityV2.class);
                    context.startActivity(intent);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows whenever text exists. Any change that leaves the field
                // empty, including setText("") from the clear icon or from setEditText, hides it
                // and calls clearTextClick.
                if (s.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                    if (null != sortItemListener) {
                        sortItemListener.clearTextClick();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        deleteIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This setText triggers clearTextClick through the watcher above.
                searchEdit.setText("");
            }
        });
        // The share panel opens on the activity that ActivityTracker reports as top, not on this
        // view's context.
        v.findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (null == shareInfo) {
                    ToastUtils.showShort("网络可能出问题了，请重试");
                } else {
                    // The share data is built from the title, description, image URL and link of
                    // shareInfo.
                    ShareData shareData = ShareDataFactory.createShareData(shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getImgUrl(), shareInfo.getLink());
                    SharePanel sharePanel = new SharePanel(ActivityTracker.getInstance().getTopActivity(), shareData, false);
                    sharePanel.onShareResult(new ShareCallback());
                    sharePanel.startShareActivity();
                }
            }
        });
        v.findViewById(R.id.tv_rightbtn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String buttonTitle = ((TextView) v).getText().toString();
                // Dispatch depends on the visible label set by showCancelButton or
                // showSearchButton; any other label does nothing, so those texts and these cases
                // must change together.
                switch (buttonTitle) {
                    case "取消":
                        if (null != sortItemListener) {
                            sortItemListener.clearTextClick();
                        }
                        break;
                    case "搜索":
                        if (null != sortItemListener) {
                            sortItemListener.goSearch();
                        }
                        break;
                    default:
                }
            }
        });

        // Attaches the inflated tree as a child of this FrameLayout.
        addView(v);

    }

    @Override
    public void onSortClick(int position) {
        // position comes from the clicked item's position field. Mode values other than 1 and 2
        // are ignored.
        if (CollectionUtils.isEmpty(sortItems)) {
            return;
        }
        switch (mode) {
            case 1: // 普通搜索
                onDefaultSortClick(position);
                break;
            case 2: // 课堂搜索
                onClassifySortClick(position);
                break;
            default:
                break;
        }
    }

    public EditText getEditText() {
        return searchEdit;
    }

    /**
     * 选中综合
     */
    public void selectDefaultSort() {
        // Acts only when four items exist, which is the default mode. It expands 综合 at index 0 and
        // collapses indexes 1 and 2, leaving the filter at index 3 as it is.
        if (CollectionUtils.isEmpty(sortItems)) {
            return;
        }
        if (sortItems.size() == 4) {
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    sortItems.get(i).setExpanded(true);
                } else {
                    sortItems.get(i).setExpanded(false);
                }
            }
        }
    }

    /**
     * 取消指定条目的选择
     */
    public void deselectSortItem(int position) {
        // position must be below sortItems.size(), otherwise get throws IndexOutOfBoundsException.
        if (CollectionUtils.isEmpty(sortItems)) {
            return;
        }
        sortItems.get(position).setExpanded(false);
    }

    /**
     * 显示该界面为课堂模式
     */
    public void showClassifySort() {
        // Fixes the sort row at 43.5dp and the title at 44dp. Both parents must be LinearLayouts
        // for these casts to work. showDefaultSort does not reset these heights.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sortLayout.getLayoutParams();
        lp.height = ScreenUtils.dpToPx(43.5f);
        sortLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        lp1.height = ScreenUtils.dpToPx(44f);
        titleLayout.setLayoutParams(lp1);

        mode = 2;
        searchEdit.setHint("搜索课程、合辑、音频");
        sortLayout.removeAllViews();
        sortItems.clear();
        for (int i = 0; i < classifySortTitles.length; i++) {
            SearchBaseView item;
            String text = classifySortTitles[i];
            // 分类 gets a classify view and 人气 gets a simple price view. 时间 falls to the default
            // branch, a price view with setComeFrom("1").
            switch (text) {
                case "分类":
                    item = new SearchSortClassifyView(context, text);
                    break;
                case "人气":
                    item = new SearchSortPriceView(context, text);
                    ((SearchSortPriceView) item).setIsSimple(true);
                    break;
                default:
                    item = new SearchSortPriceView(context, text);
                    ((SearchSortPriceView) item).setComeFrom("1");
                    break;
            }
            item.position = i;
            item.setSortItemClickInterface(this);
            sortLayout.addView(item);
            // A divider follows each item except the last. Three items give two 1dp by 19dp
            // dividers, so sortLayout holds item, line, item, line, item.
            if (i != classifySortTitles.length - 1) {
                TextView line = new TextView(context);
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(1), ScreenUtils.dpToPx(19f));
                lineLp.gravity = Gravity.CENTER_VERTICAL;
                line.setLayoutParams(lineLp);
                line.setBackgroundColor(0x10000000);
                sortLayout.addView(line);
            }
            // The params are read after addView, which gives the item LinearLayout params. Width 0
            // with weight 1 splits the row equally. The topMargin of 1 is in raw pixels.
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) item.getLayoutParams();
            lp2.width = 0;
            lp2.weight = 1.0f;
            lp2.topMargin = 1;
            lp2.height = LayoutParams.MATCH_PARENT;
            item.setLayoutParams(lp2);
            sortItems.add(item);
        }
    }

    /**
     * Passing null makes later share clicks show the retry toast.
     */
    public void setShareInfo(SearchShareInfo info, Activity activity) {
        this.shareInfo = info;
    }

    /**
     * 显示该界面为默认模式
     */
    public void showDefaultSort() {
        // Rebuilds four items. 销量优先 falls to the default branch and is built the same way as 综合.
        mode = 1;
        sortLayout.removeAllViews();
        sortItems.clear();
        for (int i = 0; i < defaultSortTitles.length; i++) {
            SearchBaseView item;
            String text = defaultSortTitles[i];
            switch (text) {
                case "综合":
                    item = new SearchSortDefaultView(context, text);
                    break;
                case "价格":
                    item = new SearchSortPriceView(context, text);
                    break;
                case "筛选":
                    item = new SearchSortFilterView(context, text);
                    break;
                default:
                    item = new SearchSortDefaultView(context, text);
                    break;
            }
            item.position = i;
            item.setSortItemClickInterface(this);
            sortLayout.addView(item);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) item.getLayoutParams();
            lp2.width = 0;
            lp2.weight = 1.0f;
            lp2.topMargin = 1;
            lp2.height = LayoutParams.MATCH_PARENT;
            item.setLayoutParams(lp2);
            sortItems.add(item);
        }
    }

    /**
     * 设置指定条目的title
     */
    public void setSortItemTitle(int position, String title) {
        // Same index rule as deselectSortItem; position must be within sortItems.
        if (CollectionUtils.isEmpty(sortItems)) {
            return;
        }
        sortItems.get(position).setTitle(title);
    }

    /**
     * The right button and the share icon are shown one at a time; the label set here selects the
     * clearTextClick path in the click handler.
     */
    public void showCancelButton() {
        rightButton.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.GONE);
        rightButton.setText("取消");
    }

    /**
     * Setting the label to 搜索 makes the right button call goSearch.
     */
    public void showSearchButton() {
        rightButton.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.GONE);
        rightButton.setText("搜索");
    }

    /**
     * Hides the right button, so its label-based dispatch can no longer fire.
     */
    public void showShareButton() {
        shareIcon.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * An empty string passes through the text watcher, which hides the clear icon and calls
     * clearTextClick.
     */
    public void setEditText(String searchWord) {
        searchEdit.setText(searchWord);
    }

    public void setSearchSortItemOnclick(SearchTitleListener listener) {
        this.sortItemListener = listener;
    }
    /**
     * GONE removes the row from layout, so it takes no space.
     */
    public void setSortIsShow(boolean isShow){
        if(isShow)
            sortLayout.setVisibility(View.VISIBLE);
        else
            sortLayout.setVisibility(View.GONE);
    }


    /**
     * searchTitleItemOnclick receives the clicked item after its siblings are collapsed.
     * clearTextClick comes from an emptied field or 取消, and goSearch comes from 搜索.
     */
    public interface SearchTitleListener {
        void searchTitleItemOnclick(SearchBaseView titleView);

        void clearTextClick();

        void goSearch();
    }

    /**
     * Only with four items, the default mode, does this set the filter at index 3; in classify
     * mode it does nothing.
     */
    public void setFilterSelected(boolean selected) {
        if (CollectionUtils.isEmpty(sortItems)) {
            return;
        }
        if (sortItems.size() == 4) {
            sortItems.get(3).setExpanded(selected);
        }
    }
}
