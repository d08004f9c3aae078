/*
 * Shows the text of a log file, whose path arrives in the LOG_FILE intent extra, as white text on
 * a black scrolling screen. onCreate builds the views in code. It then starts an AsyncTask that
 * reads the file off the main thread and puts the text, or an error or placeholder, into the text
 * view.
 */
package com.pririfen.seller.log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ScreenUtils;

import java.io.FileReader;
import java.io.IOException;

public class CrashLogActivity extends Activity {

    public static final String LOG_FILE = "LOG_FILE";

    private TextView textView;

    private void loadLogFile() {
        // onPreExecute uses textView, so this must run after onCreate has created it.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
               textView.setText("loading...");
            }

            @Override
            protected String doInBackground(String... strings) {
                Intent intent =  getIntent();
                String filePath = intent.getStringExtra(LOG_FILE);

                try {
                    FileReader reader = new FileReader(filePath);
                    return FileUtilsKt.readText(reader);
                } catch (IOException e) {
                    // A read failure is shown on screen as text instead of being thrown.
                    return "read error:\n" + e.getMessage();
                }

            }

            @Override
            protected void onPostExecute(String s) {
                String txt = s;
                // Both a null result and an empty file show the placeholder.
                if (TextUtils.isEmpty(txt)) {
                    txt = "empty!!!";
                }
                // The text is not set if the activity is already closing by the time the read
                // completes.
                if (!isFinishing()) {
                    textView.setText(txt);
                }
            }
        }.execute();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScrollView scrollView = new ScrollView(this);
        textView = new TextView(this);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.MATCH_PARENT);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(vlp);
        // One 10dp margin, converted to pixels, is applied on all four sides, and the same params
        // object is given to both views.
        int px = ScreenUtils.dpToPx(10.0F);
        lp.leftMargin = px;
        lp.topMargin = px;
        lp.rightMargin = px;
        lp.bottomMargin = px;
        textView.setLayoutParams(lp);
        scrollView.addView(textView);
        scrollView.setLayoutParams(lp);
        scrollView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
        setContentView(scrollView);
        loadLogFile();
    }


}
