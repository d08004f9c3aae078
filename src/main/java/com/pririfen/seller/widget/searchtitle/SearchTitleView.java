/*
 * A search header combining a text field with a clear button, a right-hand button that acts as
 * either search or cancel, a share icon, and a sort bar of four items. initView inflates the
 * layout, finds its views, builds the sort bar through setSortList and wires the listeners, then
 * adds the layout as a child. Sort taps come back through itemClick, which deselects the other
 * sort items and forwards the tapped view to the SearchSortItemOnclick listener. Clearing the
 * text, cancel and search also report through that listener, and sharing needs setShareInfo first.
 */
package com.pririfen.seller.widget.searchtitle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.home.SearchShareInfo;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import pririfen.share.DVDShareComponent;
import pririfen.share.DVDShareData;
import pririfen.share.DVDShareDataFactory;
import pririfen.share.DVDSimpleOnShareListener;

import java.util.ArrayList;

public class SearchTitleView extends FrameLayout implements SearchBaseView.SortItemClickInterface {

    private Context mContext;
    private LinearLayout llSort;

    private EditText et_course_search_edit;
    private ImageView search_text_del;
    private TextView tv_rightbtn;
    private ImageView iv_share;


    /**
     * The order fixes the positions: index 0 is the default selection and index 3 is the filter.
     * The loops in itemClick and resetData cover only indices 0 to 2.
     */
    private String sort[] = new String[]{"综合","销量优先","价格","筛选"};
    /**
     * Holds the item views in the same order as sort and as the children of llSort. setSortList
     * rebuilds it.
     */
    private ArrayList<SearchBaseView> searchBaseSortViews = new ArrayList<>();
    /**
     * May be null, and every call on it is guarded.
     */
    private SearchSortItemOnclick searchTitleItemOnclick;

    /**
     * Both fields are set only by setShareInfo. While searchShareInfo is null, the share icon
     * shows a toast instead of sharing.
     */
    private SearchShareInfo searchShareInfo;
    private Activity activity;

    public SearchTitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflated with no parent and added at the end of initView, so all lookups and listeners
        // are in place before the layout is attached.
        View mView = inflate(this.mContext, R.layout.view_search_title_layout, null);
        llSort = mView.findViewById(R.id.ll_sort);
        et_course_search_edit = mView.findViewById(R.id.et_course_search_edit);
        search_text_del = mView.findViewById(R.id.search_text_del);
        tv_rightbtn = mView.findViewById(R.id.tv_rightbtn);
        iv_share = mView.findViewById(R.id.iv_share);
        setSortList();


        // the sort bar swallows move events
        llSort.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns true only for ACTION_MOVE. Every other action falls through to the bar's
                // normal handling.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });


