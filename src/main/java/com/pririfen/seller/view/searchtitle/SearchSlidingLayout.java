/*
 * Side filter panel that lists option groups through a FilterController and reads a price range
 * from two text fields. It keeps choices in two maps keyed by group parent id: selectedMap holds
 * what is shown on screen and paramMap holds what is committed, and setFilterData and
 * restoreSelection copy paramMap back into selectedMap. A child click toggles a choice, merges it
 * into paramMap when a confirm listener is set, posts a SearchChildClickEvent and rebuilds the
 * groups through refreshChildren. Reset clears both maps and the prices; confirm parses the prices
 * and reports to the confirm listener.
 */
package com.pririfen.seller.view.searchtitle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.httpV3.model.home.SearchChildClickEvent;
import com.pririfen.seller.httpV3.model.home.SearhcFilterListData;
import com.pririfen.seller.ui.view.DividerItemDecoration;
import com.pririfen.seller.util.t.FilterController;
import com.pririfen.seller.util.t.FilterEventListener;
import com.pririfen.seller.util.t.FilterGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchSlidingLayout extends FrameLayout implements FilterEventListener {
    @Bind(R.id.rv_sliding_child)
    RecyclerView rvSlidingChild;
    @Bind(R.id.tv_reset)
    TextView tv_reset;
    @Bind(R.id.tv_true)
    TextView tv_true;
    @Bind(R.id.et_min)
    EditText et_min;
    @Bind(R.id.et_max)
    EditText et_max;
    private FilterController adapter;
    private Context context;
    private ConfirmClickListener confirmListener;
    private List<SearhcFilterListData> filterData = new ArrayList<>();
    private Map<String, String> paramMap = new HashMap<>();
    private Map<String, String> selectedMap = new HashMap<>();
    /**
     * Set by reset and cleared by the next confirm, which then replaces paramMap wholesale with
     * selectedMap instead of only merging into it.
     */
    private boolean hasReset = false;
    /**
     * Parsed prices; 0.0 stands for an empty field, and fillPriceFields treats it as unset.
     */
    public double minPrice = 0.0;
    public double maxPrice = 0.0;

    private void initView() {
        context = getContext();
        View view = View.inflate(context, R.layout.view_search_sliding_layout, null);
        ButterKnife.bind(this, view);
        rvSlidingChild.setHasFixedSize(true);
        DividerItemDecoration spaceItemDecoration = new DividerItemDecoration(context, R.drawable.recycle_grid_divider);
        rvSlidingChild.addItemDecoration(spaceItemDecoration);
        rvSlidingChild.setNestedScrollingEnabled(false);
        // This panel is passed as the FilterEventListener and implements its onTitleClick and
        // onChildClick.
        adapter = new FilterController(context, rvSlidingChild, this, 3);
        addView(view);
    }

    private void saveFilter(boolean pressConfirm) {
        // Both fields share one try, so if the min text fails to parse, the max text is skipped
        // and maxPrice keeps its previous value. Example: "10" and "" give minPrice 10.0 and
        // maxPrice 0.0.
        try {
            if (!TextUtils.isEmpty(et_min.getText().toString())) {
                minPrice = Double.parseDouble(et_min.getText().toString());
            } else {
                minPrice = 0.0;
            }
            if (!TextUtils.isEmpty(et_max.getText().toString())) {
                maxPrice = Double.parseDouble(et_max.getText().toString());
            } else {
                maxPrice = 0.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a confirm listener nothing is committed: selectedMap is neither merged into
        // paramMap nor cleared.
        if (confirmListener != null) {
            for (Map.Entry<String, String> item : selectedMap.entrySet()) {
                paramMap.put(item.getKey(), item.getValue());
            }
            selectedMap.clear();
            if (pressConfirm) {
                // The flag tells whether any price text was entered; two empty fields give false
                // even if option choices changed.
                if (TextUtils.equals("", et_min.getText()) && TextUtils.equals("", et_max.getText())) {
                    confirmListener.confirmClick(false);
                } else {
                    confirmListener.confirmClick(true);
                }
            }
        }
    }

    private void refreshChildren() {
        if (CollectionUtils.isEmpty(filterData)) {
            return;
        }
        adapter.clearGroups();
        for (SearhcFilterListData data : filterData) {
            ArrayList<FilterChild> children = (ArrayList<FilterChild>) data.getSonList();
            // collapsed means the group has no current choice. In that case the "全部" child is
            // removed, and j steps back so the element that moves into slot j is still visited.
            boolean collapsed = TextUtils.isEmpty(selectedMap.get(data.getParentId()));
            boolean hasValidChild = false;
            if (CollectionUtils.isEmpty(children)) {
                children = new ArrayList<>();
            }
            for (int j = 0; j < children.size(); j++) {
                FilterChild item = children.get(j);
                // Setting the group id on each child lets onChildClick key both maps by
                // getParentId.
                item.setParentId(data.getParentId());
                item.setSelect(false);
                if (collapsed && TextUtils.equals("全部", item.getName())) {
                    children.remove(item);
                    j--;
                }
                if (!collapsed && !TextUtils.isEmpty(selectedMap.get(item.getParentId())) && TextUtils.equals(selectedMap.get(item.getParentId()), item.getName())) {
                    // a selection past the first six children keeps the group expanded
                    if (j > 5) {
                        hasValidChild = true;
                    }
                    item.setSelect(true);
                }
            }
            // Example: a choice at index 7 (counted after any removal) adds the group through
            // addExpandedGroup, while a choice at index 2 uses addGroup.
            if (hasValidChild) {
                adapter.addExpandedGroup(data.getParentName(), children);
            } else {
                adapter.addGroup(data.getParentName(), children);
            }
        }
        adapter.refresh();
    }

    @Override
    public void onTitleClick(FilterGroup filterGroup) {
        ToastUtils.showShort(filterGroup.getTitle());
    }

    @Override
    public void onChildClick(FilterChild childItem, int position) {
        // Clicking the child that is already chosen deselects it and also drops it from paramMap;
        // clicking any other child replaces the group's choice in selectedMap.
        if (selectedMap.containsKey(childItem.getParentId()) && TextUtils.equals(selectedMap.get(childItem.getParentId()), childItem.getName())) {
            selectedMap.remove(childItem.getParentId());
            if (paramMap.containsKey(childItem.getParentId())) {
                paramMap.remove(childItem.getParentId());
            }
        } else {
            selectedMap.put(childItem.getParentId(), childItem.getName());
        }
        // saveFilter clears selectedMap after merging it, so this copy puts the on-screen choices
        // back for refreshChildren; passing false commits without calling confirmClick.
        Map<String, String> pending = new HashMap<>(selectedMap);
        saveFilter(false);
        selectedMap.putAll(pending);
        EventBus.getDefault().post(new SearchChildClickEvent());
        refreshChildren();
    }

    public void clearSelected() {
        selectedMap.clear();
    }

    public void fillPriceFields() {
        if (maxPrice > 0.0) {
            // Only positive prices are written back, and in double form, so 50 appears as "50.0".
            et_max.setText(maxPrice + "");
        }
        if (minPrice > 0.0) {
            et_min.setText(minPrice + "");
        }
    }

    public void clearPriceFields() {
        et_min.setText("");
        et_max.setText("");
    }

    /**
     * Discards unconfirmed choices and shows the committed ones again.
     */
    public void restoreSelection() {
        selectedMap.clear();
        for (Map.Entry<String, String> item : paramMap.entrySet()) {
            selectedMap.put(item.getKey(), item.getValue());
        }
        refreshChildren();
    }

    public interface ConfirmClickListener {
        void confirmClick(boolean confirmed);
    }

    @OnClick({R.id.tv_reset, R.id.tv_true})
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_reset) {
            try {
                // The fields are emptied before parsing, so both prices end up 0.0.
                et_min.setText("");
                et_max.setText("");
                if (!TextUtils.isEmpty(et_min.getText().toString())) {
                    minPrice = Integer.parseInt(et_min.getText().toString());
                } else {
                    minPrice = 0.0;
                }
                if (!TextUtils.isEmpty(et_max.getText().toString())) {
                    maxPrice = Integer.parseInt(et_max.getText().toString());
                } else {
                    maxPrice = 0.0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedMap.clear();
            paramMap.clear();
            hasReset = true;
            ToastUtils.showShortResource(R.string.search_filter_reset);
            refreshChildren();
            EventBus.getDefault().post(new SearchChildClickEvent());
        } else if (viewId == R.id.tv_true) {
            // After a reset, paramMap becomes exactly the current selectedMap, and then saveFilter
            // merges and reports.
            if (hasReset) {
                hasReset = false;
                paramMap.clear();
                paramMap.putAll(selectedMap);
            }
            saveFilter(true);
        }
    }

    public void setConfirmClickInterface(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setFilterData(List<SearhcFilterListData> filterData) {
        this.filterData.clear();
        this.filterData.addAll(filterData);
        adapter.clearGroups();
        // Committed choices are copied over selectedMap without clearing it, so pending choices
        // for other groups survive a data refresh.
        for (Map.Entry<String, String> item : paramMap.entrySet()) {
            selectedMap.put(item.getKey(), item.getValue());
        }
        refreshChildren();
    }

    /**
     * Replaces the map reference, so commits write into the caller's map.
     */
    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public SearchSlidingLayout(Context context) {
        super(context);
        initView();
    }

    public SearchSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
