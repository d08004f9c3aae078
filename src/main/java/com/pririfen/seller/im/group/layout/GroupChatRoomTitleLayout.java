/*
 * Title bar for the group chat room, with a back button, a settings button and a title text view.
 * setTitle falls back to a default string resource when the title is empty or null.
 */
package com.pririfen.seller.im.group.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;

public class GroupChatRoomTitleLayout extends RelativeLayout{

    private ImageView backButton;
    private RelativeLayout settingButton;
    private TextView titleView;

    public GroupChatRoomTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public GroupChatRoomTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupChatRoomTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.group_chat_room_title_layout, this);
        initViews();
    }

    private void initViews(){
        backButton = findViewById(R.id.iv_group_chat_title_back);
        settingButton = findViewById(R.id.rl_group_chat_title_setting);
        titleView = findViewById(R.id.tv_group_chat_title);
    }

    public void setTitle(String title){
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtils.getString(R.string.dvd_group_chat_default_title);
        }
        if (titleView != null){
            titleView.setText(title);
        }
    }

    /**
     * One listener serves both buttons, so it must tell them apart by view id; passing null leaves
     * any earlier listeners in place.
     */
    public void setListener(OnClickListener listener){
        if (listener != null){
            backButton.setOnClickListener(listener);
            settingButton.setOnClickListener(listener);
        }
    }
}
