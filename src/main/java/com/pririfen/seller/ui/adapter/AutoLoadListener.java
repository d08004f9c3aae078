/*
 * Watches an AbsListView's scroll position and asks a callback for the next page once the last
 * item is on screen. It also manages a footer that shows a loading indicator, an end-of-list
 * marker or nothing. Every scroll event is passed on to an optional second listener after this
 * check. A load starts only when the footer state is loading, no load is in flight and the
 * callback agrees. The caller must then call completeLoadingMore before the next load can start.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.pririfen.seller.R;

public class AutoLoadListener implements AbsListView.OnScrollListener, AutoLoadState {
    //当前的显示状态
    int viewState;
    /**
     * Set true when onLoadMore fires and cleared only by completeLoadingMore, so reaching the
     * bottom again does not request the same page twice.
     */
    boolean isLoading=false;
    //底部布局视图
    private View footerView;
    //加载视图
    private View loadingMoreView;
    //加载完毕视图
    private View listEndView;
    //用户设置的滚动监听器
    AbsListView.OnScrollListener onScrollListener;
    //自动加载更多回调接口
    private AutoLoadCallBack mCallback;
    /**
     * With a footer supplied by the caller, the two child views stay null, so every state change
     * goes to onFooterViewStateChanged. viewState keeps its default of 0, which equals
     * viewstate_loading, so loading is enabled at once.
     */
    public AutoLoadListener(View footerView,AutoLoadCallBack callBack){
        this.footerView = footerView;
        this.mCallback = callBack;
    }
    public AutoLoadListener( Context context,AutoLoadCallBack callBack) {
        this.mCallback = callBack;
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer, null);
        loadingMoreView = footerView.findViewById(R.id.fl_loading_more);
        listEndView = footerView.findViewById(R.id.fl_list_end);
        // Unlike the other constructor, this one starts in the hidden state.
        resetFooterView();
    }
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null){
            onScrollListener.onScrollStateChanged(view,scrollState);
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 是否要加载更多
        if ((firstVisibleItem + visibleItemCount == totalItemCount)) { // 当滚动到底部时
            if (!isLoading && viewState == viewstate_loading && mCallback != null && mCallback.checkCanLoadMore()) { // 没有加载更多
                isLoading = true; // 标记为正加载更多
                mCallback.onLoadMore();//加载更多
            }
        }
        if (onScrollListener != null){
            onScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }
    }
    /**
     * 获取是否正在加载更多
     * */
    public boolean isLoading() {
        return isLoading;
    }

    public View getFooterView() {
        return footerView;
    }

    public void completeLoadingMore() {
        isLoading = false;
    }

    /**
     * 重置底部视图，继续加载为止
     */
    private void resetFooterView() {
        // 获取到底部布局的高度，根据底部布局的高度，设置Padding的高度等于负的布局高度即可隐藏
        int footerViewHeight = footerView.getMeasuredHeight();
        // A top padding equal to minus the measured height collapses the footer so it takes no
        // visible space; the other states restore zero padding.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        //更新footerView状态
        if(!checkToChangeFooterView(viewstate_hidden)){
            listEndView.setVisibility(View.GONE);
            loadingMoreView.setVisibility(View.GONE);
        }
        viewState = viewstate_hidden;
    }

    /**
     * 改变底部视图状态，未知状态保持当前状态
     * @param state 状态
     */
    public void changeFooterViewState(int state) {
        switch (state) {
            case viewstate_hidden:
                resetFooterView();
                break;
            case viewstate_listend:
                footerView.setPadding(0, 0, 0, 0);
                //更新状态切换布局
                if(!checkToChangeFooterView(state)){
                    loadingMoreView.setVisibility(View.GONE);
                    listEndView.setVisibility(View.VISIBLE);
                }
                break;
            case viewstate_loading:
                footerView.setPadding(0, 0, 0, 0);
                //更新状态切换布局
                if(!checkToChangeFooterView(state)){
                    loadingMoreView.setVisibility(View.VISIBLE);
                    listEndView.setVisibility(View.GONE);
                }
                break;
            default:
                // Unknown values keep the current state, so the assignment below leaves viewState
                // unchanged.
                state = viewState;
                break;
        }
        viewState = state;
    }
    /**
     * 默认实现的更新状态布局，如果需要自定义布局，用户可修该此方法
     * @return 是否进行了更新
     */
    private boolean checkToChangeFooterView(int state) {
        // If either child view is null the footer is treated as custom: the subclass hook handles
        // the state and the default visibility switching is skipped.
        if (loadingMoreView==null||listEndView==null) {
            onFooterViewStateChanged(state);
            return true;
        }
        return false;
    }
    //状态切换回调，用户自行实现
    protected void onFooterViewStateChanged(int state) {
    }

    public interface AutoLoadCallBack {
        /**
         * 是否可以加载更多
         */
        boolean checkCanLoadMore();

        /**
         * 监听到了加载更多
         */
        void onLoadMore();
    }
}
