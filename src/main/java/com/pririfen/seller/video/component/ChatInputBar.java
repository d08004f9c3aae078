/*
 * A chat input bar that inflates a send-message layout into itself and reports keyboard show,
 * keyboard hide and send clicks to a ChatInputListener. Keyboard visibility is inferred in
 * onLayout: the first nonzero bottom (top plus bar height) becomes a baseline, and crossing it in
 * either direction posts onKeyboardShown or onKeyboardHidden. Losing focus in the text field hides
 * the keyboard and reports it hidden at once. The send button disables itself on click and nothing
 * here enables it again; the listener receives the button for that purpose.
 */
package com.pririfen.seller.video.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.seller.R;

public class ChatInputBar extends LinearLayout
{
    public interface ChatInputListener{
        void onKeyboardShown(ChatInputBar ChatInputBar);
        void onKeyboardHidden(ChatInputBar ChatInputBar);
        void onSendClicked(ChatInputBar ChatInputBar, BnRoundLayout sendButton, String content);
    }

    private ChatInputListener panelListener;

    private RelativeLayout inputBar;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    private BnRoundLayout sendButton;
    private void hideKeyboard(){
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
    private int getChatBarHeight(){
        return inputBar.getHeight();
    }
    private void initViews(){
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The layout is inflated without a parent, so the XML root's layout attributes are dropped
        // and addView applies LinearLayout defaults.
        View contentView = View.inflate(getContext(), R.layout.dialog_livevideo_sendmsg, null);
        addView(contentView);

        editText = contentView.findViewById(R.id.et_livevideo_sendmsg);


        inputBar = contentView.findViewById(R.id.fl_chat_input_bar);
        // The field is looked up inside inputBar rather than the whole content view.
        EditText sendmsgEdit = inputBar.findViewById(R.id.et_livevideo_sendmsg);
        sendmsgEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This path reports the hide directly, apart from the layout-based detection in
                // onLayout.
                if(!hasFocus){
                    hideKeyboard();
                    if(panelListener != null)
                        panelListener.onKeyboardHidden(ChatInputBar.this);
                }
            }
        });
        sendButton = inputBar.findViewById(R.id.brl_livevideo_sendmsg);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(panelListener != null) {
                    // 发送期间禁止再次点击
                    sendButton.setClickable(false);
                    // The raw text is passed, possibly empty, with no trimming or validation here.
                    panelListener.onSendClicked(ChatInputBar.this, sendButton, editText.getText().toString());
                }
            }
        });
        // 点击消息区域时收起软键盘
        findViewById(R.id.fl_livevideo_messagecontent).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
            }
        });
    }
    /**
     * 输入栏底部上移，认为软键盘弹起
     */
    private void notifyKeyboardShown(){
        // Posted rather than called directly, so the listener runs after the current layout pass.
        // The check is repeated in run because the listener may be replaced or cleared before
        // then.
        if(panelListener != null)
            post(new Runnable() {
                @Override
                public void run() {
                    if(panelListener != null)
                        panelListener.onKeyboardShown(ChatInputBar.this);
                }
            });
    }
    /***
     *  输入栏底部回到原位，认为软键盘收起
     */
    private void notifyKeyboardHidden(){
        if(panelListener != null)
            post(new Runnable() {
                @Override
                public void run() {
                    if(panelListener != null)
                        panelListener.onKeyboardHidden(ChatInputBar.this);
                }
            });
    }
    public void clearText(String text){
        // TextUtils.equals compares content, so the field is cleared only if it still holds the
        // sent text; for example, if "hi" was sent and the field now reads "hi!", it is kept.
        if(TextUtils.equals(editText.getText(), text))
            editText.setText("");
    }
    public void showInput(){
        EditText inputEdit = findViewById(R.id.et_livevideo_sendmsg);
        // Focus is requested before showSoftInput, which needs the field to be focused to open the
        // keyboard.
        inputEdit.requestFocus();

        setVisibility(VISIBLE);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private int baseBottom;
    private int lastBottom;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // When the keyboard pushes the view up, t shrinks. For example, with a baseline of 1800, a
        // later value of 1100 is below it and counts as shown.
        int curBottom = t + getChatBarHeight();
        // Only a nonzero bottom sets the baseline; a zero result leaves it unset, so the next
        // layout tries again.
        if(baseBottom == 0)
            baseBottom = curBottom;
        else {
            // Notifies only when the value crosses the baseline compared with lastBottom, so
            // repeated layouts on the same side report once.
            if (curBottom < baseBottom && lastBottom >= baseBottom) {
                notifyKeyboardShown();
            } else if (curBottom >= baseBottom && lastBottom < baseBottom) {
                notifyKeyboardHidden();
            }
        }
        lastBottom = curBottom;

    }
    public void setPanelStatusListener(ChatInputListener panelListener){
        this.panelListener = panelListener;
    }
    public ChatInputBar(Context context) {
        super(context);
        initViews();
    }

    public ChatInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public ChatInputBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


}
