/*
 * Keeps the chat list of a live room. Each incoming message becomes a MessageItem row with a
 * colored prefix, colored content and an optional trailing icon, and rows are bound through
 * ClickableItemAdapter. addMessage puts a row straight into the main list. addPendingMessage
 * buffers the row under a separate lock until the next notifyDataSetChanged moves it in and
 * refreshes. The main list is held to about 1000 entries by dropping its oldest half, and tapping
 * a name passes that row's user info to the MessageCallback set through setListener.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.exception.SimpleException;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.video.model.message.DVDZBAddShopCartMessage;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;
import com.pririfen.seller.video.model.message.DVDZBSystemMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.pririfen.seller.livevideo.format.NumberUtil;

import org.json.JSONException;

/**
 * 消息队列适配器
 */
public class MessageQueueAdapter extends ClickableItemAdapter  implements View.OnClickListener{

    /**
     * Guards messages, while pendingLock guards pendingMessages; notifyDataSetChanged takes
     * pendingLock and then queueLock through insertMessage, so the two locks are taken in that
     * order.
     */
    private final Object queueLock = new Object();
    private final Object pendingLock = new Object();

    private List<MessageItem> messages = new ArrayList<>(1000);
    private final List<MessageItem> pendingMessages = new ArrayList<>(1000);
    private MessageCallback messageCallback;

    /**
     * When the list reaches 1000 items, only the newest 500 (indices 500 to 999) are kept before
     * the new item is added, which leaves 501.
     */
    private void insertMessage(MessageItem mr) {
        synchronized (queueLock) {
            // 队列满1000条时只保留后面的消息
            if (1000 <= messages.size()) {
                List<MessageItem> newMessages = new ArrayList<>(500);
                newMessages.addAll(messages.subList(500, messages.size()));
                messages.clear();
                messages.addAll(newMessages);
            }
            messages.add(mr);
        }
    }


    /**
     * Builds an empty queue; the two-argument constructor also loads the room's system messages.
     */
    @Deprecated
    public MessageQueueAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(int position) {
        // The name view is tagged with its position and uses this adapter as its click listener;
        // bindItem sets the tag again so that reused views point at their current row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_livevideo_msgque, null);
        View nameTextView = itemView.findViewById(R.id.tv_messageque_name);
        nameTextView.setTag(position);
        nameTextView.setOnClickListener(this);
        return itemView;
    }

