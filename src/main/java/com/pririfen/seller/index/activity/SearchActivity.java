/*
 * Runs the home search screen: it shows hot words fetched from the server, a locally stored search
 * history and, while the user types, keyword suggestions, then sends a chosen term to
 * SearchGoodsActivity. onCreate builds the views, reads the launch extras and the cached hint, and
 * fires loadHotWords. Until that request answers, hotWordsPending keeps textListener from
 * switching between the hot/history panel and the suggestion list. Terms are recorded through
 * SearchGoodsBean, then either a HotCommand runs through DVDCommandFactory or toResultActivity
 * opens the result page and schedules delayClearInput. The alarm receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.pririfen.seller.index.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.bean.HotCommand;
import com.pririfen.seller.bean.SearchClassify;
import com.pririfen.seller.bean.SearchGoodsBean;
import com.pririfen.seller.bean.SearchHistoryBean;
import com.pririfen.seller.bean.SearchKeyWordBean;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.home.search.SearchHistoryAdapter;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.search.HotWordsData;
import com.pririfen.seller.httpV3.model.search.HotWordsItem;
import com.pririfen.seller.httpV3.model.search.HotWordsReceive;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.receiver.AlarmBroadCastReceiver;
import com.pririfen.seller.template.view.SaleRemindDialog;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.SearchGoodsActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.fragment.search.SearchCallback;
import com.pririfen.seller.ui.fragment.search.SearchRequester;
import com.pririfen.seller.ui.view.AutoView;
import com.pririfen.seller.ui.view.SearchScrollView;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.view.ListDividerDecoration;
import com.pririfen.seller.view.SimpleTextView;
import com.pririfen.seller.web.SearchClassifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Container that refreshHistory hides when the stored history list is empty.
	 */
	private LinearLayout historyLayout;
	/**
	 * loadHotWords appends one SimpleTextView per hot word here; nothing in this class removes
	 * earlier buttons.
	 */
	private AutoView hotSearchView;

	/**
	 * 搜索历史记录菜单项
	 */
	private AutoView historyView;
	private TextView toSearchButton;
	private TextView removeHistoryButton;
	private ImageView leftImage;
	/**
	 * Command tied to the hot hint. initView restores it from preferences and loadHotWords
	 * replaces it. An empty-input submission that uses it sets it back to null.
	 */
	private HotCommand searchCommand;
	/**
	 * Created on demand by refreshHistory and the save methods. onResume nulls it, so a fresh
	 * instance is built on every resume.
	 */
	private SearchGoodsBean goodsSearchBean;
	/**
	 * Text that an empty-input submission searches for; the empty string means there is no hint
	 * search. DelayClearInputThread resets it to "".
	 */
	private String hotHint = "";

	/**
	 * 是否由结果页启动（启动参数 isResultStart）
	 */
	private boolean resultStart = false;

	/**
	 * Reads classifyList directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private com.pririfen.seller.adapter.delegate.SingleLayoutAdapter classifyAdapter;
	/**
	 * Only appended to, from the hot-word response.
	 */
	private ArrayList<SearchClassify> classifyList = new ArrayList<SearchClassify>();

	/**
	 * Built once, then registered on each resume and unregistered on each pause.
	 */
	private AlarmBroadCastReceiver alarmReceiver;
	/**
	 * Set visible only when the hot-word response has code 0, even if its data is null.
	 */
	RelativeLayout hotWordsLayout;
	/**
	 * Shown only when the response carries at least one hot word; hidden on failure, an error code
	 * or null data.
	 */
	private LinearLayout hotTitleLayout;
	// 删除关键字按键
	ImageView deleteImage;

	/**
	 * Filled by keyWordsCallback with suggestion keywords for the typed text. It backs the
	 * ListView main_search_lv.
	 */
	SearchHistoryAdapter historyAdapter;
	SearchHistoryAdapter.OnSearchItemClickListener historyListener = new SearchHistoryAdapter.OnSearchItemClickListener() {
		@Override
		public void onItemClick(String text) {
			// Tapping a suggestion records it in history before opening the result page for it.
			saveHistory(text);
			toResultActivity(text, true);
		}
	};

	SearchCallback<SearchKeyWordBean> keyWordsCallback = new SearchCallback<SearchKeyWordBean>() {
		@Override
		public void onLoadingChanged(boolean isLoading) {
		}

		@Override
		public void onResult(SearchKeyWordBean result) {
			// A response without data leaves the previous suggestions on screen.
			if(result.getData() == null){
				return;
			}
			historyAdapter.setItems(((SearchKeyWordBean.Data) result.getData()).getKeywords());
		}
	};


	/**
	 * Holds the hot-word and history panels; textListener shows either this view or
	 * resultListLayout, never both.
	 */
	private SearchScrollView scrollView;
	/**
	 * True until a loadHotWords callback runs, on success or failure. While it is true,
	 * textListener returns at once. Neither callback calls textListener, so the panels next change
	 * on a later text change or resume.
	 */
	private boolean hotWordsPending=true;
	private EditText searchEdit;

	/**
	 * 首次显示页面时不弹出键盘，之后每次 onResume 都弹出键盘
	 */
	private boolean firstResume = true;

	private class ItemClickLisener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

		}
	}

	class DelayClearInputThread implements Runnable{
		@Override
		public void run() {
			hotHint = "";
			searchEdit.setText("");
			searchEdit.setHint("请输入商品名称");
		}
	}

	/**
	 * 热门搜索跳转
	 * @param item
	 */
	private void searchWithView(SimpleTextView item){
		// The item's text is recorded even when its command is run below instead of a search.
		saveHistoryWithCommand(item.getText().toString(), item.label, item.hotCommand);
		// With empty input, an item carrying command content runs that command instead of
		// searching. A null command, or checkAppUpdate(true) returning false, stops here with no
		// search at all.
		if(TextUtils.isEmpty(searchEdit.getText())){
			if(item.hotCommand == null || TextUtils.isEmpty(item.hotCommand.getContent())){
				toResultActivity(item.getText().toString(), true);
				return ;
			}else if(item.hotCommand.getContent() != null){
				DVDCommand command = DVDCommandFactory.createCommand(this, item.hotCommand.getContent());
				if(command == null || !command.checkAppUpdate(true)){
					return ;
				}
				command.executeCommand();
				searchEdit.setText("");
			}
		}else{
			toResultActivity(item.getText().toString(), true);
		}
	}

	private void refreshHistory() {
		// refreshHistory rebuilds the bean under this key whenever onResume has nulled it.
		if (goodsSearchBean == null) {
			goodsSearchBean = new SearchGoodsBean(this,
					"SearchBean:com.pririfen.seller.index.activity.SearchActivity");
		}
		List<SearchHistoryBean> beans = goodsSearchBean.getSearchList();
		// Hands the stored entries to historyView together with the argument 10.
		historyView.setHistoryItems(beans, 10);
		historyLayout
				.setVisibility(CollectionUtils.isEmpty(beans) ? View.GONE
						: View.VISIBLE);
	}

	private void registerAlarmReceiver() {
		// The receiver and its listener are created only once. Each call still registers for
		// "alarm_action", so calls must stay paired with onPause's unregister.
		if (alarmReceiver == null) {
			alarmReceiver = new AlarmBroadCastReceiver();
			alarmReceiver.setOrderAlarmListener(new AlarmBroadCastReceiver.OrderAlarmListener() {

				@Override
				public void onAlarm(AlarmTimeLimitDb timeLimitDb) {
					// Alarms show a dialog only while the receiver is registered, that is between
					// onResume and onPause.
					SaleRemindDialog.showAlarmDialog(SearchActivity.this, timeLimitDb);
				}
			});
		}
		// 动态注册广播接收器
		LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver,
				new IntentFilter("alarm_action"));
	}

	/**
	 * Asynchronous call; both callbacks change views and clear hotWordsPending.
	 */
	private void loadHotWords(){
		ApiRequest request = new ApiRequest("/mg/sale/search/getHotwords");
		ApiHttpManager.sendAsync(request, HotWordsReceive.class,
				new ApiHttpManager.ApiCallback<HotWordsReceive>() {
					@Override
					public void onFailure(ApiResponse result) {
						hotTitleLayout.setVisibility(View.GONE);
						// The failure toast appears only when the response carries data to read an
						// error message from.
						if(result.getData() != null){
							ToastUtils.showLong(ApiErrorHelper.getErrorMessage(result));
						}
						hotWordsPending=false;
					}

					@Override
					public void onSuccess(HotWordsReceive result) {
						if(result.getCode() == 0){
							if(result.getData() != null){
								List<SearchClassify> lists = ((HotWordsData) result.getData()).getButtonsInfo();
								if(!CollectionUtils.isEmpty(lists)){
									// Categories are appended, so a repeated load would add
									// duplicates. notifyDataSetChanged runs only when something
									// was added.
									classifyList.addAll(lists);
									classifyAdapter.notifyDataSetChanged();
								}
								if(!TextUtils.isEmpty(result.getData().getSearchboxHotwords())){
									// The hint is applied only when it differs from the cached
									// value; when they match, initView has already set it from
									// preferences.
									if(!TextUtils.equals(PreferenceUtil.getUserString(SearchActivity.this, "search_hot_history", ""), result.getData().getSearchboxHotwords())){
										hotHint = result.getData().getSearchboxHotwords();
										searchEdit.setHint(result.getData().getSearchboxHotwords());
									}
									// The command is cached as JSON so initView can restore it on
									// the next launch; an empty string records that no command is
									// attached.
									if(result.getData().getSearchCommand() != null){
										searchCommand = result.getData().getSearchCommand();
										PreferenceUtil.putUserString(SearchActivity.this, "search_hot_history_command", GsonUtil.getGson().toJson(result.getData().getSearchCommand()));
									}else{
										PreferenceUtil.putUserString(SearchActivity.this, "search_hot_history_command", "");
									}
									PreferenceUtil.putUserString(SearchActivity.this, "search_hot_history", result.getData().getSearchboxHotwords());
								}else{
									// The server sent no hint: the hint state and its cached text
									// are cleared, and the default prompt returns.
									hotHint="";
									PreferenceUtil.putUserString(SearchActivity.this, "search_hot_history", "");
									searchEdit.setHint("请输入商品名称");
								}
								List<HotWordsItem> wordsItems = ((HotWordsData) result.getData()).getList();
								if ((wordsItems != null)
										&& (wordsItems.size() > 0)) {
									hotTitleLayout.setVisibility(View.VISIBLE);
									for (HotWordsItem tw : wordsItems) {
										final SimpleTextView button = new SimpleTextView(
												SearchActivity.this);
										if (!TextUtils.isEmpty(tw.getColorType())) {
											try {
												String c = tw.getColorType();
												// A value like "0xff3366" becomes "#ff3366" for
												// Color.parseColor. An unparsable value is logged
												// and the button keeps its default text color.
												if (c.contains("0x")) {
													c = "#" + c.replace("0x", "");
												}
												button.setTextColor(Color
														.parseColor(c));
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// Opaque gray used when no color type is given.
											button.setTextColor(0xff666666);
										}
										button.setText(tw.getName());
										button.setClickable(true);
										button.setTextSize(14);
										button.setMaxEms(8);
										button.setEllipsize(TextUtils.TruncateAt.END);
										button.setMaxLines(1);
										tw.getUrl();
										// The color type string and the command travel with the
										// button so saveHistoryWithCommand can store them with the
										// text.
										button.label = tw.getColorType();
										button.hotCommand = tw.getCommand();
										button.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final SimpleTextView item = (SimpleTextView) v;
												UmengUtil.onEventByResId(SearchActivity.this,
														R.string.um_home_search_hot_count);
												// The clear is scheduled 2000 ms ahead, so
												// searchWithView still sees the current input when
												// it chooses between running the command and
												// searching.
												delayClearInput();
												saveHistoryWithCommand(item.getText().toString(), item.label, item.hotCommand);
												searchWithView(item);
											}
										});
										hotSearchView.addView(button);
									}
								} else {
									hotTitleLayout.setVisibility(View.GONE);
								}
							}else{
								hotTitleLayout.setVisibility(View.GONE);
							}
							// Shown for any code-0 response, with or without hot words.
							hotWordsLayout.setVisibility(View.VISIBLE);
						}else{
							hotTitleLayout.setVisibility(View.GONE);
							if(result.getData() != null){
								ToastUtils.showLong(result.getData().getMsg());
							}
						}
						// Reached on both the success and error-code branches, so textListener
						// starts working after any answer.
						hotWordsPending=false;
					}
				});
	}

	private void saveHistory(String savestr) {
		// Only the empty string is rejected; whitespace is not trimmed here.
		if (savestr.length() <= 0) {
			return;
		}
		if (goodsSearchBean == null) {
			goodsSearchBean = new SearchGoodsBean(this,
					"SearchBean:com.pririfen.seller.index.activity.SearchActivity");
		}
		goodsSearchBean.addHistory(this, savestr);
		refreshHistory();
	}

	private void saveHistoryWithCommand(String savestr, String label, HotCommand hotCommand){
		// Same as saveHistory, but also stores a label and command. History items later pass
		// through searchWithView, which reads item.hotCommand.
		if (savestr.length() <= 0) {
			return;
		}
		if (goodsSearchBean == null) {
			goodsSearchBean = new SearchGoodsBean(this,
					"SearchBean:com.pririfen.seller.index.activity.SearchActivity");
		}
		goodsSearchBean.addHistoryWithCommand(this, savestr, label, hotCommand);
		refreshHistory();
	}

	/**
	 * Set in initData; onClick checks it for null before hiding the keyboard.
	 */
	InputMethodManager inputMethodManager;

	private void showKeyboard() {
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		// Focus is requested first because showSoftInput acts on the view that holds focus.
		searchEdit.requestFocus();
		// The keyboard is requested 700 ms later on the UI thread, after focus has been
		// requested.
		searchEdit.postDelayed(new Runnable() {
			public void run() {
				inputMethodManager.showSoftInput(searchEdit, 0);
			}
		}, 700);
	}

	private void initData() {
		// Must run after initView, since searchEdit is read here to get a context.
		resultStart = getIntent().getBooleanExtra("isResultStart", false);
		inputMethodManager = (InputMethodManager) searchEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Panel holding the suggestion list.
	 */
	private RelativeLayout resultListLayout;


	/*
	 * 初始化组件
	 */
	private void initView() {
		StatusBarUtil.setStatusBarColor(getWindow(), 0xfff2f2f2, true);
		historyLayout = findViewById(R.id.id_index_search_lny);
		hotTitleLayout = findViewById(R.id.ll_title_hot);
		RecyclerView classifyRv = findViewById(R.id.rv_search_classify);
		// Each row shows only the category name.
		classifyAdapter = new com.pririfen.seller.adapter.delegate.SingleLayoutAdapter<SearchClassify>(SearchActivity.this, R.layout.search_classify_layout, classifyList) {
			@Override
			protected void convertItem(CommonViewHolder holder, SearchClassify searchClassify, int pos) {
				holder.setText(R.id.tv_classify_name, searchClassify.getName());
			}
		};
		classifyAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
				//友盟埋点
				UmengUtil.onEventByResId(SearchActivity.this, R.string.um_home_search_all_count);
				// A category without command content opens SearchClassifyActivity. A command that
				// cannot be built, or that fails checkAppUpdate(false), falls back to the same
				// screen.
				HotCommand hotCommand = classifyList.get(pos).getCommand();
				if(hotCommand == null || TextUtils.isEmpty(hotCommand.getContent())){
					Intent intent = new Intent(SearchActivity.this, SearchClassifyActivity.class);
					startActivity(intent);
				}else{
					DVDCommand command = DVDCommandFactory.createCommand(SearchActivity.this, hotCommand.getContent());
					if(command == null || !command.checkAppUpdate(false)){
						Intent intent = new Intent(SearchActivity.this, SearchClassifyActivity.class);
						startActivity(intent);
					}else{
						command.executeCommand();
					}
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
				return false;
			}
		});
		classifyRv.setLayoutManager(new LinearLayoutManager(this));
		classifyRv.addItemDecoration(new ListDividerDecoration(SearchActivity.this, LinearLayoutManager.VERTICAL, ScreenUtils.dpToPx(1.0F), getResources().getColor(R.color.line)));
		classifyRv.setAdapter(classifyAdapter);

		resultListLayout = findViewById(R.id.main_search_list_rly);
		ListView listView = findViewById(R.id.main_search_lv);
		listView.setAdapter(historyAdapter = new SearchHistoryAdapter(this,
				historyListener));
		searchEdit = findViewById(R.id.search_edittext);
		// The cached hint and command from the last successful load let an empty submission work
		// before the network answers.
		String s = PreferenceUtil.getUserString(SearchActivity.this, "search_hot_history", "");
		if(!TextUtils.isEmpty(s)){
			hotHint = s;
			searchEdit.setHint(s);
		}
		String command = PreferenceUtil.getUserString(SearchActivity.this, "search_hot_history_command", "");
		if(!TextUtils.isEmpty(command)){
			searchCommand = GsonUtil.getGson().fromJson(command, HotCommand.class);
		}
		toSearchButton = findViewById(R.id.search_right_tosearch);
		hotSearchView = findViewById(R.id.search_hot_search);
		historyView = findViewById(R.id.av_history_search);
		historyView.setAutoItemClickInterface(new AutoView.AutoItemClickListener() {
			@Override
			public void onItemClick(SimpleTextView item) {
				// A history click records the item again, so it moves through
				// addHistoryWithCommand, and then schedules the 2-second clear.
				saveHistoryWithCommand(item.getText().toString(), item.label, item.hotCommand);
				searchWithView(item);
				delayClearInput();
			}
		});
		removeHistoryButton = findViewById(R.id.search_first_remove);
		leftImage = findViewById(R.id.search_left_image);
		hotWordsLayout = findViewById(R.id.activity_search_hot_words);
		deleteImage = findViewById(R.id.search_text_del);
		scrollView = findViewById(R.id.search_scroll);
		TextView guideEditText = findViewById(R.id.et_guide_edittext);
		listView.setOnItemClickListener(new ItemClickLisener());
	}

	/**
	 * 监听器
	 */
	private void setListener() {
		// Every phase of a text change re-runs textListener. Only afterTextChanged asks for
		// suggestions, once per edit. onCreate attaches this watcher after setting the editName
		// text, so that text triggers neither call.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				textListener();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				textListener();
			}

			@Override
			public void afterTextChanged(Editable s) {
				textListener();
				keyWordsRequst();
			}
		});
		searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// A hardware Enter key acts only on key down; its key up is consumed.
						if ((null != event) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								&& (event.getAction() != KeyEvent.ACTION_DOWN)) {
							return true;
						}
						// Empty input with a cached command and a non-empty hint runs the command
						// instead of searching. searchCommand is dropped whether or not the
						// command ran, so later submissions fall through to the text or hint
						// branches.
						if(TextUtils.isEmpty(searchEdit.getText()) && searchCommand != null && !TextUtils.isEmpty(hotHint)){
							if(searchCommand.getContent() != null){
								DVDCommand command = DVDCommandFactory.createCommand(SearchActivity.this, searchCommand.getContent());
								if(command != null && command.checkAppUpdate(true)){
									command.executeCommand();
									searchEdit.setText("");
								}
							}
							delayClearInput();
							searchCommand = null;
							return true;
						}
						// 3 is EditorInfo.IME_ACTION_SEARCH; a hardware Enter is also accepted.
						if ((actionId == 3)
								|| ((null != event) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							if (searchEdit.getText() != null) {
								// The trimmed text decides whether to search, but the untrimmed
								// text is saved and searched.
								if (trimInnerSpaceStr(searchEdit.getText().toString())
										.length() > 0) {
									saveHistory(searchEdit.getText().toString());
									toResultActivity(searchEdit.getText().toString(), true);
									return true;
								}
							}
							// Whitespace-only or empty input searches the hint instead, if one is
							// set.
							if(!TextUtils.isEmpty(hotHint)){
								saveHistory(hotHint);
								toResultActivity(hotHint, true);
							}
							// The action is consumed even when nothing was searched.
							return true;
						} else {
							return false;
						}
					}
				});
	}

	private void delayClearInput(){
		// new Handler() binds to the calling thread's looper; every call posts its own delayed
		// clear, and none is cancelled.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				DelayClearInputThread clearInputThread = new DelayClearInputThread();
				clearInputThread.run();
			}
		}, 2000);
	}

	private void resetSearchBean() {
		// Reached only from the clear-history dialog, after onResume's refreshHistory has built
		// goodsSearchBean, so this branch does not create a bean there.
		if (goodsSearchBean == null) {
			goodsSearchBean = new SearchGoodsBean(
					this,
					"SearchBean:com.pririfen.seller.ui.activity.ConnectGoodsSearchActivity");
		}
		goodsSearchBean.clearHistory(this);
		refreshHistory();
	}

	public void keyWordsRequst(){
		if (searchEdit.getText() != null) {
			// An empty trimmed query sends no request, so the previous suggestions stay in the
			// adapter.
			String query = trimInnerSpaceStr(searchEdit.getText().toString());
			if(query.length() > 0){
				SearchRequester.getInstance().search(query, keyWordsCallback);
			}
		}
	}

	@Override
	protected void onActivityResult(int requesstCode, int resultCode,
									Intent intent) {
		if (7474 == requesstCode) {
			if (747474 == resultCode) {
				searchEdit.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Any click other than on the search field hides the keyboard first.
		if (searchEdit != null && v.getId() != R.id.search_edittext && inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
		switch (v.getId()) {
			case R.id.search_left_image:
				finish();
				break;
			case R.id.search_right_tosearch:

				// Same rules as the keyboard search action: run the cached command, else search
				// the trimmed-non-empty text, else search the hint.
				if(TextUtils.isEmpty(searchEdit.getText()) && searchCommand != null && !TextUtils.isEmpty(hotHint)){
					if(searchCommand.getContent() != null){
						DVDCommand command = DVDCommandFactory.createCommand(this, searchCommand.getContent());
						if(command != null && command.checkAppUpdate(true)){
							command.executeCommand();
							searchEdit.setText("");
						}
					}
					delayClearInput();
					searchCommand = null;
					return;
				}
				if (searchEdit.getText() != null) {
					if (trimInnerSpaceStr(searchEdit.getText().toString())
							.length() > 0) {
						saveHistory(searchEdit.getText().toString());
						toResultActivity(searchEdit.getText().toString(), true);
						return;
					}
				}
				if(!TextUtils.isEmpty(hotHint)){
					saveHistory(hotHint);
					toResultActivity(hotHint, true);
				}
				break;
			case R.id.search_first_remove:
				// The confirm button clears stored history and redraws the history panel; cancel
				// only dismisses.
				com.pririfen.seller.ui.dialog.ContentDialogParams param = new com.pririfen.seller.ui.dialog.ContentDialogParams();
				param.setContent("清空历史消息");
				param.setLeftText("取消");
				param.setRightText("确定");
				new ConfirmDialog(this, param) {
					@Override
					public void okClickCallBack() {
						// goodsSearchBean is non-null here because onResume's refreshHistory
						// rebuilt it.
						goodsSearchBean.clearHistory(SearchActivity.this);
						resetSearchBean();
						refreshHistory();
						dismiss();
					}

					@Override
					public void cancelClickCallBack() {
						dismiss();
					}
				}.show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come before initData and loadHotWords, since both use views that initView
		// looks up.
		setContentView(R.layout.activity_search_first);
		initView();
		initData();
		loadHotWords();
		Intent intent = getIntent();
		// Optional prefilled search text; the cursor is then moved to its end.
		if (intent.getStringExtra("editName") != null) {
			searchEdit.setText(intent.getStringExtra("editName"));
		}
		toSearchButton.setOnClickListener(this);
		removeHistoryButton.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		if (searchEdit.getText() != null) {
			searchEdit.setSelection(searchEdit.getText().length());
		}
		// Listeners are attached last, so the prefilled text fires no watcher callbacks.
		setListener();
	}

	public void onHide(View v) {
	}

	public void onDel(View v) {
		// Emptying the text runs the watcher, which hides deleteImage and shows scrollView once
		// hot words have loaded.
		searchEdit.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				alarmReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerAlarmReceiver in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Forces refreshHistory to construct a new SearchGoodsBean and read the history list again
        // on every resume.
        goodsSearchBean = null;
		refreshHistory();

		if (firstResume) {
			firstResume = false;
		}else {
			showKeyboard();
		}

		// Re-evaluates which panel is shown for the current text.
		textListener();
		registerAlarmReceiver();
	}

	// 根据当前的状态相应地改变界面的显示，各个界面的切换关系如下
	// 1.输入内容： 隐藏“热门搜索”框 显示“删除”按钮 根据输入的内容显示搜索结果
	// 2.清除输入内容：隐藏“删除”按钮 显示 “热门搜索”框
	public void textListener() {
		// Panels stay as they are until the hot-word request has answered.
		if (searchEdit.getText() == null ||  hotWordsPending == true) {
			return;
		}
		String query = trimInnerSpaceStr(searchEdit.getText().toString());
		if (query.length() > 0) {
			// When the screen was opened from a result page, the first non-empty text keeps the
			// hot/history panel instead of the suggestions. Clearing the flag makes later edits
			// switch normally.
			if (resultStart) {
				resultStart = false;
				scrollView.setVisibility(View.VISIBLE);
				resultListLayout.setVisibility(View.GONE);
				deleteImage.setVisibility(View.VISIBLE);
			} else {
				scrollView.setVisibility(View.GONE);
				resultListLayout.setVisibility(View.VISIBLE);
				deleteImage.setVisibility(View.VISIBLE);
			}
		} else {
			// Empty or whitespace-only text always returns to the hot/history panel.
			deleteImage.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			resultListLayout.setVisibility(View.GONE);
		}
	}

	public void toResultActivity(String savestr, boolean isResult) {
		// 无效的停留在此界面
		if (savestr.length() <= 0) {
			return;
		}
		// URLEncoder already turns spaces into "+", so "red shoes & bags" becomes
		// "red+shoes+%26+bags" and the replace below finds no spaces.
		String geturl = null;
		try {
			geturl = URLEncoder.encode(savestr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String encodeStr = null;
		if (geturl != null) {
			encodeStr = geturl.replace(" ", "+");
		}

		Intent intent = new Intent(SearchActivity.this,
				SearchGoodsActivity.class);
		intent.putExtra("searchkey", savestr);
		if (encodeStr != null) {
			intent.putExtra("cururl", UserSession.getInstance().getShopUrl()
					+ "/goods_search.html?" + "q=" + encodeStr);
		} else {
			intent.putExtra("cururl", UserSession.getInstance().getShopUrl()
					+ "/goods_search.html?" + "q="
					+ savestr.replace(" ", "+"));
		}
		// Every call in this class passes true, so the result page is always started for a result
		// with request code 7474.
		if (!isResult) {
			startActivity(intent);
		} else {
			// Started for a result. onActivityResult clears the input only when the request code
			// is this value and the result code 747474 (a request code takes 16 bits).
			startActivityForResult(intent, 7474);
		}
		// The input is cleared 2000 ms after launch, so it is empty when the user returns.
		delayClearInput();

		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}

	/**
	 * @param savestr 原字符串
	 * @return 重新定义一个新的字符串，去除前后空格
	 */
	public String trimInnerSpaceStr(String savestr) {
		// trim() drops leading and trailing characters up to U+0020, and the loops strip any
		// spaces left at the ends. Inner spaces are kept, so "  a b  " gives "a b".
		String newStr = savestr.trim();
		while (newStr.startsWith(" ")) {// 去除开头的空格
			newStr = newStr.substring(1, newStr.length()).trim();
		}
		while (newStr.endsWith(" ")) {// 去除结尾的空格
			newStr = newStr.substring(0, newStr.length() - 1).trim();
		}
		DVDLog.logInfoWithTag("savestr", newStr + "123");
		return newStr;
	}


}
