/*
 * Owns the data behind a FilterAdapter: an insertion-ordered map from each group to its children,
 * and the flat items list the adapter shows. Callers add groups and then call refresh. refresh
 * flattens the map into items and notifies the adapter, and nothing new appears before that call.
 * The controller is the adapter's expand listener, so an arrow tap on a header ends in another
 * refresh. Both the items list and the map are handed to the adapter by reference, so they are
 * cleared and refilled in place and never replaced.
 */
package com.pririfen.seller.util.t;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.ui.view.VerifyOrderRecyclerViewGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterController implements GroupExpandListener {
    private FilterAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    private LinkedHashMap<FilterGroup, ArrayList<FilterChild>> groupMap = new LinkedHashMap<>();
    private HashMap<String, FilterGroup> keyToGroup = new HashMap<>();

    public FilterController(Context context, RecyclerView recyclerView, FilterEventListener listener, int column) {
        VerifyOrderRecyclerViewGridLayoutManager manager = new VerifyOrderRecyclerViewGridLayoutManager(context, column);
        recyclerView.setLayoutManager(manager);
        adapter = new FilterAdapter(context, items, manager, listener, this, groupMap);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onExpandChanged(FilterGroup group, boolean expand) {
        group.expanded = expand;
        refresh();
    }

    /**
     * 重排数据. 可根据expand判断是否显示更多标签及收起
     */
    private void rebuildItems() {
        // Each group adds its header and then its children, so a collapsed group with 10 children
        // adds 7 entries (the header plus the first 6) and the same group expanded adds 11.
        items.clear();
        for (Map.Entry<FilterGroup, ArrayList<FilterChild>> entry : groupMap.entrySet()) {
            items.add(entry.getKey());
            if (entry.getValue().size() <= 6) {
                items.addAll(entry.getValue());
            } else if (entry.getKey().expanded) {
                items.addAll(entry.getValue());
            } else {
                //显示前6个
                for (int i = 0; i < 6; i++) {
                    items.add(entry.getValue().get(i));
                }
            }
        }
    }

    public void addGroup(String tag, ArrayList<FilterChild> children) {
        FilterGroup group = new FilterGroup(tag);
        keyToGroup.put(tag, group);
        // FilterGroup does not override equals, so each call adds a new map key even when a tag
        // repeats, and both groups are listed.
        groupMap.put(group, children);
    }

    public void addExpandedGroup(String tag, ArrayList<FilterChild> children) {
        FilterGroup group = new FilterGroup(tag);
        keyToGroup.put(tag, group);
        group.expanded = true;
        groupMap.put(group, children);
    }

    /**
     * Only empties the data; call refresh afterwards so the adapter is notified of the empty list.
     */
    public void clearGroups() {
        groupMap.clear();
        items.clear();
    }

    public void refresh() {
        rebuildItems();
        adapter.notifyDataSetChanged();
    }
}