        et_course_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field hides the clear button and notifies the listener, so
                // setEditText("") reaches this branch too.
                if(charSequence.length()>0){
                    search_text_del.setVisibility(View.VISIBLE);
                }else{
                    search_text_del.setVisibility(View.GONE);
                    if(searchTitleItemOnclick != null){
                        searchTitleItemOnclick.clearTextClick();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        search_text_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") triggers onTextChanged above, which calls clearTextClick.
                et_course_search_edit.setText("");
            }
        });

        mView.findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(searchShareInfo == null){
                    DVDToastUtil.toastShort("网络可能出问题了，请重试");
                }else{
                    DVDShareData shareData = DVDShareDataFactory.createShareData(searchShareInfo.getTitle(), searchShareInfo.getDesc(), searchShareInfo.getImgUrl(), searchShareInfo.getLink());
                    DVDShareComponent shareComponent = new DVDShareComponent(activity, shareData);
                    shareComponent.setOnShareListener(new DVDSimpleOnShareListener());
                    shareComponent.showBroadShare();
                }
            }
        });

        mView.findViewById(R.id.tv_rightbtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView name = (TextView) view;
                // The action follows the label last set by showSearch or showCancel. Any other
                // text does nothing.
                switch (name.getText().toString()){
                    case "搜索":
                        if(searchTitleItemOnclick != null){
                            searchTitleItemOnclick.goSearch();
                        }
                        break;
                    case "取消":
                        if(searchTitleItemOnclick != null){
                            searchTitleItemOnclick.clearTextClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        this.addView(mView);

    }

    /**
     * Must be called before the share icon can share. The activity given here hosts the share
     * component.
     */
    public void setShareInfo(SearchShareInfo searchShareInfo, Activity activity) {
        this.searchShareInfo = searchShareInfo;
        this.activity = activity;
    }


    /**
     * Rebuilds the bar from sort: it clears the old views, creates one item per label, and gives
     * each item its index as position and this view as its click interface. The layout params are
     * edited after addView because llSort assigns its default LinearLayout params then. Width 0
     * with weight 1 splits the bar evenly, so four items get a quarter each.
     */
    public void setSortList(){
        llSort.removeAllViews();
        searchBaseSortViews.clear();
        SearchBaseView baseView;
        for (int i = 0; i < sort.length; i++) {
            String sort = this.sort[i];
            // Price and filter labels get their own item types. Every other label, including an
            // unknown one, gets a plain text item.
            switch (sort){
                case "综合":
                    baseView = new SearchSortDefaultView(mContext,sort);
                    break;
                case "销量优先":
                    baseView = new SearchSortDefaultView(mContext,sort);
                    break;
                case "价格":
                    baseView = new SearchSortPriceView(mContext,sort);
                    break;
                case "筛选":
                    baseView = new SearchSortFilterView(mContext,sort);
                    break;
                default:
                    baseView = new SearchSortDefaultView(mContext,sort);
                    break;
            }
            baseView.position = i;
            baseView.setSortItemClickInterface(this);
            llSort.addView(baseView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) baseView.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.topMargin = 1;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            baseView.setLayoutParams(layoutParams);
            searchBaseSortViews.add(baseView);
        }
    }

    /**
     * Called by an item after its own tap handling. For items 0 to 2, the other two of them get
     * isChose(false). For example, tapping item 2 clears the highlight on items 0 and 1, and
     * tapping item 0 resets item 2's sortType to 0. The listener receives the tapped view, not the
     * index.
     */
    @Override
    public void itemClick(int itemIndex) {
        if(!DVDCollections.isEmpty(searchBaseSortViews)){

            SearchBaseView baseView = searchBaseSortViews.get(itemIndex);
            // the filter item (index 3) leaves the sort items as they are
            if(itemIndex != 3){
                for (int j = 0; j < 3; j++) {
                    if(j != itemIndex){
                        searchBaseSortViews.get(j).isChose(false);
                    }
                }
            }
            if(searchTitleItemOnclick!= null){
                searchTitleItemOnclick.searchTitleItemOnclick(baseView);
            }
        }
    }

    /**
     * Selects item 0 and clears items 1 and 2, which restores the starting state; the filter item
     * keeps its look. Does nothing unless all four items exist.
     */
    public void resetData(){
        if(!DVDCollections.isEmpty(searchBaseSortViews) && searchBaseSortViews.size() == 4){
            for (int i = 0; i < 3; i++) {
                if(i == 0){
                    searchBaseSortViews.get(i).isChose(true);
                }else{
                    searchBaseSortViews.get(i).isChose(false);
                }
            }
        }
    }

    /**
     * Only updataFilter(false) returns the filter item to its normal look, since its taps always
     * highlight it and the other loops skip index 3. Needs all four items to exist.
     */
    public void updataFilter(boolean isChose){
        if(!DVDCollections.isEmpty(searchBaseSortViews) && searchBaseSortViews.size() == 4){
            searchBaseSortViews.get(3).isChose(isChose);
        }
    }


    /**
     * showCancel and showSearch show the right button with the label its click handler matches on,
     * and hide the share icon. showShare does the reverse.
     */
    public void showCancel(){
        tv_rightbtn.setVisibility(VISIBLE);
        iv_share.setVisibility(GONE);
        tv_rightbtn.setText("取消");
    }

    public void showShare(){
        iv_share.setVisibility(VISIBLE);
        tv_rightbtn.setVisibility(GONE);
    }

    public void showSearch(){
        tv_rightbtn.setVisibility(VISIBLE);
        iv_share.setVisibility(GONE);
        tv_rightbtn.setText("搜索");
    }

    /**
     * Returns the field itself, so callers can attach their own listeners or read its text.
     */
    public EditText getEditText(){
        return et_course_search_edit;
    }

    public void setEditText(String text){
        et_course_search_edit.setText(text);
    }

    public void setSortIsShow(boolean isShow){
        if(isShow){
            llSort.setVisibility(VISIBLE);
        }else{
            llSort.setVisibility(GONE);
        }
    }


    public void setSearchSortItemOnclick(SearchSortItemOnclick searchTitleItemOnclick) {
        this.searchTitleItemOnclick = searchTitleItemOnclick;
    }

    /**
     * searchTitleItemOnclick receives the tapped sort item. clearTextClick fires when the field
     * becomes empty or cancel is tapped, and goSearch fires when search is tapped.
     */
    public interface SearchSortItemOnclick{
        void searchTitleItemOnclick(SearchBaseView baseView);
        void clearTextClick();
        void goSearch();
    }


}
