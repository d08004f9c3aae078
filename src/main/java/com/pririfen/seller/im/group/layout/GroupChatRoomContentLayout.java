/*
 * Chat message area made of a ListView inside a pull-to-refresh frame with a custom header.
 * Pulling down, which is allowed only when the list sits at its top, calls the registered
 * OnLoadingMoreListener. The caller must then call completeRefresh to retract the header. Adapter,
 * data and scroll position are passed straight through to the inner ListView.
 */
package com.pririfen.seller.im.group.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.chat.parser.ChatTimeUtils;
import com.pririfen.seller.course.view.DVDCoursePtrHeadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class GroupChatRoomContentLayout extends RelativeLayout{
    private Context context;
    private PtrFrameLayout refreshLayout;
    private ListView listView;
    private OnLoadingMoreListener loadMoreListener;
    public GroupChatRoomContentLayout(Context context) {
        super(context);
        init(context);
    }

    public GroupChatRoomContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupChatRoomContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.group_chat_room_content, this);
        initViews();
    }

    private void initViews(){
        refreshLayout = findViewById(R.id.ptr_group_chat_message_content);
        listView = findViewById(R.id.rcy_group_chat_message_content);
        //给listview加上footer
        View footerView = LayoutInflater.from(context).inflate(R.layout.im_list_footer_view, null);
        // The footer is added here, before any setListViewAdapter call, which ListView required of
        // footers on older platform versions.
        listView.addFooterView(footerView);
        //初始化自定义的头
        DVDCoursePtrHeadView ptrHeadView = new DVDCoursePtrHeadView(context);
        //添加头部
        refreshLayout.setHeaderView(ptrHeadView);
        // The header view is registered both as the header and as a UI handler, so it can follow
        // the pull progress.
        refreshLayout.addPtrUIHandler(ptrHeadView);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新，调用接口去加载数据
                if (loadMoreListener != null){
                    loadMoreListener.onLoadingMore();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //判断是否可以下拉，通过判断listview的位置，如果listview滚动到顶部则可以下拉
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
    }

    public void completeRefresh(){
        if (refreshLayout != null){
            refreshLayout.refreshComplete();
        }
    }

    public void scrollToPosition(int position){
        if (listView != null){
            listView.setSelection(position);
        }
    }

    /**
     * The list argument is passed along unchanged; the adapter is not touched here.
     */
    public <T>void setListData(List<T> data){
        if (listView != null){
            ChatTimeUtils.scrollListToBottom(data, listView);
        }
    }

    public ListView getListView(){
        return listView;
    }

    public void setIOnRefreshListener(OnLoadingMoreListener listener){
        this.loadMoreListener = listener;
    }

    public void setListViewAdapter(BaseAdapter adapter){
       listView.setAdapter(adapter);
    }

    public interface OnLoadingMoreListener{
        void onLoadingMore();
    }
}
