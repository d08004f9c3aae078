/*
 * Shows one text row per classify entry in a list view, with each row displaying the entry's name.
 * Rows are inflated once and reused through a holder kept in the view tag. The row count stays
 * zero until setClassifies supplies a list.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.JournalClassifyBean;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    private Context context;
    private List<JournalClassifyBean.DataBean.ListBean> classifies;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and asks the attached list to redraw. Passing null empties the
     * list, because getCount then returns 0.
     */
    public void setClassifies(List<JournalClassifyBean.DataBean.ListBean> classifies) {
        this.classifies = classifies;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classifies == null ? 0 : classifies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the entry; a row's current entry can be read from its
        // ClassifyViewHolder.classify instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final JournalClassifyBean.DataBean.ListBean classify = classifies.get(position);

        ClassifyViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_classify_item, null);

            viewHolder = new ClassifyViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.id_classify_textView);

            convertView.setTag(viewHolder);

        } else {

            // A reused row already carries the holder set on its first inflation, so no view
            // lookups are repeated.
            viewHolder = (ClassifyViewHolder) convertView.getTag();
        }

        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        viewHolder.nameView.setText(classify.getName() + "");

        // The holder records the entry it now shows, so a recycled row never points at the entry
        // it displayed before.
        viewHolder.classify = classify;

        return convertView;
    }

    public class ClassifyViewHolder {
        public TextView nameView;

        public JournalClassifyBean.DataBean.ListBean classify;

    }
}
