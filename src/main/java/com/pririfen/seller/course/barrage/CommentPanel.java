package com.pririfen.seller.course.barrage;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.FamiliarRecycleView.FamiliarRecyclerView;
import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.util.CommentCountParser;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * class for comment panel
 */

public class CommentPanel implements View.OnClickListener {

    private Context context;
    private View root;
    private FamiliarRecyclerView barrageList;
    private BnRoundLayout startButton;
    private BnRoundLayout closeButton;
    private RelativeLayout openLayout;
    private TextView commentCount;
    private RelativeLayout parentLayout;
    private CommentAdapter adapter;

    /**
     * Instantiates a new Comment panel.
     *
     * @param context the context
     * @param root    the root
     */
    public CommentPanel(Context context, View root) {
        this.context = context;
        this.root = root;
        initViews();
    }

    /**
     * inner method to init views
     */
    private void initViews() {
        parentLayout = root.findViewById(R.id.rl_course_barrage_parent);
        barrageList = root.findViewById(R.id.rcy_course_barrage_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        barrageList.setLayoutManager(layoutManager);
        // Rows are spaced 5 dp apart, converted to pixels for the current screen density.
        barrageList.setDividerHeight(ScreenUtils.dpToPx(5.0F));
        // The adapter starts with one placeholder message, so the list is never empty at first and
        // position 0 holds a row that is always drawn invisible.
        adapter = new CommentAdapter(context);
        barrageList.setAdapter(adapter);
        startButton = root.findViewById(R.id.iv_course_barrage_start);
        startButton.setOnClickListener(this);
        closeButton = root.findViewById(R.id.iv_course_barrage_close);
        closeButton.setOnClickListener(this);
        openLayout = root.findViewById(R.id.rl_course_barrage_open);
        commentCount = root.findViewById(R.id.tv_course_comment_count);
        // The panel starts expanded: the list and close button are visible and the open layout is
        // gone.
        showBarrage(true);
    }

    /**
     * show barrage or not
     * @param show if shown
     */
    private void showBarrage(boolean show) {
        // The list and close button always switch together, opposite to the open layout, so only
        // one of the two controls is visible at a time.
        if (show) {
            barrageList.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
        } else {
            barrageList.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * public method to add an item to the list
     *
     * @param message the new comment message
     */
    public void addComment(DVDCourseTextMessage message) {
        if (message != null) {
            // The adapter's own list is changed in place; the change is drawn only after
            // notifyDataSetChanged below.
            LinkedList<DVDCourseTextMessage> messages = adapter.getMessages();
            messages.add(message);
            // This keeps at most 5 items by dropping the head, which is the oldest entry. The
            // first drop removes the initial placeholder: the placeholder plus five messages makes
            // 6, and the placeholder goes.
            if (messages.size() > 5) {
                messages.poll();
            }
            adapter.notifyDataSetChanged();
            barrageList.smoothScrollToPosition(messages.size());
        }
    }

    /**
     * public method to set message pool
     *
     * @param messageList the message pool
     */
    public void setComments(List<DVDCourseTextMessage> messageList) {
        if (messageList != null) {
            // Clearing also removes the placeholder, so position 0 becomes the first real message,
            // which the binder still hides.
            adapter.getMessages().clear();
            LinkedList<DVDCourseTextMessage> messages = adapter.getMessages();
            messages.addAll(messageList);
            // Head items are dropped until at most 5 remain, so a list of 6 or of 8 leaves 5
            // rows.
            while (messages.size() > 5) {
                messages.poll();
            }
            adapter.notifyDataSetChanged();
            barrageList.smoothScrollToPosition(messages.size());
        }
    }

    /**
     * hide panel
     */
    public void disableComment() {
        if (parentLayout != null) {
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * update the text of comment count
     * @param count the new count string
     */
    public void setCommentCount(String count) {
        if (commentCount != null) {
            commentCount.setText(count);
        }
    }

    /**
     * increase comment count showing
     */
    public void refresh() {
        if (commentCount != null) {
            int count = 0;
            // The current label is parsed back to a number and rewritten as plain digits, so any
            // format given by setCommentCount is replaced by the incremented integer.
            if (commentCount.getText() != null) {
                count = CommentCountParser.parse(commentCount.getText().toString());
            }
            count++;
            commentCount.setText(String.valueOf(count));
        }
    }

    /**
     * set listener to the panel
     * @param commentPanelListener listener to register
     */
    public void setListener(CommentPanelListener commentPanelListener) {
        // Every row reads this field at click time, so a listener set after rows exist still takes
        // effect, and null stops clicks from being forwarded.
        adapter.listener = commentPanelListener;
    }

    /**
     * inner interface to provide click related events
     */
    public interface CommentPanelListener {
        /**
         * on item click interface method
         */
        void onItemClick();
    }

    /**
     * show panel
     */
    public void enableComment() {
        if (parentLayout != null) {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onClick callback
     * @param view the view clicked, which is used to judge itself
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_course_barrage_start:
                showBarrage(true);
                break;
            case R.id.iv_course_barrage_close:
                showBarrage(false);
                break;
        }
    }

    /**
     * comment list adapter
     */
    static class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.BarrageViewHolder> {

        private Context context;
        private LinkedList<DVDCourseTextMessage> messages = new LinkedList<>();
        private CommentPanelListener listener;

        /**
         * constructor
         */
        CommentAdapter(Context context) {
            this.context = context;
            //first add empty message
            DVDCourseTextMessage emptyMessage = new DVDCourseTextMessage();
            emptyMessage.setEmpty(true);
            messages.add(emptyMessage);
        }

        /**
         * method to get messages
         * @return the messages in a queue(LinkedList)
         */
        public LinkedList<DVDCourseTextMessage> getMessages() {
            return messages;
        }

        /**
         * onBindViewHolder callback method
         * @param holder the holder binded
         * @param position the position of the view
         */
        @Override
        public void onBindViewHolder(BarrageViewHolder holder, int position) {
            // Position 0 is always made invisible, whatever message sits there, which leaves an
            // empty gap at the top of the list.
            if (position == 0) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                DVDCourseTextMessage message = messages.get(position);
                DVDZBUserInfo userInfo = message.getUserInfo();
                // If there is no user info or head image, a null url is passed to the image view.
                String headUrl = null;
                if (userInfo != null) {
                    Uri uri = userInfo.getHeadUri();
                    if (uri != null) {
                        headUrl = uri.toString();
                    }
                }
                holder.headImage.loadUrl(headUrl);
                // Content arrives percent-encoded, and decoding turns "a%20b" into "a b".
                String content = Uri.decode(message.getContent());
                holder.content.setText(content);
            }
        }

        /**
         * onCreateViewHolder callback method
         * @param parent the parent viewgroup
         * @param viewType the viewtype
         * @return a holder created
         */
        @Override
        public BarrageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Because the parent is null, the layout_* attributes on the item layout's root are
            // not applied.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_barrage, null);
            BarrageViewHolder holder = new BarrageViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isShown is false for the invisible row at position 0 and while the list is
                    // hidden, so clicks on those are not forwarded.
                    if(view.isShown()) {
                        if (listener != null) {
                            listener.onItemClick();
                        }
                    }
                }
            });
            return holder;
        }

        /**
         * getItemCount callback method
         * @return the item count
         */
        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * holder class
         */
        public static class BarrageViewHolder extends RecyclerView.ViewHolder {

            private ILImageView headImage;
            private TextView content;
            private View contentLayout;

            public BarrageViewHolder(View itemView) {
                super(itemView);
                headImage = itemView.findViewById(R.id.iv_course_barrage_head);
                content = itemView.findViewById(R.id.tv_course_barrage_content);
                contentLayout = itemView.findViewById(R.id.brl_course_barrage_content);
            }
        }
    }

}
