/*
 * Renders a feed row with up to three styled titles (left, center, right) taken from the first
 * entry of the bound data list. Each title has its own click command, and the whole row has one
 * more. Binding fills each section in turn: it sizes the section, shows or hides a separate arrow
 * view, and applies per-range color, size and bold spans. For a title wider than the screen, it
 * also loads the arrow bitmap on an IO thread and appends it inline on the main thread. The
 * pending inline load is kept as the TextView's tag, so the next bind of the same view can cancel
 * it first.
 */
package com.pririfen.seller.template.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.CommonTitleBean;
import com.pririfen.seller.template.bean.CommonTitleFeedBean;
import com.pririfen.seller.template.bean.CommonTitleFeedChildData;
import com.pririfen.seller.template.bean.TextStyleBean;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 通用标题
 */

public class BdCommonTitleFeedItem extends BaseFeedItem<CommonTitleFeedBean> {
    /**
     * Run by a tap anywhere on the root container; set from the feed bean on each bind.
     */
    private FeedItemCommand command;
    /**
     * Per-section commands, each set from its title bean when that section is present.
     */
    private FeedItemCommand leftCommand;
    private FeedItemCommand centerCommand;
    private FeedItemCommand rightCommand;
    private RelativeLayout rootLayout;
    private LinearLayout leftLayout;
    private TextView leftText;
    private ILImageView leftArrow;
    private LinearLayout centerLayout;
    private TextView centerText;
    private ILImageView centerArrow;
    private LinearLayout rightLayout;
    private TextView rightText;
    private ILImageView rightArrow;
    /**
     * Kept for the image loader call, which runs on an IO thread inside appendArrowImage.
     */
    private Context context3;

