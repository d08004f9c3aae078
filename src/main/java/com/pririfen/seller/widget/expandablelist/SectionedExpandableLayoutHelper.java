/*
 * Owns the filter grid's data and turns it into the flat list the adapter shows. Sections map to
 * their child lists in insertion order, and a name-to-Section map lets callers address sections by
 * string. Changes made through the add and remove methods appear only after notifyDataSetChanged,
 * which rebuilds the shared list in place and refreshes the adapter. The helper also acts as the
 * adapter's SectionStateChangeListener, so an arrow tap rebuilds the list with the new expansion
 * state.
 */
package com.pririfen.seller.widget.expandablelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pririfen.seller.bean.user.FilterChild;
import com.pririfen.seller.ui.view.VerifyOrderRecyclerViewGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    private LinkedHashMap<Section,ArrayList<FilterChild>>mSectionDataMap = new LinkedHashMap<>();
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;
    private HashMap<String ,Section>mSectionMap = new HashMap<>();

    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView,ItemClickListener listener, int spainCount) {

        // spainCount sets the number of grid columns. The same list and map objects are passed to
        // the adapter, so later edits here are what it reads.
        VerifyOrderRecyclerViewGridLayoutManager layoutManager = new VerifyOrderRecyclerViewGridLayoutManager(context, spainCount);
        recyclerView.setLayoutManager(layoutManager);

        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context, mDataArrayList, layoutManager, listener, this,mSectionDataMap);

        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
    }

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addSection(String section,ArrayList<FilterChild> childs){
        // The list object passed in is stored as given, so addFilterChild and removeFilterChild
        // edit that same list.
        Section s = new Section(section);
        mSectionMap.put(section,s);
        mSectionDataMap.put(s,childs);
    }

    public void addSectionIsExpanded(String section,ArrayList<FilterChild> childs){
        // Same as addSection, except the section starts expanded, so all its children show from
        // the first rebuild.
        Section s = new Section(section);
        mSectionMap.put(section,s);
        s.isExpanded = true;
        mSectionDataMap.put(s,childs);
    }

    public void addFilterChild(String section,FilterChild child){
        // The name must have been added first; otherwise both lookups give null and the add throws
        // NullPointerException.
        mSectionDataMap.get(mSectionMap.get(section)).add(child);
    }

    public void removeFilterChild(String section ,FilterChild child){
        mSectionDataMap.get(mSectionMap.get(section)).remove(child);
    }
    public void removeSection(String section){
        // The data entry is removed before the name entry because its Section key is found through
        // mSectionMap.
        mSectionDataMap.remove(mSectionMap.get(section));
        mSectionMap.remove(section);
    }
    // 收起状态下每个分组最多显示6项
    private void generateDataList() {
        // Cleared and refilled rather than replaced, since the adapter holds this same list
        // object. A collapsed section with 9 children adds its header and children 0 to 5, and
        // expanded it adds all 9; a section with 6 or fewer always adds all of them.
        mDataArrayList.clear();
        for (Map.Entry<Section,ArrayList<FilterChild>> entry: mSectionDataMap.entrySet()){
            mDataArrayList.add(entry.getKey());
            if (entry.getValue().size()<=6){
                mDataArrayList.addAll(entry.getValue());
            }else {
                if (entry.getKey().isExpanded){
                    mDataArrayList.addAll(entry.getValue());
                }else {
                    for (int i = 0;i<6;i++){
                        mDataArrayList.add(entry.getValue().get(i));
                    }
                }
            }
        }
    }

    public void clearList() {
        // Empties the section data and the shown list; call notifyDataSetChanged afterwards so the
        // grid redraws.
        mSectionDataMap.clear();
        mDataArrayList.clear();
    }



    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // Stores the new state, then rebuilds the list and refreshes the grid, so the section
        // shows six or all of its children.
        section.isExpanded = isOpen;
        notifyDataSetChanged();
    }
}
