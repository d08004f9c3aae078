/*
 * A full-screen popup for typing a feed search term, with a list of recent searches kept in a
 * SharedPreferences file named by fileName. History is stored as a "count" entry plus strings
 * keyed fileName+index, oldest first; getHistory reads them back and shows up to 15, newest first.
 * A search from the button or from a history row trims the text, saves it to history, reloads the
 * list and starts FeedSearchResultActivity with the term as the "searchName" extra. The
 * constructor has to run initView before initData, because getHistory sets the visibility of the
 * clear-history row.
 */
package com.pririfen.seller.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.feed.search.FeedSearchResultActivity;
import com.pririfen.seller.ui.adapter.HistoryAdapter;
import com.pririfen.seller.util.BLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的类
 */
public class FeedSearchPopupWindow extends PopupWindow implements View.OnClickListener,Serializable {
    private Context context;
    private View convertView;
    private ImageView imageViewReturn,imageViewDel,imageViewRemove;
    private VerifyOrderListView verifyOrderListView;
    private TextView textViewSearch;
    private boolean isgone;
    private String searchText,fileName;
    private HistoryAdapter historyAdapter;
    /**
     * Every stored history entry in storage order, index 0 being the oldest; it is reloaded by
     * each getHistory call.
     */
    private List<String> strList;
    private SharedPreferences sharedPreferences;
    @Nullable
    private String realText;
    private SharedPreferences.Editor localEditor;
    /**
     * Mirrors the stored "count" entry, the number of history strings saved under fileName+index
     * keys.
     */
    private int searchCount;
    /**
     * The entries the list shows: at most 15, newest first.
     */
    private List<String> showList;
    private EditText editTextSearch;
    private RelativeLayout relativeLayoutHistoryDel;

