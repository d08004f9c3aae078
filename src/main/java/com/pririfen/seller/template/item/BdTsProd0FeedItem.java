/*
 * Shows one timed-sale product card: image, titles, prices for the two pricing modes, remaining
 * stock, a divider and a state-dependent action button. onContentBound takes the first child as
 * boundData, and both click listeners read it later. The button's label and style come from the
 * sold-out status, the start time and whether a reminder row for the goods id already exists in
 * the alarm table. The button click uses the same start time, in seconds since the epoch, to do
 * one of three things: run the buy command after the start, store a reminder three minutes before
 * the start when that is more than 180 seconds away, or show a toast when the start is closer than
 * that.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.util.AlarmScheduler;
import com.pririfen.seller.view.MoneyLayout;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 限时抢购的商品
 */
public class BdTsProd0FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private ILImageView imageView;
    private TextView soldOutView;
    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout guestPriceLayout;
    private TextView guestPriceView;
    private RelativeLayout adminPriceLayout;
    private TextView adminLimitPriceView;
    private TextView adminNormalPriceView;
    private TextView goodsNumView;
    private TextView actionButton;
    private View dividerView;


    /**
     * Non-admin price split into an integer part and a ".fraction" part.
     */
    private LinearLayout rmbLayout;
    private TextView priceView;
    private TextView priceFloatView;

    /**
     * Timed-sale income amount and its surrounding labels, shown only when that income is
     * non-empty and not "0".
     */
    private TextView memberView;
    private TextView memberBackView;
    private TextView memberRmbView;

    /**
     * Everyday income, shown only on the non-admin path when non-empty and not "0".
     */
    private MoneyLayout oldIncomeLayout;

    /**
     * First child of the last bound data; null until the first bind, and the click listeners do
     * nothing or pass a null command until then.
     */
    private FeedItemBodyChildData boundData;

    public BdTsProd0FeedItem(Context context) {
        super(context);

        setContentView(R.layout.template_bd_ts_prod0);

        imageView = findViewById(R.id.iv_bd_ts_prod0);
        soldOutView = findViewById(R.id.tv_bd_ts_prod0_sell_out);
        titleView = findViewById(R.id.tv_bd_ts_prod0_title);
        subTitleView = findViewById(R.id.tv_bd_ts_prod0_sub_title);

        guestPriceLayout = findViewById(R.id.ll_bd_ts_prod0_price_guest);
        guestPriceView = findViewById(R.id.tv_bd_ts_prod0_price_guest);

        adminPriceLayout = findViewById(R.id.rl_bd_ts_prod0_price_admin);
        adminLimitPriceView = findViewById(R.id.tv_bd_ts_prod0_price_admin_limit);
        adminNormalPriceView = findViewById(R.id.tv_bd_ts_prod0_price_admin_normal);

        goodsNumView = findViewById(R.id.tv_bd_ts_prod0_goods_num);
        actionButton = findViewById(R.id.tv_bd_ts_prod0_button);
        dividerView = findViewById(R.id.v_bd_ts_prod_0_line);

        rmbLayout = findViewById(R.id.ll_bd_ts_prod0_rmb);
        priceView = findViewById(R.id.tv_bd_ts_prod0_price);
        priceFloatView = findViewById(R.id.tv_bd_ts_prod0_price_float);
        memberView = findViewById(R.id.tv_bd_ts_prod0_member);
        memberBackView = findViewById(R.id.tv_bd_ts_prod0_member_back);
        memberRmbView = findViewById(R.id.tv_bd_ts_prod0_member_rmb);

        oldIncomeLayout = findViewById(R.id.ml_bd_ts_prod0_old_income);


        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boundData == null) {
                    return;
                }
                String shopStartTime = boundData.getShopStartTime();
                if (TextUtils.isEmpty(shopStartTime)) {
                    return;
                }
                // Seconds since the epoch, the same unit as shopStartTime.
                long now = System.currentTimeMillis() / 1000;
                Long parsedSeconds = StringUtilsKt.parseLongOrNull(boundData.getShopStartTime());
                if (parsedSeconds == null) {
                    return;
                }
                long seconds = parsedSeconds;
                // Example: start 1000, now 700 gives a 300-second gap, more than 180, so a
                // reminder is stored. At now 900 the gap is 100, which falls to the final toast.
                if (now > seconds) {//时间过了，执行跳转
                    if (boundData.getCommand() != null && !TextUtils.isEmpty(boundData.getCommand().getContent())) {
                        DVDCommand command = DVDCommandFactory.createCommand(getContext(), boundData.getCommand().getContent());

                        if (command != null) {
                            // The command runs only when checkAppUpdate(true) returns true.
                            boolean canExecute = command.checkAppUpdate(true);
                            if (canExecute)
                                command.executeCommand();
                        }
                    }
                } else if ((seconds - now) > 180) {
                    // The helper is closed right after the query, so it stays open only for this
                    // lookup.
                    GreenDaoHelper helper = GreenDaoHelper.open();
                    QueryBuilder<AlarmTimeLimitDb> builder = helper.getDao().getAlarmTimeLimitDbDao().queryBuilder();
                    builder.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(boundData.getGoodsId()));
                    List<AlarmTimeLimitDb> list = builder.list();
                    helper.close();
                    // An existing row for this goods id means a reminder is already set, so only
                    // the toast is shown and no second alarm is added.
                    if (!CollectionUtils.isEmpty(list)) {
                        ToastUtils.showShort("将在活动开抢前三分钟进行提醒~");
                    } else {
                        LogUtil.logWithActionType("1", "2");
                        AlarmScheduler scheduler = new AlarmScheduler(getContext());
                        AlarmTimeLimitDb db = new AlarmTimeLimitDb();
                        db.setIsOpen(true);
                        db.setTitle(boundData.getTitle());
                        db.setImageUrl(boundData.getImageUrl());
                        db.setGoodsId(boundData.getGoodsId());
                        db.setNowPrice(boundData.getNowPrice());
                        // Time is stored in milliseconds. With a start of 1000 s it is 1000 × 1000
                        // − 180000 = 820000 ms, three minutes before the start. The unboxing is
                        // safe because the null case returned earlier.
                        db.setIsOnce(0);
                        db.setTime(StringUtilsKt.parseLongOrNull(boundData.getShopStartTime()) * 1000 - 180000L);
                        db.setAlarm_type("robbuy");
                        db.setContentAction(boundData.getCommand() != null ? boundData.getCommand().getContent() : null);
                        scheduler.setAlarm(db);
                        // The button is switched to the reminder-set look at once, matching what
                        // onContentBound shows for goods that already have a reminder row.
                        actionButton.setText("已设提醒");
                        actionButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_remind_gray));
                        actionButton.setTextColor(ResourceUtils.getColor(R.color.course_live_input_hint_disable));
                        ToastUtils.showShort("将在活动开抢前三分钟进行提醒~");
                    }
                } else {
                    ToastUtils.showShort("活动马上就要开始了，等待抢购比提醒更重要哦～");
                }

            }
        });

        // Tapping anywhere on the card runs the bound child's command; before any bind the command
        // passed is null.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedItemCommand feedItemCommand = null;
                FeedItemBodyChildData childData = boundData;
                if (childData != null) {
                    feedItemCommand = childData.getCommand();
                }
                feedExecutor.execute(feedItemCommand);
            }
        });
    }

    @Override
    protected boolean acceptContent(FeedItemContent content,
                                    FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData data) {
        super.onContentBound(content, data);

        setContentBackgroundColor(data.getBgColor());

        List<FeedItemBodyChildData> list = data.getDataList();

        // Only the first child is shown; any further children are ignored.
        boundData = list.get(0);

        imageView.loadUrl(boundData.getImageUrl());

        titleView.setText(boundData.getTitle());

        subTitleView.setText(boundData.getRecomWord());

        String adminPrice = boundData.getVipPrice();//会员价
        String adminLimitPrice = boundData.getTimeshopVipPrice();//限购会员价
        // Admin mode is chosen when either member price field is present at all, even if empty.
        // For example, vipPrice "" with timeshopVipPrice null gives isAdmin true.
        boolean isAdmin = !(adminPrice == null &&
                adminLimitPrice == null);
        // A member price counts only when it is non-empty and not "0". In the example above
        // hasAdminPrice is false, so the guest layout with nowPrice shows instead of the admin
        // layout.
        boolean hasAdminPrice = (!TextUtils.isEmpty(adminPrice) && !TextUtils.equals(adminPrice, "0")) ||
                (!TextUtils.isEmpty(adminLimitPrice) && !TextUtils.equals(adminLimitPrice, "0"));

        if (isAdmin) {

            // The two layouts are exclusive in admin mode, and the non-admin price row is hidden.
            rmbLayout.setVisibility(View.GONE);
            ViewUtilsKt.setVisible(guestPriceLayout, !hasAdminPrice);
            ViewUtilsKt.setVisible(adminPriceLayout, hasAdminPrice);

            guestPriceView.setText(boundData.getNowPrice());
            adminLimitPriceView.setText(adminLimitPrice);//限购会员价
            adminNormalPriceView.setText(adminPrice);//正常会员价

        } else {
            rmbLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(boundData.getNowPrice())) {
                try {
                    // "12.50" shows as "12" and ".50", while "12" shows as "12" with an empty
                    // fraction. Only the first two pieces are used, so "1.2.3" shows "1" and ".2".
                    String[] prices = boundData.getNowPrice().split("\\.");
                    if (prices.length > 1) {
                        priceView.setText(prices[0]);
                        priceFloatView.setText("." + prices[1]);
                    } else {
                        priceView.setText(boundData.getNowPrice());
                        priceFloatView.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                priceView.setText("");
                priceFloatView.setText("");
            }
            if (!TextUtils.isEmpty(boundData.getTimeshopIncome()) && !TextUtils.equals(boundData.getTimeshopIncome(), "0")) {
                memberRmbView.setVisibility(View.VISIBLE);
                memberBackView.setVisibility(View.VISIBLE);
                memberView.setVisibility(View.VISIBLE);
                memberView.setText(boundData.getTimeshopIncome());
            } else {
                memberView.setText("");
                memberBackView.setVisibility(View.GONE);
                memberRmbView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(boundData.getIncome()) && !TextUtils.equals(boundData.getIncome(), "0")) {
                oldIncomeLayout.setMoney(boundData.getIncome());
                oldIncomeLayout.setLeftText("平日返  ");
                oldIncomeLayout.setVisibility(View.VISIBLE);
            } else {
                oldIncomeLayout.setVisibility(View.GONE);
            }
        }
        String goodsNum = null;
        // Shows "only N left" for a non-empty, non-"0" count. Otherwise the text is set to null,
        // which clears any text from an earlier bind.
        if (!TextUtils.isEmpty(boundData.getTimeshopGoodsNum()) && !TextUtils.equals(boundData.getTimeshopGoodsNum(), "0")) {
            goodsNum = "仅剩 " + boundData.getTimeshopGoodsNum() + " 件";
        }
        goodsNumView.setText(goodsNum);

        int buttonTextColorRes;
        int buttonBgRes;
        String buttonText;

        // Status "3" selects the sold-out look and shows the sold-out label, whatever the start
        // time.
        boolean hasGrab = TextUtils.equals(boundData.getButtonStatus(), "3");
        Long startSeconds = StringUtilsKt.parseLongOrNull(boundData.getShopStartTime());
        if (hasGrab) {
            buttonTextColorRes = R.color.white;
            buttonBgRes = R.drawable.shape_template_prod0_button_gary;
            buttonText = "已抢光";
        } else if (startSeconds != null && (System.currentTimeMillis() / 1000) > startSeconds) {
            buttonTextColorRes = R.color.white;
            buttonBgRes = R.drawable.shape_template_prod0_button;
            buttonText = "立即抢购";
        } else {
            GreenDaoHelper helper = GreenDaoHelper.open();
            QueryBuilder<AlarmTimeLimitDb> builder = helper.getDao().getAlarmTimeLimitDbDao().queryBuilder();
            // The goods id is parsed to a long here before it is compared with the stored id.
            builder.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(StringUtilsKt.parseLongOrNull(boundData.getGoodsId())));
            List<AlarmTimeLimitDb> setList = builder.list();
            helper.close();
            // A stored reminder shows the grey "reminder set" look; otherwise the red "remind me"
            // look.
            if (!CollectionUtils.isEmpty(setList)) {
                buttonTextColorRes = R.color.course_live_input_hint_disable;
                buttonBgRes = R.drawable.shape_remind_gray;
                buttonText = "已设提醒";
            } else {
                buttonTextColorRes = R.color.theme_text_color;
                buttonBgRes = R.drawable.shape_remind_red;
                buttonText = "开抢提醒";
            }
        }
        ViewUtilsKt.setVisible(soldOutView, hasGrab);

        // The text acts as the key for the button's state, because each text has exactly one
        // colour and background. Matching text skips the resource lookups, including after the
        // click handler has already switched the button to the reminder-set look.
        if (!TextUtils.equals(actionButton.getText().toString(), buttonText)) {
            actionButton.setText(buttonText);
            actionButton.setTextColor(ResourceUtils.getColor(buttonTextColorRes));
            actionButton.setBackgroundDrawable(ResourceUtils.getDrawable(buttonBgRes));
        }

        // The divider shows only when showLine is a true value.
        boolean showLine = BooleanPogo.isTruePogo(boundData.getShowLine());
        ViewUtilsKt.setVisible(dividerView, showLine);
    }
}
