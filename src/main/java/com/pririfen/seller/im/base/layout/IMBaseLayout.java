/*
 * Base chat row for the image and text layouts. Each constructor inflates the common frame
 * (avatar, name, time and an empty content area), caches those views, then calls the subclass's
 * initContentView to add its own content. Because that hook runs inside the superclass
 * constructor, subclass field initializers run afterwards and would overwrite anything it
 * assigned.
 */
package com.pririfen.seller.im.base.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.im.base.listener.IMSendMassageListener;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.service.imservice.ChatManager;

/**
 * 融云Base layout
 */
public abstract class IMBaseLayout<T> extends RelativeLayout implements View.OnClickListener {
    protected Context context;
    protected RelativeLayout contentLayout;
    protected TextView nameView;
    protected TextView timeView;
    protected ILImageView headView;

    protected IMSendMassageListener sendMessageListener;
    protected ChatManager imService;

    public abstract void initContentView();

    public IMBaseLayout(Context context) {
        super(context);
        init(context);
    }

    public IMBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Stored before inflation so that initContentView can already use it.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.im_message_base_layout, this);
        findViews();
    }

    private void findViews() {
        // Each row fetches the chat service with the application and the configured app key; text
        // rows send through it.
        imService = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());

        nameView = findViewById(R.id.tv_im_message_name);
        headView = findViewById(R.id.iv_im_message_head);
        contentLayout = findViewById(R.id.rl_im_message_content);
        timeView = findViewById(R.id.tv_im_message_time);

        // Must stay last, because subclasses add their views into contentLayout, which is only
        // found above.
        initContentView();
    }

    public void setIMSendMassageListener(IMSendMassageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }
}
