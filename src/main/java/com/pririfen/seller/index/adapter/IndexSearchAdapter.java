/*
 * Shows a list of keyword strings. setList swaps in the list and refreshes the view. getView fills
 * recycled rows through a holder kept as the row's tag. Clicking any row passes the text that row
 * shows to the IKeyWordsOnChange callback and logs it as a keyword search.
 */
package com.pririfen.seller.index.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.LogUtil;

import java.util.List;

public class IndexSearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; it is null until setList is called, and getCount treats null
     * as empty.
     */
    private List<String> list;
    private IKeyWordsOnChange mIKeyWordsOnChange;

    public IndexSearchAdapter(Context context ,IKeyWordsOnChange mIKeyWordsOnChange){
        this.context = context;
        this.mIKeyWordsOnChange = mIKeyWordsOnChange;
    }

    public void setList(List<String> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so the same string can get a different id after setList replaces
        // the list.
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookup runs
        // only when a row is first inflated.
        if (convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_search_item, parent, false);
            holder = new ViewHolder();
            holder.textViewContent =  (TextView) convertView.findViewById(R.id.main_search_input_text);
            convertView.setTag(holder);
        }
        if (list !=null && list.size() >0){
            holder.textViewContent.setText(list.get(position));
        }

        // The listener is set again on every bind and reads the text from the view at click time,
        // so a recycled row reports whatever it shows now.
        final ViewHolder viewHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent or logged when no callback was given to the constructor.
                if(viewHolder.textViewContent != null && viewHolder.textViewContent.getText() != null && mIKeyWordsOnChange!= null){
                    mIKeyWordsOnChange.onKeyWordsChange(viewHolder.textViewContent.getText().toString());
                    LogUtil.logKeywordSearch(viewHolder.textViewContent.getText().toString(), "");
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's text view and is stored as the row's tag.
     */
    public class ViewHolder{
        TextView textViewContent;
    }

    public  interface  IKeyWordsOnChange{
        void onKeyWordsChange(String keyWords);
    }
}
