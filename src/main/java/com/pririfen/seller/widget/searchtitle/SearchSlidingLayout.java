/*
 * Side panel that shows every filter as an expandable section, plus a minimum and maximum price,
 * with reset and confirm buttons. Section choices go into filterTempMap, which maps a parent id to
 * the chosen child name. They move into the shared filterMap from setParamMap only when confirm is
 * pressed. updataList rebuilds the sections from filterList and filterTempMap and marks each
 * child's selection. setFilterData or updataFilter seeds the pending map from the committed one,
 * and openSliding writes the stored prices back into the fields.
 */
package com.pririfen.seller.widget.searchtitle;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.httpV3.model.home.SearhcFilterListData;
import com.pririfen.seller.ui.view.DividerItemDecoration;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.widget.expandablelist.ItemClickListener;
import com.pririfen.seller.widget.expandablelist.Section;
import com.pririfen.seller.widget.expandablelist.SectionedExpandableLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSlidingLayout extends FrameLayout implements ItemClickListener {

    RecyclerView rvSlidingChild;
    TextView tv_reset, tv_true;
    EditText et_min, et_max;

    private Context mContext;
    private List<SearhcFilterListData> filterList = new ArrayList<>();
    private SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    private Map<String, String> filterMap = new HashMap<>();
    /**
     * Holds pending choices made since the panel was seeded. They are merged into filterMap on
     * confirm.
     */
    private Map<String, String> filterTempMap = new HashMap<>();
    /**
     * Set by reset and cleared by confirm, so that confirm knows to drop committed choices that
     * are not in the pending map.
     */
    private boolean isReset = false;
    /**
     * A price stays 0 when its field is blank. openSliding treats 0 as "no bound" and leaves the
     * field empty.
     */
    public double minPrice = 0, maxPrice = 0;
    private ConfirmClickInterface clickInterface;


    public SearchSlidingLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public SearchSlidingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchSlidingLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();
        View view = View.inflate(mContext, R.layout.view_search_sliding_layout, null);
        ButterKnife.bind(this, view);
        rvSlidingChild.setHasFixedSize(true);
        rvSlidingChild.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.recycle_grid_divider));
        rvSlidingChild.setNestedScrollingEnabled(false);
        // The helper reports child and section taps back to this view through the two itemClicked
        // methods.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(mContext,
                rvSlidingChild, this, 3);
        addView(view);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                // Reset parses with Integer.parseInt, so input like "12.5" throws. The exception
                // is caught and printed, and the remaining assignments in the block are skipped.
                try {
                    if (!TextUtils.isEmpty(et_min.getText().toString())) {
                        minPrice = Integer.parseInt(et_min.getText().toString());
                    } else {
                        minPrice = 0;
                    }
                    if (!TextUtils.isEmpty(et_max.getText().toString())) {
                        maxPrice = Integer.parseInt(et_max.getText().toString());
                    } else {
                        maxPrice = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the fields and the pending map are cleared. The committed filterMap stays
                // as it was until confirm runs.
                et_min.setText("");
                et_max.setText("");
                filterTempMap.clear();
                isReset = true;
                DVDToastUtil.toastShort(R.string.search_filter_reset);
                updataList();
                break;
            case R.id.tv_true:
                // After a reset, the committed map is replaced by the pending choices. For
                // example, committed {a:x, b:y}, then reset, then picking c:z and confirming
                // leaves {c:z}.
                if (isReset) {
                    isReset = false;
                    filterMap.clear();
                    filterMap.putAll(filterTempMap);
                }
                try {
                    if (!TextUtils.isEmpty(et_min.getText().toString())) {
                        // Confirm parses with Double.parseDouble, so "12.5" is accepted here,
                        // unlike in reset.
                        minPrice = Double.parseDouble(et_min.getText().toString());
                    } else {
                        minPrice = 0;
                    }
                    if (!TextUtils.isEmpty(et_max.getText().toString())) {
                        maxPrice = Double.parseDouble(et_max.getText().toString());
                    } else {
                        maxPrice = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no clickInterface is set, the pending choices are not merged and stay
                // pending.
                if (null != clickInterface) {
                    // Keys in both maps take the pending value, and keys found only in filterMap
                    // survive.
                    for (Map.Entry<String, String> entry : filterTempMap.entrySet()) {
                        filterMap.put(entry.getKey(), entry.getValue());
                    }
                    filterTempMap.clear();
                    clickInterface.confirmClick();
                }
                break;
        }

    }


    @Override
    public void itemClicked(FilterChild item, int position) {
        // Keyed by parent id, so choosing another child of the same section replaces the earlier
        // choice. The list is rebuilt to redraw the selection.
        filterTempMap.put(item.getParentId(), item.getName());
        updataList();
    }

    @Override
    public void itemClicked(Section section) {
        // A tap on a section header only shows its name in a toast.
        DVDToastUtil.toastShort(section.getName());
    }

    public void setParamMap(Map<String, String> filterMap) {
        this.filterMap = filterMap;
    }

    /**
     * list must not be null, because addAll throws on null. The committed choices are copied into
     * the pending map without clearing it first, so leftover pending keys survive; updataFilter
     * clears it first.
     */
    public void setFilterData(List<SearhcFilterListData> list) {
        filterList.clear();
        filterList.addAll(list);
        sectionedExpandableLayoutHelper.clearList();
        for (Map.Entry<String, String> entry : filterMap.entrySet()) {
            filterTempMap.put(entry.getKey(), entry.getValue());
        }
        updataList();
    }

    public void updataFilter() {
        filterTempMap.clear();
        for (Map.Entry<String, String> entry : filterMap.entrySet()) {
            filterTempMap.put(entry.getKey(), entry.getValue());
        }
        updataList();
    }

    public void clearFilterTemp() {
        filterTempMap.clear();
    }


    private void updataList() {
        if (!DVDCollections.isEmpty(filterList)) {
            sectionedExpandableLayoutHelper.clearList();
            for (SearhcFilterListData data : filterList) {
                // The cast requires getSonList to return an ArrayList.
                ArrayList<FilterChild> filterChildren = (ArrayList<FilterChild>) data.getSonList();
                // When a section has no pending choice, its "全部" child is selected instead.
                boolean isDefaultChoose = TextUtils.isEmpty(filterTempMap.get(data.getParentId()));
                boolean isShow = false;
                if (DVDCollections.isEmpty(filterChildren)) {
                    // A section with no children still gets added, just with an empty list.
                    filterChildren = new ArrayList<>();
                }
                for (int i = 0; i < filterChildren.size(); i++) {
                    FilterChild filterChild = filterChildren.get(i);
                    // Stamps the parent id on each child, so that itemClicked can key the pending
                    // map by it.
                    filterChild.setParentId(data.getParentId());
                    filterChild.setSelect(false);
                    if (isDefaultChoose && TextUtils.equals("全部", filterChild.getName())) {
                        filterChild.setSelect(true);
                    }
                    if (!isDefaultChoose) {
                        if (null != filterTempMap.get(filterChild.getParentId())) {
                            if (TextUtils.equals(filterTempMap.get(filterChild.getParentId()), filterChild.getName())) {
                                // a chosen item past the first six forces the section open
                                if (i > 5) {
                                    isShow = true;
                                }
                                filterChild.setSelect(true);
                            }
                        }
                    }
                }
                // The expanded variant keeps a selection that lies beyond the first six children
                // visible.
                if (isShow) {
                    sectionedExpandableLayoutHelper.addSectionIsExpanded(data.getParentName(), filterChildren);
                } else {
                    sectionedExpandableLayoutHelper.addSection(data.getParentName(), filterChildren);
                }
            }
            // Nothing is rebuilt while filterList is empty, so the existing sections stay on
            // screen.
            sectionedExpandableLayoutHelper.notifyDataSetChanged();
        }
    }

    /**
     * The prices are doubles, so 50 is written back as "50.0". A value of 0 or less leaves its
     * field's current text untouched.
     */
    public void openSliding() {
        if (maxPrice > 0) {
            et_max.setText("" + maxPrice);
        }
        if (minPrice > 0) {
            et_min.setText("" + minPrice);
        }
    }

    public void setConfirmClickInterface(ConfirmClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ConfirmClickInterface {
        void confirmClick();
    }
}
