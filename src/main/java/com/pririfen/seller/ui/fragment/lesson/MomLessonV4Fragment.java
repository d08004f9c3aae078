/*
 * Shows a pull-to-refresh screen with two top hot-live cards above a two-page ViewPager of lesson
 * lists: upcoming on page 0 and past on page 1. The view is built once, on the first onCreateView,
 * which also connects the chat room and starts the LiveIndexPresenter; later calls reuse it, and
 * every call binds to UpdateContent and registers a timer task that refreshes the cards' time
 * text. Results come back through iShowLiveDetail: the hot container fills the cards and is kept
 * for timer ticks and card clicks, while the upcoming and review containers are forwarded to the
 * matching pages. Tab clicks, page swipes and the initial setup all go through onPageSelected.
 * onDestroyView stops the timer and unbinds, and onDestroy unregisters the chat-room listeners.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.ui.fragment.PtrCubeFragment;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GlobalTimeRegistrar;
import com.pririfen.seller.bean.live.LiveContainer;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.manager.ChatRoomConnectManager;
import com.pririfen.seller.mvp.temp.presenter.live.LiveIndexPresenter;
import com.pririfen.seller.mvp.temp.view.IShowLoadingView;
import com.pririfen.seller.mvp.temp.view.live.IShowLiveDetail;
import com.pririfen.seller.ui.activity.LiveRoomDispatcher;
import com.pririfen.seller.ui.adapter.ListFragmentPagerAdapter;
import com.pririfen.seller.ui.content.IUpdateListener;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.util.UmUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * 直播课程fragment
 */
public class MomLessonV4Fragment extends PtrCubeFragment implements IShowLoadingView,IUpdateListener{
    private ViewPager viewPager;
    private View tab_lesson_tolive;
    private View tab_lesson_lived;
    private View firstItem;
    private View secondItem;
    private ScrollableLayout scrollableLayout;