    /**
     * Builds the views, loads the history and sets up the window. realText, when given, is put
     * into the search box, and the popup fills the screen with an opaque white background.
     */
    @SuppressLint("InflateParams")
    public FeedSearchPopupWindow(@NonNull Context context, String fileName, @Nullable String realText) {
        this.context = context;
        this.fileName=fileName;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.pop_search_feed, null);
        this.realText = realText;
        initView();
        initData();
        if (realText!=null){
            editTextSearch.setText(realText);
        }
        verifyOrderListView.setAdapter(historyAdapter);
        setListener();
        setContentView(convertView);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // Focusable so the EditText inside the popup can take keyboard input.
        setFocusable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);
    }

    private void initView() {
        this.editTextSearch = convertView.findViewById(R.id.search_edittext);
        this.imageViewReturn = convertView.findViewById(R.id.search_left_image);
        this.textViewSearch = convertView.findViewById(R.id.search_right_tosearch);
        this.imageViewDel = (ImageView) convertView.findViewById(R.id.search_text_del);
        this.verifyOrderListView = convertView.findViewById(R.id.search_history_list);
        this.imageViewRemove = (ImageView) convertView.findViewById(R.id.search_first_remove);
        this.relativeLayoutHistoryDel= convertView.findViewById(R.id.search_history_rel);
    }

    private void setListener() {
        // Tapping a history row searches straight away with that row's text.
        verifyOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, @NonNull View view, int position, long id) {
                TextView textView= view.findViewById(R.id.item_history_text);
                String text=textView.getText().toString();
                searchFeed(text);
            }
        });
        
        this.editTextSearch.setOnClickListener(this);
        this.imageViewReturn.setOnClickListener(this);
        this.textViewSearch.setOnClickListener(this);
        this.imageViewDel.setOnClickListener(this);
        this.imageViewRemove.setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     * @param parent 父视图
     */
    public void showPopupWindow(View parent) {
        // Toggles: shows the popup at the bottom of the parent's window, or dismisses it if it is
        // already showing.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    private void initData(){
        // The preferences must be opened first, because getHistory reads from them; getHistory
        // then gives the adapter its showList.
        getSaveSharePre();
        historyAdapter=new HistoryAdapter(context,strList);
        getHistory();
    }

    private void refreshData(){
        getHistory();
    }

    private void getSaveSharePre(){
        sharedPreferences=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        localEditor = sharedPreferences.edit();
    }

    /**
     * Example: with count 20, strList gets keys 0 to 19 and showList gets indices 19 down to 5,
     * which is 15 entries, newest first; with count 3 it gets 2, 1, 0. A missing key reads back as
     * an empty string.
     */
    private void getHistory(){
        strList=new ArrayList<>();
        showList=new ArrayList<>();
        searchCount=sharedPreferences.getInt("count",0);
        if (searchCount>0){
            for (int i=0;i<searchCount;i++){
                strList.add(sharedPreferences.getString(fileName + i, ""));
            }
            if (strList.size()>0){
                if (strList.size()>15){
                    for (int i=strList.size()-1;i>=(strList.size()-15);i--){
                        showList.add(strList.get(i));
                    }
                }else {
                    for (int i=strList.size()-1;i>=0;i--){
                        showList.add(strList.get(i));
                    }
                }

            }
        }
        // The clear-history row is shown only when at least one search is stored.
        if (searchCount==0){
            relativeLayoutHistoryDel.setVisibility(View.GONE);
        }else {
            relativeLayoutHistoryDel.setVisibility(View.VISIBLE);
        }
        historyAdapter.setList(showList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.search_left_image:
                dismiss();
                break;
            case R.id.search_right_tosearch:
                searchFeed(editTextSearch.getText().toString());
                break;
            case R.id.search_text_del:
                this.editTextSearch.setText("");
                break;
            case R.id.search_first_remove:
                // clear removes every key in the file, "count" included, so the next getHistory
                // reads 0 and hides the clear row.
                localEditor.clear();
                localEditor.commit();
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * Text that is empty after trimming is neither saved nor searched. Saving happens before
     * refreshData so the new term is already in the list when the result screen opens.
     */
    private void searchFeed(String str){
        isgone=true;
        searchText = str;
        searchText= trimInnerSpaceStr(searchText);
        if (searchText!=null&&searchText.length()>0){
            BLog.log("searchText",searchText);
            saveSearchText(searchText);
            refreshData();
            Intent iten = new Intent(context, FeedSearchResultActivity.class);
            iten.putExtra("searchName", searchText);
            context.startActivity(iten);
            isgone =true;
        }
    }

    /**
     * Removes only leading and trailing whitespace and keeps spaces inside the text; savestr is
     * used only for the log.
     */
    public String trimInnerSpaceStr(String str) {
        str =  str.trim();
        while (str.startsWith(" ")){
             str = str.substring(1,str.length()).trim();
        }
        while (str.endsWith(" ")){
             str = str.substring(0,str.length()-1).trim();
        }
        String savestr = str + "123";
        BLog.log("savestr",savestr);
        return str;
    }
    /**
     * searchCount is first raised to the would-be new size, and historySize records that value. If
     * the text equals a stored entry, searchCount drops back and changeText moves the entry to the
     * newest slot. Only when no entry matched is the text appended at index searchCount-1 and
     * "count" raised. Example: stored [a,b,c] and a search for "b" gives searchCount 4, then 3,
     * and changeText(1) leaves [a,c,b] with count still 3. Storage keeps every distinct term; only
     * the shown list is capped at 15.
     */
    private void saveSearchText(String sttext){
        searchCount++;
        int historySize = searchCount;
        String text= trimInnerSpaceStr(sttext);
        BLog.log("searchText",text);
        if (strList.size() > 0 && text.length() > 0 && !" ".equals(text)) {
            for (int i = 0; i < strList.size(); i++) {
                if (strList.get(i).equals(text)) {
                    searchCount--;
                    changeText(i,text);
                }
            }
            if (historySize==searchCount) {
                localEditor.putString(fileName + (searchCount - 1),sttext);
                localEditor.putInt("count",searchCount);
            }
        }else {
            BLog.log("historySize","执行了");
            // The first search ever (empty history) is stored as entry 0 with count 1.
            if (strList.size()==0){
                localEditor.putString(fileName + (searchCount - 1),sttext);
                localEditor.putInt("count", searchCount);
            }
        }
        BLog.log("historySize1", searchCount +"执行了");
        localEditor.commit();
    }

    /**
     * Shifts each entry after k down by one slot, then writes text into the last slot. The values
     * are read from the committed preferences, not from the pending editor, so each shift copies
     * the old neighbour; saveSearchText commits the writes afterwards.
     */
    private void changeText(int k,String text){
        for (int i=k;i<strList.size()-1;i++){
            localEditor.putString(fileName + i, sharedPreferences.getString(fileName + (i + 1),""));
        }
        localEditor.putString(fileName + (searchCount-1), text);
        BLog.log("historySize",""+k);
    }


}