    public BdCommonTitleFeedItem(Context context) {
        super(context);
        context3 = context;
        setContentView(R.layout.bd_common_title);
        rootLayout = findViewById(R.id.rly_root_container);
        leftLayout = findViewById(R.id.ll_left);
        leftText = findViewById(R.id.tv_left);
        leftArrow = findViewById(R.id.iv_arrow_left);
        centerLayout = findViewById(R.id.ll_center);
        centerText = findViewById(R.id.tv_center);
        centerArrow = findViewById(R.id.iv_arrow_center);
        rightLayout = findViewById(R.id.ll_right);
        rightText = findViewById(R.id.tv_right);
        rightArrow = findViewById(R.id.iv_arrow_right);
        
        // The listeners read the command fields at tap time rather than capturing values, so these
        // single registrations follow every later bind.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(command);
            }
        });
        
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(leftCommand);
            }
        }); 
        centerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(centerCommand);
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                feedExecutor.execute(rightCommand);
            }
        });
    }

    /**
     * Sets the section height as dp converted to pixels, with 60 passed as the parse default, e.g.
     * "44" becomes dpToPx(44). An empty or null height leaves the current params untouched.
     */
    private void applyHeight(String height, LinearLayout linearLayout) {
        if (!TextUtils.isEmpty(height)) {
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            int heightInt = StringUtilsKt.parseIntOrDefault(height, 60);
            params.height = ScreenUtils.dpToPx(heightInt);
            linearLayout.setLayoutParams(params);
        }
    }

    /**
     * Gives the section equal left and right margins as dp converted to pixels, with 20 passed as
     * the parse default; empty input leaves the margins as they are. The cast needs the section to
     * sit directly in a RelativeLayout, and a ClassCastException here lands in the catch of
     * onContentBound.
     */
    private void applyGap(String gap, LinearLayout linearLayout) {
        if (!TextUtils.isEmpty(gap)) {
            int gapInt = StringUtilsKt.parseIntOrDefault(gap, 20);
            gapInt = ScreenUtils.dpToPx(gapInt);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
            params.leftMargin = gapInt;
            params.rightMargin = gapInt;
            linearLayout.setLayoutParams(params);
        }
    }

    /**
     * Starts from the plain content and layers spans from each custom attribute over [position,
     * position + length), both parsed with 0 as default. For example, position "2" and length "3"
     * style characters 2 to 4. A range that reaches past the content makes setSpan throw, which
     * ends the bind in onContentBound's catch. A size span is added only for a positive size, and
     * bold only for the exact string "1".
     */
    private SpannableString buildTitleText(CommonTitleBean titleBean) {
        SpannableString spannableString = new SpannableString(titleBean.getContent());
        List<TextStyleBean> customAttributes = titleBean.getCustomAttributes();
        for (int i = 0; i <customAttributes.size(); i++) {
            TextStyleBean textStyleBean = customAttributes.get(i);
            int position = StringUtilsKt.parseIntOrDefault(textStyleBean.getPosition(), 0);
            int endPosition = position + StringUtilsKt.parseIntOrDefault(textStyleBean.getLength(), 0);
            //颜色
            spannableString.setSpan(new ForegroundColorSpan(parseColorOrDefault(textStyleBean.getColor(), 0xFF333333)), position, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //字号
            int fontSizeSp = StringUtilsKt.parseIntOrDefault(textStyleBean.getFontSize(), 0);
            if (fontSizeSp > 0) {
                // AbsoluteSizeSpan with dip false takes pixels, so the sp size is converted first,
                // e.g. 16 sp becomes spToPx(16) pixels.
                int fontSizeDp = ScreenUtils.spToPx(fontSizeSp);
                spannableString.setSpan(new AbsoluteSizeSpan(fontSizeDp, false), position, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //加粗
            if (TextUtils.equals(textStyleBean.getFontBold(), "1")) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), position, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    @SuppressLint("CheckResult")
    private void appendArrowImage(final CommonTitleBean title, SpannableString spannableString, final TextView textView) {
        // Views are reused across binds, so a load still running for an earlier title is disposed
        // here; otherwise its callback could later overwrite this title's text.
        Object pending = textView.getTag();
        if (pending instanceof Disposable) {
            ((Disposable) pending).dispose();
        }
        // Cleared before the early return, so a view with no new load holds no old disposable.
        textView.setTag(null);
        final String url = title.getArrowUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 若标题不足1行，不显示图片
        Rect bounds = new Rect();
        // Measures the plain characters with the TextView's own paint, so span sizes and bold are
        // not counted in the width.
        textView.getPaint().getTextBounds(spannableString.toString(), 0, spannableString.toString().length(), bounds);
        int textWidth = bounds.width();
        int screenWidth = ScreenUtils.getWidthPixels();
        // The inline arrow is added only when the width passes the full screen width in pixels; a
        // shorter title keeps the text the caller already set.
        if ((textWidth > screenWidth)) {
            // The trailing "1" is the character the ImageSpan replaces, and the space keeps it
            // apart from the title. It keeps the color, size and bold spans of the title.
            final SpannableString textWithArrow = new SpannableString(TextUtils.concat(spannableString, " 1"));//"1"占位
            // The Disposable returned by subscribe is stored as the tag, so the next call for this
            // view can cancel it.
            textView.setTag(io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) {
                    // Loads synchronously, which is why it runs on the IO scheduler; a null bitmap
                    // emits nothing, so the text stays as first set.
                    Bitmap originBitmap = ImageLoader.loadBitmapSync(context3, url);
                    if (originBitmap != null) {
                        emitter.onNext(originBitmap);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            Drawable drawable = new BitmapDrawable(bitmap);
                            // The drawable's intrinsic size is treated as dp and converted to
                            // pixels, e.g. an intrinsic 12 by 12 becomes dpToPx(12) on each side.
                            drawable.setBounds(0, 0, ScreenUtils.dpToPx(drawable.getIntrinsicWidth()), ScreenUtils.dpToPx(drawable.getIntrinsicHeight()));
                            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            // Covers only the last character, the placeholder. This callback runs
                            // on the main thread because of observeOn, which is where the TextView
                            // may be updated.
                            textWithArrow.setSpan(imageSpan, textWithArrow.length() - 1, textWithArrow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(textWithArrow);
                        }
                    }));
        }
    }

    @Override
    protected boolean acceptContent(FeedItemContent feedItemContent, CommonTitleFeedBean commonTitleFeedBean) {
        // Rejects a null bean or an empty data list, which lets onContentBound read index 0
        // without a size check.
        return commonTitleFeedBean != null && !CollectionUtils.isEmpty(commonTitleFeedBean.getDataList());
    }

    @Override
    protected void onContentBound(FeedItemContent element, CommonTitleFeedBean data) {
        super.onContentBound(element, data);
        // Any exception while binding, such as a bad span range or a params cast, stops the
        // remaining sections and is only printed.
        try {
            setContentBackgroundColor(parseColorOrDefault(data.getBgColor(), 0xFFFFFFFF));
            // Only the first child is shown; later entries are ignored.
            CommonTitleFeedChildData commonTitleFeedChildData = data.getDataList().get(0);
            this.command = data.getCommand();
            //设置标题
            if (commonTitleFeedChildData.getLeftTitle() != null) {
                CommonTitleBean leftTitle = commonTitleFeedChildData.getLeftTitle();
                leftCommand = leftTitle.getCommand();
                leftLayout.setVisibility(View.VISIBLE);
                applyHeight(data.getHeight(), leftLayout);
                applyGap(data.getGap(), leftLayout);
                // The arrow URL drives two images: this standalone view and, for over-wide titles,
                // the inline span added by appendArrowImage.
                if (!TextUtils.isEmpty(leftTitle.getArrowUrl())) {
                    leftArrow.setVisibility(View.VISIBLE);
                    leftArrow.loadUrl(leftTitle.getArrowUrl());
                } else {
                    leftArrow.setVisibility(View.GONE);
                }
                SpannableString titleStr = buildTitleText(leftTitle);
                // The styled text is shown right away. If the inline arrow loads, it later
                // replaces this text with the styled title plus the arrow.
                leftText.setText(titleStr);
                 //拼接
                appendArrowImage(leftTitle, titleStr, leftText);
            } else {
                leftLayout.setVisibility(View.GONE);
            }

            // Same steps as the left section, using the center views and centerCommand.
            if (commonTitleFeedChildData.getCenterTitle() != null) {
                CommonTitleBean centerTitle = commonTitleFeedChildData.getCenterTitle();
                centerCommand = centerTitle.getCommand();
                centerLayout.setVisibility(View.VISIBLE);
                applyHeight(data.getHeight(), centerLayout);
                applyGap(data.getGap(), centerLayout);
                if (!TextUtils.isEmpty(centerTitle.getArrowUrl())) {
                    centerArrow.setVisibility(View.VISIBLE);
                    centerArrow.loadUrl(centerTitle.getArrowUrl());
                } else {
                    centerArrow.setVisibility(View.GONE);
                }
                SpannableString titleStr = buildTitleText(centerTitle);
                centerText.setText(titleStr);
                appendArrowImage(centerTitle, titleStr, centerText);
            } else {
                centerLayout.setVisibility(View.GONE);
            }

            // Same steps again for the right section, using the right views and rightCommand.
            if (commonTitleFeedChildData.getRightTitle() != null) {
                CommonTitleBean rightTitle = commonTitleFeedChildData.getRightTitle();
                rightCommand = rightTitle.getCommand();
                rightLayout.setVisibility(View.VISIBLE);
                applyHeight(data.getHeight(), rightLayout);
                applyGap(data.getGap(), rightLayout);
                if (!TextUtils.isEmpty(rightTitle.getArrowUrl())) {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightArrow.loadUrl(rightTitle.getArrowUrl());
                } else {
                    rightArrow.setVisibility(View.GONE);
                }
                SpannableString titleStr = buildTitleText(rightTitle);
                rightText.setText(titleStr);
                appendArrowImage(rightTitle, titleStr, rightText);
            } else {
                rightLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
