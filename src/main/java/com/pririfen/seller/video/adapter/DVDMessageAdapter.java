/*
 * Keeps a capped, scrolling list of live-stream chat entries for a list view and draws each one as
 * a single line of colored text, with an optional inline icon. The inner MessageViewData turns
 * each incoming message into a name, a content string, two ARGB colors, an optional drawable and
 * the sender; an unsupported type or command throws MisfitArgumentException and nothing is added.
 * A message goes either straight into viewDataList or into cacheList, where it waits until
 * notifyDataSetChanged merges it and refreshes the view. Each list has its own lock, and where
 * both are held, cacheDataLock is taken before viewDataLock.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.ui.adapter.BnBaseAdapter;
import com.pririfen.seller.ui.adapter.BnViewHolder;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.video.model.exception.MisfitArgumentException;
import com.pririfen.seller.video.model.message.DVDZBAddShopCartMessage;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;
import com.pririfen.seller.video.model.message.DVDZBSystemMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Describe: 消息队列
 */

public class DVDMessageAdapter extends BnBaseAdapter implements View.OnClickListener {
    /**
     * Once the visible list holds this many entries, the next add trims it first.
     */
    private static final int MSG_MAX_LENGTH = 1000;
    /**
     * Index where a trim cuts the list: entries before it are dropped, so a full list of 1000
     * keeps its newest 500.
     */
    private static final int MSG_CLEAR_MAX_LENGTH = 500;

    /**
     * Guards viewDataList; addItemData and clear take it.
     */
    private final Object viewDataLock = new Object();
    /**
     * Guards cacheList; notifyDataSetChanged holds it while it calls addItemData, so any new code
     * that needs both locks must take this one first.
     */
    private final Object cacheDataLock = new Object();

    /**
     * Backs getCount, cooking and onClick; an adapter position is an index into this list.
     */
    private List<MessageViewData> viewDataList = new ArrayList<>(MSG_MAX_LENGTH);
    /**
     * Holds entries from addItemDataToCache until the next notifyDataSetChanged.
     */
    private final List<MessageViewData> cacheList = new ArrayList<>(MSG_MAX_LENGTH);
    /**
     * Receives the sender of a tapped name in onClick; clicks are ignored while this is null.
     */
    private IRightHand rightHand;


    /**
     *
     * Use DVDMessageAdapter(Context context, DVDVLiveCreateData createData) instead.
     */
    @Deprecated
    public DVDMessageAdapter(Context context) {
        // Leaves both lists empty and adds no system messages.
        super(context);
    }

    public DVDMessageAdapter(Context context, DVDVLiveCreateData data) {
        this(context);
        // Fills the list with the system messages from the create data.
        init(data);
    }

