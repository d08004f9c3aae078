/*
 * Dialog that shows a shareable course card and sends its image to a share target. The constructor
 * inflates the layout, wires the cancel and two share buttons, sends a POST for card data, and
 * then builds the dialog. When the request succeeds, mData, h5Url and pageFrom are stored and
 * initCard fills the card and loads its image. A share click closes the dialog and hands the card
 * image URL to the share library, logging the share first with a source taken from pageFrom. The
 * loading view covers the card until the request returns, whether it succeeds or fails.
 */
package com.pririfen.seller.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.model.CourseShareCardDataPogo;
import com.pririfen.seller.course.model.CourseShareCardReceive;
import com.pririfen.seller.course.model.CourseShareCardSend;
import com.pririfen.seller.global.ImageloaderConfigConstants;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.log.PreShareLog;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.progressbar.BnPageLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pririfen.share.DVDDefaultShare;
import pririfen.share.DVDSimpleOnShareListener;
import pririfen.share.DVDSimpleShareData;

public class DVDCourseShareCard {

    private static final String TAG = "CourseShareCardActivity";
    /**
     * Null until the card request succeeds; shareTo refuses to share while it is null.
     */
    private CourseShareCardDataPogo mData;
    private View mLlVoiceShareWxMoment;
    private View mLlVoiceShareWx;
    private View mLlShareCardMoney;
    private ImageView mIvShareCardImage;
    private TextView mTvShareCardMoney;
    private TextView mTvShareCardSecret;
    private View mVShareCardEmpty;
    /**
     * Origin codes mapped to log sources by getShareSource; any other value yields no source.
     */
    public static final byte FROM_UNKNOWN = 0;
    public static final byte FROM_INTRODUCTION = 1;
    public static final byte FROM_LIVE_ROOM = 2;
    private byte pageFrom = FROM_UNKNOWN;
    private BnPageLoading loading;
    private Dialog mDialog;
    /**
     * Set only after a successful card request and used as the source URL of the share log.
     */
    private String h5Url;

