/*
 * Lets a seller add a new delivery address or edit or delete an existing one, then finish with
 * RESULT_OK when the server accepts the change. onCreate looks up the views and attaches text
 * watchers, reads the launch intent to choose add or edit mode and prefill the form, then builds
 * the region picker from a cached JSON list. Each text change updates shared input fields and
 * re-checks whether the submit button should be enabled; the name, ID card, detail and WeChat
 * watchers also undo pasted text that holds characters outside the allowed set. On submit, the
 * validator for the current mode checks the fields in a fixed order, stops at the first failure
 * with a toast, and otherwise sends an async add or update request built from the edit texts and
 * the current region selection.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.VerifyOrderBean;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.address.AddressDeleteSend;
import com.pririfen.seller.httpV3.model.address.AddressItem;
import com.pririfen.seller.httpV3.model.address.AddressItemSend;
import com.pririfen.seller.httpV3.model.address.AddressReceive;
import com.pririfen.seller.httpV3.model.address.DVDAddressNote;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.support.AddressNoteJsonCodec;
import com.pririfen.seller.ui.dialog.AddressDialog;
import com.pririfen.seller.ui.view.BasePopupWindow;
import com.pririfen.seller.ui.view.SendingDialog;
import com.pririfen.seller.ui.view.SlideSwitch;
import com.pririfen.seller.util.IdCardValidator;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class EditAddressActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

    public static final int UPDATE_ADDRESS_ACTION = 4;

    /**
     * Shown from the check-area click only when set; no code in this class assigns it, so that
     * click only hides the keyboard.
     */
    private BasePopupWindow clickListener;
    private RelativeLayout checkLayout;
    private TextView regionText;
    private ImageView nameClearView;
    private ImageView identityClearView;
    private ImageView zipcodeClearView;
    private ImageView telClearView;
    private ImageView detailClearView;
    private ImageView weixinClearView;
    private SendingDialog loadingDialog;
    private EditText nameEdit;
    private EditText zipcodeEdit;
    private EditText identityEdit;
    private EditText telEdit;
    private EditText detailEdit;
    private EditText weixinEdit;
    private Button submitButton;
    private SlideSwitch defaultSwitch;
    private TextView deleteText;
    private TextView titleText;
    private AddressDialog addressDialog;
    /**
     * Default-address flag sent as is_default: 1 or 0, seeded from the "isDefault" extra and then
     * updated by the slide switch listener.
     */
    private int isDefault;
    /**
     * 0 means add mode and 1 means edit mode, read from the "tag" extra; any other value leaves
     * the title, the submit checks and the submit click without effect.
     */
    private int editMode;
    private String consigneeName = null;
    /**
     * The *Input fields are written both by the text watchers and, as a side effect, by the form
     * checks, so they hold the last text either one saw.
     */
    private String zipcodeInput = null;
    private String idcardInput = null;
    private RelativeLayout identityLayout;
    private RelativeLayout zipcodeLayout;
    /**
     * True when the field is shown and its format must be checked on update; an empty value still
     * passes and is sent as an empty string.
     */
    private boolean identityRequired, zipcodeRequired;
    private String mobileInput = null;
    private String detailInput = null;
    /**
     * Holds the chunk inserted by the last multi-character change in each watched field, checked
     * for disallowed characters.
     */
    CharSequence detailSequence;
    CharSequence nameSequence;
    CharSequence weixinSequence;
    CharSequence identitySequence;
    private AddressItem addressItem;
    /**
     * Last accepted text per field, restored when a multi-character insert is rejected; only
     * single-character or shrinking changes that leave text behind refresh it.
     */
    String lastDetailText = "";
    String lastNameText = "";
    String lastWeixinText = "";
    String lastIdcardText = "";
    /**
     * Zip code and ID card as stored on the address being edited; they decide whether those rows
     * are shown in edit mode.
     */
    String zipcode, idcard;
    /**
     * Current region selection, seeded from the edited address and replaced by the picker; read
     * when building add and update requests.
     */
    private DVDAddressNote provinceNote, city, district, town;

    /**
     * Sends an async delete for the given id and finishes with RESULT_OK only when the server
     * answers with code 0; on other outcomes the screen stays open with a toast.
     */
    private void deleteAddress(String addressid) {
        // The id arrives as a string and is parsed back to an int, so it must be a decimal integer
        // such as "42".
        AddressDeleteSend sendApiRequest = new AddressDeleteSend("/address/delete");
        sendApiRequest.setAddressId(Integer.parseInt(addressid));
        ApiHttpManager.sendAsync(sendApiRequest, FinalApiResponse.class, new  ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse api) {
                // Failures show a toast only when the response carries data; otherwise they pass
                // silently.
                if(api.getData()!=null){
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(api));
                }
            }

            @Override
            public void onSuccess(FinalApiResponse receive) {
                if(receive.getCode()==0){
                    finishWithOk();
                }else{
                    if(receive.getData()!=null){
                        ToastUtils.showLong(receive.getData().getMsg());
                    }
                }
            }
        });
    }

    /**
     * The caller gets RESULT_OK with an intent that has no extras, so it only learns that
     * something changed.
     */
    private void finishWithOk() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Must run after bindViews, because it writes to views and because prefilling text fires the
     * watchers, which need editMode already set.
     */
    private void initData() {
        Intent intent = getIntent();
        editMode = intent.getIntExtra("tag", 0);
        isDefault = intent.getIntExtra("isDefault",0);
        // Only the value 1 turns the switch on; the switch starts in its layout state otherwise.
        if(isDefault==1){
            defaultSwitch.setState(true);
        }
        // Add mode hides the zip code and ID card rows and the delete action, so new addresses are
        // created without those values unless the fields are filled another way.
        if (editMode == 0) {
            titleText.setText("新增地址");
            deleteText.setVisibility(View.GONE);
            zipcodeLayout.setVisibility(View.GONE);
            identityLayout.setVisibility(View.GONE);
        } else if (editMode == 1) {
            titleText.setText("编辑地址");
            deleteText.setVisibility(View.VISIBLE);
            // Edit mode needs the "addressBundle" extra; the address and the optional order data
            // are read from it by key.
            Bundle bundle = intent.getBundleExtra("addressBundle");
            addressItem = (AddressItem) bundle.get("addressBean");
            VerifyOrderBean verifyOrderBean = (VerifyOrderBean) bundle.get("verifyOrderBean");
            if(addressItem!=null){
                // These four notes become the starting selection for the picker and the region
                // sent on update if the user does not pick again.
                provinceNote = new DVDAddressNote(addressItem.getProvinceId(),addressItem.getProvinceName());
                city = new DVDAddressNote(addressItem.getCityId(),addressItem.getCityName());
                district = new DVDAddressNote(addressItem.getDistrictId(),addressItem.getDistrictName());
                town = new DVDAddressNote(addressItem.getTownId(),addressItem.getTownName());
                StringBuilder stringBuilder = new StringBuilder();
                // Builds the label as "Province City District" and adds " Town" only when a town
                // name is present, e.g. "A B C" or "A B C D".
                stringBuilder.append(provinceNote.getAddressName() + " " + city.getAddressName() + " " +district.getAddressName());
                if(town!=null&&!TextUtils.isEmpty(town.getAddressName())){
                    stringBuilder.append(" "+town.getAddressName());
                }
                regionText.setText(stringBuilder.toString());
                // Stored before fillFromAddress, which reads these fields to prefill the zip code
                // and ID card edits.
                zipcode = addressItem.getZipcode();
                idcard = addressItem.getIdcard();
                fillFromAddress(addressItem);
            }
            // With order data, a row is shown and marked required when the order demands it, or
            // when the address already holds a value; without order data only the stored value
            // decides.
            if(verifyOrderBean!=null){
                VerifyOrderBean.DataEntity dataEntity = verifyOrderBean.getData();
                if(dataEntity!=null){
                    // Example: if the order demands an ID card while the stored one is empty, the
                    // row is shown empty and the update still passes, because an empty value skips
                    // the format check.
                    if(dataEntity.isCardMust()){
                        identityLayout.setVisibility(View.VISIBLE);
                        identityEdit.setEnabled(true);
                        identityClearView.setVisibility(View.VISIBLE);
                        identityRequired = true;
                    }else{
                        if(idcard!=null&&!idcard.equals("")){
                            identityLayout.setVisibility(View.VISIBLE);
                            identityEdit.setText(idcard);
                            identityClearView.setVisibility(View.VISIBLE);
                            identityEdit.setEnabled(true);
                            identityRequired = true;
                        }else{
                            identityLayout.setVisibility(View.GONE);
                            identityRequired = false;
                        }
                    }
                    if(dataEntity.isZipcodeMust()){
                        zipcodeLayout.setVisibility(View.VISIBLE);
                        zipcodeEdit.setEnabled(true);
                        zipcodeClearView.setVisibility(View.VISIBLE);
                        zipcodeRequired = true;
                    }else{
                        if(zipcode!=null&&!zipcode.equals("")){
                            zipcodeLayout.setVisibility(View.VISIBLE);
                            zipcodeEdit.setText(zipcode);
                            zipcodeEdit.setEnabled(true);
                            zipcodeClearView.setVisibility(View.VISIBLE);
                            zipcodeRequired = true;
                        }else{
                            zipcodeLayout.setVisibility(View.GONE);
                            zipcodeRequired = false;
                        }
                    }
                }else{
                    if(idcard!=null&&!idcard.equals("")){
                        identityLayout.setVisibility(View.VISIBLE);
                        identityEdit.setText(idcard);
                        identityClearView.setVisibility(View.VISIBLE);
                        identityEdit.setEnabled(true);
                        identityRequired = true;
                    }else{
                        identityLayout.setVisibility(View.GONE);
                        identityRequired = false;
                    }
                    if(zipcode!=null&&!zipcode.equals("")){
                        zipcodeLayout.setVisibility(View.VISIBLE);
                        zipcodeEdit.setText(zipcode);
                        zipcodeEdit.setEnabled(true);
                        zipcodeClearView.setVisibility(View.VISIBLE);
                        zipcodeRequired = true;
                    }else{
                        zipcodeLayout.setVisibility(View.GONE);
                        zipcodeRequired = false;
                    }
                }
            }else{
                if(idcard!=null&&!idcard.equals("")){
                    identityLayout.setVisibility(View.VISIBLE);
                    identityEdit.setText(idcard);
                    identityClearView.setVisibility(View.VISIBLE);
                    identityEdit.setEnabled(true);
                    identityRequired = true;
                }else{
                    identityLayout.setVisibility(View.GONE);
                    identityRequired = false;
                }
                if(zipcode!=null&&!zipcode.equals("")){
                    zipcodeLayout.setVisibility(View.VISIBLE);
                    zipcodeEdit.setText(zipcode);
                    zipcodeEdit.setEnabled(true);
                    zipcodeClearView.setVisibility(View.VISIBLE);
                    zipcodeRequired = true;
                }else{
                    zipcodeLayout.setVisibility(View.GONE);
                    zipcodeRequired = false;
                }
            }
        }
    }

    /**
     * Builds the region picker from the JSON cached in local settings; if none is cached or it
     * fails to parse, addressDialog stays null and tapping the region row does nothing.
     */
    private void loadRegionData() {
        String addressJson = LocalSettings.getInstance().getAddressJson();
        if (addressJson != null) {
            try {
                AddressNoteJsonCodec jsonCodec = new AddressNoteJsonCodec();
                List<DVDAddressNote> list = jsonCodec.parseNoteListJson(addressJson);
                addressDialog = new AddressDialog(EditAddressActivity.this);
                addressDialog.setAddressList(list);
                // Seeds the picker with the address loaded by initData, so this must run after
                // initData; in add mode all four notes are still null.
                addressDialog.restoreSelection(provinceNote,city,district,town);
                addressDialog.setSelectFinishListener(new AddressDialog.TabView.SelectFinishListener() {
                    @Override
                    public void onSelectFinish(DVDAddressNote selectedProvince, DVDAddressNote selectedCity, DVDAddressNote selectedDistricts, DVDAddressNote selectedTown) {
                        // Copies the picked notes into the shared fields that addAddress and
                        // updateAddress read.
                        EditAddressActivity.this.provinceNote = selectedProvince;
                        EditAddressActivity.this.city = selectedCity;
                        EditAddressActivity.this.district = selectedDistricts;
                        EditAddressActivity.this.town = selectedTown;
                        // Null levels are skipped and the first three names keep a trailing space,
                        // e.g. a pick with no town gives "A B C ", which still counts as a chosen
                        // region.
                        StringBuilder stringBuilder = new StringBuilder();
                        if (selectedProvince != null) {
                            stringBuilder.append(selectedProvince.getAddressName() + " ");
                        }
                        if (selectedCity != null) {
                            stringBuilder.append(selectedCity.getAddressName() + " ");
                        }
                        if (selectedDistricts != null) {
                            stringBuilder.append(selectedDistricts.getAddressName() + " ");
                        }
                        if (selectedTown != null) {
                            stringBuilder.append(selectedTown.getAddressName());
                        }
                        regionText.setText(stringBuilder.toString());
                        addressDialog.dismiss();
                    }
                });
            } catch (JSONException e) {
                // The dialog is only created after a successful parse, so on error it stays null.
                DVDLog.logErrorWithClassAndThrowable(getClass(), "initListData:", e);
            }
        }
    }

    /**
     * Looks up views and registers click targets and watchers; the watchers are attached here so
     * that prefilling in initData already updates the clear icons and the submit button.
     */
    private void bindViews() {
        // The loading dialog is shown only by addAddress; updates and deletes run without it.
        loadingDialog = new SendingDialog(this, "请稍后...");
        regionText = findViewById(R.id.tv_choose_city);
        RelativeLayout addressLayout = findViewById(R.id.ll_choose_address);
        addressLayout.setOnClickListener(this);
        defaultSwitch = findViewById(R.id.id_edit_address_default);
        titleText = findViewById(R.id.id_edit_title_tv);
        deleteText = findViewById(R.id.id_edit_address_title_delect);
        deleteText.setOnClickListener(this);
        identityLayout = findViewById(R.id.id_edit_address_identity_rly);
        zipcodeLayout = findViewById(R.id.id_edit_address_zipcode_rly);
        ImageView backIv = findViewById(R.id.id_edit_address_back_iv);
        backIv.setOnClickListener(this);
        checkLayout = findViewById(R.id.id_edit_address_check);
        checkLayout.setOnClickListener(this);
        detailEdit = findViewById(R.id.id_edit_address_detail_et);
        zipcodeEdit = findViewById(R.id.id_edit_address_zipcode_et);
        identityEdit = findViewById(R.id.id_edit_address_identity_et);
        telEdit = findViewById(R.id.id_edit_address_tel_et);
        nameEdit = findViewById(R.id.id_edit_address_name_et);
        weixinEdit = findViewById(R.id.id_edit_address_weixin_et);
        nameClearView = findViewById(R.id.id_edit_address_name_clear);
        nameClearView.setOnClickListener(this);
        identityClearView = findViewById(R.id.id_edit_address_identity_clear);
        identityClearView.setOnClickListener(this);
        telClearView = findViewById(R.id.id_edit_address_tel_clear);
        telClearView.setOnClickListener(this);
        weixinClearView = findViewById(R.id.id_edit_address_weixin_clear);
        weixinClearView.setOnClickListener(this);
        zipcodeClearView = findViewById(R.id.id_edit_address_zipcode_clear);
        zipcodeClearView.setOnClickListener(this);
        detailClearView = findViewById(R.id.id_edit_address_detail_clear);
        detailClearView.setOnClickListener(this);
        addTextWatchers();
        bindSlideSwitch();
        submitButton = findViewById(R.id.id_edit_address_comit_bt);
        submitButton.setOnClickListener(this);
    }

    /**
     * 判断新增地址的表单是否合法
     */
    private boolean isNewFormValid() {
        // Returns true only when name, phone and detail are each neither empty nor a single space;
        // e.g. a name of two spaces passes, while " " fails. Also stores the three texts in the
        // input fields.
        return ((consigneeName = nameEdit.getText().toString()).equals("") || consigneeName.equals(" ")
                || consigneeName == null)
                || ((mobileInput = telEdit.getText().toString()).equals("") || mobileInput.equals(" "))
                || ((detailInput = detailEdit.getText().toString()).equals("") || detailInput.equals(" ")) ? false : true;
    }

    /**
     * 判断表单的合法性，合法就添加地址
     */
    private void validateAndAdd() {
        // Checks in order name, phone presence, phone format, detail text and region, stopping at
        // the first failure with its toast; only when all pass is the add request sent.
        if ((consigneeName = nameEdit.getText().toString()).equals("") || consigneeName.equals(" ")
                || consigneeName == null) {
            ToastUtils.showLong("亲！收货人不能为空！");
            return;
        }
        if((mobileInput = telEdit.getText().toString()).equals("") || mobileInput.equals(" ")){
            ToastUtils.showLong("亲！您的电话号吗不能为空哦！");
            return;
        }
        // The phone must be exactly eleven digits, e.g. "12345678901" passes and "1234-567890"
        // fails.
        if(!isMobileNO(mobileInput)){
            ToastUtils.showLong("亲！您输入的电话号码有误！");
            return;
        }
        // uses the detail text last captured by the watcher / form check
        if(detailInput == null || detailInput.equals("") || detailInput.equals(" ")){
            ToastUtils.showLong("亲！你还没填写详细地址哦！");
            return;
        }
        // In add mode the region text is empty until the picker finishes, so this blocks adding
        // without a region.
        String regionStr = regionText.getText().toString();
        if(TextUtils.isEmpty(regionStr)){
            ToastUtils.showLong("亲！你还没选择所在地区哦！");
            return;
        }
        addAddress();
    }

    /**
     * Same test as isNewFormValid, used in edit mode; it also refreshes the cached name, phone and
     * detail inputs.
     */
    private boolean isEditFormValid(){
        return ((consigneeName = nameEdit.getText().toString()).equals("") || consigneeName.equals(" ")
                || consigneeName == null)
                || ((mobileInput = telEdit.getText().toString()).equals("") || mobileInput.equals(" "))
                || ((detailInput = detailEdit.getText().toString()).equals("") || detailInput.equals(" ")) ? false : true;
    }

    /**
     * Runs the checks for edit mode: name, then ID card and zip code only when their rows are
     * required, then phone, detail and region; the first failure shows a toast and returns.
     */
    private void validateAndUpdate() {
        if ((consigneeName = nameEdit.getText().toString()).equals("") || consigneeName.equals(" ")
                || consigneeName == null) {
            ToastUtils.showLong("亲！收货人不能为空！");
            return;
        }
        if(identityRequired){
            IdCardValidator validator = new IdCardValidator();
            // A filled ID card must pass IdCardValidator; an empty or single-space value is
            // accepted and cached as an empty string.
            if(!(idcardInput = identityEdit.getText().toString()).equals("") && !idcardInput.equals(" ")){
                if(!validator.isValid(idcardInput)){
                    ToastUtils.showLong("亲！你输入的身份证号不合法！");
                    return;
                }
            }else{
                idcardInput = "";
            }
        }
        if(zipcodeRequired){
            // A filled zip code must be three to ten digits; empty or a single space is accepted
            // and cached as an empty string.
            if(!(zipcodeInput = zipcodeEdit.getText().toString()).equals("") && !zipcodeInput.equals(" ")){
                if(!isZipNO(zipcodeInput)){
                    ToastUtils.showLong("亲！您输入的邮编不合法！");
                    return;
                }
            }else{
                zipcodeInput = "";
            }
        }

        if((mobileInput = telEdit.getText().toString()).equals("") || mobileInput.equals(" ")){
            ToastUtils.showLong("亲！您的电话号吗不能为空哦！");
            return;
        }
        if(!isMobileNO(mobileInput)){
            ToastUtils.showLong("亲！您输入的电话号码有误！");
            return;
        }
        if((detailInput = detailEdit.getText().toString()).equals("") || detailInput.equals(" ")){
            ToastUtils.showLong("亲！你还没填写详细地址哦！");
            return;
        }
        String regionStr = regionText.getText().toString();
        if(TextUtils.isEmpty(regionStr)){
            ToastUtils.showLong("亲！你还没选择所在地区哦！");
            return;
        }
        updateAddress();
    }

    /**
     * Any view in the window gives a usable token, so the check layout's token is used to close
     * the soft keyboard before the popup opens.
     */
    private void hideKeyboard() {
        InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            if (imManager.isActive()) {
                imManager.hideSoftInputFromWindow(checkLayout.getWindowToken(), 0);
            }
        }
    }

    /**
     * Copies the stored consignee, phone and detail into the edits and uses the idcard and zipcode
     * fields set by initData; null values leave the edit unchanged, and each setText fires that
     * field's watcher.
     */
    private void fillFromAddress(AddressItem addressItem) {
        if(addressItem!=null){
            String consignee = addressItem.getConsignee();
            if(consignee!=null){
                nameEdit.setText(consignee);
            }
            if(idcard!=null){
                identityEdit.setText(idcard);
            }
            if(zipcode!=null){
                zipcodeEdit.setText(zipcode);
            }
            String mobile = addressItem.getMobile();
            if(mobile!=null){
                telEdit.setText(mobile);
            }
            String address = addressItem.getAddress();
            if(address!=null){
                detailEdit.setText(address);
            }
        }
    }

    /**
     * Keeps isDefault in step with the switch: open sets 1 and close sets 0, so the value sent
     * reflects the last slide.
     */
    private void bindSlideSwitch() {
        defaultSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isDefault = 1;
            }

            @Override
            public void close() {
                isDefault = 0;
            }
        });
    }

    /**
     * Called after every watched text change and once at the end of onCreate; it enables the
     * button with the active style only when the mode's form check passes.
     */
    private void updateSubmitButton() {
        if (editMode == 0) {
            if (isNewFormValid()) {
                submitButton.setBackgroundResource(R.drawable.selector_login_next);
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.address_corners_button_disable);
                submitButton.setEnabled(false);
            }
        } else if(editMode == 1){
            if(isEditFormValid()){
                submitButton.setBackgroundResource(R.drawable.selector_login_next);
                submitButton.setEnabled(true);
            }else{
                submitButton.setBackgroundResource(R.drawable.address_corners_button_disable);
                submitButton.setEnabled(false);
            }
        }
    }

    /**
     * Attaches one watcher per field; name, ID card, detail and WeChat also filter inserts, while
     * zip code and phone only track their text.
     */
    private void addTextWatchers(){
        weixinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A net growth of two or more characters marks a paste or a surrogate pair; e.g.
                // typing "a" gives 1 - 0 = 1 and is taken as a new snapshot, while inserting a
                // two-char emoji gives 2 - 0 = 2 and is checked.
                if (count - before >= 2) {
                    try {
                        // The inserted range is start to start + count; if reading it throws, the
                        // sequence from the previous change is kept and checked instead.
                        weixinSequence = s.subSequence(start, start + count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (weixinSequence == null) {
                        return;
                    }
                    String input = weixinSequence.toString();
                    /**
                     * 判断edittext中是否存在emoji表情符号。如果存在就不插入。
                     */
                    if (containsEmoji(input)) {
                        ToastUtils.showShort("不支持输入Emoji表情符号");
                        // Rejection restores the whole field to the last snapshot rather than
                        // removing just the insert, so any other edits since that snapshot are
                        // lost.
                        weixinEdit.setText(lastWeixinText);
                        Editable edt = weixinEdit.getText();
                        if (edt instanceof Spannable) {
                            Spannable spannable = edt;
                            // setText puts the cursor at the start; moving it to the end lets
                            // typing continue where the user expects.
                            Selection.setSelection(spannable, edt.length());
                        }
                    }
                } else {
                    // Only small changes refresh the snapshot, and never to empty text, so
                    // clearing the field keeps the older snapshot.
                    if (s.length() > 0) {
                        lastWeixinText = s.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The WeChat watcher does not refresh the submit button, because the WeChat text
                // is not part of any form check or request.
                if (s.length() > 0) {
                    weixinClearView.setVisibility(View.VISIBLE);
                } else {
                    weixinClearView.setVisibility(View.GONE);
                }
            }
        });

        identityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count - before >= 2 ) {
                    try {
                        identitySequence = s.subSequence(start, start + count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (identitySequence == null) {
                        return;
                    }
                    String input = identitySequence.toString();
                    /**
                     * 判断edittext中是否存在emoji表情符号。如果存在就不插入。
                     */
                    if (containsEmoji(input)) {
                        ToastUtils.showShort("不支持输入Emoji表情符号");
                        identityEdit.setText(lastIdcardText);
                        Editable edt = identityEdit.getText();
                        if (edt instanceof Spannable) {
                            Spannable spannable = edt;
                            Selection.setSelection(spannable, edt.length());
                        }
                    }
                } else {
                    if (s.length() > 0) {
                        lastIdcardText = s.toString();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field keeps its previous cached input here; the cache is only
                // overwritten by non-empty text or by a form check.
                if (s.length() > 0) {
                    idcardInput = s.toString();
                    identityClearView.setVisibility(View.VISIBLE);
                } else {
                    identityClearView.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });

        zipcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    zipcodeInput = s.toString();
                    zipcodeClearView.setVisibility(View.VISIBLE);
                } else {
                    zipcodeClearView.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });

        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mobileInput = s.toString();
                    telClearView.setVisibility(View.VISIBLE);
                } else {
                    telClearView.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count - before >= 2) {
                    try {
                        nameSequence = s.subSequence(start, start + count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nameSequence == null) {
                        return;
                    }
                    String input = nameSequence.toString();
                    /**
                     * 判断edittext中是否存在emoji表情符号。如果存在就不插入。
                     */
                    if (containsEmoji(input)) {
                        ToastUtils.showShort("不支持输入Emoji表情符号");
                        nameEdit.setText(lastNameText);
                        Editable edt = nameEdit.getText();
                        if (edt instanceof Spannable) {
                            Spannable spannable = edt;
                            Selection.setSelection(spannable, edt.length());
                        }
                    }
                } else {
                    if (s.length() > 0) {
                        lastNameText = s.toString();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    consigneeName = s.toString();
                    nameClearView.setVisibility(View.VISIBLE);
                } else {
                    nameClearView.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });

        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count - before >= 2) {
                    try {
                        detailSequence = s.subSequence(start, start + count);
                    } catch (Exception e) {
                        DVDLog.logErrorWithClassAndThrowable(getClass(),"",e);
                    }
                    if (detailSequence == null) {
                        return;
                    }
                    String input = detailSequence.toString();
                    /**
                     * 判断edittext中是否存在emoji表情符号。如果存在就不插入。
                     */
                    if (containsEmoji(input)) {
                        ToastUtils.showShort("不支持输入Emoji表情符号");
                        detailEdit.setText(lastDetailText);
                        Editable edt = detailEdit.getText();
                        if (edt instanceof Spannable) {
                            Spannable spannable = edt;
                            Selection.setSelection(spannable, edt.length());
                        }
                    }
                } else {
                    if (s.length() > 0) {
                        lastDetailText = s.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    detailInput = s.toString();
                    detailClearView.setVisibility(View.VISIBLE);
                } else {
                    detailClearView.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });
    }

    /**
     * Sends the edited address; it needs addressItem from initData for the id, so it is only
     * reached in edit mode after validateAndUpdate passes.
     */
    private void updateAddress() {
        AddressItemSend sendApiRequest = new AddressItemSend("/address/update");
        sendApiRequest.setAddressId(addressItem.getAddressId());
        // Country is always sent as id 1 with a fixed name; only province, city, district and town
        // come from the picker.
        sendApiRequest.setCountryName("中国");
        sendApiRequest.setCountryId(1);
        // A null region level is left unset in the request rather than sent empty.
        if(provinceNote!=null){
            sendApiRequest.setProvinceId(provinceNote.getId());
            sendApiRequest.setProvinceName(provinceNote.getAddressName());
        }
        if(city!=null){
            sendApiRequest.setCityId(city.getId());
            sendApiRequest.setCityName(city.getAddressName());
        }
        if(district!=null){
            sendApiRequest.setDistrictId(district.getId());
            sendApiRequest.setDistrictName(district.getAddressName());
        }
        if(town!=null){
            sendApiRequest.setTownId(town.getId());
            sendApiRequest.setTownName(town.getAddressName());
        }
        // Values are read fresh from the edits, not from the cached inputs, so hidden zip code and
        // ID card rows still send whatever text they hold, such as a prefilled stored value.
        sendApiRequest.setAddress(detailEdit.getText().toString());
        sendApiRequest.setMobile(telEdit.getText().toString());
        sendApiRequest.setConsignee(nameEdit.getText().toString());
        sendApiRequest.setZipcode(zipcodeEdit.getText().toString());
        sendApiRequest.setIdcard(identityEdit.getText().toString());
        sendApiRequest.setIs_default(isDefault);
        ApiHttpManager.sendAsync(sendApiRequest, AddressReceive.class, new  ApiHttpManager.ApiCallback
                <AddressReceive>()
        {

            @Override
            public void onFailure(ApiResponse api) {
                if(api.getData()!=null){
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(api));
                }
            }

            @Override
            public void onSuccess(AddressReceive receive) {
                // Code 0 closes the screen with RESULT_OK; any other code shows the server message
                // when the response carries data.
                if(receive.getCode() == 0){
                    finishWithOk();
                }else{
                    if(receive.getData()!=null){
                        ToastUtils.showLong(receive.getData().getMsg());
                    }
                }
            }
        });
    }

    /**
     * Accepts only exactly eleven ASCII digits; null or empty input returns false before matching.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("[0-9]{11}");
    }

    /**
     * Accepts three to ten ASCII digits, e.g. "100" passes and "12" fails; the caller must pass
     * non-null text.
     */
    public static boolean isZipNO(String zip){
        String format="[0-9]{3,10}";
        Pattern pattern=Pattern.compile(format);
        Matcher matcher=pattern.matcher(zip);
        return matcher.matches();
    }

    /**
     * Shows the loading dialog, sends the new address, and hides the dialog again in both the
     * failure and success callbacks.
     */
    private void addAddress() {
        // The isShowing check keeps a second tap from stacking another show call on the same
        // dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        AddressItemSend sendApiRequest = new AddressItemSend("/address/add");
        sendApiRequest.setCountryName("中国");
        sendApiRequest.setCountryId(1);
        if(provinceNote!=null){
            sendApiRequest.setProvinceId(provinceNote.getId());
            sendApiRequest.setProvinceName(provinceNote.getAddressName());
        }
        if(city!=null){
            sendApiRequest.setCityId(city.getId());
            sendApiRequest.setCityName(city.getAddressName());
        }
        if(district!=null){
            sendApiRequest.setDistrictId(district.getId());
            sendApiRequest.setDistrictName(district.getAddressName());
        }
        if(town!=null){
            sendApiRequest.setTownId(town.getId());
            sendApiRequest.setTownName(town.getAddressName());
        }
        sendApiRequest.setAddress(detailEdit.getText().toString());
        sendApiRequest.setMobile(telEdit.getText().toString());
        sendApiRequest.setConsignee(nameEdit.getText().toString());
        sendApiRequest.setZipcode(zipcodeEdit.getText().toString());
        sendApiRequest.setIdcard(identityEdit.getText().toString());
        sendApiRequest.setIs_default(isDefault);
        ApiHttpManager.sendAsync(sendApiRequest, AddressReceive.class, new  ApiHttpManager.ApiCallback
                <AddressReceive>()
        {

            @Override
            public void onFailure(ApiResponse api) {
                if(api.getData()!=null){
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(api));
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(AddressReceive receive) {
                // A non-zero code leaves the screen open so the user can correct the form and
                // submit again.
                if(receive.getCode() == 0){
                    finishWithOk();
                }else{
                    if (receive.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(receive));
                    }
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true when any single UTF-16 char fails isAllowedChar; an emoji outside the basic
     * plane is two surrogate chars in 0xD800 to 0xDFFF, which the allowed ranges skip, so it is
     * reported.
     */
    public boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isAllowedChar(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches every registered click by view id; the clear icons empty their field, which fires
     * the watcher and hides the icon and refreshes the submit button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_edit_address_back_iv) {
            finish();
        } else if (v.getId() == R.id.id_edit_address_check) {
            hideKeyboard();
            if (clickListener != null) {
                clickListener.showPopup(v);
            }
        } else if (v.getId() == R.id.id_edit_address_comit_bt) {
            // The submit click picks the validator by mode, and each validator sends its request
            // only after every check passes.
            if (editMode == 0) {
                validateAndAdd();
            } else if(editMode == 1){
                validateAndUpdate();
            }
        } else if (v.getId() == R.id.id_edit_address_name_clear) {
            nameEdit.setText("");
        }else if (v.getId() == R.id.id_edit_address_zipcode_clear) {
            zipcodeEdit.setText("");
        }else if (v.getId() == R.id.id_edit_address_identity_clear) {
            identityEdit.setText("");
        }else if (v.getId() == R.id.id_edit_address_tel_clear) {
            telEdit.setText("");
        }else if (v.getId() == R.id.id_edit_address_weixin_clear) {
            weixinEdit.setText("");
        }else if (v.getId() == R.id.id_edit_address_detail_clear) {
            detailEdit.setText("");
        }else if (v.getId() == R.id.id_edit_address_title_delect) {
            // Delete is offered only in edit mode and only acts when an address was loaded from
            // the intent.
            if (addressItem != null) {
                deleteAddress(String.valueOf(addressItem.getAddressId()));
            }
        }else if (v.getId() == R.id.ll_choose_address) {
            // The picker exists only when cached region JSON was parsed; otherwise this click has
            // no effect.
            if (addressDialog != null) {
                addressDialog.show();
            }
        }
    }

    /**
     * The order matters: views and watchers first, then intent data, then the picker seeded from
     * that data, then a final button refresh for add mode, where no text is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_redact);
        StatusBarUtil.setStatusBarColor(getWindow(),0x95ffffff,true);
        bindViews();
        initData();
        loadRegionData();
        updateSubmitButton();
    }

    /**
     * Swaps the hint out while a field has focus and restores it on focus loss; it relies on the
     * tag written on focus gain, so focus must be gained before it is lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            editText.setHint(editText.getTag().toString());
        }
    }

    /**
     * Accepts NUL, tab, line feed, carriage return and the ranges 0x20 to 0xD7FF and 0xE000 to
     * 0xFFFD; any other char, such as a surrogate half or another control char, counts as
     * disallowed.
     */
    private boolean isAllowedChar(char c) {
        return c == 0x0
                || c == 0x9
                || c == 0xA
                || c == 0xD
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }

}
