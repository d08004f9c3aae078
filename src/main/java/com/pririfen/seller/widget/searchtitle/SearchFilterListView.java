/*
 * Drop-down panel that lists the child options of one filter in a two-column grid. upDataList
 * loads the options together with the id of the filter they belong to. The shared filterMap, which
 * maps a filter id to the chosen option name and is normally handed in through setParamMap,
 * decides which entry is highlighted. A tap writes the choice into that map, marks the child as
 * selected and reports it to the listener. openBody sizes the panel by the number of options and
 * slides it in, closeBody slides it out and hides it, and isVisible changes only when each
 * animation ends.
 */
package com.pririfen.seller.widget.searchtitle;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.util.animutil.AnimInterface;
import com.pririfen.seller.util.animutil.AnimUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFilterListView extends FrameLayout {
    RecyclerView rvMain;
    FrameLayout flBody;
    View v_shadow;
    private Context context;
    private SingleLayoutAdapter commonAdapter;
    /**
     * This is the adapter's backing list, so it is cleared and refilled in place rather than
     * reassigned, which keeps the adapter pointing at it.
     */
    private ArrayList<FilterChild> filterList = new ArrayList<>();
    public String filterId = "";
    private OnItemClickListener onItemClickListener;
    /**
     * setParamMap swaps in the caller's map object. Choices written on a tap therefore appear in
     * the caller's map too.
     */
    private Map<String, String> filterMap = new HashMap<>();
    public boolean isVisible = false;


    public SearchFilterListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SearchFilterListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchFilterListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_list_layout, null);
        ButterKnife.bind(this, view);
        commonAdapter = new SingleLayoutAdapter<FilterChild>(context, R.layout.item_filter_list_layout, filterList) {
            @Override
            protected void convertItem(CommonViewHolder viewHolder, FilterChild filterChild, int pos) {
                viewHolder.setText(R.id.tv_item, filterChild.getName());
                // Each holder is reset to grey first, because holders are recycled; without this,
                // a recycled holder that was highlighted would stay pink.
                viewHolder.setTextColor(R.id.tv_item, 0xFF999999);
                // with nothing chosen for this filter, the "all" entry is highlighted
                if (TextUtils.isEmpty(filterMap.get(filterId))) {
                    if (TextUtils.equals(filterChild.getName(), "全部")) {
                        viewHolder.setTextColor(R.id.tv_item, 0xFFFF4A7D);
                    }
                } else {
                    // For example, with filterMap holding {filterId: "A"}, only the child named
                    // "A" is drawn pink.
                    if (TextUtils.equals(filterMap.get(filterId), filterChild.getName())) {
                        viewHolder.setTextColor(R.id.tv_item, 0xFFFF4A7D);
                    }
                }
            }
        };

        commonAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                // When no listener is set, a tap does nothing at all, and the choice is not
                // recorded either.
                if (onItemClickListener != null) {
                    for (FilterChild filterChild : filterList) {
                        filterChild.setSelect(false);
                    }
                    // The choice is stored under filterId, the id of the list that is loaded now,
                    // so each filter keeps one chosen name.
                    filterMap.put(filterId, filterList.get(pos).getName());
                    filterList.get(pos).setSelect(true);
                    onItemClickListener.onItemClick(filterList.get(pos), filterId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                return false;
            }
        });
        // Two columns, so every row holds two options. openBody's height steps rely on this.
        int columnCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
        rvMain.setLayoutManager(gridLayoutManager);
        rvMain.addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.VERTICAL, DimensUtils.dp2px(25), getResources().getColor(R.color.white)));
        rvMain.setAdapter(commonAdapter);
        addView(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setParamMap(Map<String, String> filterMap) {
        this.filterMap = filterMap;
    }

    /**
     * An empty list makes the call do nothing, so the previous options and filterId stay in place.
     */
    public void upDataList(ArrayList<FilterChild> list, String id) {
        if (!DVDCollections.isEmpty(list)) {
            filterId = id;
            filterList.clear();
            filterList.addAll(list);
            commonAdapter.notifyDataSetChanged();
            rvMain.smoothScrollToPosition(0);
        }
    }

    public void clearList() {
        filterList.clear();
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * The panel passed in must sit in a CoordinatorLayout, because its layout params are cast to
     * that type.
     */
    public void openBody(final SearchFilterListView flBody) {
        v_shadow.setVisibility(GONE);
        if (!DVDCollections.isEmpty(filterList)) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) flBody.getLayoutParams();
            // The height grows by one row per two options: up to 2 gives 67dp, up to 4 gives 109dp
            // and up to 6 gives 151dp. For example, 5 options give 151dp. Above 6 the height is
            // capped at 200dp and the shadow is shown to hint at more content.
            if (filterList.size() <= 2) {
                layoutParams.height = DimensUtils.dp2px(67);
            } else if (filterList.size() <= 4) {
                layoutParams.height = DimensUtils.dp2px(109);
            } else if (filterList.size() <= 6) {
                layoutParams.height = DimensUtils.dp2px(151);
            } else {
                v_shadow.setVisibility(VISIBLE);
                layoutParams.height = DimensUtils.dp2px(200);
            }
            flBody.setLayoutParams(layoutParams);
        }
        // isVisible turns true only in animEnd, so it stays false while the panel slides in.
        AnimUtil.clickMoveAnim(flBody, new AnimInterface() {
            @Override
            public void animStart() {

            }

            @Override
            public void animEnd() {
                isVisible = true;
            }
        }, DimensUtils.dp2px(200), 300, true);
    }


    /**
     * The slide starts from the panel's current height, and the panel is set to GONE only after
     * the animation finishes.
     */
    public void closeBody(final SearchFilterListView flBody) {
        AnimUtil.clickMoveAnim(flBody, new AnimInterface() {
            @Override
            public void animStart() {

            }

            @Override
            public void animEnd() {
                isVisible = false;
                flBody.setVisibility(GONE);
            }
        }, flBody.getHeight(), 300, false);
    }


    public interface OnItemClickListener {
        void onItemClick(FilterChild filterChild, String id);
    }
}
