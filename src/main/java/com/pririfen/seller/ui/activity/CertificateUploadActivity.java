/*
 * Collects a name and an ID number, checks them, and posts them to the card-adding endpoint.
 * onClick stops at the first failed check, with a toast for each case. Only input that passes both
 * checks reaches submit. The server callback either returns the new id and closes the screen, or
 * shows the server's error message.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.idcard.IdCardAddBean;
import com.pririfen.seller.httpV3.model.idcard.IdCardAddSend;
import com.pririfen.seller.util.IdCardValidator;

/**
 * Adds an ID card for CertificateInfoActivity: the holder's name (pre-filled from the cardName
 * extra) and a valid ID number go to the server. When the list was opened to pick a card, the new
 * card's id comes back as the "id" extra with result code 1111, as a pick from the list does.
 */
public class CertificateUploadActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameInput;
	private EditText numberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_upload);
		nameInput = findViewById(R.id.et_certificate_upload_name);
		numberInput = findViewById(R.id.et_certificate_upload_number);
		findViewById(R.id.iv_certificate_upload_back).setOnClickListener(this);
		findViewById(R.id.tv_certificate_upload_submit).setOnClickListener(this);
		String cardName = getIntent().getStringExtra(CertificateInfoActivity.CARD_NAME);
		// A name passed in through the extra is only a starting value, and the user can still edit
		// it.
		if (!TextUtils.isEmpty(cardName)) {
			nameInput.setText(cardName);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_certificate_upload_back) {
			finish();
		} else if (v.getId() == R.id.tv_certificate_upload_submit) {
			// Both values are trimmed, so a name of only spaces counts as empty.
			String name = nameInput.getText().toString().trim();
			String number = numberInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showShortResource(R.string.id_card_name_empty);
			} else if (!new IdCardValidator().isValid(number)) {
				ToastUtils.showShortResource(R.string.id_card_number_invalid);
			} else {
				submit(name, number);
			}
		}
	}

	private void submit(String name, String number) {
		IdCardAddSend send = new IdCardAddSend("/mg/user/idcard/add");
		send.setCardName(name);
		send.setCardId(number);
		ApiHttpManager.sendAsync(send, IdCardAddBean.class, new ApiHttpManager.ApiCallback<IdCardAddBean>() {
			@Override
			public void onSuccess(IdCardAddBean bean) {
				// A response that is not ok, or that has no data, is treated as a failure, so the
				// id below is read only from present data.
				if (!bean.isResultOk() || bean.getData() == null) {
					onFailure(bean);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("id", bean.getData().getId());
				// The result is set only when the SELECT_IDENTITY extra holds that constant.
				// Otherwise the screen just closes and the intent built above is never delivered.
				if (CertificateInfoActivity.SELECT_IDENTITY.equals(getIntent().getStringExtra(CertificateInfoActivity.SELECT_IDENTITY))) {
					setResult(1111, intent);
				}
				finish();
			}

			@Override
			public void onFailure(ApiResponse response) {
				// ApiErrorHelper turns the response into the message that is shown.
				ToastUtils.showShort(ApiErrorHelper.getErrorMessage(response));
			}
		});
	}
}
