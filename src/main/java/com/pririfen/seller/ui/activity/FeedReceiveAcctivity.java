/*
 * Shows a paged list of praise, comment and system messages in a pull-to-refresh list. initData
 * and pull-down call getList with null cursors, and pull-up passes the three last-id cursors that
 * toView stored from earlier pages. getList sends one request with inline callbacks. An empty page
 * goes to showEmpty; a non-empty one goes to toView, which moves the cursors and then builds or
 * extends the adapter. The list's pull mode changes with the results: only pull-up at first, both
 * directions once data arrives, and only pull-down after an empty result.
 */
package com.pririfen.seller.ui.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.lanvovio.templibrary.c.a.f;
import com.lanvovio.templibrary.c.a_2;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.community.ReceiveBean;
import com.pririfen.seller.bean.community.ReceiveBody;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.mvp.view.IShowDefaultView;
import com.pririfen.seller.mvp.view.IShowViewOrActivity;
import com.pririfen.seller.ui.adapter.ReceiveAdapter;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.BnDateUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息相关
 */
public class FeedReceiveAcctivity extends BranchWithTitleActivity implements IShowDefaultView<ReceiveBean>, IShowViewOrActivity, PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView pull_refresh_list;
	private ReceiveAdapter receiveAdapter;
	/**
	 * These are paging cursors: the messageId of the last comment, praise and system message
	 * received, sent back on pull-up to fetch older items. Each stays null until a page containing
	 * that type arrives, and it is only ever overwritten by a non-null id.
	 */
	@Nullable
	private String lastCommentId;
	@Nullable
	private String lastPraiseId;
	@Nullable
	private String lastMessageId;
	/**
	 * Loading layout of the end the user pulled, set by the pull handlers and cleared by
	 * hiddeLoading after it stamps the refresh time; it stays null for the load started by
	 * initData.
	 */
	@Nullable
	private ILoadingLayout iLoadingLayout;


	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
			case R.id.ic_titlebar_backup:
				finish();
				break;
		}
	}

	/**
	 * Enters the loading state and sends one request; three null cursors ask for the newest page.
	 */
	public void getList(String lastCommentId, String lastPraiseId, String lastMessageId) {
		showLoading();
		FilterCodeDispatcherImp<ReceiveBean> mIHttpDispatcherFilter = new FilterCodeDispatcherImp<ReceiveBean>(this, ReceiveBean.class) {
			@Override
			public boolean interceptCorrect(@NonNull IFilterCodeCotainer<ReceiveBean> mIFilterCodeCotainer) {
				// A success code with no parsed bean or no data is turned into an error: the
				// result is set to -1 and the container gets an error message.
				if (mIFilterCodeCotainer.resultCode() == 0 && (mIFilterCodeCotainer.getParsedBean() == null || mIFilterCodeCotainer.getParsedBean().data == null)) {
					setResult(-1);
					mIFilterCodeCotainer.setError("数据出问题了");
					return false;
				}
				return false;
			}

			@Override
			public void afterCorrect(@NonNull IFilterCodeCotainer<ReceiveBean> mIFilterCodeCotainer) {
				List<ReceiveBody> list;
				list = mIFilterCodeCotainer.getParsedBean().data.list;
				hiddeLoading();
				// An empty page goes to showEmpty instead of toView, so the stored cursors keep
				// their previous values.
				if (DVDCollections.isEmpty(list)) {
					showEmpty();
					return;
				}
				// This is decided from this call's arguments, not the fields. Pull-down and
				// initData pass three nulls, so the adapter list is cleared and replaced, while a
				// pull-up with any cursor set appends.
				boolean isFirst = TextUtils.isEmpty(lastCommentId) && TextUtils.isEmpty(lastPraiseId) && TextUtils.isEmpty(lastMessageId);
				toView(isFirst, mIFilterCodeCotainer.getParsedBean());

			}

		};

		String url = "http://app.shop.example/api/fresh/messagelistV2?format=json";
		// Asks for up to 20 items with history set to 1 and the three cursors, and passes the
		// activity's hash code as the last argument.
		a_2.a(url, mIHttpDispatcherFilter, f.c()
				.a("last_comment_id", lastCommentId)
				.a("last_praise_id", lastPraiseId)
				.a("last_message_id", lastMessageId)
				.a("history", "1")
				.a("limit", "20")
				.a(), this.hashCode());
	}

	@Override
	public void onPullDownToRefresh(@NonNull PullToRefreshBase<ListView> refreshView) {
		// Takes only the start (header) layout, so hiddeLoading labels the end that was pulled
		// down.
		iLoadingLayout = refreshView.getLoadingLayoutProxy(true, false);
		getList(null, null, null);
	}

	@Override
	public void onPullUpToRefresh(@NonNull PullToRefreshBase<ListView> refreshView) {
		BLog.log("lastComm:" + lastCommentId + "||" + "lastPraise:" + lastPraiseId);
		iLoadingLayout = refreshView.getLoadingLayoutProxy(false, true);
		getList(lastCommentId, lastPraiseId, lastMessageId);
	}

	@Override
	protected void setListener() {
		titleBar.setChildOnClickListener(this);
		pull_refresh_list.setOnRefreshListener(this);
	}

	@Override
	protected View createSuccessView() {
		View view = View.inflate(getBaseContext(), R.layout.layout_polltorefrushlistview, null);
		pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// Until data arrives only pull-up is enabled; toView switches the mode to BOTH and
		// showEmpty to PULL_FROM_START.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		return view;
	}

	@Override
	protected View createEmptyView() {
		View view = View.inflate(this, R.layout.item_nocontent_comm_newnotify, null);
		return view;
	}

	@Override
	protected void initData() {
		titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
		titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
		titleBar.tv_titlebar_title.setText("我的消息");

		getList(null, null, null);
	}

	@Override
	public void showEmpty() {
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// With pages already shown, an empty result means there are no more items, so the adapter
		// shows its end marker; with nothing shown yet the empty page is displayed instead.
		if (receiveAdapter != null) {
			receiveAdapter.setShowEnd(true);
			receiveAdapter.notifyDataSetChanged();
		} else {
			showPage(8);
		}
	}

	@Override
	public void showError(@Nullable String msg) {
		// Null messages are ignored, and an error only changes the page when no adapter exists
		// yet, so earlier results stay visible.
		if (msg == null) return;
		if (receiveAdapter == null) {
			showPage(8);
		}
	}

	@Override
	public void toView(boolean firstPage, @NonNull ReceiveBean result) {
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		String lastPraise = getLastId(result, 1);
		String lastComm = getLastId(result, 2);
		String mLastMessageId = getLastId(result, 3);//上次获取到的系统消息id
		// A cursor moves only when this page contains that type. For example, a page holding
		// praises and comments but no system messages updates lastPraiseId and lastCommentId and
		// keeps lastMessageId from the previous page.
		if (lastPraise != null) {
			lastPraiseId = lastPraise;
		}
		if (lastComm != null) {
			lastCommentId = lastComm;
		}

		if (mLastMessageId != null) {
			lastMessageId = mLastMessageId;
		}
		// The first successful response builds the adapter on its own list. Later responses reuse
		// the adapter's list, clearing it first when the response is a first page.
		if (receiveAdapter == null) {
			receiveAdapter = new ReceiveAdapter(result.getData().getList(), this, this);
			receiveAdapter.setmActivity(this);
			pull_refresh_list.setAdapter(receiveAdapter);
		} else {
			// 1.获取旧的list
			List<ReceiveBody> list = receiveAdapter.getList();
			// A null adapter list is replaced by an empty one so addAll has a target.
			list = (list == null) ? new ArrayList<ReceiveBody>() : list;
			// 2.判读是否是第一页
			if (firstPage)
				list.clear();
			// 3.添加新数据
			list.addAll(result.getData().getList());
			// 4.赋值
			receiveAdapter.setList(list);
			// 5.刷新
			receiveAdapter.notifyDataSetChanged();
		}
	}


	/***
	 * @param animation 消息类型，1点赞，2评论，3系统消息
	 */
	@Nullable
	public String getLastId(@Nullable ReceiveBean mReceiveBean, int animation) {
		// Scans from the end so the last match in the page wins: for types [1,2,1,3] and type 1 it
		// returns the messageId at index 2. It returns null for a null bean, data or list, or when
		// no item has that type.
		String last = null;
		if (mReceiveBean != null && mReceiveBean.data != null && mReceiveBean.data.list != null) {
			List<ReceiveBody> mReceiveBodys = mReceiveBean.data.list;
			if (mReceiveBodys.size() > 0) {
				for (int i = mReceiveBodys.size() - 1; i >= 0; i--) {
					ReceiveBody bean = mReceiveBodys.get(i);
					if (bean.messageType == animation) {
						last = bean.messageId;
						break;
					}
				}
			}
		}

		return last;
	}

	@Override
	public void showLoading() {
		setPageState(3);
	}

	@Override
	public void hiddeLoading() {
		// Ends the pull animation and stamps the current time on the pulled end's label, then
		// clears the proxy so the next load only labels the end pulled for it.
		pull_refresh_list.onRefreshComplete();
		if (iLoadingLayout != null) {
			String datetime = BnDateUtils.getNowDateStr(this);
			iLoadingLayout.setLastUpdatedLabel(datetime);
			iLoadingLayout = null;
		}
		setPageState(2);
	}
}
