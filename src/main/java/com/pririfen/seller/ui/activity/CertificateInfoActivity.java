/*
 * Shows the user's ID-card list, lets them delete a card after a confirm dialog, and opens an
 * upload screen from either add button. When started with the SELECT_IDENTITY extra equal to
 * "selectIdentity", tapping a card returns its id with result code 1111 and closes the screen.
 * onCreate builds the list and fetches it, and onResume fetches again, so a first start sends two
 * list requests and every return to the foreground reloads. The certificates list is handed to the
 * adapter: fetches refill it in place, and deletes go through adapter.removeItem. Result code 1111
 * is used for a picked card, a forwarded upload result and the onDestroy fallback.
 */
package com.pririfen.seller.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.DividerItemDecoration;
import com.pririfen.seller.adapter.IdCardListAdapter;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.idcard.IdCardData;
import com.pririfen.seller.httpV3.model.idcard.IdCardDataList;
import com.pririfen.seller.httpV3.model.idcard.IdCardDeleteBean;
import com.pririfen.seller.httpV3.model.idcard.IdCardDeleteSend;
import com.pririfen.seller.httpV3.model.idcard.IdCardListBean;
import com.pririfen.seller.httpV3.model.idcard.IdCardListSend;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;

import java.util.ArrayList;
import java.util.List;