    public DVDCourseShareCard(Context context, @NonNull String courseId, String h5Url, byte pageFrom) {
        // Inflation uses the application context, while the dialog itself is built later with the
        // caller's context.
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_voice_share_card, null);
        View cancel = contentView.findViewById(R.id.tv_voice_share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned at the end of the constructor, before any click can reach
                // this listener.
                mDialog.dismiss();
            }
        });
        loading = (BnPageLoading) contentView.findViewById(R.id.loading_voice_share_card);
        // The loading view stays visible until the card request returns; both callbacks hide and
        // stop it.
        loading.setVisibility(View.VISIBLE);
        loading.onStart();
        mIvShareCardImage = (ImageView) contentView.findViewById(R.id.iv_voice_share_card_img);
        mLlShareCardMoney = contentView.findViewById(R.id.ll_voice_share_card_money);
        mTvShareCardMoney = (TextView) contentView.findViewById(R.id.tv_voice_share_card_money);
        mTvShareCardSecret = (TextView) contentView.findViewById(R.id.tv_voice_share_card_secret);
        mVShareCardEmpty = contentView.findViewById(R.id.v_voice_share_card_empty);
        mLlVoiceShareWxMoment = contentView.findViewById(R.id.ll_voice_share_card_buttons_wx_moment);
        mLlVoiceShareWx = contentView.findViewById(R.id.ll_voice_share_card_buttons_wx);
        mLlVoiceShareWxMoment.setClickable(false);
        mLlVoiceShareWx.setClickable(false);
        mLlVoiceShareWxMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The dialog is closed before sharing; the number passed is the platform type
                // given to the share library.
                shareTo(5);
            }
        });
        mLlVoiceShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareTo(4);
            }
        });
        initData(courseId, h5Url, pageFrom);
        // Built last with the caller's context; it can be dismissed by back or by touching
        // outside, and shows centred.
        mDialog = new BnDialog.Builder().bindContext(context)
                .setThemeId(R.style.CourseShareCard)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setGravity(Gravity.CENTER)
                .bindContentView(contentView)
                .create();
    }

    private void initData(@NonNull final String courseId, final String h5Url, final byte pageFrom) {
        CourseShareCardSend sendParam = new CourseShareCardSend("/mg/content/course/shareCard");
        sendParam.setCourseId(courseId);
        HttpApiManager.sendPostRequest(sendParam,
                CourseShareCardReceive.class,
                new HttpApiManager.HttpApiListener() {
                    @Override
                    public void onApiRequestSuccess(ApiResponse response) {
                        if (0 == response.getCode()) {
                            // The cast holds because CourseShareCardReceive is the response class
                            // given to sendPostRequest above.
                            CourseShareCardReceive receive = (CourseShareCardReceive) response;
                            mData = CourseShareCardDataPogo.convertFrom(receive);
                            // h5Url and pageFrom are stored only on success, so after a failed
                            // request they keep their defaults (null and FROM_UNKNOWN).
                            setH5Url(h5Url);
                            setPageFrom(pageFrom);
                            initCard();
                        } else {
                            // On a non-zero code the message is shown whenever data exists, even
                            // if empty, unlike the failure callback, which requires a non-empty
                            // message.
                            if (null != response.getData()) {
                                DVDToastUtil.toastShort(response.getData().getMsg());
                            }
                        }
                        // Runs on both success and non-zero codes, so the loading view never stays
                        // up after a response.
                        loading.setVisibility(View.GONE);
                        loading.onStop();
                    }

                    @Override
                    public void onApiRequestFailed(ApiResponse response) {
                        if (null != response.getData() && !TextUtils.isEmpty(response.getData().getMsg())) {
                            DVDToastUtil.toastShort(response.getData().getMsg());
                        }
                        loading.setVisibility(View.GONE);
                        loading.onStop();
                    }
                });
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setPageFrom(byte pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void showDialog() {
        mDialog.show();
    }

    private void shareTo(int platType) {
        // Covers sharing before the card data has arrived or after the request failed.
        if (null == mData) {
            DVDToastUtil.toastShort("生成邀请卡失败，请重试～");
            return;
        }
        // Both buttons are disabled once a share starts, so the same card is not sent twice.
        mLlVoiceShareWxMoment.setClickable(false);
        mLlVoiceShareWx.setClickable(false);
        // Only the card's original image URL goes into the share data.
        DVDSimpleShareData shareData = new DVDSimpleShareData.Builder()
                .setImageUrlOriginal(mData.getImgUrl())
                .build();
        final PreShareLog preShareLog = new PreShareLog.Builder()
                .setShareSource(getShareSource())
                .setSourceUrl(h5Url)
                .build();
        // The pre-share log is recorded with the same data and platform before the share starts.
        preShareLog.onPreShare(shareData, platType);
        DVDDefaultShare shareTool = new DVDDefaultShare();
        shareTool.setDvdShareData(shareData);
        shareTool.setPlatType(platType);
        shareTool.setShareAction(2);
        shareTool.toShare(new DVDSimpleOnShareListener());
    }

    private String getShareSource() {
        String source = null;
        // Only the introduction and live-room origins map to a source; FROM_UNKNOWN and any other
        // value return null.
        switch (pageFrom) {
            case FROM_INTRODUCTION:
                source = LogConstant.SHARE_SOURCE_COURSE_INTRODUCTION;
                break;
            case FROM_LIVE_ROOM:
                source = LogConstant.SHARE_SOURCE_COURSE_LIVE_ROOM;
                break;
        }
        return source;
    }

    private void initCard() {
        final String courseShareCardType = mData.getType();
        final String money = DVDTextUtils.getPriceStr(mData.getIncome());
        // Type "2" shows the income tip only when the formatted price is non-empty; otherwise it
        // falls through to the later branches.
        if (TextUtils.equals("2", courseShareCardType)
                && !TextUtils.isEmpty(money)) {
            String moneyTip =
                    ResourcesUtil.getString(R.string.course_share_card_money_share_tip);
            String moneyTipStr1 =
                    ResourcesUtil.getString(R.string.course_share_card_money_share_tip_str1);
            String moneyTipStr2 =
                    ResourcesUtil.getStringFromArgs(R.string.course_share_card_money_share_tip_str2,
                            money);
            String allTips = String.format(moneyTip, moneyTipStr1, moneyTipStr2);
            // Span bounds come from the first occurrence of each part; for example, a 4-character
            // first part found at index 3 is coloured over 3 to 7.
            int str1Start = allTips.indexOf(moneyTipStr1);
            int str1End = str1Start + moneyTipStr1.length();
            int str2Start = allTips.indexOf(moneyTipStr2);
            int str2End = str2Start + moneyTipStr2.length();
            SpannableString ss = new SpannableString(allTips);
            int color = ResourcesUtil.getColor(R.color.theme_text_color);
            ForegroundColorSpan fcsan1 = new ForegroundColorSpan(color);
            ss.setSpan(fcsan1, str1Start, str1End, 0);
            ForegroundColorSpan fcsan2 = new ForegroundColorSpan(color);
            ss.setSpan(fcsan2, str2Start, str2End, 0);
            mTvShareCardMoney.setText(ss);
            mLlShareCardMoney.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("3", courseShareCardType)
                && TextUtils.equals("1", mData.getTicket())) {
            String secretStr = ResourcesUtil.getStringFromArgs(R.string.course_share_card_desc_secret, mData.getCode());
            mTvShareCardSecret.setText(secretStr);
            mTvShareCardSecret.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("1", courseShareCardType)) {
            mTvShareCardMoney.setText(ResourcesUtil.getString(R.string.public_course));
            mLlShareCardMoney.setVisibility(View.VISIBLE);
        } else {
            // Any other type, or a case excluded above, shows only the empty placeholder.
            mVShareCardEmpty.setVisibility(View.VISIBLE);
        }
        String url = mData.getImgUrl();
        // A corner radius of 0 dp is requested for the card image.
        final DisplayImageOptions opts = ImageloaderConfigConstants.getRoundImageOption2(DimensUtils.dp2px(0.0F), 0);
        ImageLoader.getInstance().displayImage(url, mIvShareCardImage, opts);
        // Share buttons are made clickable only after the card has been filled.
        mLlVoiceShareWxMoment.setClickable(true);
        mLlVoiceShareWx.setClickable(true);
    }
}