    private ItemViewHolder firstViewHolder;
    private ItemViewHolder secondViewHolder;
    private ArrayList<LiveLessonFragment> fragments;
    private LiveContainer hotLiveContainer;
    private LiveIndexPresenter liveIndexPresenter;
    /**
     * Runs on each GlobalTimeRegistrar tick between timing() and stopTimming(). It rewrites only
     * the time text of both cards from the last hot container, and it does nothing until the first
     * presenter result has been stored.
     */
    private Runnable timeRunning = new Runnable() {
        @Override
        public void run() {
            if(hotLiveContainer != null){
                setTimeStr(hotLiveContainer,firstItem,firstViewHolder);
                setTimeStr(hotLiveContainer,secondItem,secondViewHolder);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is passed to ViewUtil.release and returned
        // again. As a result, the chat-room connect and initData run only on the first build, so
        // the presenter is created once.
        if(view != null){
            ViewUtil.release(view);
        }else{
            view = createView(inflater,container,savedInstanceState);
            //初始化融聊部分  connect是根据token连聊天室，registerConnectionStatusListener 注册监听
            //回调接口，使用断网登录登操作，且此方法放在创建view中可保证是登录成功后的断网，回调参里有对应信息
            ChatRoomConnectManager.getInstance().connect(getActivity());
            initData();
        }
        // Binding happens on every onCreateView and is undone in onDestroyView, so each bind is
        // paired with one unBind.
        UpdateContent.getUpdateContent().bind(UpdateContent.live_can_update,this);
        // Paired with stopTimming in onDestroyView, so the task is registered only while a view is
        // shown.
        timing();
        return view;
    }

    /**
     * Cached root view. It outlives onDestroyView, which lets the next onCreateView reuse it
     * instead of inflating again.
     */
    View view;
    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when scrollableLayout.isCanPullToRefresh() allows it.
        return scrollableLayout.isCanPullToRefresh();
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh reloads all three lists through the presenter. The header is closed
        // later by hiddeLoading, showError or unsearchable.
        getData();
    }

    @Override
    public void onDestroyView() {
        // The timer task is removed before the view goes away, so ticks stop touching the old card
        // views.
        stopTimming();
        UpdateContent.getUpdateContent().unBind(this);
        super.onDestroyView();
    }

    @Override
    public void onBecomeVisibility() {
        super.onBecomeVisibility();
        // These listeners are registered each time the fragment becomes visible, but they are
        // unregistered only in onDestroy.
        ChatRoomConnectManager.getInstance().registerConnectionStatusListener();
        ChatRoomConnectManager.getInstance().registerReceiveMessageListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatRoomConnectManager.getInstance().unRegisterConnectStatusListener();
        ChatRoomConnectManager.getInstance().unregisterReceiveMessageListener();
    }

    @Override
    public View createSuccessView() {
        // The layout's root is the ScrollableLayout itself, which is why the inflated view is cast
        // directly.
        View view = View.inflate(getActivity(),R.layout.frag_live_lesson_v4,null);
        scrollableLayout = (ScrollableLayout) view;
        viewPager = (ViewPager) ViewUtil.findChildView(view,R.id.live_lesson_vp);
        tab_lesson_tolive = ViewUtil.findChildView(view,R.id.tab_lesson_tolive);
        tab_lesson_lived = ViewUtil.findChildView(view,R.id.tab_lesson_lived);
        ((TextView) ViewUtil.findChildView(tab_lesson_tolive,R.id.textview)).setText("直播预告");
        tab_lesson_lived.setOnClickListener(tabsOnClickListener);
        tab_lesson_tolive.setOnClickListener(tabsOnClickListener);
        initTopViews((ViewGroup) view);
        // produceViewPager ends with onPageSelected(0), which reads scrollableLayout and both tab
        // views. It must therefore run after they are assigned.
        produceViewPager(viewPager);
        return view;
    }

    protected void initData(){//直播部分的presenter
        // The presenter reports data through iShowLiveDetail and loading state through this
        // fragment. Its hiddeLoading callback is what ends a refresh.
        liveIndexPresenter = new LiveIndexPresenter(getActivity(),iShowLiveDetail,this);
        getData();
    }

    private void getData() {
        if(liveIndexPresenter != null){
            liveIndexPresenter.onCall();
        }
    }

    protected void timing(){
        GlobalTimeRegistrar.getSingleGlobalTimeRegistrar().addTask(timeRunning);
    }

    protected void stopTimming(){
        GlobalTimeRegistrar.getSingleGlobalTimeRegistrar().removeTask(timeRunning);
    }

    /**
     * Holder positions 0 and 1 are the hot-list indexes each card shows, and cellDataToView and
     * setTimeStr read them. Clicks instead choose the entry by view id.
     */
    private void initTopViews(ViewGroup view) {
        firstItem = ViewUtil.findChildView(view,R.id.living_lesson_live_top);
        secondItem = ViewUtil.findChildView(view,R.id.tolive_lesson_live_top);

        firstViewHolder = ItemViewHolder.get(firstItem);
        secondViewHolder = ItemViewHolder.get(secondItem);

        firstViewHolder.setPosition(0);
        secondViewHolder.setPosition(1);
        firstItem.setOnClickListener(topViewsOnClick);
        secondItem.setOnClickListener(topViewsOnClick);
    }
    /**
     * 两个顶部热直播显示
     */
    private View.OnClickListener topViewsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            // The first card opens entry 0 when the list has any entries, and the second opens
            // entry 1 only with two or more entries. Otherwise a tap does nothing.
            switch (v.getId()){
                case R.id.living_lesson_live_top:
                    if (hotLiveContainer != null && hotLiveContainer.getLiveEntityList() != null &&
                            !hotLiveContainer.getLiveEntityList().isEmpty()) {
                        LiveRoomDispatcher.open(getActivity(), (LiveEntity) hotLiveContainer.getLiveEntityList().get(0));
                    }
                    break;
                case R.id.tolive_lesson_live_top:
                    if (hotLiveContainer != null && hotLiveContainer.getLiveEntityList() != null &&
                            hotLiveContainer.getLiveEntityList().size() >= 2) {
                        LiveRoomDispatcher.open(getActivity(), (LiveEntity) hotLiveContainer.getLiveEntityList().get(1));
                    }
                    break;
            }
        }
    };


    public void setHotLiveContainer(LiveContainer hotLiveContainer) {
        this.hotLiveContainer = hotLiveContainer;
    }

    /**
     * With count 0, neither card is touched and both keep earlier content. With count 1, the first
     * card is filled and the second only has its image reset. With 2 or more, both cards are
     * filled from entries 0 and 1.
     */
    protected void dataToView(@NonNull LiveContainer liveContainer){
        if(liveContainer.getCount() > 0){
            cellDataToView(liveContainer,firstItem,firstViewHolder);
        }
        if(liveContainer.getCount() > 1){
            cellDataToView(liveContainer,secondItem,secondViewHolder);
        }else{//如果少于2个，那么 清空第二个的图片
            // Passes a null Uri for the second card's image view. Its time, visitor count and play
            // icon are not changed here.
            ViewUtil.setTextViewText(secondItem, R.id.img_lesson_live_sdv, (Uri) null);
        }
    }

    /**
     * 等于0是 直播，设置 圆圈
     * @param liveContainer
     * @param item
     * @param holder
     */
    private void cellDataToView(@NonNull LiveContainer liveContainer, View item, @NonNull ItemViewHolder holder){
        // The holder's position is the entry index. State 0 means live and shows the play icon.
        int index = holder.getPosition();
        ViewUtil.setChildViewVisibility(item, R.id.play_lesson_live_iv, liveContainer.getStateInt(index) == 0?View.VISIBLE:View.GONE);
        ViewUtil.setSimpleDraweeViewUri(item, R.id.img_lesson_live_sdv,liveContainer.getImageUri(index));
        // The visitor count goes into the apply_lesson_live_tv text.
        ViewUtil.setTextViewText(item, R.id.apply_lesson_live_tv,liveContainer.getVisitedCount(index));
        setTimeStr(liveContainer,item,holder);
    }

    /**
     * 设置 直播时间器
     * @param liveContainer
     * @param item
     * @param holder
     */
    private void setTimeStr(@NonNull LiveContainer liveContainer, @Nullable View item, @Nullable ItemViewHolder holder){
        // Returns without change when a card or holder is missing.
        if(item == null || holder == null){
            return;
        }
        int index = holder.getPosition();
        // Guards the index against the container size. For example, with count 1 the second card
        // (index 1) fails 1 < 1 and keeps its old time text.
        if(index < liveContainer.getCount()){
            ViewUtil.setTextViewText(item, R.id.time_lesson_live_tv, liveContainer.getLiveTimeStr(index));
        }
    }

    /**
     * List index equals page position: 0 is the upcoming page and 1 is the past page.
     * onPageSelected and iShowLiveDetail rely on this order when they look pages up by index.
     */
    private void produceViewPager(@NonNull ViewPager viewPager) {
        fragments = new ArrayList<>();
        fragments.add(ToLiveLessonFragment.newInstance());
        fragments.add(LivedLessonFragment.newInstance());
        ListFragmentPagerAdapter<LiveLessonFragment> listFragmentPagerAdapter = new ListFragmentPagerAdapter<>(getChildFragmentManager(), fragments);
        viewPager.setAdapter(listFragmentPagerAdapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // Setting the adapter does not report the first page through the listener, so page 0 is
        // selected here by hand to set the scroll container and highlight its tab.
        onPageSelected(0);
    }

    /**
     * ViewPager 的监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            MomLessonV4Fragment.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    protected void onPageSelected(int position){
        // Points ScrollableLayout at the current page, so its scrolling follows that page's
        // content.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
        // Both tabs are cleared before selectTab marks one, which leaves exactly one selected for
        // positions 0 and 1 and none for any other value.
        clearTabs();
        selectTab(position);
    }

    private void selectTab(int position) {
        switch (position){
            case 0:
                tab_lesson_tolive.setSelected(true);
                break;
            case 1:
                tab_lesson_lived.setSelected(true);
                break;
        }
    }

    void clearTabs(){
        tab_lesson_lived.setSelected(false);
        tab_lesson_tolive.setSelected(false);
    }

    @NonNull
    private IShowLiveDetail iShowLiveDetail = new IShowLiveDetail() {
        @Override
        public void reciveHotLive(@NonNull LiveContainer hot) {
            // The container is stored before rendering, so the timer and card clicks use the same
            // data that is shown.
            setHotLiveContainer(hot);
            dataToView(hot);
        }

        @Override
        public void reciveAppointLive(LiveContainer livePreList) {
            ((IReciver) fragments.get(0)).onRecive(livePreList);
        }

        @Override
        public void reciveReviewLive(LiveContainer reviewList) {
            ((IReciver) fragments.get(1)).onRecive(reviewList);
        }

        @Override
        public void showError(String s) {
            // On error, only the refresh header is closed; cards and pages keep their previous
            // data.
            refreshComplete();
        }

        @Override
        public void unsearchable(String code) {
            refreshComplete();
        }
    };
    @NonNull
    private View.OnClickListener tabsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            switch (v.getId()){
                case R.id.tab_lesson_tolive:
                    // ViewPager does not report a selection when the page is already current, so
                    // onPageSelected is also called directly. On a real page change it runs twice,
                    // and both calls set the same state.
                    viewPager.setCurrentItem(0);
                    onPageSelected(0);
                    break;
                case R.id.tab_lesson_lived:
                    // Only taps on the past-lessons tab are counted, under the um_click_review
                    // key.
                    UmUtil.UsedCount(getActivity(),R.string.um_click_review);
                    viewPager.setCurrentItem(1);
                    onPageSelected(1);
                    break;
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void hiddeLoading() {
        // The end of presenter loading closes the pull-to-refresh header.
        refreshComplete();
    }

    @Override
    public void dosome(String key, Object obj) {
        // Any update accepted by canDo reloads all lists. The key and object are not otherwise
        // used.
        getData();
    }

    @Override
    public boolean canDo(String key, Object obj) {
        // Only the live_can_update key is accepted; the object is ignored.
        return TextUtils.equals(key,UpdateContent.live_can_update);
    }
}
