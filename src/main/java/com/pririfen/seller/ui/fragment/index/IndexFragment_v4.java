/*
 * Shows the shop's web pages in a WebView under a horizontal strip of menu tabs that are fetched
 * from the server. The menu is requested on the first resume and on every page refresh. Each
 * response replaces menuList, caches each entry's URL path in per-user SharedPreferences and
 * rebuilds the tab strip. Tab clicks, pull-to-refresh and an index broadcast each turn a tab into
 * a URL by joining the shop URL with that entry's path, then load it. URL interception sends links
 * that match a cached tab path back through that tab's click handler, and routes some other links
 * to separate activities.
 */
package com.pririfen.seller.ui.fragment.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.MenuContentBean;
import com.pririfen.seller.bean.SecondMenuBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.ui.activity.EBookActivity;
import com.pririfen.seller.ui.activity.IndexDetailActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.fragment.SimpleH5Fragment;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.ui.reciver.DelayReceiver;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the tab strip and the URL routing read and write the shared menuList, tabIndex and position
 * fields.
 */
public class IndexFragment_v4 extends SimpleH5Fragment {

    private static final String LOG_TAG = "IndexFragment_v4";
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayoutScroll;
    /**
     * Holds the index of the tab that isFirstIndexUrl last matched, as a decimal string. It stays
     * null until the first match.
     */
    public String position;
    private IntentFilter mIntentFilter;
    private IndexReceiver receiver;

    /**
     * Makes the cookie sync run on the first pull-to-refresh only.
     */
    private boolean isFirstRefresh = true;
    /**
     * The first resume triggers the menu request. After that, onPageRefresh requests the menu
     * again.
     */
    private boolean isFirstResume = true;
    private List<MenuContentBean> menuList;
    /**
     * Used both as the suffix of the preferences file name and as the key prefix for cached paths,
     * giving keys such as "menu0" and "menu1".
     */
    @NonNull
    private String menuSpName = "menu";
    public SharedPreferences menuSp;

    /**
     * Index into menuList and into the strip's children. showTabView resets it to 0 on each
     * rebuild.
     */
    private int tabIndex = 0; //记录第几个tab被点击
    /**
     * Starts at 0 and is filled in lazily by getScreenWidth.
     */
    int screenWidth;

