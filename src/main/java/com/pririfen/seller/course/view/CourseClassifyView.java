/*
 * A two-pane category picker: setData fills the left list with top-level categories and a map from
 * each category id to its child items, and the right two-column grid then shows the first
 * category's children. Tapping a category on the left swaps the grid's contents through
 * onItemClick. Tapping a child records it as the selection, reports title, id and parent id to the
 * listener, and slides the panel away. Two ids are tracked: currentCategoryId is the category on
 * screen, and pendingCategoryId is the one the last confirmed pick came from; show resets the view
 * to the latter. Until setData runs, the slide distance given to the animation stays 0.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.animation.AnimationListener;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.course.adapter.CourseClassifyAdapter;
import com.pririfen.seller.course.bean.CourseClassifyBean;
import com.pririfen.seller.course.bean.CourseClassifyChildList;
import com.pririfen.seller.course.bean.CourseClassifyList;
import com.pririfen.seller.ui.view.DividerItemDecoration;
import com.pririfen.seller.ui.view.VerifyOrderRecyclerViewGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseClassifyView extends LinearLayout implements CourseClassifyAdapter.OnClassifyClickListener {

    private View rootView;
    RecyclerView leftRecyclerView;
    RecyclerView rightRecyclerView;
    LinearLayout mainLayout;
    private SingleLayoutAdapter rightAdapter;
    private CourseClassifyAdapter leftAdapter;
    /**
     * Slide distance for show and hide: the list height from setViewHight plus 85dp.
     */
    private int contentHeight = 0;
    /**
     * Must be set through setClassifyItemOnClick before a child can be tapped, because the tap
     * handler calls it unconditionally.
     */
    public OnRightItemClickListener rightItemClickListener;
    /**
     * Child lists keyed by category id. setData fills this with the response's own list objects,
     * each with a blank item inserted at index 1.
     */
    private Map<String, List<CourseClassifyChildList>> childrenByCategory = new HashMap<>();
    /**
     * The adapters hold these two lists, so they are cleared and refilled in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<CourseClassifyList> categories = new ArrayList<>();
    private ArrayList<CourseClassifyChildList> children = new ArrayList<>();
    /**
     * Set true by show and false by hide; nothing here reads it.
     */
    public boolean expanded = false;
    private String currentCategoryId = "";
    /**
     * selectedChild is highlighted only while this equals currentCategoryId, so a pick is not
     * marked while another category's children are shown.
     */
    private String pendingCategoryId = "";

    /**
     * Last child picked by a tap or by selectChild, matched against cells by cId when binding.
     */
    private CourseClassifyChildList selectedChild = null;

    public CourseClassifyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_course_classify_view, null);
        leftRecyclerView = rootView.findViewById(R.id.rv_course_classify_left);
        rightRecyclerView = rootView.findViewById(R.id.rv_course_classify_right);
        mainLayout = rootView.findViewById(R.id.ll_main);
        // Consume clicks on the main area so they don't reach views below
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The adapter shares the categories list and reports left taps back to onItemClick.
        leftAdapter = new CourseClassifyAdapter(getContext(), categories, this);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecyclerView.setAdapter(leftAdapter);
        (rightAdapter = new SingleLayoutAdapter<CourseClassifyChildList>(getContext(),
                R.layout.item_sliding_chlid_view, children) {
            @Override
            protected void convertItem(CommonViewHolder holder, CourseClassifyChildList courseClassifyChildList,
                                       final int position) {
                MarginLayoutParams mlp = (MarginLayoutParams) holder.getItemView().getLayoutParams();
                // Only the first cell gets the 10dp top margin.
                if (position == 0) {
                    mlp.topMargin = ScreenUtils.dpToPx(10);
                } else {
                    mlp.topMargin = 0;
                }
                // The grid has two columns, so the last row holds two items when the count is even
                // and one when it is odd; only that row gets the 10dp bottom margin. With 6
                // children, positions 4 and 5 get it; with 5 children, only position 4.
                if (children.size() % 2 == 0) {
                    if ((position == children.size() - 1) || (position == children.size() - 2)) {
                        mlp.bottomMargin = ScreenUtils.dpToPx(10);
                    } else {
                        mlp.bottomMargin = 0;
                    }
                } else {
                    if (position == children.size() - 1) {
                        mlp.bottomMargin = ScreenUtils.dpToPx(10);
                    } else {
                        mlp.bottomMargin = 0;
                    }
                }

                // The blank item setData puts at index 1 has no title, so its content is hidden
                // while its slot stays in the grid, leaving the item at index 0 alone on the first
                // row.
                if (TextUtils.isEmpty(courseClassifyChildList.getcTitle())) {
                    holder.setVisible(R.id.fl_father, false);
                } else {
                    holder.setVisible(R.id.fl_father, true);
                }
                holder.setText(R.id.tv_content, courseClassifyChildList.getcTitle());
                // Each cell is first reset to the unselected look, because a recycled holder may
                // still carry the highlight from an earlier bind.
                holder.setVisible(R.id.iv_select, false);
                holder.setBackgroundRes(R.id.tv_content, R.drawable.corner_gray_bgf2f2);
                holder.setTextColorRes(R.id.tv_content, R.color.global_dark);
                if ((selectedChild != null && TextUtils.equals(selectedChild.getcId(), children.get(position).getcId())
                        && TextUtils.equals(currentCategoryId, pendingCategoryId))) {
                    holder.setVisible(R.id.iv_select, true);
                    holder.setBackgroundRes(R.id.tv_content, R.drawable.corner_pink_ffe7ee);
                    holder.setTextColorRes(R.id.tv_content, R.color.colorAccent_v4);
                }
            }
        }).setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The pick and its category are recorded before the redraw, so the highlight moves
                // to this cell.
                selectedChild = children.get(position);
                pendingCategoryId = currentCategoryId;
                rightAdapter.notifyDataSetChanged();
                String title = children.get(position).getcTitle();
                String id = children.get(position).getcId();
                String fatherId = categories.get(leftAdapter.selectedPosition).getfId();
                // A child titled 全部 stands for the whole category. The reported title becomes the
                // category title, or 分类 when that title is 全部课程, and the id becomes "0". fatherId
                // is still taken from the left adapter's selectedPosition.
                if (TextUtils.equals(title, "全部")) {
                    title = categories.get(leftAdapter.selectedPosition).getfTitle();
                    if (title.equals("全部课程")) {
                        title = "分类";
                    }
                    id = "0";
                }
                rightItemClickListener.rightItemOnClick(title, id, fatherId);
                hide();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Two columns, which the margin rules in convertItem rely on.
        rightRecyclerView.setLayoutManager(new VerifyOrderRecyclerViewGridLayoutManager(getContext(), 2));
        rightRecyclerView.setAdapter(rightAdapter);
        rightRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.recycle_grid_divider_10));
        addView(rootView);
    }

    /**
     * Sizes both lists to one 50dp row per category, capped at two thirds of the screen height.
     * Where 50dp is 150px on a 1920px screen, 8 categories give 1200px (under the 1280px cap) and
     * 10 give 1500px, which is cut to 1280. The passed view must sit in a FrameLayout, since its
     * params are cast to FrameLayout.LayoutParams; its top margin becomes minus that height.
     */
    private void setViewHight(CourseClassifyView viewGroup) {
        if (mainLayout == null)
            return;
        LayoutParams mainLParams;
        LayoutParams lParams;
        int itemHeight = ScreenUtils.dpToPx(50);
        int viewHeight = categories.size() * itemHeight;
        if (viewHeight > (ScreenUtils.getHeightPixels() * 2 / 3)) {
            viewHeight = ScreenUtils.getHeightPixels() * 2 / 3;
        }
        mainLParams = (LayoutParams) mainLayout.getLayoutParams();
        mainLParams.height = viewHeight;
        rootView.setLayoutParams(mainLParams);
        if (viewGroup != null) {
            FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
            mlp.topMargin = -viewHeight;
            viewGroup.setLayoutParams(mlp);
        }
        lParams = (LayoutParams) leftRecyclerView.getLayoutParams();
        lParams.height = viewHeight;
        leftRecyclerView.setLayoutParams(lParams);
        lParams = (LayoutParams) rightRecyclerView.getLayoutParams();
        lParams.height = viewHeight;
        rightRecyclerView.setLayoutParams(lParams);
        contentHeight = viewHeight + ScreenUtils.dpToPx(85);
    }

    public CourseClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseClassifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * A left-list tap refills the right grid in place with the tapped category's children and
     * makes that category current. pendingCategoryId is left alone, so the earlier pick is
     * highlighted again only when its category is shown.
     */
    @Override
    public void onItemClick(int position) {
        children.clear();
        List<CourseClassifyChildList> lists = childrenByCategory.get(categories.get(position).getfId());

        currentCategoryId = categories.get(position).getfId();
        children.addAll(lists);
        rightAdapter.notifyDataSetChanged();
    }

    public interface OnRightItemClickListener {
        void rightItemOnClick(String title, String id, String fatherId);
    }

    /**
     * Clears expanded and slides the panel out over contentHeight; the listener callbacks are
     * empty.
     */
    public void hide() {
        expanded = false;
        AnimationUtils2.slideAndFade(this, new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }
        }, contentHeight, 300, false);
    }

    /**
     * Linear search by id that returns null when nothing matches; TextUtils.equals also matches
     * two nulls.
     */
    public CourseClassifyList findCategory(String categoryId) {
        for (CourseClassifyList category : categories) {
            if (TextUtils.equals(category.getfId(), categoryId)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Drops any browsing done since the last confirmed pick. When data exists, the pending
     * category becomes current again, the left adapter is pointed at it, and the grid is refilled
     * from the map, staying empty if the id has no entry. The panel then slides in over
     * contentHeight.
     */
    public void show() {
        expanded = true;
        if (childrenByCategory.size() > 0) {
            if (!TextUtils.equals(pendingCategoryId, currentCategoryId)) {
                currentCategoryId = pendingCategoryId;
            }
            if (leftAdapter != null && rightAdapter != null) {
                leftAdapter.setSelectedId(pendingCategoryId);
                leftAdapter.notifyDataSetChanged();

                children.clear();

                if (childrenByCategory.get(pendingCategoryId) != null) {
                    children.addAll(childrenByCategory.get(pendingCategoryId));
                }

                rightAdapter.notifyDataSetChanged();
            }
        }
        AnimationUtils2.slideAndFade(this, new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {

            }
        }, contentHeight, 300, true);
    }

    /**
     * Selects a child from code. The last child in the category whose cId equals childId wins,
     * because the loop does not stop early. Returns null and changes nothing when the category or
     * child is unknown; otherwise it makes the category both current and pending, shows its
     * children, highlights the child and returns it. Unlike a tap, it neither calls the listener
     * nor hides the panel.
     */
    public CourseClassifyChildList selectChild(String categoryId, String childId) {
        List<CourseClassifyChildList> lists = childrenByCategory.get(categoryId);
        if (lists == null) {
            return null;
        }

        CourseClassifyChildList selectedChild = null;
        for (CourseClassifyChildList item : lists) {
            if (TextUtils.equals(item.getcId(), childId)) {
                selectedChild = item;
            }
        }
        if (selectedChild == null) {
            return null;
        }

        if (leftAdapter != null && rightAdapter != null) {
            currentCategoryId = categoryId;
            pendingCategoryId = categoryId;
            this.selectedChild = selectedChild;

            children.clear();
            children.addAll(lists);

            leftAdapter.setSelectedId(categoryId);
            leftAdapter.notifyDataSetChanged();

            rightAdapter.notifyDataSetChanged();

            return selectedChild;
        }
        return null;
    }

    /**
     * Returns without change when the response has no data or an empty list. The child lists are
     * the response's own, so the inserted blank item also appears in the response. Map entries
     * from earlier calls stay unless a new category reuses their id.
     */
    public void setData(CourseClassifyBean response, CourseClassifyView viewGroup) {
        if (response.getData() == null
                || CollectionUtils.isEmpty(response.getData().getDataList())) {
            return;
        }
        ArrayList<CourseClassifyList> list = new ArrayList<CourseClassifyList>();
        for (CourseClassifyList category : response.getData().getDataList()) {
            List<CourseClassifyChildList> children = category.getList();
            children.add(1, new CourseClassifyChildList());

            childrenByCategory.put(category.getfId(), children);

            // The left list gets fresh objects that carry only id and title.
            CourseClassifyList item = new CourseClassifyList();
            item.setfId(category.getfId());
            item.setfTitle(category.getfTitle());
            list.add(item);
        }
        this.categories.clear();
        this.categories.addAll(list);

        List<CourseClassifyChildList> children = childrenByCategory.get(this.categories.get(0).getfId());
        this.children.clear();
        this.children.addAll(children);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();

        // The height depends on the new category count, so this runs after the categories are
        // copied.
        setViewHight(viewGroup);
        if (!CollectionUtils.isEmpty(categories)) {
            currentCategoryId = categories.get(0).getfId();
            pendingCategoryId = categories.get(0).getfId();
        }
    }

    public void setClassifyItemOnClick(OnRightItemClickListener rightItemClickListener) {
        this.rightItemClickListener = rightItemClickListener;
    }
}
