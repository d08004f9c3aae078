/*
 * An order checkout screen for Android. It posts an order-review request, then fills in the
 * address, bonus, promotions, gifts, shipping fee and amount to pay from the response. The shared
 * fields de, totalprice, myBonusPrice and myShippingFee hold the state that the amount-to-pay
 * formula reads. getOrederInfo sets them, and onActivityResult updates them when the address or
 * bonus screen returns. onClick checks the ID card and postcode fields that toshow made visible,
 * then posts a confirm request. When that request succeeds, toPay opens the payment screen and
 * closes this one.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.BonusListEntity;
import com.pririfen.seller.bean.ListEntity;
import com.pririfen.seller.bean.VerifyOrderBean;
import com.pririfen.seller.bean.VerifyPayBean;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.order.VerifyOrderSend;
import com.pririfen.seller.httpV3.model.order.VerifyOrederConfirmSend;
import com.pririfen.seller.ui.adapter.VeifyAdapter;
import com.pririfen.seller.ui.view.SendDialog;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.IdCardValidator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Keeps every amount in a Double field and recomputes the amount-to-pay text each time one of them
 * changes.
 */
@SuppressWarnings("deprecation")
public class VerifyOrderActivity extends BaseActivity {

    private VerifyOrderListView listView;
    private TextView textViewusebonus;
    private TextView textViewtotal;
    private TextView textViewaddress;
    private TextView textViewbonus;
    private TextView textViewfree;
    private TextView textViewgivebonus;
    private TextView textViewrealpay;
    private TextView textViewshippingfee;
    private TextView textViewname;
    private TextView textViewmobile;
    private TextView textViewredfirst;
    private TextView textViewbonuname;
    private TextView textViewAddShowId;
    private TextView textViewAddShowZip;
    private ImageView imageViewgo;

    private EditText editTextIdCard;
    private EditText editTextPostCode;
    private EditText editTextLeft;

    private RelativeLayout rlbonus;

    private LinearLayout layoutAll;
    private LinearLayout layoutdfadd;
    private LinearLayout layoutnoadd;
    private LinearLayout layoutgivebonus;
    private LinearLayout layoutfree;
    private LinearLayout layoutextras;
    private LinearLayout layoutSale;

    private ScrollView scrollView;
    private Intent vointent;
    /**
     * Set from the "ispaynow" extra. When true, the review and confirm requests carry an existing
     * order id, the bonus row is hidden and the saved note is filled in.
     */
    private boolean isNowPay = false;
    private VeifyAdapter veifyAdapter;
    /**
     * Goods total minus each promotion saving. It is the base of the amount-to-pay formula, the
     * value passed to the bonus screen as "theprice", and part of the bonus threshold test.
     */
    private Double totalprice;
    /**
     * Goods total before promotions. It is only compared against an address's free-shipping
     * threshold in onActivityResult.
     */
    private Double totalamount;
    private Double myShippingFee = 0.00;
    private Double myBonusPrice = 0.00;
    private VerifyOrderBean verifyOrderBean;

    /**
     * Used for both the address screen and the bonus screen. onActivityResult tells them apart by
     * result code instead: 2 for a bonus, RESULT_OK for an address.
     */
    private static final int REQUESTCODE = 1;
    @NonNull
    private String addId = "";
    /**
     * Data part of the last successful review response. Click and result handlers dereference it,
     * so they expect a successful review first.
     */
    private VerifyOrderBean.DataEntity de;
    @Nullable
    private BonusListEntity bonentity;
    @NonNull
    private String bonusId = "";
    private List<VerifyOrderBean.DataEntity.GoodsListEntity> list;
    private List<VerifyOrderBean.DataEntity.PromotionsEntity> salelist;
    /**
     * Start from the address and are replaced by whatever the user types when those fields are
     * shown.
     */
    private String idCard = "";
    private String zipCode = "";
    private SendDialog sendDialog;
    /**
     * Read once in initData and passed on to the payment screen.
     */
    private String sessKey;

