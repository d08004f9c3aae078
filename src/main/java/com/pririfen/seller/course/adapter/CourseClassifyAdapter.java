/*
 * Drives a list of course categories in which one row is highlighted: the selected row hides its
 * line view and uses pink text, and every other row shows the line and dark grey text. Selection
 * comes from a tap, which stores the position, rebinds all rows and then calls the listener. It
 * can also come from setSelectedId, which keeps an id until the row carrying it is bound and turns
 * it into a position there. A non-null headerView is shown as one extra row after the last
 * category.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.CourseClassifyList;

import java.util.List;

/**
 * 课程分类适配器
 */

public class CourseClassifyAdapter extends RecyclerView.Adapter<CourseClassifyAdapter.ClassifyViewHolder> {

    public OnClassifyClickListener listener;
    private List<CourseClassifyList> classifyList;

    // 当前选中position (默认为第一个)
    public int selectedPosition = 0;
    // 当前选中编号
    public String selectedId = "";

    public CourseClassifyAdapter(Context context, List<CourseClassifyList> classifyList, OnClassifyClickListener listener) {
        this.classifyList = classifyList;
        this.listener = listener;
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 1) {
            return new ClassifyViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_classify_left, parent, false);
        return new ClassifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassifyViewHolder holder, final int position) {
        // The extra row's holder has no name or line view, so binding stops here.
        if (getItemViewType(position) == 1) {
            return;
        }
        holder.nameView.setText(classifyList.get(position).getfTitle());
        // A pending id is matched here and then cleared, so later binds rely on selectedPosition
        // alone; e.g. id "7" found at position 3 sets selectedPosition to 3.
        if (TextUtils.equals(selectedId, classifyList.get(position).getfId())) {
            selectedId = "";
            selectedPosition = position;
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(0xffff4a7d);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(0xff333333);
        }
        //高亮显示
        if (selectedPosition != -1) {
            // Reached only when selectedPosition is not -1; while an id is still pending, rows
            // bound in the meantime are styled by the id check above alone.
            if (selectedPosition == position) {
                holder.lineView.setVisibility(View.INVISIBLE);
                holder.nameView.setTextColor(0xffff4a7d);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(0xff333333);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; the full rebind clears the previous
                // highlight before the listener is told of the tap.
                selectedPosition = position;
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return classifyList.size();
        } else if (headerView != null) {
            return classifyList.size() + 1;
        } else {
            return classifyList.size();
        }
    }

    /**
     * Position-based highlighting stays off until onBindViewHolder meets the row with this id.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        this.selectedPosition = -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, and only while headerView is set; every other row is
        // type 2.
        if (headerView == null) {
            return 2;
        } else {
            if (headerView != null && position == getItemCount() - 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    private View headerView;

    public interface OnClassifyClickListener {
        void onItemClick(int position);
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View lineView;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            // The extra view is wrapped unchanged, leaving nameView and lineView null.
            if (itemView == headerView) {
                return;
            }
            nameView = itemView.findViewById(R.id.tv_classify_name);
            lineView = itemView.findViewById(R.id.v_line_left);
        }
    }
}