public class CertificateInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The same list object is given to IdCardListAdapter in initView. deleteInfo reads its size
	 * after adapter.removeItem to choose between the empty layout and the add button.
	 */
	private List<IdCardDataList> certificates = new ArrayList<>();
	private IdCardListAdapter adapter;
	private LinearLayout emptyLayout;
	private TextView addButton;
	/**
	 * Filled from intent extras on each fetch; an empty extra leaves the previous value in place.
	 */
	private String cardName = "";
	public static final String CARD_NAME = "cardName";
	private String from = "";
	public static final String FROM = "from";
	public static final String SELECT_IDENTITY = "selectIdentity";
	/**
	 * Set when a card is returned, so onDestroy does not replace that result with one carrying no
	 * data.
	 */
	private boolean identityPicked = false;

	private void initView() {
		emptyLayout = findViewById(R.id.rl_activity_certificate_null);
		findViewById(R.id.iv_activity_certificate_back).setOnClickListener(this);
		addButton = findViewById(R.id.tv_activity_certificate_add);
		addButton.setOnClickListener(this);
		findViewById(R.id.tv_activity_certificate_add_big).setOnClickListener(this);
		RecyclerView idCardRecyclerView = findViewById(R.id.rv_activity_certificate_list);

		// Stays hidden until the first list response decides between the empty layout and the
		// list.
		emptyLayout.setVisibility(View.GONE);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
		dividerItemDecoration.setDividerSize(10);
		// The divider paint is fully transparent, so the 10-unit divider only adds spacing between
		// cards.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAlpha(0);
		paint.setStyle(Paint.Style.FILL);
		dividerItemDecoration.setPaint(paint);
		idCardRecyclerView.addItemDecoration(dividerItemDecoration);
		idCardRecyclerView.setLayoutManager(llm);
		RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
		// These 200 ms animations play when removeItem drops a deleted row.
		itemAnimator.setAddDuration(200L);
		itemAnimator.setRemoveDuration(200L);
		idCardRecyclerView.setItemAnimator(itemAnimator);
		adapter = new IdCardListAdapter(this, certificates);
		adapter.setListener(new IdCardListAdapter.ItemActionListener() {
			@Override
			public void onCardSelected(int position, String cardId) {
				// Outside pick mode a tap does nothing here.
				if (getIntent() != null && SELECT_IDENTITY.equals(getIntent().getStringExtra(SELECT_IDENTITY))) {
					//返回结果
					Intent intent = new Intent();
					intent.putExtra("id", cardId);
					// The caller receives the card under the extra key "id".
					setResult(1111, intent);
					identityPicked = true;
					finish();
				}
			}

			@Override
			public void onCardDelete(final int position, final String cardId) {
				// Confirming deletes the card and then dismisses the dialog; cancelling only
				// dismisses. The position is captured when the delete action fires.
				ContentDialogParams params = new ContentDialogParams();
				params.setContent(ResourceUtils.getString(R.string.id_card_tip));
				params.setLeftText("\u53d6\u6d88");
				params.setRightText("\u786e\u5b9a");
				ConfirmDialog dialog = new ConfirmDialog(CertificateInfoActivity.this, params) {
					@Override
					public void cancelClickCallBack() {
						dismiss();
					}

					@Override
					public void okClickCallBack() {
						deleteInfo(cardId, position);
						dismiss();
					}
				};
				dialog.show();
			}
		});
		idCardRecyclerView.setAdapter(adapter);
	}

	private void fadeInView(View emptyCertificateLayout) {
		// Alpha steps from 0 to 1 over 500 ms and runs once. Visibility is set after start, so the
		// view appears already fading in.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(emptyCertificateLayout, "alpha", 0.0f,
				0.2f, 0.5f, 0.7f, 0.9f, 1.0f);
		objectAnimator.setDuration(500);
		objectAnimator.setRepeatCount(0);
		objectAnimator.start();
		emptyCertificateLayout.setVisibility(View.VISIBLE);
	}

	public void deleteInfo(String cardId, final int position) {
		// Sends the card id with data_version "0".
		IdCardDeleteSend idCardDeleteSend = new IdCardDeleteSend("/mg/user/idcard/del");
		idCardDeleteSend.setData_version("0");
		idCardDeleteSend.setId(cardId);
		ApiHttpManager.sendAsync(idCardDeleteSend, IdCardDeleteBean.class,
				new ApiHttpManager.ApiCallback<IdCardDeleteBean>() {
					@Override
					public void onSuccess(IdCardDeleteBean bean) {
						// A row is removed only when the code is 0, data is non-null and its
						// message is non-empty. Code 0 with null data or an empty message shows
						// the generic failure toast.
						if (bean.getCode() == 0) {
							if (bean.getData() != null) {
								if (!TextUtils.isEmpty(bean.getData().getMsg())) {
									// Uses the position from when the dialog opened.
									adapter.removeItem(position);
									// The last card removed switches to the empty layout and hides
									// the add button. Otherwise the add button fades in.
									if (certificates.size() == 0) {
										fadeInView(emptyLayout);
										addButton.setVisibility(View.GONE);
									} else {
										emptyLayout.setVisibility(View.GONE);
										fadeInView(addButton);
									}
								} else {
									ToastUtils.showShort(ResourceUtils
											.getString(R.string.id_card_delete_fail));
								}
							} else {
								ToastUtils.showShort(ResourceUtils
										.getString(R.string.id_card_delete_fail));
							}
						} else {
							// On a non-zero code the server's message is shown when present.
							// Non-null data with an empty message shows nothing, and null data
							// shows the generic failure text.
							if (bean.getData() != null) {
								if (!TextUtils.isEmpty(bean.getData().getMsg())) {
									ToastUtils.showShort(bean.getData().getMsg());
								}
							} else {
								ToastUtils.showShort(ResourceUtils
										.getString(R.string.id_card_delete_fail));
							}
						}
					}

					@Override
					public void onFailure(ApiResponse response) {
						ToastUtils.showShort(ResourceUtils.getString(R.string.id_card_delete_fail));
					}
				});
	}

	public void getDataFromServer() {
		// Extras are re-read on every fetch, including each onResume.
		if (getIntent() != null) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra(CARD_NAME))) {
				cardName = getIntent().getStringExtra(CARD_NAME);
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra(FROM))) {
				from = getIntent().getStringExtra(FROM);
			}
		}
		IdCardListSend send = new IdCardListSend("/mg/user/idcard/list");
		// An empty cardName is sent as "".
		if (!TextUtils.isEmpty(cardName)) {
			send.setCardName(cardName);
		} else {
			send.setCardName("");
		}
		send.setData_version("0");
		ApiHttpManager.sendAsync(send, IdCardListBean.class, new ApiHttpManager.ApiCallback<IdCardListBean>() {
			@Override
			public void onSuccess(IdCardListBean bean) {
				// With items, the empty layout is hidden, the add button fades in, and the list
				// contents are replaced before the adapter is notified. Code 0 with null data or
				// an empty list shows the empty layout instead.
				if (bean.getCode() == 0) {
					if (bean.getData() != null) {
						IdCardData data = bean.getData();
						if (data.getDataList() != null && data.getDataList().size() > 0) {
							emptyLayout.setVisibility(View.GONE);
							fadeInView(addButton);
							certificates.clear();
							certificates.addAll(data.getDataList());
							adapter.notifyDataSetChanged();
						} else {
							fadeInView(emptyLayout);
							addButton.setVisibility(View.GONE);
						}
					} else {
						fadeInView(emptyLayout);
						addButton.setVisibility(View.GONE);
					}
				} else {
					// A non-zero code only hides the add button. A failed request shows a short
					// error message.
					addButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(ApiResponse response) {
				ToastUtils.showShort("加载失败，请稍后重试");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result is passed on with code 1111, whatever the request code. The screen
		// closes only when data is non-null, so backing out of the upload screen keeps this list
		// open.
		setResult(1111, data);
		if (data != null) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The two add buttons run the same launch code.
		switch (v.getId()) {
			case R.id.iv_activity_certificate_back:
				finish();
				break;
			case R.id.tv_activity_certificate_add:
				Intent intent = new Intent(this, CertificateUploadActivity.class);
				// With an intent, the select and name extras are forwarded when non-empty, along
				// with from. The upload screen is started for a result so its outcome reaches
				// onActivityResult; without an intent it is started plainly.
				if (getIntent() != null) {
					if (!TextUtils.isEmpty(getIntent().getStringExtra(SELECT_IDENTITY))) {
						intent.putExtra(SELECT_IDENTITY, getIntent().getStringExtra(SELECT_IDENTITY));
					}
					if (!TextUtils.isEmpty(getIntent().getStringExtra(CARD_NAME))) {
						intent.putExtra(CARD_NAME, getIntent().getStringExtra(CARD_NAME));
					}
					intent.putExtra(FROM, from);
					startActivityForResult(intent, 1111);
				} else {
					startActivity(intent);
				}
				break;
			case R.id.tv_activity_certificate_add_big:
				Intent intent2 = new Intent(this, CertificateUploadActivity.class);
				if (getIntent() != null) {
					if (!TextUtils.isEmpty(getIntent().getStringExtra(SELECT_IDENTITY))) {
						intent2.putExtra(SELECT_IDENTITY, getIntent().getStringExtra(SELECT_IDENTITY));
					}
					if (!TextUtils.isEmpty(getIntent().getStringExtra(CARD_NAME))) {
						intent2.putExtra(CARD_NAME, getIntent().getStringExtra(CARD_NAME));
					}
					intent2.putExtra(FROM, from);
					startActivityForResult(intent2, 1111);
				} else {
					startActivity(intent2);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_list);
		initView();
		getDataFromServer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// In pick mode, leaving without choosing a card sets code 1111 with no data.
		if (getIntent() != null && SELECT_IDENTITY.equals(getIntent().getStringExtra(SELECT_IDENTITY))
				&& !identityPicked) {
			setResult(1111, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate on first start, so two list requests are sent then.
		getDataFromServer();
	}
}