    @Override
    public View createSuccessView() {
        View view = View.inflate(getContext(), R.layout.fragment_index, null);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.frag_first_scroll);
        linearLayoutScroll = (LinearLayout) view.findViewById(R.id.scrollview_layout);
        // The WebView is found anywhere below the inflated root and handed to the superclass for
        // setup.
        WebView webView = (WebView) ViewUtil.findChildView(view, R.id.webview);
        produceWebView(webView);
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) { //刷新当前页
        String shopUrl = UserContent.getUserContent(getContext()).getShopUrl();
        int size = menuList.size();
        // With no menu loaded yet this reloads the bare shop URL. Otherwise it reloads the
        // currently selected tab's page.
        String currentUrl = size > 0 ? UrlUtil.generateUrl(shopUrl, menuList.get(tabIndex).getUrl()) : shopUrl;
        loadUrl(currentUrl);
        // The cookies for the shop URL are synced to the WebView on the first refresh only.
        if (isFirstRefresh) { //通过此方法第一次将同步cookies 授权操作放在webView
            isFirstRefresh = false;
            syncCookies(shopUrl, true);
        }
    }

    @Override
    protected void onPageRefresh(boolean rightNow) { //页面刷新,更新菜单
        super.onPageRefresh(rightNow);
        // Every page refresh also fetches the menu again, which rebuilds the tabs and resets the
        // selection to the first tab.
        requestMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            requestMenu(); //首页第二项菜单
        }
    }

    private int getScreenWidth() {
        // A width of 0 or less means it has not been read yet, or an earlier read failed. In that
        // case the read is tried again.
        if (screenWidth <= 0) {
            try {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {
                Log.e(LOG_TAG, "", e);
            }
        }
        return screenWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts as an empty list rather than null, so size checks made before any menu arrives
        // see zero entries.
        menuList = new ArrayList<>();
        UserContent userContent = UserContent.getUserContent(getActivity());
        String userId = userContent.getUserId();
        // The file name is the user id followed by "menu", so each user keeps a separate menu
        // cache.
        menuSp = getActivity().getSharedPreferences(userId + menuSpName, Context.MODE_PRIVATE);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered each time the view is created and unregistered in onDestroyView. This keeps
        // registration and unregistration paired.
        startReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void startReceiver() {
        // The filter and receiver are built once per fragment instance and reused when the view is
        // created again.
        if (mIntentFilter == null) {
            mIntentFilter = DVDIntent.getMainIntentFilter();
            receiver = new IndexReceiver(getActivity());
        }
        getActivity().registerReceiver(receiver, mIntentFilter);
    }


    /**
     * 第二项菜单获取
     */
    private void requestMenu() {
        PostHttpRequest request = new PostHttpRequest("http://app.seller.example/api/index/menu?format=json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BLog.log(LOG_TAG, response);
                SecondMenuBean bean = JsonUtil.fromJson(response, SecondMenuBean.class);
                // A missing or empty list leaves the previous menuList and tabs unchanged. This
                // also keeps showTabView from dividing the width by zero.
                if (bean == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                    return;
                }
                menuList = bean.getData().getList();
                if (menuList != null) {
                    // If the new list is shorter than the stored count, the whole file is cleared
                    // so that keys beyond the new size do not remain. For example, a stored count
                    // of 5 and a new list of 3 clears the file, then writes menu0 to menu2 and a
                    // count of 3.
                    String msg = menuSp.getString("menucount", "");
                    if (!msg.equals("") && menuList.size() < Integer.parseInt(msg)) {
                        menuSp.edit().clear().commit(); //清除数据
                    }
                    SharedPreferences.Editor edit = menuSp.edit();
                    edit.putString("menucount", menuList.size() + "");
                    for (int i = 0; i < menuList.size(); i++) {
                        edit.putString(menuSpName + i, menuList.get(i).getUrl()); //url 保存到SharedPreferences
                    }
                    // Written asynchronously. The cleared state committed above is already in
                    // place by this point.
                    edit.apply();
                }

                if (menuList != null) {
                    // The tabs are rebuilt from the same list that was just cached, so the tab
                    // indices match the keys.
                    showTabView(menuList); //创建menuTab
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.commit();
    }


    @Override
    protected boolean isOverrideUrlLoading(@NonNull Method method) {
        // While pull-to-refresh is running, every navigation is reported as handled.
        if (isPtrWorking()) {
            return true;
        }
        String curUrl = method.getCurUrl();
        if (TextUtils.isEmpty(curUrl)) {
            return false;
        }
        // A link to one of the tab pages is turned into a click on that tab. The click highlights
        // the tab, updates tabIndex and loads the joined URL. This depends on the child order
        // matching the cached key order.
        if (isFirstIndexUrl(curUrl) && menuList != null && position != null) { //如果进入首页菜单的路径
            RelativeLayout content = (RelativeLayout) linearLayoutScroll.getChildAt(Integer.parseInt(position)).findViewById(R.id.scroll_content);
            content.performClick(); //手动执行点击操作进行跳转
            return true;
        } else if (curUrl.contains(getActivity().getString(R.string.pattern_internal_index))) {
            loadUrl(curUrl);
            return true;
        } else if (curUrl.startsWith("http://www.zqread.com:9000/userLoginAuthentication.htm")) {
            Intent intent = new Intent(getActivity(), EBookActivity.class);
            intent.putExtra("mEBookUrl", curUrl);
            getActivity().startActivity(intent);
            return true;
        } else if (method.method == -1 && (URLUtil.isHttpUrl(curUrl) || URLUtil.isHttpsUrl(curUrl))) {
            Intent intent = new Intent(getContext(), IndexDetailActivity.class);
            intent.putExtra("typeName", "typeName_index_detail");
            intent.putExtra("cururl", curUrl);
            startActivity(intent);
            return true;
        } else {
            return super.isOverrideUrlLoading(method);
        }
    }


    protected boolean isFirstIndexUrl(@NonNull String url) {
        if (!TextUtils.isEmpty(url)) { //点击网页部分或者menu上的首页
            int size = menuList.size();
            for (int i = 0; i < size; i++) {
                // Checks the cached paths in index order, and the first one matches. A match needs
                // the URL to end with that tab's cached path and to start with the current shop
                // URL.
                if (url.endsWith(menuSp.getString(menuSpName + i, "")) && url.startsWith(UserContent.getUserContent(getActivity()).getShopUrl())) { //如果进入首页菜单的路径
                    position = "" + i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param list 根据第2项菜单的数量,生成tab条
     */
    private void showTabView(@NonNull List<MenuContentBean> list) {
        showStatus("showTabView...list:" + list.size());
        LinearLayout linearLayout;
        TextView mTv;
        RelativeLayout mRl;
        View mLine = null;
        View mRightline;
        // On a 1080-pixel screen, 8 items are 216 pixels each and the strip scrolls. With 3 items
        // the width becomes 1080 / 3, which is 360 each, filling the screen.
        int itemWidth = getScreenWidth() / 5; //默认显示5个横向排列按钮(包括最后一个)
        if (list.size() < 5) { //如返回菜单项少于5,平均分配每按钮宽度 = 整屏
            itemWidth = getScreenWidth() / list.size();
        }
        // A single tab hides the strip, but that tab's page can still be loaded by refresh.
        if (list.size() == 1) { //只要一项则隐藏scrollView
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Every tab is un-highlighted first, and then only the clicked one is highlighted.
                setViewByForeach(); //初始化显示
                // The tag is the list index that was stored on this view when the strip was built.
                tabIndex = (Integer) v.getTag(); //v 传递的索引,对应第几个TV
                LinearLayout linearLayoutTouch = (LinearLayout) linearLayoutScroll.getChildAt(tabIndex);
                View mw = linearLayoutTouch.findViewById(R.id.check_line);
                TextView textView = (TextView) linearLayoutTouch.findViewById(R.id.scroll_text);
                textView.setTextColor(Color.parseColor("#FF4A7D"));
                mw.setVisibility(View.VISIBLE);
                String targetUrl = UserContent.getUserContent(getContext()).getShopUrl();
                String generateUrl = UrlUtil.generateUrl(targetUrl, menuList.get(tabIndex).getUrl());
                BLog.log("secondmenu", generateUrl);
                loadUrl(generateUrl);
            }

            /**
             * 初始化
             */
            void setViewByForeach() {
                LinearLayout liTg;
                View lineT;
                int childCount = linearLayoutScroll.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    liTg = (LinearLayout) linearLayoutScroll.getChildAt(i);
                    lineT = liTg.findViewById(R.id.check_line);
                    lineT.setVisibility(View.INVISIBLE);
                    TextView textView = (TextView) liTg.findViewById(R.id.scroll_text);
                    textView.setTextColor(Color.parseColor("#333333"));
                }
            }
        };
        // Reset so that tabIndex matches the first tab, which is highlighted by default below.
        tabIndex = 0;
        // Old tabs are removed so that the child indices line up with the new list.
        linearLayoutScroll.removeAllViews(); //清除所有
        for (int i = 0; i < list.size(); ++i) { //根据list bean 动态设置按钮文字
            linearLayout = (LinearLayout) android.widget.LinearLayout.inflate(getActivity().getApplicationContext(), R.layout.scrollview_item, null);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            mTv = (TextView) linearLayout.findViewById(R.id.scroll_text);
            mRl = (RelativeLayout) linearLayout.findViewById(R.id.scroll_content);
            mLine = linearLayout.findViewById(R.id.check_line);
            mRightline = linearLayout.findViewById(R.id.scroll_right_line);
            mTv.setText(list.get(i).getName());
            linearLayoutScroll.addView(linearLayout); //按钮添加到视图
            if (i == 0) { //i==0,默认首次会选中
                mTv.setTextColor(Color.parseColor("#FF4A7D"));
                mLine.setVisibility(View.VISIBLE);
            } else {
                mTv.setTextColor(Color.parseColor("#333333"));
                mLine.setVisibility(View.GONE);
            }
            if (i == list.size() - 1) { //最后一个菜单时，隐藏分隔线
                // The last tab has no divider on its right.
                mRightline.setVisibility(View.GONE);
            } else {
                mRightline.setVisibility(View.VISIBLE);
            }
            // The index is tagged on the clickable RelativeLayout. isOverrideUrlLoading clicks
            // this same view by index.
            mRl.setTag(i);
            mRl.setOnClickListener(listener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 延时接收数据用
     */
    private class IndexReceiver extends DelayReceiver {
        public IndexReceiver(Activity activity) {
            super(activity);
        }

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (DVDIntent.Main.ACTION_JUMP_INDEXURL.equals(intent.getAction())) {
                // The "change" extra must be a non-empty integer string. A non-numeric value ends
                // handling here.
                if (intent.getStringExtra("change") != null && !intent.getStringExtra("change").equals("")) {

                    int mi;
                    try {
                        mi = Integer.parseInt(intent.getStringExtra("change"));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Runs before the delay check, so the top activities are finished whether the
                    // switch happens now or not.
                    DVDActivityManager.getInstance().finishMainTopActivities();

                    // The tab is switched here only when delayReceive returns false.
                    if (!delayReceive(intent)) {
                        int childCount = linearLayoutScroll.getChildCount();
                        // An index outside either the strip or menuList is ignored. For example,
                        // "5" is ignored when there are 3 tabs.
                        if (mi < 0 || mi >= childCount || menuList == null || mi >= menuList.size()) {
                            return;
                        }
                        LinearLayout liTg;
                        View lineT;
                        // This is the same reset as setViewByForeach, since that method lives
                        // inside the click listener and cannot be reached from here.
                        for (int i = 0; i < childCount; i++) {
                            liTg = (LinearLayout) linearLayoutScroll.getChildAt(i);
                            lineT = liTg.findViewById(R.id.check_line);
                            lineT.setVisibility(View.INVISIBLE);
                            TextView textView = (TextView) liTg.findViewById(R.id.scroll_text);
                            textView.setTextColor(Color.parseColor("#333333"));
                        }
                        tabIndex = mi;
                        LinearLayout linearLayoutTouch = (LinearLayout) linearLayoutScroll.getChildAt(mi);
                        View mw = linearLayoutTouch.findViewById(R.id.check_line);
                        mw.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) linearLayoutTouch.findViewById(R.id.scroll_text);
                        textView.setTextColor(Color.parseColor("#FF4A7D"));
                        String targetUrl = UserContent.getUserContent(getContext()).getShopUrl();
                        String generateUrl = UrlUtil.generateUrl(targetUrl, menuList.get(mi).getUrl());
                        loadUrl(generateUrl);
                    }
                }
            }
        }
    }
}
