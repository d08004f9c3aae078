/*
 * Drop-down list of FilterChild options under a filter title, shown as a two-column grid. setItems
 * fills items and sets key, which names the current filter. The adapter highlights the child whose
 * name paramMap holds under that key, or the "全部" entry when nothing is held. A click records the
 * child's name in paramMap under key, marks only that child selected and passes it to the
 * listener. show sizes the view by item count and slides it in, hide slides it out and hides it,
 * and expanded changes only when each animation ends.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.animation.AnimationListener;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFilterListView extends FrameLayout {
    @Bind(R.id.rv_filter_main)
    RecyclerView rvMain;
    @Bind(R.id.fl_body)
    FrameLayout flBody;
    @Bind(R.id.v_shadow)
    View v_shadow;
    private Context context;
    /**
     * The adapter is built with this list, so the list is only cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<FilterChild> items = new ArrayList<>();
    private SingleLayoutAdapter adapter;
    /**
     * Filter name whose entry in paramMap drives highlighting and receives clicks; only setItems
     * changes it.
     */
    public String key = "";
    /**
     * Chosen option name for each filter key. setParamMap swaps in the caller's map, so clicks
     * then write into that map.
     */
    private Map<String, String> paramMap = new HashMap<>();
    public interface OnItemClickListener {
        void onItemClick(FilterChild child, String key);
    }

    private OnItemClickListener itemClickListener;

    private void initView() {
        context = getContext();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_list_layout, null);
        ButterKnife.bind(this, view);
        adapter = new SingleLayoutAdapter<FilterChild>(context, R.layout.item_filter_list_layout, items) {
            @Override
            protected void convertItem(CommonViewHolder holder, FilterChild item, int position) {
                holder.setText(R.id.tv_item, item.getName());
                holder.setTextColor(R.id.tv_item, 0xff999999);
                // with nothing chosen for this key, the "all" entry is highlighted
                if (TextUtils.isEmpty(paramMap.get(key))) {
                    if (TextUtils.equals(item.getName(), "全部")) {
                        holder.setTextColor(R.id.tv_item, 0xffff4a7d);
                    }
                } else {
                    if (TextUtils.equals(paramMap.get(key), item.getName())) {
                        holder.setTextColor(R.id.tv_item, 0xffff4a7d);
                    }
                }
            }
        };
        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // With no listener registered, a click changes nothing: neither the select flags
                // nor paramMap.
                if (itemClickListener != null) {
                    for (FilterChild item : items) {
                        item.setSelect(false);
                    }
                    // Example: with key "brand", a click on position 3 stores that child's name
                    // under "brand", and convertItem highlights it whenever the rows are next
                    // bound.
                    paramMap.put(key, items.get(position).getName());
                    items.get(position).setSelect(true);
                    itemClickListener.onItemClick(items.get(position), key);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Two columns, so each two items add one grid row; the height steps in show depend on
        // this.
        GridLayoutManager gm = new GridLayoutManager(context, 2);
        rvMain.setLayoutManager(gm);
        rvMain.addItemDecoration(new ListDividerDecoration(context, 1, ScreenUtils.dpToPx(25), getResources().getColor(R.color.white)));
        rvMain.setAdapter(adapter);
        addView(view);
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public interface CloseCallback {
        void close();
    }

    public boolean expanded = false;

    /**
     * The animation runs over the passed view's current height. Only when it ends are expanded
     * cleared, the view set GONE and callback called, so callback marks the moment the list is
     * really gone.
     */
    public void hide(final SearchFilterListView view, final CloseCallback callback) {
        AnimationUtils2.slideAndFade(view, new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                expanded = false;
                view.setVisibility(GONE);
                if (callback != null) {
                    callback.close();
                }
            }
        }, view.getHeight(), 300, false);
    }

    public void show(final SearchFilterListView view) {
        v_shadow.setVisibility(GONE);
        // height grows by one row per two items, capped with a shadow beyond three rows
        if (!CollectionUtils.isEmpty(items)) {
            // The cast requires the view to sit in a CoordinatorLayout, because other parents'
            // params throw ClassCastException. With an empty list the current height is kept.
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            // Example: 5 items fill three rows, giving 67 + 42 + 42 = 151 dp; 7 or more are capped
            // at 200 dp and the shadow is shown.
            if (items.size() <= 2) {
                layoutParams.height = ScreenUtils.dpToPx(67);
            } else if (items.size() <= 4) {
                layoutParams.height = ScreenUtils.dpToPx(67 + 42);
            } else if (items.size() <= 6) {
                layoutParams.height = ScreenUtils.dpToPx(67 + 42 + 42);
            } else {
                v_shadow.setVisibility(VISIBLE);
                layoutParams.height = ScreenUtils.dpToPx(200);
            }
            view.setLayoutParams(layoutParams);
        }
        // The slide distance is a fixed 200 dp whatever height was set above, and expanded turns
        // true only when the animation ends.
        AnimationUtils2.slideAndFade(view, new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                expanded = true;
            }
        }, ScreenUtils.dpToPx(200), 300, true);
    }

    public void setItems(ArrayList<FilterChild> items, String key) {
        // Null or empty input returns early and keeps the previous items and key.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        this.key = key;
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // Each new set of options starts at its first row.
        rvMain.smoothScrollToPosition(0);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchFilterListView(Context context) {
        super(context);
        initView();
    }

    public SearchFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchFilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }
}
