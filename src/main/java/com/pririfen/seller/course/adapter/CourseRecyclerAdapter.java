/*
 * Binds a list of CourseListData to a two-column grid of course cards. onCreateViewHolder sizes
 * each card from the screen width and sets a click listener that reads the holder's live adapter
 * position. onBindViewHolder fills the texts, cover, start-time badge and type icon, and sets the
 * margins by column parity. The list is shared with the caller: Refresh refills it in place, and
 * loadMore only notifies. remove reports an animated removal, and a Handler message triggers a
 * full rebind two seconds later.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.list.CourseListData;
import com.pririfen.seller.course.bean.list.CourseListDataCmd;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.item.StartTimeUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.view.BnRoundLayout;

import java.util.List;

public class CourseRecyclerAdapter extends RecyclerView.Adapter<CourseRecyclerAdapter.CustomViewHolder> {
    public static final String TAG = "CourseRecyclerAdapter";

    private List<CourseListData> list;
    private Context context;

    /**
     * Values of CourseListData.getType(); any other non-empty type shows the key icon.
     */
    private static final String PUBLIC_COURSE = "1";
    private static final String PAY_COURSE = "2";

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView startTime;
        private TextView teacherName;
        private TextView peopleNum;
        private ImageView courseType;
        private TextView courseIntroduce;
        private ImageView startTimeBg;
        private RelativeLayout course_rl;
        private BnRoundLayout onLive;

        public CustomViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.course_iv);
            startTime = (TextView) itemView.findViewById(R.id.course_start_time);
            courseType = itemView.findViewById(R.id.course_type);
            courseIntroduce = itemView.findViewById(R.id.course_introduce);
            teacherName = itemView.findViewById(R.id.course_teacher_name);
            peopleNum = itemView.findViewById(R.id.course_people_num);
            startTimeBg = itemView.findViewById(R.id.course_start_time_bg);
            course_rl = itemView.findViewById(R.id.course_rl);
            onLive = itemView.findViewById(R.id.course_on_live);

        }

        private int mPosition;  // 这个是当前viewHolder对应在item中的position。 主要用来在item的点击事件中使用
        /**
         * Set on every bind; the click handler does not read it and uses getAdapterPosition
         * instead.
         */
        private void updatePosition(int mPosition) {
            this.mPosition = mPosition;
        }
        private int getDataPosition() {
            return mPosition;
        }

    }



    public CourseRecyclerAdapter(Context context, List<CourseListData> list) {
        this.context = context;
        this.list = list;
    }



    /**
     * Item的点击回调
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * content is the command's content, or an empty string when the item has no command.
         */
        void onItemClick(View view , int position, CourseListData courseListData, String content);
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }





    /**
     * Created without a Looper, so it runs on the thread that constructs the adapter; message 1
     * causes a full rebind.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    //删除item
    public void remove(int position){
         // Removing shifts later items down, so their parity-based margins no longer match. For
         // example, after removing item 2, old item 3 becomes index 2 and needs left-column
         // margins. The delayed full rebind after 2000 ms, once the removal animation has had
         // time, corrects them.
         list.remove(position);
         notifyItemRemoved(position);
        mHandler.sendEmptyMessageDelayed(1,2000);
    }

    //这个是特意为刷新做的方法，用来传递新的数据，通过 list.clear(); list.addAll(newList) 统一 list 的地址值
    public void Refresh(List<CourseListData> newList) {
        // Clears and refills the existing list instead of reassigning it, so a list reference held
        // by the caller stays the same object the adapter reads.
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    //这个是特意为 加载更多 而写的方法，没有处理逻辑，只是刷新列表
    public void loadMore(List<CourseListData> more) {
        // Only rebinds, so the new items must already be in the list that was passed to the
        // constructor.
        notifyDataSetChanged();
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_courselive, parent, false);
        final CustomViewHolder holder = new CustomViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position comes from the holder's live adapter position, not the last bind.
                    int position = holder.getAdapterPosition();
                    // NO_POSITION occurs while the item is being removed or before layout catches
                    // up with a data change; the click is ignored then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CourseListData courseListData = list.get(position);
                    CourseListDataCmd commandString = courseListData.getCommand();
                    mOnItemClickListener.onItemClick(v, position,courseListData, commandString == null ? "" : commandString.getContent());
                }
            }
        });
        // Card width is half the screen minus 15dp, leaving room for the 10dp outer and 5dp inner
        // margins set in onBindViewHolder; height follows 195/172. Example: on a 1080px screen
        // where dp2px(15) is 45, width is 540-45 = 495px and height is 495*195/172 = 561px after
        // integer division.
        int screenW = DimensUtils.getScreenWidthPixels();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = screenW / 2 - DimensUtils.dp2px(15);
        lp.height = lp.width * 195 / 172;

        holder.itemView.setLayoutParams(lp);

        //图片区域按 172:120 的宽高比设置
        ViewGroup.LayoutParams lp1 = holder.course_rl.getLayoutParams();
        lp1.width = lp.width;
        // With the 495px width from the example above, the image area is 495*120/172 = 345px tall.
        lp1.height = lp.width * 120 / 172;
        holder.course_rl.setLayoutParams(lp1);

        return holder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.updatePosition(position); //更新position
        // Scales the image view's height from its current layout width at the same 195/172 ratio
        // used for the card.
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        lp.height = lp.width * 195 / 172;
        holder.imageView.setLayoutParams(lp);

        // Reset to the placeholder first so a recycled holder does not keep showing the previous
        // item's picture.
        holder.imageView.setImageResource(R.drawable.course_index_default_img);
        holder.courseType.setTag(list.get(position).getType());

        // This cast relies on RecyclerView.LayoutParams extending MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        //这里的 5，10 是左右两个item之间的间距
        if (position % 2 == 0) {
            lp2.rightMargin = DimensUtils.dp2px(5);
            lp2.leftMargin = DimensUtils.dp2px(10);
        } else {
            lp2.rightMargin = DimensUtils.dp2px(10);
            lp2.leftMargin = DimensUtils.dp2px(5);
        }
        lp2.bottomMargin = DimensUtils.dp2px(10);

        holder.itemView.setLayoutParams(lp2);


        CourseListData courseListData = list.get(position);
        // The tag is written only when the content is non-empty; otherwise the view keeps whatever
        // tag it had before.
        if (courseListData.getCommand() != null && !TextUtils.isEmpty(courseListData.getCommand().getContent())) {
            holder.itemView.setTag(courseListData.getCommand().getContent());
        }

        if (!TextUtils.isEmpty(courseListData.getStartTimestamp())) {
            // 未播 显示时间
            if ("0".equals(courseListData.getEndTimestamp())) {
                holder.startTime.setVisibility(View.VISIBLE);
                holder.startTimeBg.setVisibility(View.VISIBLE);
                String startTime = StartTimeUtil.getStartTime(courseListData.getStartTimestamp(), holder.onLive);
                holder.startTime.setText(startTime);
            // 停播
            } else {
                holder.onLive.setVisibility(View.GONE);
                holder.startTime.setVisibility(View.INVISIBLE);
                holder.startTimeBg.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.onLive.setVisibility(View.GONE);
            holder.startTime.setVisibility(View.INVISIBLE);
            holder.startTimeBg.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(courseListData.getImageUrl())) {
            BaseFeedItem.loadImageData(courseListData.getImageUrl(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.course_index_default_img);
        }

        // When the type is empty, courseType keeps the visibility and image from its previous
        // bind.
        if (!TextUtils.isEmpty(courseListData.getType())) {
            if (PUBLIC_COURSE.equals(courseListData.getType())) {
                holder.courseType.setVisibility(View.INVISIBLE);
            } else if (PAY_COURSE.equals(courseListData.getType())) {
                holder.courseType.setVisibility(View.VISIBLE);
                holder.courseType.setImageResource(R.drawable.course_money);
            } else {
                holder.courseType.setVisibility(View.VISIBLE);
                holder.courseType.setImageResource(R.drawable.course_key);
            }
        }

        // Each text is set to null when its value is empty, so a recycled holder shows no text
        // from an earlier item.
        if (!TextUtils.isEmpty(courseListData.getTitle())) {
            holder.courseIntroduce.setText(courseListData.getTitle());
        } else {
            holder.courseIntroduce.setText(null);
        }

        if (!TextUtils.isEmpty(courseListData.getTeacher())) {
            String name = DVDTextUtils.secretive(courseListData.getTeacher());
            holder.teacherName.setText(name);
        } else {
            holder.teacherName.setText(null);
        }

        if (!TextUtils.isEmpty(courseListData.getPv())) {
            // The pv value is formatted into the course_list_item_pv string resource.
            holder.peopleNum.setText(ResourcesUtil.getStringFromArgs(R.string.course_list_item_pv, courseListData.getPv()));
        } else {
            holder.peopleNum.setText(null);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the other methods call list without a null check.
        return list == null ? 0 : list.size();
    }


}
