/*
 * Holds the home page data for the whole process, filled by one form POST to the getPage endpoint.
 * requestIndexPage drops calls while a request is in flight. On a response with code 0 it caches
 * adviser, popup, init, menu, first-page feed and bonus-title data, updates the skin, stores the
 * mobile-entrance flag, posts a UserChangeEvent, then hands the data to queued listeners and
 * empties the queue. A listener registered before data arrives is queued; one registered after
 * gets the cached value at once. clear() empties the cache and the queue.
 */
package com.pririfen.seller.home.index;

import android.text.TextUtils;

import app.http.call.ResultCall;
import app.http.call.ResultCallback;
import app.http.call.ServiceCreatorKt;

import com.pririfen.common.dvdhttp.bean.DVDFailureResult;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.bean.ListBean;
import com.pririfen.seller.bean.UserChangeEvent;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.seller.index.request.bean.DVDAdviserInfo;
import com.pririfen.seller.index.request.bean.IndexData;
import com.pririfen.seller.index.request.bean.IndexPageBean;
import com.pririfen.seller.index.request.bean.IndexPopInfo;
import com.pririfen.seller.index.request.bean.IndexRequestData;
import com.pririfen.seller.index.request.bean.InitInfo;
import com.pririfen.seller.index.request.bean.MenuInfo;
import com.pririfen.seller.skin.SkinManager;
import com.pririfen.seller.util.PreferenceUtil;
import com.google.gson.Gson;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整体首页数据管理器
 */
public class IndexDataManager {

    private static IndexDataManager instance;

    // 首页顾问数据
    private DVDAdviserInfo adviserInfo;

    // 首页功能区数据
    private MenuInfo menuInfo;

    // 首页第一页Feed流
    private IndexFeedItemData firstPage;

    // 首页弹窗数据
    private IndexPopInfo popInfo;

    // 首页启动初始数据
    private InitInfo initInfo;

    // 首页4周年弹窗标题
    private String popFourYearBonus;

    /**
     * Creates the single instance on first use. The null check is repeated under the lock so two
     * concurrent first calls still build only one instance.
     */
    public static IndexDataManager getInstance() {
        if (instance == null) {
            synchronized (IndexDataManager.class) {
                if (instance == null) {
                    instance = new IndexDataManager();
                }
            }
        }
        return instance;
    }

    public DVDAdviserInfo getAdviserInfo() {
        return adviserInfo;
    }

    /**
     * The type argument T decides which cached piece a listener receives. dispatchToListeners
     * reads it by reflection from the interface the listener's class implements.
     */
    public interface IndexDataListener<T extends IndexData> {
        void onNoData();
        void onData(T data);
    }

    /**
     * This is one queue shared by listeners of every data type, waiting for the next successful
     * response.
     */
    private List<IndexDataListener> listeners = new ArrayList<>();
    /**
     * The flag is false while a request is in flight. Both callback paths set it back to true.
     */
    private boolean requestAllowed = true;

    public void clear() {
        adviserInfo = null;
        initInfo = null;
        menuInfo = null;
        firstPage = null;
        popInfo = null;
        listeners.clear();
        // The bonus title is reset to an empty string rather than null.
        popFourYearBonus = "";
    }

    /**
     * 注册功能区数据监听器
     */
    public void registerMenuListener(IndexDataListener listener) {
        // The menu is delivered immediately if it is cached; otherwise the listener waits in the
        // shared queue for the next response.
        if (menuInfo == null) {
            listeners.add(listener);
        } else {
            //noinspection unchecked
            listener.onData(menuInfo);
        }
    }

    /**
     * 注册第一页Feed流数据监听器
     */
    public void registerFirstPageListener(IndexDataListener listener) {
        if (firstPage == null) {
            listeners.add(listener);
        } else {
            listener.onData(firstPage);
        }
    }

    /**
     * 批量弹窗标题
     */
    public String getPopFourYearBonus() {
        return popFourYearBonus;
    }

