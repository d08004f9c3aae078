/*
 * Bottom-anchored input dialog for a course chat: a text field, send buttons for teacher and
 * viewer modes, a voice button, and a paged emoji panel that takes the keyboard's place. initViews
 * builds everything once in the constructor, and button clicks are relayed to a
 * CourseInputListener with the current text. The keyboard and emoji panel are swapped with 100 ms
 * delays so one is hidden before the other appears. show and dismiss reset which of the two is
 * visible according to emojiVisibleOnShow.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.CourseEmojiAdapter;
import com.pririfen.seller.course.adapter.CoursePagerAdapter;
import com.pririfen.seller.course.util.EmojiLoader;
import com.pririfen.seller.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import viewpagerindicator.CirclePageIndicator;

public class CourseInputDialog extends BaseDialog {
    private EditText inputEditText;
    private RelativeLayout emojiPanel;
    private ViewPager emojiPager;
    private CirclePageIndicator emojiIndicator;
    private CoursePagerAdapter emojiAdapter;
    private CourseInputListener listener;
    private InputMethodManager inputMethodManager;
    private View placeholderView;
    //显示emoji
    public boolean emojiVisibleOnShow = false;

    public CourseInputDialog(Context context,CourseInputListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }
    private void hideKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }
    private void initViews() {
        setContentView(R.layout.course_input_dialog);
        inputEditText = findViewById(R.id.edt_course_input_content);
        emojiPanel = findViewById(R.id.ll_course_input_emoji);
        placeholderView = findViewById(R.id.v_zw);
        emojiPager = findViewById(R.id.vp_course_emoji);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        EmojiLoader loader = new EmojiLoader();
        String[] names = loader.loadEmojis(context);
        // Emoji names are split into grid pages, one view per pager page, and the indicator is
        // attached to the pager once its adapter is set.
        List<View> views = buildEmojiPages(names, context);
        emojiAdapter = new CoursePagerAdapter(views);
        emojiPager.setAdapter(emojiAdapter);
        emojiIndicator = findViewById(R.id.pd_course_emoji);
        emojiIndicator.setViewPager(emojiPager);
        setFullS();
        findViewById(R.id.ll_course_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The text is passed as is and the field is not cleared here; callers can
                    // reset it with setInputText.
                    listener.onSend(inputEditText.getText().toString());
                }
            }
        });

        findViewById(R.id.iv_course_input_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the emoji panel is open, it is hidden and the keyboard is raised 100 ms
                // later. Otherwise the keyboard is closed first and the panel appears 100 ms
                // later, so the two are not on screen together.
                if (emojiPanel.getVisibility() == View.VISIBLE){
                    //hide
                    emojiPanel.setVisibility(View.GONE);
                    //show keyboard
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 100);
                }else {
                    //hide keyboard
                    hideKeyboard();
                    //show emojiPanel
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiPanel.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });
        findViewById(R.id.tv_course_input_viewer_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onViewerSend(inputEditText.getText().toString());
                }
            }
        });
        findViewById(R.id.iv_course_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onVoiceClick();
                }
            }
        });
        findViewById(R.id.edt_course_input_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field always closes the emoji panel and brings the keyboard back
                // after the same 100 ms delay.
                emojiPanel.setVisibility(View.GONE);
                //show keyboard
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 100);
            }
        });
    }

    private void showKeyboard() {
        if (inputEditText!=null){
            // Focus is enabled, including in touch mode, and requested before showSoftInput,
            // because the input method only attaches to the focused view.
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputEditText, 0);
        }
    }
    @Override
    public void dismiss() {
        // Hiding the emoji panel on dismiss means the next show starts from emojiVisibleOnShow
        // rather than from the last state.
        super.dismiss();
        if (emojiPanel!=null){
            emojiPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when names is null or empty; otherwise it builds one 7-column GridView per full
     * group of 27 names.
     */
    public List<View> buildEmojiPages(String[] names, Context context){
        List<View> views = null;
        if (names!=null&&names.length>0){
            views = new ArrayList<>();
            // Integer division, so only full groups of 27 become pages: 60 names give count 2,
            // covering indexes 0 to 53, and the last 6 names get no page.
            int count = names.length/27;
            for (int i = 0; i<count; i++){
                GridView gridView = new GridView(context);
                gridView.setNumColumns(7);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gridView.setLayoutParams(layoutParams);
                gridView.setGravity(Gravity.CENTER);
                // Each page holds 27 emojis plus a trailing "del" cell, which makes 28 cells or 4
                // full rows of 7.
                String[] images = new String[28];
                System.arraycopy(names,i*27, images,0,27);
                images[27] = "del";
                CourseEmojiAdapter adapter = new CourseEmojiAdapter(context,images);
                adapter.setListener(new CourseEmojiAdapter.EmojiClickListener() {
                    @Override
                    public void onEmojiClick(String emoji) {
                        // A null or empty emoji becomes "", so the equals check and append never
                        // see null.
                        if (TextUtils.isEmpty(emoji)){
                            emoji = "";
                        }
                        if (TextUtils.equals(emoji, "del")){
                            // "del" becomes a synthetic KEYCODE_DEL key-down on the field,
                            // deleting as the delete key would; any other value is appended to the
                            // end of the text.
                            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                        }else {
                            inputEditText.append(emoji);
                        }
                    }
                });
                gridView.setAdapter(adapter);
                views.add(gridView);
            }

        }
        return views;
    }

    public void setViewerMode(boolean viewerMode) {
        // Viewer mode hides the teacher send button and the voice button, shows the viewer send
        // row and uses a viewer hint; the else branch restores the teacher layout and hint.
        if (viewerMode){
            findViewById(R.id.ll_course_input_send).setVisibility(View.GONE);
            findViewById(R.id.iv_course_voice).setVisibility(View.GONE);
            findViewById(R.id.rl_course_input_viewer).setVisibility(View.VISIBLE);
            inputEditText.setHint(ResourceUtils.getString(R.string.course_input_hit_viewer));
        }else {
            findViewById(R.id.ll_course_input_send).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_course_voice).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_course_input_viewer).setVisibility(View.GONE);
            inputEditText.setHint(ResourceUtils.getString(R.string.course_input_hit_teacher));
        }
    }

    public void setInputText(String text){
        inputEditText.setText(text);
    }

    @Override
    public void setFullS() {
        // Overrides the base dialog's window setup: zero decor padding, full width and bottom
        // gravity make the dialog a full-width bar along the bottom edge of the screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度为屏幕全宽
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        //设置背景为白色
        window.getDecorView().setBackgroundColor(Color.WHITE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // emojiVisibleOnShow is a public flag that callers set before show, and it decides between
        // the panel and the keyboard. When the keyboard is chosen, it is requested 100 ms later
        // through a Handler tied to the calling thread's looper, so show must be called on a
        // thread that has one, such as the UI thread.
        if (emojiVisibleOnShow) {
            emojiPanel.setVisibility(View.VISIBLE);
        } else {
            emojiPanel.setVisibility(View.GONE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 100);
        }
    }

    /**
     * Callbacks for the three action buttons: onViewerSend comes from the viewer-mode send button
     * and onSend from the teacher send button, each with the field's current text.
     */
    public interface CourseInputListener{
        void onViewerSend(String content);
        void onSend(String content);
        void onVoiceClick();
    }
}
