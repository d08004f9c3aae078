/*
 * Binds a growing list of ChatData messages to chat rows, each of which holds receive, send and
 * tip panels. A recycled row caches its views in ViewHolder, and the DisPoseView singleton fills
 * them in. Messages enter through setAdapterData or addDataAtStart. Each of these refreshes the
 * list and then tells the optional IAdapterOnChage listener. RefreshItem carries send results and
 * voice read state back into the adapter. It switches the affected row's views on the activity's
 * UI thread and then refreshes the whole list. A long press on message text opens a shared copy
 * popup, and the resend popup path hands the message back to MessageRequest.
 */
package com.pririfen.seller.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovio.templibrary.Window.b.a.CopyTextPopup;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.ChatData;
import com.pririfen.seller.interfaces.IPopupWindowOnClick;
import com.pririfen.seller.interfaces.live.IAdapterOnChage;
import com.pririfen.seller.interfaces.live.IChatAdapterRefresh;
import com.pririfen.seller.manager.IMChatRoomCallBack.SendMessageBack;
import com.pririfen.seller.manager.MediaPlayerManage;
import com.pririfen.seller.manager.MessageRequest;
import com.pririfen.seller.ui.view.ChatRoomPopupWindow;
import com.pririfen.seller.ui.view.NumberProgressBar;
import com.pririfen.seller.util.BLog;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * The Activity rather than a plain Context, because the refresh methods need runOnUiThread and
     * the popups are built from it.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    @NonNull
    public List<ChatData> chatDatas = new ArrayList<>();
    private boolean isLive;

    public ChatRoomAdapter(Activity context, boolean isLive) {
        this.mContext = context;
        this.isLive = isLive;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends after the current messages. A null list adds nothing, but the list is still
     * refreshed and the listener still fires.
     */
    public void setAdapterData(@Nullable List<ChatData> chatDatas) {
        if (chatDatas != null) {
            this.chatDatas.addAll(chatDatas);
        }
        notifyDataSetChanged();
        if (mIAdapterOnChage != null) {
            mIAdapterOnChage.adapterDataOnChage();
        }
    }

    /**
     * Prepends in the given order. For example, inserting [A,B] before [C,D] gives [A,B,C,D].
     * Existing rows move down by the inserted count, so their positions and item ids grow by two
     * here.
     */
    public void addDataAtStart(@Nullable List<ChatData> chatDatas) {
        if (chatDatas != null) {
            this.chatDatas.addAll(0, chatDatas);
        }
        notifyDataSetChanged();
        if (mIAdapterOnChage != null) {
            mIAdapterOnChage.adapterDataOnChage();
        }
    }

    /**
     * Single-message form of the append. It is used for one new or sent message, and only a
     * non-null message is logged and added.
     */
    public void setAdapterData(@Nullable ChatData chatDatas) {
        if (chatDatas != null) {
            BLog.log("adapter", chatDatas.getRoomID());
            this.chatDatas.add(chatDatas);
        }
        notifyDataSetChanged();
        if (mIAdapterOnChage != null) {
            mIAdapterOnChage.adapterDataOnChage();
        }
    }

    @Override
    public int getCount() {
        return chatDatas == null ? 0 : chatDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return chatDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across addDataAtStart.
        return position;
    }

    @Override
    @Nullable
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // Assumes position is within chatDatas. The list gives no bounds protection here.
        ChatData mChatData = chatDatas.get(position);
        BLog.log("adapter", chatDatas.get(position).getRoomID());
        ViewHolder mViewHolder;
        // Views are looked up only when a row is first inflated. Later binds reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            // Inflated with a null parent, so the list does not supply the row root's layout
            // params.
            convertView = inflater.inflate(R.layout.chat_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mReceiverPanrent = (RelativeLayout) convertView.findViewById(R.id.id_layout_receiver);
            mViewHolder.mReceiverMessageEtx = (EditText) convertView.findViewById(R.id.id_receiver_text);
            mViewHolder.mReceiverDraweeView = (ImageView) convertView.findViewById(R.id.id_receiver_view);
            mViewHolder.mRecerverHead = (ImageView) convertView.findViewById(R.id.id_chat_receiver_head);
            mViewHolder.mReceiverVoiceLny = (LinearLayout) convertView.findViewById(R.id.id_receiver_content_voice);
            mViewHolder.mReceiverTextLny = (LinearLayout) convertView.findViewById(R.id.id_receiver_content_text);
            mViewHolder.mReceiverVoiceImView = (ImageView) convertView.findViewById(R.id.id_receiver_anim_iv);
            mViewHolder.mReceiverVoiceImViewNormal = (ImageView) convertView.findViewById(R.id.id_receiver_anim_iv_normal);
            mViewHolder.mReceiverNameTextView = (TextView) convertView.findViewById(R.id.id_receive_name);
            mViewHolder.mReceiverVoiceParentLny = (LinearLayout) convertView.findViewById(R.id.id_receiver_voice_parent);
            mViewHolder.mReceiverSecondTextView = (TextView) convertView.findViewById(R.id.id_receive_second);
            mViewHolder.mReceiveVoiceCirleLny = (LinearLayout) convertView.findViewById(R.id.id_chat_receive_circle);
            mViewHolder.mSendPanrent = (RelativeLayout) convertView.findViewById(R.id.id_layout_send);
            mViewHolder.mSendMessageEtx = (EditText) convertView.findViewById(R.id.id_send_text);
            mViewHolder.mSendDraweeView = (ImageView) convertView.findViewById(R.id.id_send_view);
            mViewHolder.mSendProgressBar = (ProgressBar) convertView.findViewById(R.id.id_send_progress);
            mViewHolder.mSendHead = (ImageView) convertView.findViewById(R.id.id_chat_send_head);
            mViewHolder.mSendVoiceLny = (LinearLayout) convertView.findViewById(R.id.id_right_send_voice_ly);
            mViewHolder.mSendTextLny = (LinearLayout) convertView.findViewById(R.id.id_right_send_text_lny);
            mViewHolder.mSendFailImgVeiw = (ImageView) convertView.findViewById(R.id.id_msg_resend_iv);
            mViewHolder.mSendVoiceImgView = (ImageView) convertView.findViewById(R.id.id_voice_anim_img);
            mViewHolder.mSendVoiceImgViewNormal = (ImageView) convertView.findViewById(R.id.id_voice_anim_img_normal);
            mViewHolder.mSendImageLny = (LinearLayout) convertView.findViewById(R.id.id_chat_send_fl);
            mViewHolder.mSendNumberProgressBar = (NumberProgressBar) convertView.findViewById(R.id.id_chat_send_number_bar);
            mViewHolder.mSendNameTextView = (TextView) convertView.findViewById(R.id.id_send_name);
            mViewHolder.mSendVoiceLayoutParent = (LinearLayout) convertView.findViewById(R.id.id_right_send_voice_parent);
            mViewHolder.mSendSecondTextView = (TextView)convertView.findViewById(R.id.id_send_second);
            mViewHolder.mTipPanrent = (RelativeLayout) convertView.findViewById(R.id.id_layout_tip);
            mViewHolder.mTipTextView = (TextView) convertView.findViewById(R.id.id_chat_tip_textView);
            convertView.setTag(mViewHolder);


            // Both text fields share one listener, so sent and received text get the same copy
            // popup on long press.
            mViewHolder.mReceiverMessageEtx.setOnLongClickListener(textMessageOnClickListener);
            mViewHolder.mSendMessageEtx.setOnLongClickListener(textMessageOnClickListener);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Hands this adapter to the media player manager singleton on every bind, not once.
        MediaPlayerManage.getInstence().setRefreshBaseAdapter(ChatRoomAdapter.this);
        // Clears both image views before binding, so a recycled row does not show the previous
        // message's picture while the new one is set.
        mViewHolder.mReceiverDraweeView.setImageURI(null);
        mViewHolder.mSendDraweeView.setImageURI(null);

        // The binder is a shared singleton and is given the context again on every bind. A new
        // RefreshItem is created for each row, so row-level callbacks can reach this adapter.
        DisPoseView mDisPoseView = DisPoseView.getDisPoseViewInstence();
        mDisPoseView.initPublicData(mContext);
        mDisPoseView.setItemData(mViewHolder, mChatData, position, chatDatas, new RefreshItem(),isLive);


        return convertView;
    }


    /**
     * Holds every view of one row: the receive panel, the send panel and the tip panel. The binder
     * decides which of them is visible for a given message.
     */
    public class ViewHolder {
        /**
         * 这条信息所在的父控件
         */
        public RelativeLayout mReceiverPanrent;
        /**
         * 接受到的文字
         */
        public EditText mReceiverMessageEtx;
        /**
         * 接受到的图片
         */
        public ImageView mReceiverDraweeView;
        /**
         * 接收到信息的头像
         */
        public ImageView mRecerverHead;
        /**
         * 接收到信息语音父容器
         */
        public LinearLayout mReceiverVoiceLny;
        /**
         * 接收到文字信息父容器
         */
        public LinearLayout mReceiverTextLny;
        /**
         * 发送的图片的父容器
         */
        public LinearLayout mSendImageLny;

        /**
         * 接收到信息语音图片
         */
        public ImageView mReceiverVoiceImView;
        /**
         * 接收到名字的位置
         */
        public TextView mReceiverNameTextView;
        /**
         * 播放图片动画的父容器
         */
        public LinearLayout mReceiverVoiceParentLny;
        /**
         * 播放第二的容器
         */
        public TextView mReceiverSecondTextView;
        /**
         * 播放语音未播放的圆点
         */
        public LinearLayout mReceiveVoiceCirleLny;
        /**
         * 接收到的普通播放图片
         */
        public ImageView mReceiverVoiceImViewNormal;

        /**
         * 这条信息所在的父控件
         */
        public RelativeLayout mSendPanrent;
        /**
         * 发送的文字
         */
        public EditText mSendMessageEtx;
        /**
         * 发送的图片
         */
        public ImageView mSendDraweeView;
        /**
         * 发送是的失败图片的控件
         */
        public ImageView mSendFailImgVeiw;
        /**
         * 发送成功之前的加载
         */
        public ProgressBar mSendProgressBar;
        /**
         * 发送的头像
         */
        public ImageView mSendHead;
        /**
         * 发送语音容器
         */
        public LinearLayout mSendVoiceLny;
        /**
         * 发送文字容器
         */
        public LinearLayout mSendTextLny;
        /**
         * 发送语音的图片
         */
        public ImageView mSendVoiceImgView;
        /**
         * Holds the idle picture shown for a sent voice message, next to the animated one.
         */
        public ImageView mSendVoiceImgViewNormal;
        /**
         * 发送图片的进度条
         */
        public NumberProgressBar mSendNumberProgressBar;
        /**
         * 发送姓名的控件
         */
        public TextView mSendNameTextView;
        /**
         * 发送语音的父容器
         */
        public LinearLayout mSendVoiceLayoutParent;
        /**
         * 发送语音播放的时间
         */
        public TextView mSendSecondTextView;


        /**
         * 小提示父容器
         */
        public RelativeLayout mTipPanrent;
        /**
         * 提醒的文字
         */
        public TextView mTipTextView;
    }


    /**
     * 根据发送状态更新Item的View
     *
     * @param mViewHolder
     */
    private void refreshSendItemView(@NonNull final ViewHolder mViewHolder, @NonNull final ChatData chatData) {
        // Runs on the UI thread via runOnUiThread, so a send callback may call it from any thread.
        // The row is switched first and the list refreshed afterwards.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (chatData.getSendState()) {
                    // State 0 hides the spinner and shows the fail/resend icon. State 1 hides
                    // both. Any other value, such as the 2 set before a resend, leaves the row as
                    // it is.
                    case 0:
                        mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                        mViewHolder.mSendFailImgVeiw.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mViewHolder.mSendProgressBar.setVisibility(View.GONE);
                        mViewHolder.mSendFailImgVeiw.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // Refreshes every row, not only this one, so the binder redraws all rows from
                // their ChatData.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Bridges IChatAdapterRefresh callbacks into this adapter. It is passed to the row binder and
     * to SendMessageBack, so send progress and read state can update rows.
     */
    class RefreshItem implements IChatAdapterRefresh {
        @Override
        public void refreshView(@NonNull ViewHolder mViewHolder, @NonNull ChatData chatData) {
            ChatRoomAdapter.this.refreshSendItemView(mViewHolder, chatData);
        }

        @Override
        public void refreshImageView(@NonNull ViewHolder mViewHolder, @NonNull ChatData chatData) {
            ChatRoomAdapter.this.refreshSendImageItemView(mViewHolder, chatData);
        }

        /**
         * This single-message refresh does nothing.
         */
        @Override
        public void refreshItemView(ChatData chatData) {

        }

        @Override
        public void refreshItemView(List<ChatData> chatDatas) {

            // Appends through setAdapterData, so the given list is added to the messages already
            // shown and does not replace them.
            ChatRoomAdapter.this.setAdapterData(chatDatas);

        }

        @Override
        public void refreshVoiceState(@Nullable final ViewHolder mViewHolder, @Nullable final ChatData chatData) {
            // Either argument being null ends the call quietly, and no UI work is posted.
            if (mViewHolder == null || chatData == null) {
                return;
            }

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the unread dot only while the message is unread. Once read, it is
                    // hidden.
                    if (chatData.isMessageIsread()) {
                        mViewHolder.mReceiveVoiceCirleLny.setVisibility(View.GONE);
                    } else {
                        mViewHolder.mReceiveVoiceCirleLny.setVisibility(View.VISIBLE);
                    }
                }
            });


        }


    }

    /**
     * Shows the numeric progress bar while the image send state is 0 and hides it at state 1.
     * Other states leave it unchanged before the full refresh.
     */
    private void refreshSendImageItemView(@NonNull final ViewHolder mViewHolder, @NonNull final ChatData chatData) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (chatData.getSendState()) {
                    case 0:
                        mViewHolder.mSendNumberProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mViewHolder.mSendNumberProgressBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                notifyDataSetChanged();
            }
        });

    }

    /**
     * Long-press handler for a message bubble. It remembers the holder, message, tagged view and
     * position needed to resend that message.
     */
    class OnContentLongClick implements View.OnLongClickListener {
        ViewHolder mViewHolder;
        ChatData chatData;
        View tagView;
        int position;

        public OnContentLongClick(ViewHolder mViewHolder, ChatData chatData, View tagView, int position) {
            this.mViewHolder = mViewHolder;
            this.chatData = chatData;
            this.tagView = tagView;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Opens the resend popup only when the message type is not 3 and the send state is 0.
            // The popup is anchored to the sent-text container. Returning false lets other
            // long-press handling proceed.
            if (chatData.getMessageType() != 3 && chatData.getSendState() == 0) {
                ChatRoomPopupWindow mChatRoomPopupWindow = new ChatRoomPopupWindow(mContext);
                mChatRoomPopupWindow.setIPopupWindowClick(new PopupWindowOnClick(mViewHolder, chatData, tagView, position));
                mChatRoomPopupWindow.showPopupWindow(mViewHolder.mSendTextLny);
            }

            return false;
        }
    }


    /**
     * Handles taps inside the resend popup. Only the resend row has any effect.
     */
    class PopupWindowOnClick implements IPopupWindowOnClick {
        ViewHolder mViewHolder;
        ChatData chatData;
        View tagView;
        int position;

        public PopupWindowOnClick(ViewHolder mViewHolder, ChatData chatData, View tagView, int position) {
            this.mViewHolder = mViewHolder;
            this.chatData = chatData;
            this.tagView = tagView;
            this.position = position;
        }

        @Override
        public void popupWindowOnclick(int resId) {
            switch (resId) {
                case R.id.id_chat_reSend_rly:
                    // Marks the message as state 2 before the request, so a later press no longer
                    // passes the state 0 check. SendMessageBack reports the outcome through a
                    // fresh RefreshItem. The third sendMessage argument is passed as null.
                    chatData.setSendState(2);
                    SendMessageBack mSendMessageBack = new SendMessageBack(mViewHolder, chatData, tagView, position);
                    mSendMessageBack.setIChatAdapterRefresh(new RefreshItem());
                    MessageRequest.getInstene().sendMessage(chatData, mSendMessageBack, null);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Created lazily on the first long press on text and reused for every later one.
     */
    private CopyTextPopup mCopyTextPopup;

    @NonNull
    private View.OnLongClickListener textMessageOnClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The popup is built with the first view pressed, and showAbove then places it over
            // whichever text view is pressed this time.
            if (mCopyTextPopup == null) {
                mCopyTextPopup = new CopyTextPopup(mContext, (TextView) view);
            }
            mCopyTextPopup.showAbove((TextView) view);
            // Returns true, so this handler consumes the long press.
            return true;
        }
    };

    /**
     * Optional listener, told after every data change made through the three add methods. When it
     * is null, no one is told.
     */
    private IAdapterOnChage mIAdapterOnChage;

    public void setIAdapterOnChage(IAdapterOnChage mIAdapterOnChage) {
        this.mIAdapterOnChage = mIAdapterOnChage;
    }

    /**
     * Only calls the base implementation. The UI-thread refresh paths above and the add methods
     * all go through it.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