    /**
     *
     * 这个方法逻辑上只是初始化一些系统消息
     */
    public void init(@Nullable DVDVLiveCreateData data) {
        if (data != null) {
            List<String> systemMessages = data.getSystemMessages();
            if (systemMessages != null && systemMessages.size() > 0) {
                // The try wraps the whole loop, so one failure would skip the remaining messages;
                // a DVDZBSystemMessage takes the system branch of MessageViewData, and that branch
                // throws nothing.
                try {
                    for (String systemMessage : systemMessages) {
                        addItemData(new DVDZBSystemMessage(systemMessage));
                    }
                } catch (MisfitArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空
     */
    public void clear() {
        // Emptiness is checked once without the lock so the lock can be skipped, and again inside
        // it because another thread may change the list in between; the two locks are taken one
        // after the other, not nested.
        if (!DVDCollections.isEmpty(viewDataList)) {
            synchronized (this.viewDataLock) {
                if (!DVDCollections.isEmpty(viewDataList)) {
                    viewDataList.clear();
                }
            }
        }
        if (!DVDCollections.isEmpty(cacheList)) {
            synchronized (this.cacheDataLock) {
                if (!DVDCollections.isEmpty(cacheList)) {
                    cacheList.clear();
                }
            }
        }
    }

    public void setRightHand(IRightHand rightHand) {
        this.rightHand = rightHand;
    }

    /**
     * Conversion runs first, so an unsupported message throws before any lock is taken and the
     * list stays unchanged.
     */
    public void addItemData(DVDZBMessage msg) throws MisfitArgumentException {
        addItemData(new MessageViewData(msg));
    }

    private void addItemData(MessageViewData msgViewData) {
        synchronized (this.viewDataLock) {
            // Example: at 1000 entries, indexes 500 to 999 are kept, the list is refilled with
            // those 500, and the new entry becomes the 501st.
            if (MSG_MAX_LENGTH <= viewDataList.size()) {
                // subList is only a view of viewDataList, so it is copied into temp before clear;
                // clearing first would empty the view as well.
                List<MessageViewData> temp = new ArrayList<>(MSG_CLEAR_MAX_LENGTH);
                temp.addAll(viewDataList.subList(MSG_CLEAR_MAX_LENGTH, viewDataList.size()));
                viewDataList.clear();
                viewDataList.addAll(temp);
            }
            viewDataList.add(msgViewData);
        }
    }

    /**
     * 缓存消息
     */
    public void addItemDataToCache(DVDZBMessage msg) throws MisfitArgumentException {
        // Conversion happens outside the lock, so an unsupported message throws before the cache
        // is touched.
        MessageViewData msgViewData = new MessageViewData(msg);
        synchronized (cacheDataLock) {
            cacheList.add(msgViewData);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached entries move in arrival order through addItemData, so the size cap and trimming
        // apply to them too.
        if (cacheList.size() > 0) {
            synchronized (cacheDataLock) {
                if (cacheList.size() > 0) {
                    for (MessageViewData msgViewData : cacheList) {
                        addItemData(msgViewData);
                    }
                }
                // Clearing under the same lock means no entry cached by another thread can slip in
                // between the copy and the clear and be lost.
                cacheList.clear();
            }
        }
        // The base refresh runs after the merge so the view counts and draws the merged list.
        super.notifyDataSetChanged();
    }

    @Override
    protected void cooking(View ret, @NonNull BnViewHolder holder, int position) {
        // Binds the row at position using the views found through the holder.
        TextView tvMessageName = holder.get(ret, R.id.tv_messageque_name);
        ImageView ivMessageIcon = holder.get(ret, R.id.iv_messageque_icon);
        MessageViewData messageViewData = viewDataList.get(position);
        tvMessageName.setText(messageViewData.getNameStr());
        // Sets a default color for the whole view; the spans below recolor the name range and the
        // content range.
        tvMessageName.setTextColor(messageViewData.nameColor);
        tvMessageName.setShadowLayer(2.f, 2.f, 2.f, Color.parseColor("#4D000000"));
        // Example: a text message from "Ann" saying "hi" builds "Ann:hi", with the name span over
        // 0 to 4 and the content span over 4 to 6.
        String contentStr = messageViewData.nameStr + messageViewData.contentStr;
        if (messageViewData.rightIcon != 0) {
            // The three-character placeholder is later covered by the image span over the last
            // three characters, so its length must stay equal to the 3 subtracted below.
            contentStr = contentStr + "ico";// 图片占位符
        }
        SpannableString spannableString = new SpannableString(contentStr);
        spannableString.setSpan(new ForegroundColorSpan(messageViewData.nameColor), 0, messageViewData.nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(messageViewData.contentColor), messageViewData.nameStr.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (messageViewData.rightIcon != 0) {
            Resources res = mContext.getResources();
            // The raw stream is decoded into the drawable by the BitmapDrawable constructor, so it
            // can be closed right after.
            InputStream is = res.openRawResource(messageViewData.rightIcon);//你想读取的Drawable文件
            BitmapDrawable bd = new BitmapDrawable(res, is);
            try {
                is.close();
            } catch (IOException ignored) {
            }
            // An ImageSpan draws its drawable at its bounds, so they are set to a 24dp square.
            int d = DimensUtils.dipToPx(mContext, 24);
            bd.setBounds(0, 0, d, d);
            ImageSpan span = new ImageSpan(bd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//图片显示在文字的底部
            int len = spannableString.length();
            spannableString.setSpan(span, len - 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMessageName.setText(spannableString);
        // The separate icon view stays hidden because the icon is drawn inside the text.
        ivMessageIcon.setVisibility(View.GONE);
        // Rows are recycled, so the tag is reset to the current position for onClick to read.
        tvMessageName.setTag(position);
    }

    @Override
    public int getCount() {
        return viewDataList.size();
    }

    @Override
    protected View createView(int position) {
        // Each row registers the adapter as the click listener on its name view and tags it with
        // the row's first position.
        View messageItem = LayoutInflater.from(mContext).inflate(R.layout.item_livevideo_msgque, null);
        View tvMessageName = messageItem.findViewById(R.id.tv_messageque_name);
        tvMessageName.setTag(position);
        tvMessageName.setOnClickListener(this);
        return messageItem;
    }

    @Override
    public void onClick(@NonNull View v) {
        int i = v.getId();
        if (i == R.id.tv_messageque_name) {
            if (viewDataList == null || viewDataList.isEmpty()) {
                return;
            }
            // Reads the position stored by createView or cooking.
            int position = (int) v.getTag();
            MessageViewData messageViewData = viewDataList.get(position);
            DVDZBUserInfo dvdzbUserInfo = messageViewData.getDvdzbUserInfo();
            if (rightHand != null) {
                // Passes the sender, which may be null, together with the clicked view id.
                rightHand.onHandle(dvdzbUserInfo, v.getId());
            }
        }
    }

    /**
     * IM 消息组装对象
     */
    public class MessageViewData {
        /**
         * Label shown first; cooking colors it with nameColor and the rest of the line with
         * contentColor.
         */
        private String nameStr;
        private int nameColor;
        private String contentStr;
        private int contentColor;
        /**
         * Raw drawable id appended after the content; 0 means no icon.
         */
        private int rightIcon;
        private DVDZBUserInfo dvdzbUserInfo;

        public DVDZBUserInfo getDvdzbUserInfo() {
            return dvdzbUserInfo;
        }

        private void setDvdzbUserInfo(DVDZBUserInfo dvdzbUserInfo) {
            this.dvdzbUserInfo = dvdzbUserInfo;
        }

        /**
         * The sender is copied first, then the concrete type picks which initializer fills the
         * display fields; any other type throws, so no half-built entry ever reaches a list.
         */
        public MessageViewData(DVDZBMessage msg) throws MisfitArgumentException {
            setDvdzbUserInfo(msg.getUserInfo());
            if (msg instanceof DVDZBSystemMessage) {
                intSystemMessage((DVDZBSystemMessage) msg);
            } else if (msg instanceof DVDZBTextMessage) {
                initTextMessage((DVDZBTextMessage) msg);
            } else if (msg instanceof DVDZBCommandMessage) {
                initCommandMessage((DVDZBCommandMessage) msg);
            } else {
                throw new MisfitArgumentException();
            }
        }

        /**
         * 系统消息处理
         */
        private void intSystemMessage(@NonNull DVDZBSystemMessage msg) {
            // System messages use a fixed label and yellow name color.
            nameStr = "系统消息: ";
            nameColor = 0xFFF8E71C;
            contentStr = msg.getSystemMsg();
            contentColor = 0xFF8FBDF2;
        }

        /**
         * 命令消息处理
         * 分享 关注 点赞 等命令消息
         */
        private void initCommandMessage(@NonNull DVDZBCommandMessage msg) throws MisfitArgumentException {
            String command = msg.getCommand();
            DVDZBUserInfo commandUserInfo = msg.getUserInfo();
            // A missing sender and an empty name both fall back to 游客.
            String name = commandUserInfo != null ? commandUserInfo.getUserName() : "游客";
            name = DVDTextUtils.replaceEmpty(name, "游客");
            // Example: a name "Ann" gives the label "Ann: ".
            nameStr = String.format("%s: ", name);
            nameColor = 0xFFF5A623;

            if ("RC_ATTENTION".equals(command)) {
                contentStr = String.format("%s关注了主播", name);
                contentColor = 0xFF94DCD4;
                // The content already holds the name, so the label is replaced by the live-message
                // label while the name color stays.
                nameStr = "直播消息: ";
            } else if ("RC_SHARE".equals(command)) {
                contentStr = "分享了直播~";
                contentColor = 0xFF7ED321;
            } else if ("RC_BONUS".equals(command)) {
                // The %s is replaced below by the formatted price.
                contentStr = "给主播发了一个%s的大红包";
                contentColor = 0xFFFB688F;
                rightIcon = R.drawable.ic_messageque_bonus;
                // The bean is parsed only if the wrapped message has none yet; a JSON failure
                // becomes MisfitArgumentException, so this message is dropped.
                DVDZBBonusMessage bonusMessage = DVDZBBonusMessage.obtain(msg);
                DVDZBBonusMessage.BonusBean bonusBean = bonusMessage.getBonusBean();
                if (bonusBean == null) {
                    try {
                        bonusBean = bonusMessage.parseBonusBean();
                    } catch (JSONException e) {
                        throw new MisfitArgumentException(e.getMessage());
                    }
                }
                // A bean that is still null after parsing leaves the price empty.
                String priceStr = bonusBean != null ? DVDTextUtils.getPriceStr(bonusBean.getPrice()) : "";
                contentStr = String.format(contentStr, priceStr);
            } else if ("RC_DISABLEMSG".equals(command)) {
                // Any failure here is logged and rethrown as MisfitArgumentException, so the
                // message is dropped.
                try {
                    DVDZBDisableSendMsg sendMsg = DVDZBDisableSendMsg.obtain(msg);
                    DVDZBUserInfo disableUserInfo = sendMsg.getDisableUserInfo();
                    String userName = disableUserInfo == null ? null : disableUserInfo.getUserName();
                    // A missing muted user or an empty name falls back to 路人甲.
                    userName = DVDTextUtils.replaceEmpty(userName, "路人甲");
                    contentStr = String.format("%s被禁言了", userName);
                    contentColor = 0xFF94DCD4;
                    nameStr = "直播消息: ";
                } catch (Exception e) {
                    BLog.nLoge(getClass(), "initCommandMessage:", e);
                    throw new MisfitArgumentException(e.getMessage());
                }
            } else if ("RC_FIRST_PRAISE".equals(command)) {
                contentStr = "给主播点赞啦~！";
                contentColor = 0xFFF8E71C;
                // Praise messages get an inline icon in the same way as bonuses.
                rightIcon = R.drawable.ic_messageque_praise;
            } else if ("RC_RECOMMEND_GOODS".equals(command)) {
                // Unlike bonuses, a parse failure here is only logged, and the entry is still
                // built with an empty goods name.
                DVDZBRecommendGoodsMessage recommendGoodsMsg = DVDZBRecommendGoodsMessage.obtain(msg);
                DVDZBRecommendGoodsMessage.RecommendGoodsBean recommendGoodsBean = recommendGoodsMsg.getRecommendGoodsBean();
                if (recommendGoodsBean == null) {
                    try {
                        recommendGoodsBean = recommendGoodsMsg.parseRecommendGoodsBean();
                    } catch (JSONException e) {
                        BLog.error(e.getMessage());
                    }
                }
                contentStr = "主播推荐了一个新品-%s";
                if (recommendGoodsBean != null) {
                    String goodsName = recommendGoodsBean.getGoodsName();
                    contentStr = String.format(contentStr, goodsName);
                } else {
                    contentStr = String.format(contentStr, "");
                }
                contentColor = 0xFF8FBDF2;
                // Product recommendations use the system label and colors.
                nameStr = "系统消息: ";
                nameColor = 0xFFF8E71C;
            } else if ("RC_ADDSHOPCART_GOODS".equals(command)) {
                DVDZBAddShopCartMessage shopCartMessage = DVDZBAddShopCartMessage.obtain(msg);
                DVDZBAddShopCartMessage.AddCartGoodsBean addCartGoodsBean = shopCartMessage.getAddCartGoodsBean();
                if (addCartGoodsBean == null) {
                    try {
                        addCartGoodsBean = shopCartMessage.parseAddCartGoodsBean();
                    } catch (JSONException e) {
                        BLog.error(e.getMessage());
                    }
                }
                // Positional arguments: a sender "Ann" and a product "Tea" give "Ann添加了一个商品-Tea".
                contentStr = "%1$s添加了一个商品-%2$s";
                if (addCartGoodsBean != null) {
                    String goodsName = addCartGoodsBean.getGoodsName() != null ? addCartGoodsBean.getGoodsName() : "";
                    contentStr = String.format(contentStr, name, goodsName);
                } else {
                    contentStr = String.format(contentStr, name, "");
                }
                contentColor = 0xFF8FBDF2;
                nameStr = "系统消息: ";
                nameColor = 0xFFF8E71C;
            } else {
                // Any unknown command throws, so the message is not shown.
                throw new MisfitArgumentException();
            }
        }

        /**
         * 普通消息处理
         */
        private void initTextMessage(@NonNull DVDZBTextMessage msg) {
            DVDZBUserInfo userInfo = msg.getUserInfo();
            if (userInfo != null) {
                // When there is no sender, nameStr stays null and is replaced by the fallback on
                // the next line.
                nameStr = userInfo.getUserName();
            }
            nameStr = DVDTextUtils.replaceEmpty(nameStr, "游客");
            // Only a colon is added, with no space, unlike the "%s: " label used for command
            // messages.
            nameStr += ":";
            nameColor = 0xFFF5A623;

            contentStr = msg.getContent();
            contentColor = 0xFFFFFFFF;
        }

        /**
         * Builds an entry directly with no icon (rightIcon stays 0) and no sender, so onClick
         * passes null for it.
         */
        public MessageViewData(String nameStr, String contentStr, int nameColor, int contentColor) {
            this.nameStr = nameStr;
            this.contentStr = contentStr;
            this.nameColor = nameColor;
            this.contentColor = contentColor;
        }

        public String getNameStr() {
            return nameStr;
        }

        public String getContentStr() {
            return contentStr;
        }
    }
}