    /**
     * Order matters here: views must be bound before initData sets the adapter on listView, and
     * initData must read the intent and create the dialog before getOrederInfo shows it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyorder);
        initView();
        initData();
        getOrederInfo();
        // Starts the page at the top after the layout is set.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // The whole body view also serves as a loaded flag. getOrederInfo shows it only at the end
        // of a successful review, and the pay button does nothing while it is not visible.
        layoutAll = findViewById(R.id.vo_add_all);
        scrollView = findViewById(R.id.vo_add_sv);

        textViewAddShowId = findViewById(R.id.vo_add_show_idcard);
        textViewAddShowZip = findViewById(R.id.vo_add_show_zipcard);
        imageViewgo = findViewById(R.id.vo_add_go);

        layoutnoadd = findViewById(R.id.vo_add_noadd);
        layoutdfadd = findViewById(R.id.vo_add_ll_dfadd);
        layoutextras = findViewById(R.id.vo_add_extras);
        textViewname = findViewById(R.id.vo_add_name);
        textViewmobile = findViewById(R.id.vo_add_number);
        textViewaddress = findViewById(R.id.vo_add_add);
        textViewredfirst = findViewById(R.id.vo_add_rhint);
        editTextIdCard = findViewById(R.id.vo_add_idcard);
        editTextPostCode = findViewById(R.id.vo_add_postcode);
        rlbonus = findViewById(R.id.vo_add_rl_bonus);
        textViewbonuname = findViewById(R.id.vo_red_name);
        textViewbonus = findViewById(R.id.vo_red_price);
        listView = findViewById(R.id.vo_add_goodlist);
        layoutgivebonus = findViewById(R.id.vo_add_ll_givebonus);
        layoutfree = findViewById(R.id.vo_add_ll_free);
        textViewtotal = findViewById(R.id.vo_add_total);
        textViewusebonus = findViewById(R.id.vo_add_userb);
        textViewshippingfee = findViewById(R.id.vo_add_shippingfee);
        textViewgivebonus = findViewById(R.id.vo_add_givebonus);
        textViewfree = findViewById(R.id.vo_add_free);
        editTextLeft = findViewById(R.id.vo_add_etleft);
        textViewrealpay = findViewById(R.id.vo_add_realpay);
        layoutSale = findViewById(R.id.vo_sale_all);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The intent must be stored before nowpay reads it.
        vointent = getIntent();
        nowpay();
        list = new ArrayList<>();
        veifyAdapter = new VeifyAdapter(this);
        listView.setAdapter(veifyAdapter);
        sessKey = UserLocalData.getInstance().getCurrentSessionKey();
        // Both totals start at zero, so the arithmetic has values even if the response has no
        // total amount.
        totalprice = 0.0;
        totalamount = 0.0;
        sendDialog = new SendDialog(VerifyOrderActivity.this, "正在加载");
    }

    /**
     * 是否根据订单号结算还是购物车结算
     */
    public void nowpay() {
        // Defaults to cart settlement when the extra is missing.
        isNowPay = vointent.getBooleanExtra("ispaynow", false);
    }

