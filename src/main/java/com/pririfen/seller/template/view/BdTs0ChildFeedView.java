/*
 * Shows one tab of a row: a title, a status line and a divider, drawn in a selected or a normal
 * look according to a "1" or "0" flag. setData stores the item, fills the texts and applies the
 * flag on the calling thread. It then keeps a local reminder record for the item's start time in
 * step with the clock, on a new thread. Clicks pass the item and the index given at construction
 * up to the owner, which decides what selection means.
 */
package com.pririfen.seller.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.model.FeedItemBodyChildDataPOJO;
import com.pririfen.seller.util.AlarmScheduler;
import com.pririfen.seller.util.UserSession;
import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.cache.GreenDaoHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import rx.Subscriber;

import rx.schedulers.Schedulers;

public class BdTs0ChildFeedView extends LinearLayout {
    private Context context;
    private FeedItemBodyChildData childData;
    @Bind(R.id.tv_ts0_title)
    TextView tvTs0Title;
    @Bind(R.id.tv_ts0_detail)
    TextView tvTs0Detail;
    @Bind(R.id.v_ts0_line)
    View v_ts0_line;
    @Bind(R.id.ll_ts0_main)
    LinearLayout llTs0Main;

    /**
     * Index in the parent row, passed back on click; it stays 0 when the XML constructors are
     * used.
     */
    public int position;
    private OnChildClickListener childClickListener;

    // 默认的item宽度，单位px
    private float itemWidth = 0f;

    /**
     * position and itemWidth are assigned before initView because initView reads itemWidth to size
     * the inner box.
     */
    public BdTs0ChildFeedView(Context context, int pos, float itemWidth) {
        super(context);
        this.context = context;
        this.position = pos;
        this.itemWidth = itemWidth;
        initView();
    }

