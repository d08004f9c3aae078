/*
 * Shows a reminder dialog for stored time-limited alarms, in one of two layouts picked by the type
 * string given to the constructor. The static showAlarmDialog loads all stored alarms sharing one
 * alarm's time and type, passes them to setAlarms, shows the dialog and deletes those rows.
 * setAlarms fills the older layout built by initSaleRemindView, while bindGoodsList fills the
 * newer layout from initGoodsOrderV2View. Each needs its own layout's views to exist first. The
 * buttons route the user through a command, a broadcast to the main screen or a web page, and then
 * dismiss the dialog.
 */
package com.pririfen.seller.template.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.cache.GreenDaoHelper;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;
import com.pririfen.seller.db.dao.AlarmTimeLimitDbDao;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.dialog.BaseDialog;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleRemindDialog extends BaseDialog {
    /**
     * Created in initSaleRemindView over alarmList; the multi-item branch of bindGoodsList
     * replaces it with an image-list adapter bound to goodsList.
     */
    private SaleRemindAdapter adapter;

    private TextView timeText;
    private TextView startTimeText;
    private TextView toShoppingText;
    private ILImageView goodsImage;
    private RecyclerView remindList;
    private RecyclerView goodsList;
    private ImageView remindImage;
    private LinearLayout childLinearBg;
    private RelativeLayout childRelativeBg;
    /**
     * Shared with the adapter made in initSaleRemindView, so setAlarms changes its contents in
     * place rather than reassigning it; the go-buy click reads it too.
     */
    private List<AlarmTimeLimitDb> alarmList = new ArrayList<>();

    public SaleRemindDialog(Context context, String type) {
        super(context);
        // robbuy and goods_order share the older layout, and goods_order_v2 gets the newer one;
        // any other type sets no content view and leaves every view field null.
        switch (type){
            case "robbuy"://抢购提醒
            case "goods_order"://抢购提醒
                initSaleRemindView();
                break;
            case "goods_order_v2"://抢购新样式
                initGoodsOrderV2View();
                break;
        }
    }

    private void initSaleRemindView(){

        View view = LayoutInflater.from(context).inflate(R.layout.layout_sale_remind_dialog, null, false);
        view.findViewById(R.id.tv_sale_remind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_sale_remind_go_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list there is no navigation and the dialog only dismisses;
                // otherwise the first alarm's type decides the action for the whole list.
                if(!CollectionUtils.isEmpty(alarmList)) {
                    switch (alarmList.get(0).getAlarm_type()) {
                        case "robbuy":
                            // Several alarms open the home tab instead of one item: the broadcast
                            // asks for tab index 0 with home scrolling on, and every activity
                            // except MainActivity is finished.
                            if (alarmList.size() > 1) {
                                //发送一个广播跳转到首页
                                context.sendBroadcast(new Intent().addCategory("main.pririfen.seller").putExtra("com.pririfen.seller.JUMP_MAIN_TAB_INDEX", 0).putExtra("com.pririfen.seller.intent.action_open_scroll_home", true).setAction("com.pririfen.seller.intent.MAIN_TAB_JUMP"));
                                ActivityTracker.getInstance().finishOtherActivities(MainActivity.class);
                            } else {
                                if (!TextUtils.isEmpty(alarmList.get(0).getContentAction())) {
                                    DVDCommand command = DVDCommandFactory.createCommand(context, alarmList.get(0).getContentAction());
                                    if (command != null) {
                                        // A single alarm runs its own command, and only when
                                        // checkAppUpdate(true) returns true.
                                        if (command.checkAppUpdate(true)) {
                                            command.executeCommand();
                                        }
                                    }
                                }
                            }
                            break;
                        case "goods_order":
                            // contentAction is read as comma-separated links: with several alarms
                            // the second piece is used, with one alarm the first. For "a,b" and
                            // two alarms, cururl is "b"; if the needed piece is missing, the
                            // browser still starts without cururl.
                            String[] goodsIdExt = alarmList.get(0).getContentAction().split(",");
                            Intent intent = new Intent(context, H5BrowserActivity.class);
                            if (alarmList.size() > 1) {
                                if (goodsIdExt.length > 1) {
                                    intent.putExtra("cururl", goodsIdExt[1]);
                                }
                            } else {
                                if (goodsIdExt.length > 0) {
                                    intent.putExtra("cururl", goodsIdExt[0]);
                                }
                            }
                            context.startActivity(intent);
                            break;
                    }
                }
                // Runs after every branch, including alarm types not handled above.
                dismiss();
            }
        });

        timeText = view.findViewById(R.id.tv_sale_remind_time);
        remindImage = view.findViewById(R.id.iv_remind_dialog);
        childRelativeBg = view.findViewById(R.id.rl_child_bg);
        childLinearBg = view.findViewById(R.id.ll_child_bg);

        // Alarms are laid out side by side in a horizontal list backed by alarmList.
        remindList = view.findViewById(R.id.rv_sale_remind_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        remindList.setLayoutManager(layoutManager);
        adapter = new SaleRemindAdapter(context, alarmList);
        remindList.setAdapter(adapter);

        setContentView(view);

    }

    private void initGoodsOrderV2View() {
        // The views below are looked up on the dialog itself, so the content view has to be set
        // first.
        setContentView(R.layout.dialog_remind_v2);

        goodsImage = findViewById(R.id.iv_goods_img);
        goodsList = findViewById(R.id.rv_goods_list);

        startTimeText = findViewById(R.id.tv_start_time);
        toShoppingText = findViewById(R.id.tv_to_shopping);
        // The close icon only dismisses; the shopping button gets its listener later in
        // bindGoodsList.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Does nothing for a null alarm or for any alarm type except robbuy and goods_order.
     */
    public static void showAlarmDialog(Context context, AlarmTimeLimitDb alarmBean) {
        if (alarmBean == null) return;
        switch (alarmBean.getAlarm_type()) {
            case "robbuy":
                GreenDaoHelper helper = GreenDaoHelper.open();
                AlarmTimeLimitDbDao dao = helper.getDao().getAlarmTimeLimitDbDao();
                QueryBuilder<AlarmTimeLimitDb> queryBuilder = dao.queryBuilder();
                // Fetches every stored alarm with the same time and type, so alarms due at one
                // moment appear together in one dialog.
                queryBuilder.where(AlarmTimeLimitDbDao.Properties.Time.eq(alarmBean.getTime()), AlarmTimeLimitDbDao.Properties.Alarm_type.eq(alarmBean.getAlarm_type()));
                List<AlarmTimeLimitDb> list = queryBuilder.list();
                if (!CollectionUtils.isEmpty(list)) {
                    SaleRemindDialog dialog = new SaleRemindDialog(context, "robbuy");
                    dialog.setAlarms(list);
                    dialog.show();
                    // Deleting the shown rows keeps a later call for the same time from showing
                    // them again; with no matches nothing is shown or deleted, but the helper is
                    // still closed.
                    dao.deleteInTx(list);
                }
                helper.close();
                break;
            // Same steps as the robbuy case; only the dialog type passed to the constructor
            // differs.
            case "goods_order":
                helper = GreenDaoHelper.open();
                dao = helper.getDao().getAlarmTimeLimitDbDao();
                queryBuilder = dao.queryBuilder();
                queryBuilder.where(AlarmTimeLimitDbDao.Properties.Time.eq(alarmBean.getTime()), AlarmTimeLimitDbDao.Properties.Alarm_type.eq(alarmBean.getAlarm_type()));
                list = queryBuilder.list();
                if (!CollectionUtils.isEmpty(list)) {
                    SaleRemindDialog dialog = new SaleRemindDialog(context, "goods_order");
                    dialog.setAlarms(list);
                    dialog.show();
                    dao.deleteInTx(list);
                }
                helper.close();
                break;
        }

    }

    /**
     * Needs a dialog built with the robbuy or goods_order type and a non-empty list, since it
     * reads alarms.get(0) and the views set up by initSaleRemindView.
     */
    public void setAlarms(List<AlarmTimeLimitDb> alarms) {

        // The first alarm's type picks the styling for the whole dialog.
        switch (alarms.get(0).getAlarm_type()) {
            case "robbuy":
                remindImage.setVisibility(View.VISIBLE);
                childLinearBg.setBackgroundResource(R.drawable.shape_sale_remind_bg);
                break;
            case "goods_order":
                remindImage.setVisibility(View.GONE);
                childRelativeBg.setBackgroundResource(R.drawable.icon_robbuy);
                // 修改宽度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remindList.getLayoutParams();
                params.leftMargin = ScreenUtils.dpToPx(18.0F);
                params.rightMargin = ScreenUtils.dpToPx(18.0F);
                remindList.setLayoutParams(params);
                break;
        }

        // Clear-and-addAll keeps the same list object the adapter holds, so notifyDataSetChanged
        // below shows the new items.
        alarmList.clear();
        alarmList.addAll(alarms);
        // The first alarm's stored time plus 180000, divided by 1000, is what gets formatted: a
        // time of 1000000 gives (1000000 + 180000) / 1000 = 1180.
        String showTime = DateUtils.formatHourMinute((alarmList.get(0).getTime() + 180000L) / 1000L);
        timeText.setText(showTime + "马上开抢！");
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the goods_order_v2 layout. Exactly one bean shows a single image; any other count,
     * zero included, shows a horizontal image list.
     */
    public void bindGoodsList(List<AlarmTimeLimitDb> beans) {
        if (beans.size() == 1) {
            goodsImage.setVisibility(View.VISIBLE);
            goodsList.setVisibility(View.GONE);
            String contentAction = beans.get(0).getContentAction();
            // The command's params are parsed as JSON with keys imageUrl, startTime and command;
            // optString yields an empty string for a missing key.
            DVDCommand command = DVDCommandFactory.createCommand(context, contentAction);
            if (command != null) {
                if (command.checkAppUpdate(true)) {
                    String params = command.getParams();
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        String imageUrl = jsonObject.optString("imageUrl");
                        String startTime = jsonObject.optString("startTime");
                        String commandStr = jsonObject.optString("command");
                        String formatHourMinute = DateUtils.formatHourMinute(StringUtilsKt.parseLongOrNull(startTime));
                        formatHourMinute += "即将开抢";
                        startTimeText.setText(formatHourMinute);
                        goodsImage.loadUrl(imageUrl);
                        // Opens the JSON's command link, then dismisses; if the command is null,
                        // fails checkAppUpdate or its params are not JSON, no listener is set
                        // here.
                        toShoppingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                WebUrlUtil.openLink(context,commandStr);
                                dismiss();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            List<String> goodsImages = new ArrayList<>();
            goodsList.setVisibility(View.VISIBLE);
            goodsImage.setVisibility(View.GONE);
            // Beans whose command is null, fails checkAppUpdate or has unparsable params are
            // skipped, so goodsImages can end up shorter than beans.
            for (int i = 0; i < beans.size(); i++) {
                String contentAction = beans.get(i).getContentAction();
                DVDCommand command = DVDCommandFactory.createCommand(context, contentAction);
                if (command != null) {
                    if (command.checkAppUpdate(true)) {
                        String params = command.getParams();
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String imageUrl = jsonObject.optString("imageUrl");
                            // Only index 0 sets the start text and the button listener; if that
                            // bean is skipped, no later bean sets them.
                            if (i == 0) {
                                String formatStartTime = "";
                                final String commandStr;
                                String startTime = jsonObject.optString("startTime");
                                commandStr = jsonObject.optString("command");
                                String formatHourMinute = DateUtils.formatHourMinute(StringUtilsKt.parseLongOrNull(startTime));
                                formatHourMinute += "即将开抢";
                                formatStartTime = formatHourMinute;
                                startTimeText.setText(formatStartTime);
                                toShoppingText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        WebUrlUtil.openLink(context,commandStr);
                                        dismiss();
                                    }
                                });
                            }

                            goodsImages.add(imageUrl);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
            goodsList.setLayoutManager(linearLayoutManager);
            // The three-argument adapter shows image URLs; it replaces any adapter stored in the
            // shared adapter field.
            adapter = new SaleRemindAdapter(context, goodsImages, true);
            goodsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