    @Override
    protected void bindItem(View view, ItemViewHolder itemViewHolder, int position) {
        TextView nameTextView = (TextView) itemViewHolder.findView(view, R.id.tv_messageque_name);
        ImageView iconImageView = (ImageView) itemViewHolder.findView(view, R.id.iv_messageque_icon);

        MessageItem messageItem = messages.get(position);
        nameTextView.setText(messageItem.getPrefix());
        nameTextView.setTextColor(messageItem.prefixColor);
        nameTextView.setShadowLayer(2, 2, 2, Color.parseColor("#4D000000"));

        // The text is prefix plus content, plus a three-character placeholder "ico" when the row
        // has an icon; for example, prefix "Tom: " with content "hi" gives "Tom: hiico".
        String str = messageItem.prefix + messageItem.content;
        if (messageItem.iconRes != 0) str += "ico";
        SpannableString spannableString = new SpannableString(str);
        // The prefix color covers the prefix characters, and the content color covers everything
        // after them, including the placeholder.
        spannableString.setSpan(new ForegroundColorSpan(messageItem.prefixColor), 0, messageItem.prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(messageItem.contentColor), messageItem.prefix.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (messageItem.iconRes != 0) {
            Resources resources = context.getResources();
            // On every bind, the icon is decoded from the raw resource stream into a bitmap and
            // sized to 24dp square.
            final InputStream inputStream = resources.openRawResource(messageItem.iconRes);
            Drawable testDrawable = new BitmapDrawable(resources, inputStream);
            FileUtilsKt.closeQuietly(inputStream);
            int width = ScreenUtils.dpToPx(24);
            testDrawable.setBounds(0, 0, width, width);
            ImageSpan imageSpan = new ImageSpan(testDrawable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int spanLength = spannableString.length();
            // The image span covers the last three characters, which are exactly the placeholder
            // appended above, so the icon replaces it on screen.
            spannableString.setSpan(imageSpan, spanLength - 3, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        nameTextView.setText(spannableString);
        // The separate icon view is always hidden; icons appear only inline in the text.
        iconImageView.setVisibility(View.GONE);
        nameTextView.setTag(position);
    }

    /**
     * Throws SimpleException for a message type or command that MessageItem cannot show, and
     * nothing is added in that case.
     */
    public void addMessage(DVDZBMessage dvdzbMessage) throws SimpleException {
        MessageItem messageItem = new MessageItem(dvdzbMessage);
        insertMessage(messageItem);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Buffers the row until the next notifyDataSetChanged; getCount does not include it before
     * then.
     */
    public void addPendingMessage(DVDZBMessage dvdzbMessage) throws SimpleException {
        MessageItem messageItem = new MessageItem(dvdzbMessage);
        synchronized (pendingLock) {
            pendingMessages.add(messageItem);
        }
    }

    /**
     * Each list is checked before and after taking its lock, so the lock is skipped when the list
     * is already empty.
     */
    public void clearMessages() {
        if (!CollectionUtils.isEmpty(messages)) {
            synchronized (queueLock) {
                if (!CollectionUtils.isEmpty(messages)) {
                    messages.clear();
                }
            }
        }
        if (!CollectionUtils.isEmpty(pendingMessages)) {
            synchronized (pendingLock) {
                if (!CollectionUtils.isEmpty(pendingMessages)) {
                    pendingMessages.clear();
                }
            }
        }
    }

    /**
     * 加入系统消息
     */
    public void addSystemMessages(DVDVLiveCreateData liveInfoDataBean) {
        // Adds each system message string as a system row; the catch sits outside the loop, so one
        // SimpleException skips every string after it.
        if (liveInfoDataBean == null) return;
        List<String> systemMessages = liveInfoDataBean.getSystemMessages();
        if (systemMessages == null || systemMessages.size() <= 0) return;
        try {
            for (String systemMessage : systemMessages) {
                addMessage(new DVDZBSystemMessage(systemMessage));
            }
        } catch (SimpleException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the queue and immediately fills it with any system messages carried by the live
     * data.
     */
    public MessageQueueAdapter(Context context, DVDVLiveCreateData liveInfoDataBean) {
        this(context);
        addSystemMessages(liveInfoDataBean);
    }

    public void setListener(MessageCallback listener) {
        this.messageCallback = listener;
    }

    /**
     * Pending rows are moved into the main list first, so the refresh that follows already counts
     * them. The pending list is cleared while its lock is still held, so a row added during the
     * move is neither lost nor inserted twice.
     */
    @Override
    public void notifyDataSetChanged() {
        /** 先把缓存队列中的消息加入消息队列，再刷新 **/

        if (pendingMessages.size() > 0) {
            synchronized (pendingLock) {
                if (pendingMessages.size() > 0) {
                    for (MessageItem message : pendingMessages) {
                        insertMessage(message);
                    }
                }
                pendingMessages.clear();
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Reads the row position from the tag set in createItemView and bindItem, then passes that
     * row's user info, which may be null, together with the view id to the callback.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_messageque_name&&messages!=null&&!messages.isEmpty()){
            int pos= (Integer) view.getTag();
            MessageItem messageItem=messages.get(pos);
            DVDZBUserInfo userInfo = messageItem.getUserInfo();
            if (messageCallback != null) {
                messageCallback.onHandle(userInfo, view.getId());
            }
        }

    }

    /**
     * One displayable row: prefix and content strings with their ARGB colors, an optional raw
     * drawable id for the icon (0 means none), and the sender info used when the name is tapped.
     */
    public class MessageItem {

        private String prefix;
        private String content;
        private int prefixColor;
        private int contentColor;
        private int iconRes;
        private DVDZBUserInfo userInfo;

        /**
         * Accepts system, text and command messages; any other type throws SimpleException, and so
         * does an unknown command.
         */
        public MessageItem(DVDZBMessage message) throws SimpleException {
            setUserInfo(message.getUserInfo());

            if (message instanceof DVDZBSystemMessage) {
                initSystemMessage((DVDZBSystemMessage) message);
            } else if (message instanceof DVDZBTextMessage) {
                initTextMessage((DVDZBTextMessage) message);
            } else if (message instanceof DVDZBCommandMessage) {
                initCommandMessage((DVDZBCommandMessage) message);
            } else {
                throw new SimpleException();
            }
        }

        private void initCommandMessage(DVDZBCommandMessage message) throws SimpleException {
            String messageCommand = message.getCommand();
            DVDZBUserInfo userInfo = message.getUserInfo();
            // A missing user or an empty name falls back to 游客, and the prefix is the name
            // followed by ": ".
            String userName = userInfo != null ? userInfo.getUserName() : "游客";
            userName = StringUtils.defaultIfEmpty(userName, "游客");
            prefix = String.format("%s: ", userName);
            prefixColor = 0xFFF5A623;
            if ("RC_FIRST_PRAISE".equals(messageCommand)) {
                content = "给主播点赞啦~！";
                contentColor = 0xFFF8E71C;
                iconRes = R.drawable.ic_messageque_praise;
            } else if ("RC_BONUS".equals(messageCommand)) {
                // The %s placeholder is filled later with the formatted bonus price, or with an
                // empty string when no bonus data is found.
                content = "给主播发了一个%s的大红包";
                contentColor = 0xFFFB688F;

                iconRes = R.drawable.ic_messageque_bonus;
                // The bonus data may already be parsed; if not, it is parsed here, and a
                // JSONException becomes a SimpleException, so the message is not shown.
                DVDZBBonusMessage text = DVDZBBonusMessage.toBonusMessage(message);
                DVDZBBonusMessage.BonusBean bonusBean = text.getBonusBean();
                if (bonusBean == null) {
                    try {
                        bonusBean = text.parseBonusBean();
                    } catch (JSONException e) {
                        throw new SimpleException(e.getMessage());
                    }
                }
                String money = "";
                if(bonusBean!=null){
                    money = NumberUtil.formatDouble(bonusBean.getPrice());
                }


                content = String.format(content,money);
            } else if ("RC_SHARE".equals(messageCommand)) {
                content = "分享了直播~";
                contentColor = 0xFF7ED321;
            } else if ("RC_DISABLEMSG".equals(messageCommand)) {
                // Any failure here is logged and rethrown as SimpleException, which drops the
                // message; on success, the prefix is replaced with a fixed label.
                try {
                    DVDZBDisableSendMsg disableSendMsg = DVDZBDisableSendMsg.toDisableSendMsg(message);
                    DVDZBUserInfo disableUserInfo = disableSendMsg.getDisableUserInfo();
                    String name= disableUserInfo != null ? disableUserInfo.getUserName() : null;
                    name = StringUtils.defaultIfEmpty(name,"路人甲");
                    content = String.format("%s被禁言了",name);
                    contentColor = 0xFF94DCD4;
                    prefix = "直播消息: ";
                } catch (Exception e) {
                    DVDLog.logErrorWithClassAndThrowable(MessageItem.class, "initCommandMessage:", e);
                    throw new SimpleException(e.getMessage());
                }
            } else if ("RC_ATTENTION".equals(messageCommand)) {
                content = String.format("%s关注了主播",userName);
                contentColor = 0xFF94DCD4;
                prefix = "直播消息: ";
            } else if ("RC_RECOMMEND_GOODS".equals(messageCommand)) {
                DVDZBRecommendGoodsMessage obtain = DVDZBRecommendGoodsMessage.toRecommendGoodsMessage(message);
                DVDZBRecommendGoodsMessage.RecommendGoodsBean recommendGoodsBean = obtain.getRecommendGoodsBean();
                // Unlike the bonus case, a parse failure here is only logged, and the row is still
                // shown with an empty goods name.
                if(recommendGoodsBean==null){
                    try {
                        recommendGoodsBean = obtain.parseRecommendGoodsBean();
                    } catch (JSONException e) {
                        DVDLog.logError(e.getMessage());
                    }
                }
                content = "主播推荐了一个新品-%s";
                if(recommendGoodsBean!=null){
                    content = String.format(content,recommendGoodsBean.getGoodsName());
                } else {
                    content = String.format(content, "");
                }
                contentColor = 0xFF8FBDF2;
                prefix = "系统消息: ";
                prefixColor = 0xFFF8E71C;
            } else if ("RC_ADDSHOPCART_GOODS".equals(messageCommand)) {
                DVDZBAddShopCartMessage obtain = DVDZBAddShopCartMessage.toAddShopCartMessage(message);
                DVDZBAddShopCartMessage.AddCartGoodsBean addCartGoodsBean = obtain.getAddCartGoodsBean();
                if(addCartGoodsBean==null){
                    try {
                        addCartGoodsBean = obtain.parseAddCartGoodsBean();
                    } catch (JSONException e) {
                        DVDLog.logError(e.getMessage());
                    }
                }

                // Positional arguments put the sender name first and the goods name second; a
                // missing bean or goods name leaves the goods part empty.
                content = "%1$s添加了一个商品-%2$s";
                if(addCartGoodsBean!=null){
                    String name = "";
                    if(addCartGoodsBean.getGoodsName()!=null){
                        name = addCartGoodsBean.getGoodsName();
                    }
                    content = String.format(content,userName,name);
                } else {
                    content = String.format(content, userName, "");
                }
                contentColor = 0xFF8FBDF2;
                prefix = "系统消息: ";
                prefixColor = 0xFFF8E71C;

            }else{
                throw new SimpleException();
            }

        }

        /**
         * The prefix ends with ":" and no space, unlike command rows, and the content is shown in
         * white.
         */
        private void initTextMessage(DVDZBTextMessage message) {
            DVDZBUserInfo userInfo = message.getUserInfo();
            if (userInfo != null) {
                prefix = userInfo.getUserName();
            }
            prefix = StringUtils.defaultIfEmpty(prefix, "游客");
            prefix = prefix + ":";
            prefixColor = 0xFFF5A623;
            content = message.getContent();
            contentColor = 0xFFFFFFFF;
        }

        /**
         * Uses a fixed system label and fixed colors, with the message text as the content.
         */
        private void initSystemMessage(DVDZBSystemMessage message) {
            prefix = "系统消息: ";
            prefixColor = 0xFFF8E71C;
            content = message.getSystemMsg();
            contentColor = 0xFF8FBDF2;
        }

        private void setUserInfo(DVDZBUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public DVDZBUserInfo getUserInfo() {
            return userInfo;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}
