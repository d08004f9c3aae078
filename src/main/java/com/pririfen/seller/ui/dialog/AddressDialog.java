/*
 * Shows a bottom dialog for picking an address level by level from a tree of DVDAddressNote
 * objects. TabView pairs each tab header with a list panel in a LinkedHashMap kept in level order.
 * Picking an item with children appends a tab listing them, picking on an earlier tab drops every
 * later tab, and picking a leaf reports the note chosen on each tab through SelectFinishListener.
 * Row highlight is the changeTextColor flag on the shared note objects. setAddressList must run
 * first, since it builds the TabView that setSelectFinishListener and restoreSelection use.
 */
package com.pririfen.seller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.address.DVDAddressNote;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressDialog extends Dialog {
    /**
     * Top-level address nodes; the root tab lists them, and restoreSelection searches them for the
     * first level.
     */
    private List<DVDAddressNote> addressList;
    /**
     * Assigned only after the chained constructor returns; setupViews and restoreSelection read
     * it.
     */
    private Context context;
    private TabView tabView;




    /**
     * Chains to the private constructor to apply the ShareComponent theme and content view; no
     * TabView exists until setAddressList is called.
     */
    public AddressDialog(Context context) {
        this(context, R.style.ShareComponent);

        this.context = context;
    }

    /**
     * Runs on each setAddressList call and adds a fresh TabView under ll_content each time, so
     * call setAddressList once per dialog.
     */
    private void setupViews() {

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tabView = new TabView(context);

        tabView.setAddressList(addressList);

        tabView.setOnTabClickListener(new TabView.OnTabClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every tab's highlight and hides every panel first, so only the clicked
                // tab and its own list end up shown.
                tabView.resetTabStyles();

                TextView contentView = view.findViewById(R.id.tv_content);
                contentView.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                View viewLine = view.findViewById(R.id.view_line);
                viewLine.setVisibility(View.VISIBLE);
                View tabPanel = tabView.getTabPanel(view);
                tabPanel.setVisibility(View.VISIBLE);

            }
        });

        tabView.setOnListItemClickListener(new TabView.OnListItemClickListener() {
            @Override
            public void onItemClick(int position, DVDAddressNote address) {
            }
        });
        // The root tab, with a null note, lists the whole addressList and starts highlighted; it
        // has to come after setAddressList above, because createTab reads that list.
        tabView.createTab(null);

        LinearLayout container = findViewById(R.id.ll_content);
        container.addView(tabView);

        adjustWindow();
    }

    /**
     * Pins the dialog to the bottom and stretches it to the full display width; a touch outside it
     * closes it.
     */
    private void adjustWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = display.getWidth();

            window.setAttributes(layoutParams);
        }
    }

    /**
     * Sets the layout at once, so the findViewById calls in setupViews can find iv_close and
     * ll_content.
     */
    private AddressDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_edit_adress);
    }

    /**
     * Must run before setSelectFinishListener and restoreSelection, which both use the TabView
     * built here.
     */
    public void setAddressList(List<DVDAddressNote> addressList) {
        this.addressList = addressList;

        setupViews();
    }

    /**
     * Forwards to the TabView, which calls the listener only when a picked item has no children.
     */
    public void setSelectFinishListener(TabView.SelectFinishListener selectFinishListener) {
        tabView.setOnSelectFinishListener(selectFinishListener);
    }

    /**
     * Replays a saved selection by matching ids level by level; each level is searched only among
     * the children of the note matched one level up, and the replay relies on the root tab being
     * the only tab. A match with children relabels the deepest tab, hides its panel, records the
     * note and appends a tab for the children; a leaf match leaves that tab active with its list
     * shown. Example: with P → C → D where D is a leaf, (P, C, D, null) gives tabs labeled P, C,
     * D, with D's tab active and its list visible.
     */
    public void restoreSelection(DVDAddressNote level1Note, DVDAddressNote level2Note, DVDAddressNote level3Note, DVDAddressNote level4Note) {
        View firstTab = null;
        View secondTab = null;
        View thirdTab = null;
        DVDAddressNote level2Child = null;
        DVDAddressNote level3Child = null;
        DVDAddressNote level4Child = null;
        // Live map from TabView, so tabs created further down are found by containsKey.
        Map<View, View> tabMap = tabView.getTabMap();

        if (null != level1Note) {
            for (int i = 0; i < addressList.size(); i++) {
                if (level1Note.getId() == addressList.get(i).getId()) {
                    addressList.get(i).setChangeTextColor(true);
                    if (!CollectionUtils.isEmpty(addressList.get(i).getChildNoteList())) {
                        // The root tab is relabeled only when it is the only tab; otherwise
                        // level2Child stays null and deeper levels are skipped, though the next
                        // tab is still appended.
                        if (tabMap.size() == 1) {
                            for (Map.Entry<View, View> tabEntry : tabMap.entrySet()) {
                                View tab = tabEntry.getKey();
                                TextView tvContent = tab.findViewById(R.id.tv_content);
                                View viewLine = tab.findViewById(R.id.view_line);
                                viewLine.setVisibility(View.GONE);
                                tvContent.setTextColor(context.getResources().getColor(R.color.global_dark));
                                tvContent.setText(addressList.get(i).getAddressName());
                                tabView.putTabNote(tab, addressList.get(i));
                                // Holds the matched first-level node; its children are the
                                // candidates searched for level2Note.
                                level2Child = addressList.get(i);

                                View tabPanel = tabMap.get(tab);
                                tabPanel.setVisibility(View.GONE);
                            }
                        }
                        // Appends the tab listing the matched node's children; its adapter
                        // constructor clears changeTextColor on those children.
                        firstTab = tabView.createTab(addressList.get(i));
                    }
                }
            }
        }

        if (null != level2Note && null != level2Child && !CollectionUtils.isEmpty(level2Child.getChildNoteList())) {
            for (int i = 0; i < level2Child.getChildNoteList().size(); i++) {
                if (level2Note.getId() == level2Child.getChildNoteList().get(i).getId()) {
                    // Set after the createTab above cleared this list's flags, so the restored row
                    // stays highlighted; setting it before that call would be undone.
                    level2Child.getChildNoteList().get(i).setChangeTextColor(true);
                    if (!CollectionUtils.isEmpty(level2Child.getChildNoteList().get(i).getChildNoteList())) {
                        if (null != firstTab) {
                            if (tabMap.containsKey(firstTab)) {
                                TextView tvContent = firstTab.findViewById(R.id.tv_content);
                                View viewLine = firstTab.findViewById(R.id.view_line);
                                viewLine.setVisibility(View.GONE);
                                tvContent.setTextColor(context.getResources().getColor(R.color.global_dark));
                                tvContent.setText(level2Child.getChildNoteList().get(i).getAddressName());
                                // The next level is searched among this node's children.
                                level3Child = level2Child.getChildNoteList().get(i);

                                View tabPanel = tabView.getTabPanel(firstTab);
                                tabPanel.setVisibility(View.GONE);

                                tabView.putTabNote(firstTab, level2Child.getChildNoteList().get(i));
                            }
                        }
                        secondTab = tabView.createTab(level2Child.getChildNoteList().get(i));
                    } else {
                        // A leaf at this level keeps firstTab active with theme color, underline
                        // and visible list, and no tab is appended; the level-three block then
                        // finds no children and does nothing.
                        if (null != firstTab) {
                            TextView tvContent = firstTab.findViewById(R.id.tv_content);
                            View viewLine = firstTab.findViewById(R.id.view_line);
                            viewLine.setVisibility(View.VISIBLE);
                            tvContent.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                            tvContent.setText(level2Child.getChildNoteList().get(i).getAddressName());
                            level3Child = level2Child.getChildNoteList().get(i);

                            View tabPanel = tabView.getTabPanel(firstTab);
                            tabPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Same pattern one level deeper: secondTab is either relabeled or left active, and
        // thirdTab is appended only when the match has children.
        if (null != level3Note && null != level3Child && !CollectionUtils.isEmpty(level3Child.getChildNoteList())) {
            for (int i = 0; i < level3Child.getChildNoteList().size(); i++) {
                if (level3Note.getId() == level3Child.getChildNoteList().get(i).getId()) {
                    level3Child.getChildNoteList().get(i).setChangeTextColor(true);
                    if (!CollectionUtils.isEmpty(level3Child.getChildNoteList().get(i).getChildNoteList())) {
                        if (null != secondTab) {
                            if (tabMap.containsKey(secondTab)) {
                                TextView tvContent = secondTab.findViewById(R.id.tv_content);
                                View viewLine = secondTab.findViewById(R.id.view_line);
                                View tabPanel = tabView.getTabPanel(secondTab);
                                viewLine.setVisibility(View.GONE);
                                tvContent.setTextColor(context.getResources().getColor(R.color.global_dark));
                                tabPanel.setVisibility(View.GONE);

                                tvContent.setText(level3Child.getChildNoteList().get(i).getAddressName());
                                level4Child = level3Child.getChildNoteList().get(i);
                                tabView.putTabNote(secondTab, level3Child.getChildNoteList().get(i));
                            }
                        }
                        thirdTab = tabView.createTab(level3Child.getChildNoteList().get(i));
                    } else {
                        if (null != secondTab) {
                            TextView tvContent = secondTab.findViewById(R.id.tv_content);
                            View viewLine = secondTab.findViewById(R.id.view_line);
                            View tabPanel = tabView.getTabPanel(secondTab);
                            viewLine.setVisibility(View.VISIBLE);
                            tvContent.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                            tabPanel.setVisibility(View.VISIBLE);

                            tvContent.setText(level3Child.getChildNoteList().get(i).getAddressName());
                            level4Child = level3Child.getChildNoteList().get(i);
                        }
                    }
                }
            }
        }

        // The fourth level is the deepest handled; its match gets no new tab and is shown as the
        // active choice on thirdTab.
        if (null != level4Note && null != level4Child && !CollectionUtils.isEmpty(level4Child.getChildNoteList())) {
            for (int i = 0; i < level4Child.getChildNoteList().size(); i++) {
                if (level4Note.getId() == level4Child.getChildNoteList().get(i).getId()) {
                    level4Child.getChildNoteList().get(i).setChangeTextColor(true);
                    if (null != thirdTab) {
                        if (tabMap.containsKey(thirdTab)) {
                            TextView tvContent = thirdTab.findViewById(R.id.tv_content);
                            View viewLine = thirdTab.findViewById(R.id.view_line);
                            viewLine.setVisibility(View.VISIBLE);
                            tvContent.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                            tvContent.setText(level4Child.getChildNoteList().get(i).getAddressName());
                            DVDAddressNote selectedNote = level4Child.getChildNoteList().get(i);
                            View tabPanel = tabView.getTabPanel(thirdTab);
                            tabPanel.setVisibility(View.VISIBLE);
                            tabView.putTabNote(thirdTab, level4Child.getChildNoteList().get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Tab strip plus list panels for one address pick; its setters are private, and the enclosing
     * dialog reaches them because TabView is nested in it.
     */
    public static class TabView extends LinearLayout {

        private LinearLayout tabContainer;
        private Context context;
        private View tabLayout;
        /**
         * Every panel is added here, and only visibility decides which list shows.
         */
        private RelativeLayout contentContainer;
        /**
         * Maps each header to its panel in creation order, which is also level order, because tabs
         * are only appended at the end or removed after a clicked tab.
         */
        private Map<View, View> tabPanels = new LinkedHashMap<>();
        /**
         * Maps each header to the note picked on it; a header with no pick has no entry. Putting
         * an existing key again keeps its position, so iteration stays in level order.
         */
        private Map<View, DVDAddressNote> tabNotes = new LinkedHashMap<>();

        //记录每一层的addressNote，在回调每一层的地址给外部使用
        private DVDAddressNote level1Note = null;
        private DVDAddressNote level2Note = null;
        private DVDAddressNote level3Note = null;
        private DVDAddressNote level4Note = null;

        private OnListItemClickListener listItemClickListener;
        private OnTabClickListener tabClickListener;
        private List<DVDAddressNote> addressList;
        private SelectFinishListener selectFinishListener;

        private void setOnListItemClickListener(OnListItemClickListener listener) {
            listItemClickListener = listener;
        }

        private void setOnSelectFinishListener(SelectFinishListener listener) {
            this.selectFinishListener = listener;
        }

        /**
         * Receives the notes picked on the first four tabs in order; unused levels are null, and
         * tabs beyond the fourth are not reported.
         */
        public interface SelectFinishListener {
            void onSelectFinish(DVDAddressNote level1Note, DVDAddressNote level2Note, DVDAddressNote level3Note, DVDAddressNote level4Note);
        }

        private void setOnTabClickListener(OnTabClickListener listener) {
            tabClickListener = listener;
        }

        interface OnListItemClickListener {
            void onItemClick(int position, DVDAddressNote address);
        }

        public TabView(Context context) {
            this(context, null);
        }

        public TabView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);

        }

        public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;

            // Inflated without a parent and added as the only child; tabContainer holds the header
            // row and contentContainer the panels.
            tabLayout = LayoutInflater.from(context).inflate(R.layout.layout_address_tab_view, null);
            addView(tabLayout);

            tabContainer = tabLayout.findViewById(R.id.ll_tab);

            contentContainer = tabLayout.findViewById(R.id.rl_address_content);
        }

        /**
         * Appends one header and one panel and returns the header. A null note, or one without
         * children, lists the whole addressList; otherwise the note's children are listed. Picking
         * a row trims later tabs, then either appends the next tab or, for a leaf, reports the
         * picks.
         */
        private View createTab(DVDAddressNote addressNote) {
            //标签视图
            View addressView = LayoutInflater.from(context).inflate(R.layout.layout_address_tab_child, null);
            //标签对应的地址列表视图
            View tabPanel = LayoutInflater.from(context).inflate(R.layout.layout_address_list, null);
            tabContainer.addView(addressView);
            contentContainer.addView(tabPanel);
            tabPanels.put(addressView, tabPanel);
            final TextView tvContent = addressView.findViewById(R.id.tv_content);
            final View viewLine = addressView.findViewById(R.id.view_line);
            final RecyclerView rvAddress = tabPanel.findViewById(R.id.rv_address);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvAddress.setLayoutManager(layoutManager);
            AddressAdapter addressAdapter;
            if (null == addressNote || CollectionUtils.isEmpty(addressNote.getChildNoteList())) {
                addressAdapter = new AddressAdapter(addressList, context);
                rvAddress.setAdapter(addressAdapter);
            } else {
                List<DVDAddressNote> childNoteList = addressNote.getChildNoteList();
                addressAdapter = new AddressAdapter(childNoteList, context);
                rvAddress.setAdapter(addressAdapter);
                // A tab opened for children starts in the active color; its header text stays as
                // the layout gives it until a row is picked.
                tvContent.setTextColor(context.getResources().getColor(R.color.theme_text_color));
            }

            // The cast assumes rv_address's parent in layout_address_list hands out
            // LinearLayout.LayoutParams; the width becomes the screen width in pixels.
            LayoutParams layoutParams = (LayoutParams) rvAddress.getLayoutParams();
            layoutParams.width = ScreenUtils.getWidthPixels();

            rvAddress.setLayoutParams(layoutParams);


            addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, DVDAddressNote addressNote) {
                    // Cleared on every pick, so the leaf branch can refill them in tab order from
                    // tabNotes.
                    level1Note = null;
                    level2Note = null;
                    level3Note = null;
                    level4Note = null;

                    tvContent.setText(addressNote.getAddressName());
                    tvContent.setTextColor(context.getResources().getColor(R.color.global_dark));
                    viewLine.setVisibility(View.GONE);
                    // Redraws the rows, so only the row flagged by the adapter's click handler
                    // stays highlighted.
                    addressAdapter.notifyDataSetChanged();
                    rvAddress.scrollToPosition(position);

                    // Recorded before the trim, so the clicked tab's note survives while later
                    // tabs' notes are dropped.
                    tabNotes.put(addressView, addressNote);

                    // The clicked tab is tested after the removal check, so it survives and only
                    // the tabs after it go. Example: with tabs T1, T2, T3 and a pick on T1, T2 and
                    // T3 are removed with their panels and notes.
                    boolean foundClickTab = false;
                    Iterator<Map.Entry<View, View>> iterator = tabPanels.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<View, View> tabPanelEntry = iterator.next();
                        View tabView = tabPanelEntry.getKey();
                        if (foundClickTab) {
                            iterator.remove();

                            tabContainer.removeView(tabView);
                            contentContainer.removeView(tabPanelEntry.getValue());

                            //删除对应的addressNote
                            tabNotes.remove(tabView);
                        }

                        if (tabView.equals(addressView)) {
                            foundClickTab = true;
                        }
                    }

                    if (CollectionUtils.isEmpty(addressNote.getChildNoteList())) {
                        //点击的选项没有子项，说明选择到了最底层，不再添加tab，回调监听
                        if (null != selectFinishListener) {
                            //收集每一层的地址，通过回调的方式传递给外部
                            for (Map.Entry<View, DVDAddressNote> addressEntry : tabNotes.entrySet()) {
                                // Fills the first still-null level from each entry in turn.
                                // Example: entries A, B, C set level1 = A, level2 = B, level3 = C
                                // and leave level4 null; a fifth entry matches no branch and is
                                // ignored.
                                if (null == level1Note && tabNotes.size() >= 1) {
                                    level1Note = addressEntry.getValue();
                                } else if (null == level2Note && tabNotes.size() >= 2) {
                                    level2Note = addressEntry.getValue();
                                } else if (null == level3Note && tabNotes.size() >= 3) {
                                    level3Note = addressEntry.getValue();
                                } else if (null == level4Note && tabNotes.size() >= 4) {
                                    level4Note = addressEntry.getValue();
                                }

                            }
                            selectFinishListener.onSelectFinish(level1Note, level2Note, level3Note, level4Note);
                            // After reporting, the leaf tab returns to the active style; with no
                            // listener set it stays dark and without an underline.
                            tvContent.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                            viewLine.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The next level is appended after the trim above, so it lands right after
                        // the clicked tab; its new panel is visible, while this tab's panel is
                        // hidden below.
                        createTab(addressNote);

                        if (null != listItemClickListener) {
                            listItemClickListener.onItemClick(position, addressNote);
                        }
                        tabPanel.setVisibility(View.GONE);
                    }
                }
            });

            // Only the root tab starts active here; a child tab gets its color in the branch
            // above.
            if (addressNote == null) {
                tvContent.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                viewLine.setVisibility(View.VISIBLE);
            }

            // Header clicks go to the dialog's handler, which does the highlighting.
            addressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != tabClickListener) {
                        tabClickListener.onClick(v);
                    }
                }
            });
            return addressView;
        }

        /**
         * Leaves every header dark without an underline and every panel hidden; the caller then
         * activates one tab.
         */
        private void resetTabStyles() {
            for (Map.Entry<View, View> tabPanel : tabPanels.entrySet()) {
                View tab = tabPanel.getKey();
                View viewLine = tab.findViewById(R.id.view_line);
                viewLine.setVisibility(View.GONE);
                TextView tvContent = tab.findViewById(R.id.tv_content);
                tvContent.setTextColor(context.getResources().getColor(R.color.global_dark));
                tabPanels.get(tab).setVisibility(View.GONE);
            }
        }

        /**
         * Rows are colored from each note's changeTextColor flag, so highlights must be set and
         * cleared on the note objects rather than on the views.
         */
        static class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

            interface OnItemClickListener {
                void onItemClick(int position, DVDAddressNote addressNote);

            }

            private List<DVDAddressNote> notes;
            private Context context;
            private OnItemClickListener itemClickListener;

            static class AddressViewHolder extends RecyclerView.ViewHolder {
                private TextView addressNameView;

                AddressViewHolder(View itemView) {
                    super(itemView);

                    addressNameView = itemView.findViewById(R.id.tv_address_name);
                }
            }

            public void setOnItemClickListener(OnItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            /**
             * Clears the highlight on every note in the given list, so a newly opened level shows
             * no pick until a click or restoreSelection sets one.
             */
            AddressAdapter(List<DVDAddressNote> addressList, Context context) {
                notes = addressList;
                this.context = context;
                for (DVDAddressNote note : notes) {
                    note.setChangeTextColor(false);
                }


            }

            @Override
            public void onBindViewHolder(AddressViewHolder holder, int position) {
                DVDAddressNote note = notes.get(position);
                if (null != note) {
                    holder.addressNameView.setText(note.getAddressName());

                    if (note.isChangeTextColor()) {
                        holder.addressNameView.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                    } else {
                        holder.addressNameView.setTextColor(context.getResources().getColor(R.color.global_dark));
                    }
                }
            }

            @Override
            public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final View view = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
                final AddressViewHolder holder = new AddressViewHolder(view);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            // With no click listener set, taps do nothing. Otherwise every flag is
                            // cleared, and the tapped row is marked only when its adapter position
                            // is in range, which excludes NO_POSITION (-1) during layout changes.
                            for (DVDAddressNote note : notes) {
                                note.setChangeTextColor(false);
                            }
                            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() <= notes.size() - 1) {
                                notes.get(holder.getAdapterPosition()).setChangeTextColor(true);
                                holder.addressNameView.setTextColor(context.getResources().getColor(R.color.theme_text_color));
                                itemClickListener.onItemClick(holder.getAdapterPosition(), notes.get(holder.getAdapterPosition()));
                            }
                        }
                    }
                });

                return holder;
            }

            @Override
            public int getItemCount() {
                return notes == null ? 0 : notes.size();
            }
        }

        interface OnTabClickListener {
            void onClick(View selectedTab);
        }

        /**
         * Returns the live field rather than a copy, so changes through it change TabView's own
         * state.
         */
        public Map<View, View> getTabMap() {
            return tabPanels;
        }

        public void setAddressList(List<DVDAddressNote> addressList) {
            this.addressList = addressList;
        }

        /**
         * Lets restoreSelection record a pick without a click; a new key goes to the end of the
         * iteration order.
         */
        public void putTabNote(View keyTab, DVDAddressNote addressNote) {
            tabNotes.put(keyTab, addressNote);
        }

        /**
         * Returns null for a header that is not a tab of this view.
         */
        public View getTabPanel(View firstTab) {
            return tabPanels.get(firstTab);
        }
    }

}
