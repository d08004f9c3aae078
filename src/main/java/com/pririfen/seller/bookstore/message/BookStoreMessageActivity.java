/*
 * Shows the bookstore message list screen and turns the presenter's results into visible state:
 * refresh header, error panel, empty panel and clear button. onCreate registers for EventBus
 * account events, reads the push flag, binds the views and creates a MessagePresenter, which loads
 * data and calls back through onHttpSuccess and onHttpFailed. The presenter must be created after
 * initView, since it is handed the RecyclerView found there. Leaving by the back icon or back key
 * first lets a tracked MainActivity move to a target when the screen was opened from a push.
 */
package com.pririfen.seller.bookstore.message;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.ptr.PtrHeaderConfigurator;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStoreMessageActivity extends BaseActivity implements MessageView, View.OnClickListener{
    private ImageView cleanButton;
    /**
     * Intent extra key read in getExtras; a value equal to COME_FROM_PUSH marks a launch from a
     * push.
     */
    public static final String IS_PUSH = "isPush";
    public static final String COME_FROM_PUSH = "1";
    /**
     * Null when the extra is absent, which backToMainIfPush treats the same as not coming from a
     * push.
     */
    private String pushFlag;
    private RecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    /**
     * The same indicator instance is given to the refresh layout and read by RefreshHandler, so
     * the handler sees the live drag offsets.
     */
    private final PtrIndicator ptrIndicator = new PtrIndicator();
    private TextView errorTitleView;
    private TextView errorMsgView;
    private View errorView;
    private LinearLayout emptyView;
    private MessageController presenter;

    /**
     * Hides the error panel and restores its default no-network title, so the next failure starts
     * from a known state.
     */
    private void resetErrorView() {
        errorView.setVisibility(View.GONE);
        errorTitleView.setText(R.string.no_network_error);
        errorMsgView.setText("");
    }

    /**
     * Does nothing unless pushFlag equals COME_FROM_PUSH and a MainActivity instance is still
     * tracked; it is called just before finish() on both exit paths.
     */
    private void backToMainIfPush() {
        if (COME_FROM_PUSH.equals(pushFlag)) {
            MainActivity mainActivity = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.moveToTarget(5);
            }
        }
    }

    /**
     * Must run after setContentView, because it looks up every view this activity later uses.
     */
    private void initView() {
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95FFFFFF, true);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        cleanButton = findViewById(R.id.iv_clean_message);
        cleanButton.setOnClickListener(this);
        emptyView = findViewById(R.id.ll_empty_message);
        recyclerView = (RecyclerView) findChildView(R.id.rv_book_store_message);
        refreshLayout = findViewById(R.id.ptl_book_store_message);
        PtrHeaderConfigurator configurator = new PtrHeaderConfigurator(this);
        configurator.configure(refreshLayout);
        refreshLayout.setPtrIndicator(ptrIndicator);
        // The handler is attached after the custom indicator so drag checks read that indicator.
        configurator.setPtrHandler(new RefreshHandler());
        errorView = findViewById(R.id.il_book_store_message);
        errorTitleView = errorView.findViewById(R.id.tv_material_status_error_title);
        errorMsgView = errorView.findViewById(R.id.tv_material_status_error_msg);
        errorView.setOnClickListener(this);
    }

    /**
     * When the error panel is hidden this only shows a toast. When it is visible, which
     * onHttpFailed ensures before calling, the panel text is filled in place instead. Example:
     * errorMsg "timeout" with code 500 gives "timeout(500)", and an empty message uses the
     * formatted string resource with the code.
     */
    private void showErrorMessage(int errorCode, String errorMsg) {
        if (errorView == null || errorView.getVisibility() != View.VISIBLE) {
            ToastUtils.showLong(TextUtils.isEmpty(errorMsg)
                    ? ResourceUtils.getFormattedString(R.string.api_error_message_with_code, errorCode)
                    : errorMsg + "(" + errorCode + ")");
            return;
        }
        // With no active network the no-network title wins and the detail line is cleared,
        // whatever the server message was.
        if (!NetworkUtils.isActiveNetworkAvailable(EssentialManager.getInstance().getAppContext())) {
            errorTitleView.setText(R.string.no_network_error);
            errorMsgView.setText(null);
        } else {
            String message = TextUtils.isEmpty(errorMsg)
                    ? ResourceUtils.getFormattedString(R.string.api_error_message_with_code, errorCode)
                    : errorMsg + "(" + errorCode + ")";
            errorTitleView.setText(R.string.default_error);
            errorMsgView.setText(message);
        }
    }

    /**
     * Animates alpha from 0 to 1 over 500 ms; it does not change visibility, so callers set
     * VISIBLE themselves.
     */
    private void fadeIn(View shownView) {
        AnimatorSet animatorSet = new AnimatorSet();
        //alpha 透明度
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(shownView, "alpha", 0f, 1f).setDuration(500);

        animatorSet.playTogether(objAnimator);
        animatorSet.start();
    }

    /**
     * Getter Activity Extras
     */
    public void getExtras() {
        this.pushFlag = getIntent().getStringExtra(IS_PUSH);
    }

    /**
     * Decides when a pull may start a refresh and forwards a started refresh to the presenter.
     */
    private class RefreshHandler extends PtrDefaultHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // An empty list always allows a pull, so the user can retry even with nothing to
            // scroll.
            if (presenter.isListEmpty()) {
                return true;
            }
            // Otherwise the drag must be more vertical than horizontal and the list must be
            // scrolled to its top; the default check is run against recyclerView rather than the
            // passed content view.
            return ptrIndicator.getOffsetY() > Math.abs(ptrIndicator.getOffsetX())
                    && super.checkCanDoRefresh(frame, recyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            presenter.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                backToMainIfPush();
                finish();
                break;
            case R.id.iv_clean_message:
                presenter.showClearConfirm();
                break;
            case R.id.il_book_store_message:
                // Tapping the error panel retries from the first page.
                presenter.refresh();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store_message);
        // Registering only when not yet registered avoids EventBus rejecting a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The extras must be read before any exit path can call backToMainIfPush.
        getExtras();
        initView();
        presenter = new MessagePresenter(this, recyclerView, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHttpFailed(int errorCode, String errorMsg) {
        // Ends the pull-to-refresh animation whether or not the request came from a pull.
        refreshLayout.refreshComplete();
        // The presenter passes a message only for first-page failures, so failures while loading
        // later pages hide the error panel and leave the list as it is.
        if (!TextUtils.isEmpty(errorMsg)) {
            errorView.setVisibility(View.VISIBLE);
            showErrorMessage(errorCode,errorMsg);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuccess(boolean isEmpty) {
        refreshLayout.refreshComplete();
        // A success hides any earlier error panel before the empty or filled state is shown.
        resetErrorView();
        // An empty result hides the clear button and fades in the empty panel; otherwise the clear
        // button fades in and the empty panel is hidden.
        if (isEmpty) {
            cleanButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            fadeIn(emptyView);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
            fadeIn(cleanButton);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back icon and is consumed here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backToMainIfPush();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because the presenter may start a refresh that touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(AccountDataChangedEvent accountDataChangedEvent) {
        presenter.onAccountChanged(accountDataChangedEvent);
    }
}