    public void requestIndexPage(final ResultCallback<IndexPageBean> callback) {
        if (!requestAllowed) {
            // A dropped call never invokes the callback it was given.
            return;
        }
        requestAllowed = false;

        Map<String, String> map = new HashMap<>();
        // The form field asks the server for the "skin" element, sent as a JSON array string.
        map.put("elements", "[\"skin\"]");

        ResultCall<IndexPageBean> call = ServiceCreatorKt.createService(CommonApplication.getAppContext(), IndexService.class).getIndexPage(map);
        call.enqueue(new ResultCallback<IndexPageBean>() {
            @Override
            public void onFailure(ResultCall<IndexPageBean> call, DVDFailureResult<IndexPageBean> result) {
                requestAllowed = true;
                callback.onFailure(call, result);
            }

            @Override
            public void onSuccess(ResultCall<IndexPageBean> call, IndexPageBean response) {
                requestAllowed = true;
                if (response == null) {
                    // For a null response, or a code other than 0, neither the callback nor the
                    // listeners are called, and queued listeners stay queued.
                    return;
                }
                if (response.getCode() == 0) {
                    IndexRequestData data = response.getData();
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getUserPosition())) {
                            UserChangeEvent event = new UserChangeEvent();
                            event.setUserPosition(data.getUserPosition());
                            EventBus.getDefault().post(event);
                        }
                        adviserInfo = data.getAdviserInfo();
                        popInfo = data.getIndexPopInfo();
                        initInfo = data.getInitInfo();

                        // This must run after initInfo is assigned, because applySkinUpdates reads
                        // it.
                        applySkinUpdates();

                        menuInfo = data.getMenuInfo();
                        firstPage = data.getPageFirst();
                        popFourYearBonus = data.getPopFourYearBouns();

                        PreferenceUtil.putUserString(CommonApplication.getAppContext(), "isShowMobileEntrance", data.getIsShowMobileEntrance());

                        dispatchToListeners();
                    } else {
                        // When the response has no data, each queued listener gets onNoData.
                        for (int i = 0;i < listeners.size();i++) {
                            listeners.get(i).onNoData();
                        }
                    }
                    // The queue is emptied after either branch, so each queued listener is
                    // notified once per code-0 response.
                    listeners.clear();
                    callback.onSuccess(call, response);
                }
            }
        });
    }

    private void dispatchToListeners() {
        for (int i = 0;i < listeners.size();i++) {
            // 匹配数据类型
            final Type[] genericInterfaces = listeners.get(i).getClass().getGenericInterfaces();
            for (final Type type : genericInterfaces) {
                if (type instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    if (actualTypeArguments.length > 0) {
                        // For example, a listener typed IndexDataListener<MenuInfo> receives
                        // menuInfo, even if it is null. Any type argument outside these five gets
                        // onNoData.
                        if (actualTypeArguments[0] == IndexFeedItemData.class) {
                            listeners.get(i).onData(firstPage);
                        } else if (actualTypeArguments[0] == IndexPopInfo.class) {
                            listeners.get(i).onData(popInfo);
                        } else if (actualTypeArguments[0] == MenuInfo.class) {
                            listeners.get(i).onData(menuInfo);
                        } else if (actualTypeArguments[0] == DVDAdviserInfo.class) {
                            listeners.get(i).onData(adviserInfo);
                        } else if (actualTypeArguments[0] == InitInfo.class) {
                            listeners.get(i).onData(initInfo);
                        } else {
                            listeners.get(i).onNoData();
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据Init接口数据来更新皮肤
     */
    private void applySkinUpdates() {
        // Skin updates are skipped when there is no init info or its list is empty.
        if (initInfo == null || CollectionUtils.isEmpty(initInfo.getList())) {
            return;
        }
        //noinspection unchecked
        List<ListBean> listBeans = initInfo.getList();
        for (ListBean listBean : listBeans) {
            if (listBean == null || TextUtils.isEmpty(listBean.getAction())) {
                continue;
            }
            switch (listBean.getAction()) {
                case "skin":
                    // 处理皮肤
                    String version = SkinManager.getInstance().getVersion();
                    // 解析数据
                    if (!listBean.getVersion().equals(version)) {
                        Gson gson = new Gson();
                        // The bean is copied into the skin service's ListBean type through a Gson
                        // round trip, which carries over fields whose JSON names match.
                        String json = gson.toJson(listBean);
                        com.pririfen.seller.dvdservice.skinservice.bean.ListBean bean = gson.fromJson(json, com.pririfen.seller.dvdservice.skinservice.bean.ListBean.class);
                        SkinManager.getInstance().updateSkinList(bean);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is a Retrofit service: each map entry becomes one URL-encoded form field of the POST
     * body.
     */
    interface IndexService {
        @FormUrlEncoded
        @POST("/api/mg/sale/index/getPage")
        ResultCall<IndexPageBean> getIndexPage(@FieldMap Map<String, String> map);
    }
}
