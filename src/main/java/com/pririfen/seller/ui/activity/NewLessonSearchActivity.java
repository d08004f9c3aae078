/*
 * Lesson search entry page: the user types a keyword and taps the search icon, which opens
 * LessonSearchResultActivity with the trimmed keyword in the "searchName" extra, while the return
 * icon closes the page. onCreate sets the layout, then initView finds the views and setListener
 * wires them, an order that matters because setListener uses the fields initView fills.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.web.LessonSearchResultActivity;

public class NewLessonSearchActivity extends BaseActivity implements View.OnClickListener{

    private EditText searchEdit;
    private ImageView searchIcon, returnButton;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_lesson_search);
        initView();
        setListener();
    }

    /**
     * 去除字符串两端空余输入文字
     */
    public String trimInnerSpaceStr(String str) {
        // trim() strips leading and trailing whitespace first, and the loops then strip any spaces
        // still left at either end, so "  java  " comes back as "java" and an all-space string
        // becomes empty. A null argument would throw, which is why onClick checks getText() first.
        str = str.trim();
        while (str.startsWith(" ")) {
            str = str.substring(1, str.length()).trim();
        }
        while (str.endsWith(" ")) {
            str = str.substring(0, str.length() - 1).trim();
        }
        DVDLog.logInfoWithTag("savestr", str+"123");
        return str;
    }
    private void initView(){
        searchEdit = findViewById(R.id.lesson_search_edit);
        returnButton = findViewById(R.id.lesson_search_return);
        searchIcon = findViewById(R.id.lesson_search_icon);
    }
    private void setListener(){
        searchIcon.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lesson_search_icon:
                // Blank or space-only input does nothing; the trimmed text is computed again for
                // the extra, so the checked text and the sent keyword match.
                if(searchEdit.getText() != null && trimInnerSpaceStr(searchEdit.getText().toString()).length() > 0){
                    Intent intent = new Intent(NewLessonSearchActivity.this, LessonSearchResultActivity.class);
                    intent.putExtra("searchName", trimInnerSpaceStr(searchEdit.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.lesson_search_return:
                finish();
                break;
        }
    }
}
