/*
 * Base fragment that keeps its root view across view re-creation and sends POST requests carrying
 * the user's session key. Each request's start, success and failure goes to an overridable hook,
 * and the int that hook returns is passed to showPage. Subclasses supply initView, initData and
 * setListener, which run only when the root view is first built. The child bridge map is created
 * in onCreate, so getBridge and addChildBridges need that to have run. Lazily loaded user content
 * supplies the session key for both requests and started activities.
 */
package com.pririfen.seller.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.interfaces.ICommonViewAcceptor;
import com.pririfen.seller.interfaces.IEventBridge;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.part.ContentPage;
import com.pririfen.seller.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a generic Fragment
 */
public abstract class BaseNormalFragment extends Fragment implements IEventBridge {

    /**
     * Built on the first onCreateView and returned again on later calls, so the three setup hooks
     * run once per fragment instance.
     */
    private View view;
    /**
     * True between onResume and onDestroyView; subclasses read it through canFresh().
     */
    private boolean canFresh;
    public boolean onLoadHeardCreate=false;
    public boolean toLoadHeardResume=false;
    /**
     * Child event bridges keyed by id; null until onCreate runs.
     */
    private Map<Long, IEventBridge> childBridges;

    /**
     * 上下文
     */
    protected Context context;
    /**
     * activity
     */
    protected Activity mActivity;
    protected ContentPage contentPage;
    protected IEventBridge parentBridge;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Map<Long, IEventBridge> getChildBridges() {
        return childBridges;
    }

    public IEventBridge getBridge(Long key) {
        return childBridges.get(key);
    }

    /**
     * A later put with the same key replaces the earlier bridge.
     */
    public synchronized void addChildBridges(long key, IEventBridge value) {
        childBridges.put(key, value);
    }

    @Override
    public void setParent(IEventBridge bridge) {
        parentBridge = bridge;
    }

    public ContentPage getContentPage() {
        return contentPage;
    }

    /**
     * Set only when the host activity implements the acceptor interface; otherwise it stays null.
     */
    private ICommonViewAcceptor commonViewAcceptor;

    public ICommonViewAcceptor getCommonViewAcceptor() {
        return commonViewAcceptor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is the host activity, read here in onCreate.
        context = getActivity();
        FragmentActivity activity = getActivity();
        if (activity instanceof ICommonViewAcceptor) {
            commonViewAcceptor = (ICommonViewAcceptor) activity;
        }
        childBridges = new HashMap<>();

        onLoadHeardCreate=false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // A re-created view gets the cached root back after ViewUtil.release; initView, initData
        // and setListener are not repeated.
        if (view == null) {
            view = initView();
            initData();
            setListener();
        } else {
            ViewUtil.release(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        canFresh = true;
    }

    @Override
    public void onDestroyView() {
        canFresh = false;
        super.onDestroyView();
    }

    /**
     * The request is committed before onHttpStart runs, so the start state is shown right after
     * dispatch and the callbacks later show the success or failure state. The action int comes
     * back unchanged, so one subclass can tell several requests apart.
     */
    protected final void sendPost(RequestParams params, final String url, final int action) {
        // The user content is loaded on first use and then shared with addSessKeyToIntent.
        if (userContent == null) userContent = UserContent.getUserContent(getActivity());

        String sessKey = userContent.getSessKey();
        new PostHttpRequest(url, sessKey, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int state = onHttpSuccess(url, response, action);
                showPage(state);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                int state = onHttpFailure(url, error.getMessage(), action);
                showPage(state);
            }
        }).put(params).commit();
        int state = onHttpStart(url, action);
        showPage(state);
    }

    protected int onHttpStart(String url, int action) {
        return 0;
    }

    /**
     * The default failure hook shows a toast and returns 0. Like the other default hooks, the base
     * showPage does nothing with that value.
     */
    protected int onHttpFailure(String url, String msg, int action) {
        CommonUtil.toastError(context, "网络堵塞,请稍后重试");
        return 0;
    }

    protected int onHttpSuccess(String url, String response, int action) {
        return 0;
    }

    protected void showPage(int state) {
    }

    protected abstract View initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Both launch paths add the session key before starting, so the target activity can read it
     * from the SESSKEY extra.
     */
    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        addSessKeyToIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(@NonNull Intent intent) {
        addSessKeyToIntent(intent);
        super.startActivity(intent);
    }

    /**
     * Package-private and set lazily; both sendPost and addSessKeyToIntent use it.
     */
    UserContent userContent;

    /**
     * The extra is added only when the key is non-empty; otherwise the intent goes out unchanged.
     */
    private void addSessKeyToIntent(@NonNull Intent intent) {
        if (userContent == null) userContent = UserContent.getUserContent(getActivity());

        String sessKey = userContent.getSessKey();
        if (!TextUtils.isEmpty(sessKey))
            intent.putExtra("SESSKEY", sessKey);
    }

    protected boolean canFresh() {
        return canFresh;
    }
}
