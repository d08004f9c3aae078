/*
 * Binds course search results to a vertical list and can append one footer row after the data. The
 * footer exists while mFooterView is non-null, and getItemCount, getItemViewType and
 * onCreateViewHolder all depend on that field, so the footer always sits at the last position.
 * Binding fills teacher, start time, read count, price and cover, with audio and live courses
 * handled separately. Each row's click either opens a web page for link commands or hands the
 * command to DVDCommandFactory. onDataChange swaps in a new list reference.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.httpV3.model.course.CourseSearchResultList;
import com.pririfen.seller.template.item.StartTimeUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.UrlUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CourseSearchResultAdapter extends RecyclerView.Adapter<CourseSearchResultAdapter.ViewHolder> {
    private List<CourseSearchResultList> mList;
    private Context mContext;
    /**
     * 当上啦到最后的时候 展示 脚部局
     */
    private View mFooterView;
    /**
     * footView 类型
     */
    private final int TYPE_FOOTER = 1;
    /**
     * 正常的条目
     */
    public static final int TYPE_NORMAL = 2;

    public CourseSearchResultAdapter(Context mContext, List<CourseSearchResultList> mList) {

        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * 在手动二次分页导致数据更新
     *
     * @param list
     */
    public void onDataChange(List<CourseSearchResultList> list) {
        // Replaces the reference rather than copying it, so later changes the caller makes to this
        // list appear on the next bind.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置脚标的展示
     */
    public void setFooterView() {
        // Does nothing if a footer is already present, so repeated calls still produce a single
        // footer row.
        if (mFooterView == null) {
            View footView = View.inflate(mContext, R.layout.dvd_footer_layout, null);
            if (mFooterView == null) {
                mFooterView = footView;
                TextView textView = footView.findViewById(R.id.tv_nomore);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // The footer text spans the full screen width with a fixed height of 100px.
                layoutParams.width = DimensUtils.getScreenWidthPixels();
                layoutParams.height = 100;
                textView.setLayoutParams(layoutParams);
            }
            // The count already includes the footer at this point, so count minus one is the
            // footer's position. Example: with 8 results the count is 9 and the insert is reported
            // at 8.
            if (getItemCount() > 0) {
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    /**
     * 移除,刷新
     */
    public void removeFooterView() {
        if (mFooterView != null) {
            // Cleared before notifying so getItemCount stops counting the footer, and its old
            // position equals the new count. Example: with 8 results the footer was at 8, the
            // count drops to 8, and the removal is reported at 8.
            mFooterView = null;
            notifyItemRemoved(getItemCount());
        }
    }

    @Override
    public CourseSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Footer holders wrap the single stored mFooterView instead of inflating a new view.
        if (mFooterView != null) {
            if (viewType == TYPE_FOOTER) {
                holder = new ViewHolder(mFooterView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_search_result_item, parent, false);
                holder = new ViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_search_result_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mFooterView != null) {
            // Only the last position is the footer.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer rows need no binding; their content comes from the footer layout.
        if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            final CourseSearchResultList searchResultBean = mList.get(position);
            holder.tv_name.setText(searchResultBean.getTeacherName());
            // If the start time is null or not a number, parsing throws and tv_time is cleared.
            try {
                String yymmddhhmm = StartTimeUtil.getYYMMDDHHMM(Long.parseLong(searchResultBean.getStartTime()));
                holder.tv_time.setText(yymmddhhmm);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_time.setText("");
            }
            // The read count string is shown as given, with no formatting.
            holder.tv_person_hot.setText(searchResultBean.getReadTimes());

            /*处理标题*/
            holder.tv_title.setText(searchResultBean.getCourseTitle());
            // A null or empty price hides the price view; otherwise the price is shown with a "¥ "
            // prefix.
            if (!TextUtils.isEmpty(searchResultBean.getCoursePrice())) {
                holder.tv_money.setVisibility(View.VISIBLE);
                holder.tv_money.setText("¥ " + searchResultBean.getCoursePrice());
            } else {
                holder.tv_money.setVisibility(View.GONE);
            }
            // Type 1 shows the audio frame in place of the normal cover. Type 2 adds the live icon
            // and then continues into default.
            switch (searchResultBean.getCourseType()) {
                case 1: //音频要特殊一些
                    holder.fl_audio.setVisibility(View.VISIBLE);
                    holder.sdv_item_img.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(searchResultBean.getCourseCover())) {
                        holder.sdv_item_img_audio.setImageURI(Uri.parse(searchResultBean.getCourseCover()));
                    } else {
                        // Cleared so a recycled holder does not keep an old cover.
                        holder.sdv_item_img_audio.setImageURI((Uri) null);
                    }
                    break;
                case 2: //直播 标题前加图标，之后按普通条目显示封面
                    // Replaces the plain title set just above with a version that has the icon in
                    // front.
                    insertDrawable(holder.tv_title, searchResultBean.getCourseTitle(), R.drawable.icon_live_video);
                default:
                    holder.fl_audio.setVisibility(View.GONE);
                    holder.sdv_item_img.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(searchResultBean.getCourseCover())) {
                        holder.sdv_item_img.setImageURI(Uri.parse(searchResultBean.getCourseCover()));
                    } else {
                        holder.sdv_item_img.setImageURI((Uri) null);
                    }
                    break;

            }

            // Set again on every bind and capturing this row's bean, so a recycled row opens the
            // item it currently shows.
            holder.ll_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cmd = searchResultBean.getCommand().getContent();
                    // Link commands are normalised by UrlUtil.generateUrl and opened in
                    // IndexDetailActivity under the cururl extra; other commands are handed to the
                    // factory.
                    if (UrlUtil.isLink(cmd)) { //兼容ｗｅｂ链接
                        String regexCmd = UrlUtil.generateUrl(cmd);
                        Intent intent = new Intent(mContext, IndexDetailActivity.class);
                        intent.putExtra("cururl", regexCmd);
                        mContext.startActivity(intent);
                    } else {
                        executeCommand(cmd);
                    }
                }
            });

        }
    }

    public void insertDrawable(TextView textView, String text, int drawable) {
        // Two leading spaces: the span over [0,1) turns the first space into the icon, and the
        // second separates the icon from the text. Bounds must be set, or the ImageSpan draws at
        // zero size.
        SpannableString spannable = new SpannableString("  " + text);
        Drawable d = mContext.getResources().getDrawable(drawable);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clears the view before appending so the spannable title replaces the text instead of
        // being added after it.
        textView.setText("");
        textView.append(spannable);
    }

    /**
     * 根据命令语句 判断页面链接跳转
     *
     * @param command Jumplink (可能)
     */
    private void executeCommand(String command) {
        DVDCommand cmd = DVDCommandFactory.createCommand(mContext, command);
        // The command runs only if the factory returns one and checkAppUpdate(true) returns true.
        if (cmd != null && cmd.checkAppUpdate(true)) {
            cmd.executeCommand();
        }
    }

    @Override
    public int getItemCount() {
        if (mFooterView == null) {
            return mList.size();
        }
        // While a footer exists, the count is one more than the number of results.
        return mFooterView != null ? mList.size() + 1 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_name, tv_person_hot, tv_time, tv_money;
        SimpleDraweeView sdv_item_img, sdv_item_img_audio;//普通这种地址加载图片，使用
        LinearLayout ll_body;
        FrameLayout fl_audio;

        public ViewHolder(View itemView) {
            super(itemView);
            // Footer holders skip the lookups and leave every field null; onBindViewHolder never
            // reads them for footer rows.
            if (itemView != mFooterView) {
                this.sdv_item_img = itemView.findViewById(R.id.sdv_item_img);
                this.sdv_item_img_audio = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_img_audio);
                this.tv_title = itemView.findViewById(R.id.tv_title);
                this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                this.tv_person_hot = (TextView) itemView.findViewById(R.id.tv_person_hot);
                this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                this.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                this.ll_body = itemView.findViewById(R.id.ll_body);
                this.fl_audio = itemView.findViewById(R.id.fl_audio);
            }
        }
    }
}