    /**
     * Posts /order/review and rebuilds the screen from the response. onActivityResult calls it
     * again when an address screen returns resultFlag 1.
     */
    private void getOrederInfo() {
        sendDialog.show();
        VerifyOrderSend send = new VerifyOrderSend("/order/review");
        // Only settlement of an existing order sends the order id from the "voorderid" extra. Cart
        // settlement sends none.
        if (isNowPay) {

            String id = vointent.getStringExtra("voorderid");
            send.setOrderId(id);

        }


        HttpApiManager.sendPostRequest(send, VerifyOrderBean.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                // Closed before any early return, so the loading dialog never stays open.
                sendDialog.dismiss();
                VerifyOrderBean voBean = (VerifyOrderBean) response;
                // Only code 0 with non-null data counts as success. Anything else shows a toast
                // and leaves the body hidden, so the pay button stays inactive.
                if (voBean.getCode() == 0) {
                    if (voBean.getData() != null) {
                        de = voBean.getData();
                        verifyOrderBean = voBean;
                    } else {
                        showErrorMsg("请求数据出现错误，请重新结算");
                        return;
                    }
                } else {
                    showErrorMsg("请求数据出现错误，请重新结算");
                    return;
                }
                // An address counts as present only if its consignee has at least one character.
                // Then its id, ID card and zip are kept, and toshow decides which extra fields to
                // show. Otherwise the no-address prompt is shown, and onClick will not confirm.
                if (null != de.getDefaultAddress() && de.getDefaultAddress().getConsignee().length() >= 1) {
                    addId = de.getDefaultAddress().getAddressId() + "";
                    layoutdfadd.setVisibility(View.VISIBLE);
                    layoutnoadd.setVisibility(View.GONE);
                    textViewname.setText(de.getDefaultAddress().getConsignee());
                    textViewmobile.setText(de.getDefaultAddress().getMobile());
                    // Joined as province, city, district and detail, separated by single spaces.
                    String adds = de.getDefaultAddress().getProvinceName() + " "
                            + de.getDefaultAddress().getCityName() + " "
                            + de.getDefaultAddress().getDistrictName() + " "
                            + de.getDefaultAddress().getAddress();
                    textViewaddress.setText(adds);

                    idCard = de.getDefaultAddress().getIdcard();
                    zipCode = de.getDefaultAddress().getZipcode();
                    toshow(de.getDefaultAddress());
                } else {
                    layoutnoadd.setVisibility(View.VISIBLE);
                }

                // 商品总价
                if (null != de.getTotalAmount()
                        && !TextUtils.equals(de.getTotalAmount(), "")) {
                    // Both totals start from the same goods total. Promotions are later taken off
                    // totalprice only.
                    totalprice = tochange(de.getTotalAmount());
                    totalamount = tochange(de.getTotalAmount());
                    String str = "\uffe5" + tonewString(totalprice);
                    textViewtotal.setText(str);
                }
                // 默认红包价格
                if ((null != de.getDefaultBonus() && null != de
                        .getDefaultBonus().getBonusMoney())) {
                    bonusId = de.getDefaultBonus().getBonusId() + "";
                    bonentity = new BonusListEntity();
                    bonentity = de.getDefaultBonus();
                    textViewbonus.setVisibility(View.VISIBLE);
                    textViewbonuname.setText("使用红包"
                    );
                    String str = de.getDefaultBonus().getBonusMoney() + "元";
                    textViewbonus.setText(str);
                    myBonusPrice = tochange(de.getDefaultBonus().getBonusMoney());
                } else {
                    myBonusPrice = 0.00;
                    textViewbonuname.setText("不使用红包");
                    textViewbonus.setVisibility(View.GONE);
                    textViewusebonus.setText("-\uffe5" + "0.00");
                }

                // The bonus line always shows the current myBonusPrice, which is 0.00 when no
                // bonus applies.
                String mbp = "-\uffe5" + tonewString(myBonusPrice);
                textViewusebonus.setText(mbp);

                // Only cart settlement offers the choice of bonus.
                if (!isNowPay) {
                    rlbonus.setVisibility(View.VISIBLE);
                } else {
                    rlbonus.setVisibility(View.GONE);
                }

                // For agent pay the note field and the arrow are hidden. onClick also ignores taps
                // on the address for agent pay.
                if (de.isAgentPay()) {
                    editTextLeft.setVisibility(View.GONE);
                    imageViewgo.setVisibility(View.GONE);
                }

                // The saved note is filled in only when settling an existing order that is not
                // agent pay.
                if (null != de.getNote() && de.getNote().length() > 0 && isNowPay && !de.isAgentPay()) {
                    editTextLeft.setText(de.getNote());
                }

                // A present with id 2 fills the gift-name row, and one with id 4 fills the
                // given-bonus row. Other ids are ignored. If two presents share an id, the later
                // one's text stays.
                if (null != de.getPresents() && de.getPresents().size() > 0) {
                    int size = de.getPresents().size();
                    for (int i = 0; i < size; i++) {
                        int id = de.getPresents().get(i).getId();
                        switch (id) {
                            case 2:
                                layoutfree.setVisibility(View.VISIBLE);
                                String giftname = de.getPresents().get(i).getGiftName();
                                textViewfree.setText(giftname);
                                break;
                            case 4:
                                layoutgivebonus.setVisibility(View.VISIBLE);
                                String bonus = "\uffe5" + de.getPresents().get(i).getBonusMoney();
                                textViewgivebonus.setText(bonus);
                                break;

                            default:
                                break;
                        }
                    }
                }
                // Cleared first so that a repeat call from onActivityResult does not stack
                // duplicate promotion rows.
                layoutSale.removeAllViews();
                if (null != de.getPromotions() && de.getPromotions().size() > 0) {
                    salelist = de.getPromotions();
                    int size = salelist.size();
                    for (int i = 0; i < size; i++) {
                        LayoutInflater inflater = LayoutInflater.from(VerifyOrderActivity.this);
                        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_veri_layout, null);
                        if (null != salelist.get(i).getTitle()) {
                            ((TextView) linearLayout.findViewById(R.id.sale_name)).setText(salelist.get(i).getTitle() + "：");
                        }
                        if (!"".equals(salelist.get(i).getSaveMoney() + "")) {
                            ((TextView) linearLayout.findViewById(R.id.vo_add_total)).setText("-\uffe5"
                                    + tonewString(Double.valueOf(salelist.get(i).getSaveMoney())));
                        }

                        layoutSale.addView(linearLayout);
                        // Each saving is rounded to cents and taken off totalprice. For example,
                        // 100.0 with a saving of 5.5 leaves 94.5.
                        totalprice = totalprice - Math.round(salelist.get(i).getSaveMoney() * 100) / 100.0;
                    }
                }

                // The order-level free-shipping flag below overrides this fee with zero.
                if (null != de.getShippingFee() && !TextUtils.equals(de.getShippingFee(), "")) {
                    myShippingFee = tochange(de.getShippingFee());
                    String str = "\uffe5" + tonewString(myShippingFee);
                    textViewshippingfee.setText(str);
                }
                if (de.isFreeShippingFee()) {
                    myShippingFee = 0.00;
                    textViewshippingfee.setText("\uffe50.0");
                }

                if (null != de.getGoodsList()
                        && de.getGoodsList().size() > 0) {
                    // When the response has no goods, the adapter keeps its previous list.
                    list = de.getGoodsList();
                    veifyAdapter.setList(list);
                    veifyAdapter.notifyDataSetChanged();
                }

                // Amount to pay = totalprice − bonus + shipping, worked in cents. tonewString cuts
                // to two decimals, so the added half cent makes the shown value round to the
                // nearest cent. For example, 94.5 − 10 + 8 gives (9450 − 1000 + 800 + 0.5) / 100 =
                // 92.505, shown as ￥92.50.
                double da = (totalprice * 100 - myBonusPrice * 100 + myShippingFee * 100 + 0.5) / 100.0;
                String realprice = "\uffe5" + tonewString(da);
                textViewrealpay.setText(realprice);
                // Shown last, which marks the data as loaded for the pay button.
                layoutAll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                sendDialog.dismiss();
                // A toast appears only when the failure carries message data. The body stays
                // hidden either way.
                if (response.getData() instanceof ApiResponseMsgData) {
                    DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });

    }

    private void showErrorMsg(String msg) {
        // Falls back to the default retry text when msg is null or empty.
        DVDToastUtil.toastShort(TextUtils.isEmpty(msg) ? "请求数据出现错误，请重新结算" : msg);
    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    public void onClick(@NonNull View v) {
        // Every case falls through to the reset of bonentity at the end, including the validation
        // breaks that send no request.
        switch (v.getId()) {
            case R.id.ic_titlebar_backup:
            case R.id.vo_add_goback:
                finish();
                break;
            case R.id.vo_add_topay:
                // Taps on pay are ignored until a review has succeeded.
                if (layoutAll.getVisibility() == View.VISIBLE) {

                    // A visible no-address prompt means no address is chosen, so only a toast is
                    // shown.
                    if (layoutnoadd.getVisibility() != View.VISIBLE) {
                        VerifyOrederConfirmSend send = new VerifyOrederConfirmSend("/order/confirm");
                        // The ID card is checked only when toshow made its field visible. The
                        // typed value replaces the address's ID card, and an invalid or empty
                        // value stops here without posting.
                        if (editTextIdCard.getVisibility() == View.VISIBLE) {
                            if (null != editTextIdCard.getText()
                                    && editTextIdCard.getText().length() > 0) {
                                idCard = editTextIdCard.getText().toString();
                                boolean verify = new IdCardValidator().isValid(idCard);
                                if (!verify) {
                                    DVDToastUtil.toastShort("身份证号码格式错误");
                                    break;
                                }
                            } else {
                                DVDToastUtil.toastShort("请填写身份证信息");
                                break;
                            }
                        }
                        // The same rule applies to the postcode, which isZipNO requires to be
                        // exactly six digits.
                        if (editTextPostCode.getVisibility() == View.VISIBLE) {
                            if (null != editTextPostCode.getText()
                                    && editTextPostCode.getText().length() > 0) {
                                zipCode = editTextPostCode.getText()
                                        .toString();
                                boolean isZipno = isZipNO(zipCode);
                                if (!isZipno) {
                                    DVDToastUtil.toastShort("邮编格式错误");
                                    break;
                                }
                            } else {
                                DVDToastUtil.toastShort("请填写邮编信息");
                                break;
                            }
                        }

                        // The bonus screen's "no bonus" choice leaves bonusId as it was but
                        // changes the label, so this label test decides whether the id is sent.
                        if (textViewbonuname.getVisibility() == View.VISIBLE
                                && textViewbonuname.getText().toString()
                                .equals("使用红包")) {
                            send.setBonusId(bonusId);
                        } else {
                            send.setBonusId("");
                        }

                        if (isNowPay) {
                            // Uses the order id from the review data, not the intent extra.
                            send.setOrderId(String.valueOf(de.getOrderId()));
                        }
                        send.setAddressId(addId);
                        send.setIdcard(idCard);
                        send.setZipcode(zipCode);
                        // A blank note is sent as an empty string.
                        send.setNote(!TextUtils.isEmpty(editTextLeft.getText()) ? editTextLeft.getText().toString() : "");
                        HttpApiManager.sendPostRequest(send, VerifyPayBean.class, new HttpApiManager.HttpApiListener() {

                            @Override
                            public void onApiRequestSuccess(ApiResponse response) {
                                VerifyPayBean vPbean = (VerifyPayBean) response;
                                // Success needs code 0 and data. toPay then receives the pay id,
                                // order serial and shop URL.
                                if (vPbean.getCode() == 0 && vPbean.getData() != null) {
                                    toPay(vPbean.getData().getPayId() + "", vPbean.getData().getOrderSn(), vPbean.getShop_url());
                                } else {
                                    showErrorMsg("请求数据出现错误，请重新结算");
                                }
                            }

                            @Override
                            public void onApiRequestFailed(ApiResponse response) {
                                if (response.getData() instanceof ApiResponseMsgData) {
                                    DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                                }
                            }
                        });
                    } else {

                        DVDToastUtil.toastShort("请填写必要信息");
                    }
                }
                break;
            case R.id.vo_add_noadd:
            case R.id.vo_add_ll_first:
                // Both the no-address prompt and the address row open the address list, unless the
                // order is agent pay. The review bean and the current addId go with it, so that
                // screen can mark the current address.
                if (!de.isAgentPay()) {
                    Intent addressIntent = new Intent(this,
                            AddressListActivity.class);
                    Bundle addressBundle = new Bundle();
                    if (verifyOrderBean != null) {
                        addressBundle.putSerializable("verifyOrderBean",
                                verifyOrderBean);
                        addressIntent.putExtras(addressBundle);
                    }
                    addressIntent.putExtra("addressId", addId);
                    startActivityForResult(addressIntent, REQUESTCODE);
                }
                break;
            case R.id.vo_add_rl_bonus:
                // The bonus screen gets the review bean, totalprice as "theprice", whether no
                // bonus is in use, and the current bonus id and entity.
                if (null != verifyOrderBean) {
                    Intent bntIntent = new Intent(this,
                            VerifyBonusActivity.class);
                    Bundle bntBundle = new Bundle();
                    bntBundle.putSerializable("de", verifyOrderBean);
                    bntBundle.putDouble("theprice", totalprice);
                    if (textViewbonuname.getText().equals("不使用红包")) {
                        bntIntent.putExtra("nouse", true);
                    } else {
                        bntIntent.putExtra("nouse", false);
                        bntIntent.putExtra("bonusid", bonusId);
                    }
                    if (bonentity != null) {
                        bntBundle.putSerializable("bonus", bonentity);
                    }
                    bntIntent.putExtras(bntBundle);
                    startActivityForResult(bntIntent, REQUESTCODE);
                }
                break;
        }
        // The entity is put into the bonus screen's bundle before this reset. So only a bonus set
        // since the previous click, or the one from loading, is passed along.
        bonentity = null;
    }

    /**
     * 处理地址、红包页面的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Result code 2 carries a bonus under "newbonus". RESULT_OK carries an address bundle and
        // may ask for a reload.
        if (requestCode == REQUESTCODE) {
            if (resultCode == 2) {
                bonentity = (BonusListEntity) data.getExtras()
                        .getSerializable("newbonus");
                if (bonentity == null) {
                    return;
                }
                // A bonus named 不使用红包 means no bonus: the amount drops to zero and the label
                // changes, which keeps the stale bonusId out of the confirm request.
                if (bonentity.getBonusName() != null && bonentity.getBonusName().equals("不使用红包")) {
                    textViewbonuname.setText("不使用红包");
                    textViewbonus.setVisibility(View.GONE);
                    myBonusPrice = 0.0;
                } else {
                    textViewbonuname.setText("使用红包"
                    );
                    textViewbonus.setVisibility(View.VISIBLE);

                    String str = bonentity.getBonusMoney() + "元";
                    textViewbonus.setText(str);

                    myBonusPrice = tochange(bonentity.getBonusMoney());
                    bonusId = bonentity.getBonusId() + "";
                }

                String bnt = "-\uffe5" + tonewString(myBonusPrice);
                textViewusebonus.setText(bnt);

                // Same amount-to-pay formula as in getOrederInfo, now using the new bonus amount.
                double da = (totalprice * 100 - myBonusPrice * 100 + myShippingFee * 100 + 0.5) / 100.0;
                String realprice = "\uffe5" + tonewString(da);
                textViewrealpay.setText(realprice);
            }
            if (resultCode == RESULT_OK) {
                // The address comes back as "addressBean" inside an "address" bundle. A missing
                // bean returns early, which also skips the reload check and the super call.
                Bundle bundle = data.getBundleExtra("address");
                if (bundle != null) {
                    ListEntity bean = (ListEntity) bundle
                            .getSerializable("addressBean");
                    if (bean == null) {
                        return;
                    }
                    // Replaces the address state, then toshow recomputes which ID card and zip
                    // fields to show for it.
                    addId = bean.getAddressId() + "";
                    layoutnoadd.setVisibility(View.GONE);
                    layoutdfadd.setVisibility(View.VISIBLE);
                    idCard = bean.getIdcard();
                    zipCode = bean.getZipcode();
                    textViewname.setText(bean.getConsignee());
                    textViewmobile.setText(bean.getMobile());
                    String adds = bean.getProvinceName() + " "
                            + bean.getCityName() + " "
                            + bean.getDistrictName() + " " + bean.getAddress();
                    textViewaddress.setText(adds);

                    toshow(bean);

                    // Shipping comes from the new address, or keeps its old value if the address
                    // has none. It is free when the pre-promotion goods total reaches the
                    // threshold, e.g. 99 against a threshold of 99. It is also always free when
                    // the order is marked free-shipping.
                    if (null != bean.getShippingFee()
                            && bean.getShippingFee().length() > 0) {
                        myShippingFee = Double.parseDouble(bean
                                .getShippingFee());
                    }
                    if (null != bean.getShippingThreshold()
                            && bean.getShippingThreshold().length() > 0) {
                        double shippingThreshold = Double.parseDouble(bean.getShippingThreshold());
                        if (totalamount >= shippingThreshold) {
                            myShippingFee = 0.00;
                        }
                    }
                    if (de.isFreeShippingFee()) {
                        myShippingFee = 0.00;
                    }
                    String shippingfee = "\uffe5" + tonewString(myShippingFee);
                    textViewshippingfee.setText(shippingfee);

                    // Picks the largest bonus whose minimum is met by totalprice plus shipping.
                    // This replaces any bonus the user chose earlier. The placeholder of 0.00
                    // means a bonus must be worth more than zero, and the first of several equal
                    // amounts wins. E.g. 80 + 10 = 90 against (min 100, 20) and (min 50, 5) picks
                    // 5.
                    if (de.getBonusList() != null
                            && de.getBonusList().size() > 0) {
                        BonusListEntity bel = new BonusListEntity();
                        bel.setBonusMoney("0.00");
                        for (int i = 0; i < de.getBonusList().size(); i++) {
                            if (totalprice + myShippingFee >= Double.parseDouble(de.getBonusList().get(i).getMinGoodsAmount())) {
                                if (tochange(de.getBonusList().get(i)
                                        .getBonusMoney()) > tochange(bel
                                        .getBonusMoney())) {
                                    bel = de.getBonusList().get(i);
                                }
                            }
                        }
                        // The placeholder text is still there only when no bonus qualified.
                        if (bel.getBonusMoney().equals("0.00")) {
                            textViewbonuname.setText("不使用红包");
                            textViewbonus.setVisibility(View.GONE);
                            myBonusPrice = 0.0;
                            String mbp = "-\uffe5"
                                    + tonewString(myBonusPrice);
                            textViewusebonus.setText(mbp);
                        } else {
                            textViewbonuname.setText("使用红包"
                            );
                            textViewbonus.setVisibility(View.VISIBLE);

                            String str = bel.getBonusMoney() + "元";
                            textViewbonus.setText(str);

                            myBonusPrice = tochange(bel.getBonusMoney());
                            bonusId = bel.getBonusId() + "";
                            String mbp = "-\uffe5"
                                    + tonewString(myBonusPrice);
                            textViewusebonus.setText(mbp);
                        }
                    }

                    double da = (totalprice * 100 - myBonusPrice * 100 + myShippingFee * 100 + 0.5) / 100.0;
                    String realprice = "\uffe5" + tonewString(da);
                    textViewrealpay.setText(realprice);
                }
                // A resultFlag of 1 from the address screen reloads the whole review. It is
                // checked even when no address bundle came back.
                int falg = data.getIntExtra("resultFlag", 0);
                if (falg == 1) {
                    getOrederInfo();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * String转Double
     *
     * @param str
     * @return 转换后对数据
     */
    public Double tochange(@NonNull String str) {
        double ret;
        // Throws NumberFormatException on text that is not a number, and NullPointerException on
        // null.
        ret = Double.parseDouble(str);
        return ret;
    }

    /**
     * 截取保留两位小数（不足两位补0）
     *
     * @param oldDouble
     * @return 两位小数的字符串
     */
    @NonNull
    public String tonewString(Double oldDouble) {
        // Works on Double's text form and cuts rather than rounds: 3.14159 becomes "3.14", 12.5
        // becomes "12.50", 2.0 becomes "2.00".
        String oldString = oldDouble + "";
        String dianString = oldString.substring(oldString.indexOf('.'));
        if (dianString.length() >= 3) {
            String biaoString = dianString.substring(0, 3);
            oldString = oldString.substring(0, oldString.indexOf('.')) + biaoString;
        } else {
            oldString = oldString.substring(0, oldString.indexOf('.')) + dianString + "0";
        }
        return oldString;
    }

    /**
     * 跳转到支付界面
     *
     * @param orderid
     * @param ordersn
     */
    protected void toPay(String orderid, String ordersn, String shop_url) {
        // Passes the pay id as "payid", the order serial as "sign", the session key and the shop
        // domain. "from" tells agent pay apart from normal pay. finish() follows, so back does not
        // return to this screen.
        Intent intent = new Intent(getBaseContext(), PayOptionsActivity.class);
        intent.putExtra("payid", orderid);
        intent.putExtra("sign", ordersn);
        intent.putExtra("SESSKEY", sessKey);
        intent.putExtra("shop_domain", shop_url);
        if (!de.isAgentPay()) {
            intent.putExtra("from", "voa");
        } else {
            intent.putExtra("from", "voaagent");
        }

        startActivity(intent);
        finish();
    }

    /**
     * 邮编是否符合要求
     *
     * @param zipNo
     * @return 是否符合邮编规则
     */
    public static boolean isZipNO(@NonNull String zipNo) {
        // Matches exactly six ASCII digits: "100080" passes, "10008" and "1000801" fail.
        Pattern p = Pattern.compile("^[0-9]{6}$");
        return p.matcher(zipNo).matches();
    }

    /**
     * 控制显示状况
     *
     * @param bean
     */
    public void toshow(@Nullable ListEntity bean) {
        // Hides every optional field first, then shows them again according to the order's ID card
        // and zip flags and what the address already holds. If neither flag is set, everything
        // stays hidden.
        editTextIdCard.setVisibility(View.GONE);
        editTextPostCode.setVisibility(View.GONE);
        textViewredfirst.setVisibility(View.GONE);
        textViewAddShowId.setVisibility(View.GONE);
        textViewAddShowZip.setVisibility(View.GONE);
        if (de.isCardMust()) {
            // An ID card is needed but the address has none: show the ID input, and the zip input
            // too if a zip is required. When the address has a zip it is filled in, so the visible
            // field is still checked on confirm.
            if (bean != null && bean.getConsignee().length() > 0) {
                if (bean.getIdcard().equals("")) {
                    textViewredfirst.setVisibility(View.VISIBLE);
                    if (de.isZipcodeMust()) {
                        if (bean.getZipcode().equals("")) {
                            textViewredfirst.setText("订单中含有跨境商品，需要清关手续，请填写身份证，确保收货人姓名与身份证姓名保持一致，需要填写邮编，否则无法发货");
                            editTextPostCode.setVisibility(View.VISIBLE);
                            editTextIdCard.setVisibility(View.VISIBLE);
                        } else {
                            textViewredfirst.setText("订单中含有跨境商品，需要清关手续，请填写身份证，确保收货人姓名与身份证姓名保持一致，否则无法发货");
                            editTextPostCode.setText(bean.getZipcode());
                            editTextPostCode.setVisibility(View.VISIBLE);
                            editTextIdCard.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textViewredfirst.setText("订单中含有跨境商品，需要清关手续，请填写身份证，确保收货人姓名与身份证姓名保持一致，否则无法发货");
                        editTextIdCard.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The address has an ID card: show it masked. Add a zip input if a zip is
                    // required but missing, or show the ID card and zip together as "masked/zip".
                    String hideIdCard = hideIdCard(bean.getIdcard());
                    if (de.isZipcodeMust()) {
                        if (bean.getZipcode().equals("")) {
                            textViewredfirst.setText("需要填写邮编后，才能发货");
                            textViewAddShowId.setVisibility(View.VISIBLE);
                            textViewAddShowId.setText(hideIdCard);
                            editTextPostCode.setVisibility(View.VISIBLE);
                        } else {
                            textViewredfirst.setText("您的身份证、邮编信息如下：");
                            hideIdCard = hideIdCard + "/" + bean.getZipcode();
                            textViewAddShowId.setText(hideIdCard);
                            textViewAddShowId.setVisibility(View.VISIBLE);
                        }
                    } else {
                        textViewredfirst.setText("您的身份证号如下：");
                        textViewAddShowId.setText(hideIdCard);
                        textViewAddShowId.setVisibility(View.VISIBLE);
                    }
                    textViewredfirst.setVisibility(View.VISIBLE);
                }
            }
            layoutextras.setVisibility(View.VISIBLE);
        } else {
            // Only a zip is needed: show an input when the address lacks one, otherwise show the
            // stored zip.
            if (de.isZipcodeMust()) {
                if (bean != null && bean.getConsignee().length() > 0) {
                    layoutextras.setVisibility(View.VISIBLE);
                    textViewredfirst.setVisibility(View.VISIBLE);
                    if (bean.getZipcode().equals("")) {
                        textViewredfirst.setText("需要填写邮编后，才能发货");
                        editTextPostCode.setVisibility(View.VISIBLE);
                    } else {
                        textViewredfirst.setText("您的邮编信息如下：");
                        textViewAddShowZip.setVisibility(View.VISIBLE);
                        textViewAddShowZip.setText(bean.getZipcode());
                    }
                }
            }
        }
    }

    /**
     * 隐藏中间一部分的身份证信息
     *
     * @param str
     * @return 要显示的身份证
     */
    @NonNull
    public String hideIdCard(@NonNull String str) {
        // Keeps the first six characters and everything from index 14, with eight stars between.
        // An 18-character number shows its first 6 and last 4. Input shorter than 14 characters
        // throws StringIndexOutOfBoundsException.
        String one = str.substring(0, 6);
        String sec = "********";
        String three = str.substring(14);
        return one + sec + three;
    }

    /**
     * 按指定小数位数和舍入模式取整
     *
     * @param v
     * @param scale
     * @param roundingMode
     */
    public static double round(double v, int scale, int roundingMode) {

        // new BigDecimal(double) takes the exact binary value, so round(2.675, 2,
        // BigDecimal.ROUND_HALF_UP) gives 2.67, because 2.675 is stored slightly below itself.
        BigDecimal bd = new BigDecimal(v);
        return bd.setScale(scale, roundingMode).doubleValue();
    }

    protected void onStop() {
        super.onStop();
    }
}