    public BdTs0ChildFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BdTs0ChildFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and added to this view below; the @Bind fields are usable once
        // the next line has bound them from this tree.
        View rootView = View.inflate(context, R.layout.bd_ts0_child_layout, null);
        ButterKnife.bind(this, rootView);


        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                applyStatus("1");
            }
        });

        this.addView(rootView);

        // A click reports the item from the latest setData and this view's position; with no
        // listener set, the click does nothing here.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(childData, position);
                }
            }
        });

        LinearLayout llTadayRobBug = rootView.findViewById(R.id.ll_ts0_main);
        // 设置宽度
        if (itemWidth > 0) {
            LinearLayout.LayoutParams boxParams = (LinearLayout.LayoutParams) llTadayRobBug.getLayoutParams();
            boxParams.width = (int) itemWidth;
            llTadayRobBug.setLayoutParams(boxParams);
        }
    }

    /**
     * Requires childData to be set. Applies the stored flag, then replaces the status text once
     * the shop start time, in seconds, has been reached. An empty or unparsable time keeps the
     * data's own status text.
     */
    private void refreshContent() {

        tvTs0Title.setText(childData.getTitle());
        tvTs0Detail.setText(childData.getStatusInfo());
        applyStatus(childData.get$mSelect());
        Long shopStartTime = TextUtils.isEmpty(childData.getShopStartTime()) ? null : StringUtilsKt.parseLongOrNull(childData.getShopStartTime());
        // Seconds are compared with seconds: a start of 1700 and a clock of 1,700,500 ms give 1700
        // <= 1700, so the label switches.
        if (shopStartTime != null && shopStartTime <= System.currentTimeMillis() / 1000) {
            tvTs0Detail.setText("抢购中");
        }
    }

    /**
     * Records are keyed by the MD5 of the activity id followed by the user id. The method returns
     * before opening the database when the item, its start time or its activity id is missing.
     * Every return after the open closes the helper.
     */
    private void scheduleRobBuyAlarm() {
        if (childData == null) {
            return;
        }
        if (TextUtils.isEmpty(childData.getStartTime())) {
            return;
        }
        if (TextUtils.isEmpty(childData.getTimeshopActId())) {
            return;
        }
        // The start time arrives in seconds and is turned into milliseconds plus 2 seconds: "100"
        // gives 100 * 1000 + 2000 = 102000.
        long startTime = StringUtilsKt.parseLongOrNull(childData.getStartTime()) * 1000 + 2000;
        GreenDaoHelper helper = GreenDaoHelper.open();

        // A start time that has already passed can no longer fire, so any records for this key are
        // deleted in one transaction and no reminder is scheduled.
        if (startTime < System.currentTimeMillis()) {
            QueryBuilder qb = helper.getDao().getAlarmTimeLimitDbDao().queryBuilder();
            qb.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(CryptoUtils.md5(childData.getTimeshopActId() + UserSession.getInstance().getUserId())));
            List list = qb.list();
            // 此整点不可能再提醒了，删了
            if (!CollectionUtils.isEmpty(list)) {
                helper.getDao().getAlarmTimeLimitDbDao().deleteInTx(list);
            }
            helper.close();
            return;
        }


        // 查询通过该id创建的alarm是否存在
        QueryBuilder qb = helper.getDao().getAlarmTimeLimitDbDao().queryBuilder();
        qb.where(AlarmTimeLimitDbDao.Properties.GoodsId.eq(CryptoUtils.md5(childData.getTimeshopActId() + UserSession.getInstance().getUserId())));
        // 已经存在提醒，不用再添加了
        if (!CollectionUtils.isEmpty(qb.list())) {
            helper.close();
            return;
        }


        // 如果查询不到，则为其设置一个alarm
        AlarmScheduler scheduler = new AlarmScheduler(getContext());
        AlarmTimeLimitDb alarmTimeLimitDb = new AlarmTimeLimitDb();
        alarmTimeLimitDb.setIsOpen(true);
        alarmTimeLimitDb.setGoodsId(CryptoUtils.md5(childData.getTimeshopActId() + UserSession.getInstance().getUserId()));
        alarmTimeLimitDb.setIsOnce(0);
        alarmTimeLimitDb.setTime(startTime);
        alarmTimeLimitDb.setAlarm_type("robbuy_refresh");
        scheduler.setAlarm(alarmTimeLimitDb);

        helper.close();
    }

    /**
     * Only "1" (selected) and "0" (normal) change anything. Null or empty is treated as "0", and
     * any other value leaves the current look. Selected hides the divider and uses the gradient
     * background, with text in the normal background colour. Normal shows the divider again and
     * restores the plain background and the other text colour.
     */
    public void applyStatus(String select) {
        if (TextUtils.isEmpty(select)) {
            select = "0";
        }
        switch (select) {
            case "1":
                v_ts0_line.setVisibility(GONE);
                llTs0Main.setBackgroundResource(R.drawable.gradient_rob_bug_bg);
                tvTs0Title.setTextColor(0xFFFDFCFC);
                tvTs0Detail.setTextColor(0xFFFDFCFC);
                break;
            case "0":
                llTs0Main.setBackgroundColor(0xFFFDFCFC);
                tvTs0Title.setTextColor(0xFF666666);
                tvTs0Detail.setTextColor(0xFF666666);
                v_ts0_line.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Puts back the data's own title and status text, replacing the label refreshContent sets
     * after the start time. Requires setData to have run.
     */
    public void showNormalState() {
        tvTs0Title.setText(childData.getTitle());
        tvTs0Detail.setText(childData.getStatusInfo());
        applyStatus("0");
    }

    public void hideLine() {
        v_ts0_line.setVisibility(GONE);
    }


    /**
     * Touches views, so it must be called on the UI thread. scheduleRobBuyAlarm runs on a new
     * RxJava thread, and any Exception it throws is printed and dropped, so the caller never sees
     * it.
     */
    public void setData(FeedItemBodyChildData data) {
        this.childData = data;
        refreshContent();
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    scheduleRobBuyAlarm();
                    subscriber.onCompleted();
                    subscriber.unsubscribe();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe();
    }

    public void setOnChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Implemented by the parent row; receives the clicked item and the index of its view.
     */
    public interface OnChildClickListener {
        void onChildClick(FeedItemBodyChildData childData, int position);
    }

    public interface BdTs0ChildClickInterface {
        void ts0ChildClick(FeedItemBodyChildDataPOJO childDataPOJO, int pos);
    }
}
