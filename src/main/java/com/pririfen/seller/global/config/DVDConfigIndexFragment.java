/*
 * Hosts a debug settings page with two parts: a RecyclerView menu and a week calendar where
 * tapping an in-month day toggles a mark. In the menu, each row carries a numeric id.
 * MenuViewHolder draws that id as a small badge before the title. It also dispatches taps by id to
 * activities, dialogs, helper calls or child fragments pushed on the hosting DVDConfigActivity.
 * The environment row runs EnvSwitchDialog, which chains an environment choice into a
 * project-number prompt. If either value changed, it saves them to GlobalConfig and ends the
 * process. The protocol row flips GlobalConfig's pending flag after a confirmation and refreshes
 * the list.
 */
package com.pririfen.seller.global.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdlogcat.LogcatViewer;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.action.BookStoreActionActivity;
import com.pririfen.seller.bookstore.bean.BookStoreActData;
import com.pririfen.seller.bookstore.record.BookStoreRecordActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordDetailActivity;
import com.pririfen.seller.bookstore.record.BookStoreRecordManager;
import com.pririfen.seller.bookstore.view.BookStoreWeekRecord;
import com.pririfen.seller.bookstore.view.DayCell;
import com.pririfen.seller.course.guidance.GuidanceDialog;
import com.pririfen.seller.course.guidance.GuidedCoursesActivity;
import com.pririfen.seller.course.my.MyCourseActivity;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.szy.SzyMainActivity;
import com.pririfen.seller.dvdbusiness.szy.text.TextHelper;
import com.pririfen.seller.dvdbusiness.szy.tb.auth.TaobaoAuth;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.live.adapter.LivePermissionHelper;
import com.pririfen.seller.ui.activity.NativeExecuteActivity;
import com.pririfen.seller.ui.activity.qr.QRCaptureActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.drawable.ViewDrawable;
import com.pririfen.seller.util.text.SpannableBuilder;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class DVDConfigIndexFragment extends AbstractConfigFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global_config, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_global_config);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new MenuAdapter());
        long now = System.currentTimeMillis();
        final BookStoreWeekRecord bwr = view.findViewById(R.id.week_record);
        bwr.setOnDayClickListener(new BookStoreWeekRecord.OnDayClickListener() {
            @Override
            public void onDayClick(int position, DayCell dayCell) {
                // Null cells and cells outside the current month are ignored, so only days of this
                // month can be marked.
                if (dayCell == null || !dayCell.isInMonth()) {
                    return;
                }
                // Keys are the day of month as text, so a tap on the 7th stores "7" mapped to "1".
                String key = String.valueOf(dayCell.getDayOfMonth());
                // The toggle follows the cell's own hasRecord state, not the map: a cell without a
                // record is added and one with a record is removed.
                if (!dayCell.hasRecord()) {
                    recordDays.put(key, "1");
                } else {
                    recordDays.remove(key);
                }
                // The whole map is handed back to the view after every toggle.
                bwr.setRecordDays(recordDays);
            }
        });
        bwr.setNowTimes(now);
        bwr.setupWeek();
        // The map lives on the fragment rather than the view, so marks made earlier are reapplied
        // here when the view is rebuilt.
        bwr.setRecordDays(recordDays);
        return view;
    }

    /**
     * Day-of-month marks for the week view; it starts empty and is changed only by the day click
     * listener above.
     */
    private HashMap<String, String> recordDays = new HashMap<>();

    @Override
    String getTitle() {
        return "设置";
    }

    /**
     * Always returns false, so this root page never consumes the back press and leaves it to the
     * caller.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Holds a fixed list of menu rows. List order is display order, while the id decides what a
     * tap does, so ids need no particular order or range.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        private ArrayList<MenuItem2> items = new ArrayList<>();

        /**
         * Each id here is matched against the switch in MenuViewHolder.onClick; an id without a
         * matching case would make its row do nothing when tapped.
         */
        public MenuAdapter() {
            items.add(new MenuItem2(0, "环境设置"));
            items.add(new MenuItem2(14, "ssl调试"));
            items.add(new MenuItem2(3, "音频播放器入口"));
            items.add(new MenuItem2(4, "打印环境变量"));
            items.add(new MenuItem2(5, "本地网址和Command测试"));
            items.add(new MenuItem2(6, "测试创建直播"));
            items.add(new MenuItem2(7, "扫一扫"));
            items.add(new MenuItem2(15, "Https切换Http"));
            items.add(new MenuItem2(16, "查看log"));
            items.add(new MenuItem2(17, "测试名师指导弹窗"));
            items.add(new MenuItem2(18, "测试名师指导页面"));
            items.add(new MenuItem2(19, "我的课程"));
            items.add(new MenuItem2(20, "视频播放"));
            items.add(new MenuItem2(21, "老版登陆"));
            items.add(new MenuItem2(22, "省状元"));
            items.add(new MenuItem2(23, "打开京东"));
            items.add(new MenuItem2(24, "淘宝授权"));
            items.add(new MenuItem2(25, "淘宝二次授权"));
            items.add(new MenuItem2(26, "打开淘宝"));
            items.add(new MenuItem2(27, "取消淘宝授权"));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            // Position indexes straight into items, so rows appear in the constructor's order.
            holder.bindItem(items.get(position));
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_global_config, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Pairs the id used for dispatch and shown in the badge with the row's display title.
         */
        class MenuItem2 {
            int id;
            String title;

            public MenuItem2(int id, String title) {
                this.id = id;
                this.title = title;
            }

            @Override
            public boolean equals(Object obj) {
                return super.equals(obj) && id == ((MenuItem2) obj).id;
            }
        }

        /**
         * One holder is reused across rows. It keeps the last bound item so the shared click
         * handler can switch on that item's id.
         */
        class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView titleView;
            private final TextView detailView;
            /**
             * Set by bindItem and read by onClick.
             */
            private MenuAdapter.MenuItem2 item;
            /**
             * Created once per holder and never added to a layout; bindItem renders it into the
             * title text as an image.
             */
            private TextView tagView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                titleView = itemView.findViewById(R.id.tv_global_config_item);
                detailView = itemView.findViewById(R.id.tv_config_detail);
                // small label showing the item id in front of the title
                tagView = new TextView(titleView.getContext());
                // The badge copies the title's text colors so it matches the row text.
                tagView.setTextColor(titleView.getTextColors());
                tagView.setTextSize(12);
                int padding = ScreenUtils.dpToPx(5);
                tagView.setPadding(padding, 0, padding, 0);
                tagView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_book_store_review_border));
            }

            void bindItem(MenuItem2 item) {
                this.item = item;
                // The badge text is the item id, e.g. "15" for the protocol row.
                tagView.setText(String.valueOf(item.id));
                int screenWidth = ScreenUtils.getDpWidth();
                // The badge size scales with screen width against a 320dp baseline. At 320dp it
                // stays 10; at 360dp it becomes 10 × 360 / 320 = 11.25, which dpToPx then converts
                // to pixels.
                float tagSize = 10.0f;
                if(screenWidth != 320){
                    tagSize = (10.0f * ScreenUtils.getDpWidth()) / 320.0f;
                }

                SpannableBuilder sb = new SpannableBuilder();
                // The badge view is wrapped in ViewDrawable and placed as an icon before the title
                // in one spannable.
                sb.appendIcon(new ViewDrawable(tagView), ScreenUtils.dpToPx(tagSize));
                sb.appendText(item.title);
                CharSequence title = sb.build();
                titleView.setText(title);
                // Only the protocol row shows detail text: "http" when the pending flag is set and
                // "https" otherwise. Every other row clears the text, which is needed because
                // holders are recycled between rows.
                if (item.id == 15) {
                    GlobalConfig config = GlobalConfig.getInstance();
                    if (config.isPendingFlag()) {
                        detailView.setText("http");
                    } else {
                        detailView.setText("https");
                    }
                } else {
                    detailView.setText("");
                }
            }

            @Override
            public void onClick(View view) {
                // Dispatches on the bound item's id. Some ids open screens, others only call a
                // helper.
                switch (item.id) {
                    case 0:
                        // The dialog snapshots the current environment and project number when
                        // constructed.
                        new EnvSwitchDialog(activity).showEnvDialog();
                        break;
                    // 音频入口
                    case 3:
                        // Opens the H5 browser on a local landing page, passing the full URL built
                        // by WebUrlUtil under the "cururl" extra.
                        Intent intent = new Intent(activity, H5BrowserActivity.class);
                        String localUrl = WebUrlUtil.buildFullUrl("http://landing.example/landingPage.html");
                        intent.putExtra("cururl", localUrl);
                        startActivity(intent);
                        break;
                    // 打印环境变量
                    case 4:
                        // Collects the API and H5 user agents, the base URL and the signed-in
                        // user's account fields into one text block, one "name --> value" per
                        // line.
                        String curSetting = "ApiUa --> " + GlobalConfig.getInstance().getApiUa() + "\n"
                                + "H5Ua --> " + GlobalConfig.getInstance().getH5Ua() + "\n"
                                + "ApiBaseUrl --> " + GlobalConfig.getInstance().getApiBaseUrl() + "\n"
                                + "ShopUrl --> " + AccountManager.getInstance().getUserModel().getShopUrl() + "\n"
                                + "VisitorStatus --> " + AccountManager.getInstance().getUserModel().getVisitorStatus() + "\n"
                                + "SessionKey --> " + AccountManager.getInstance().getUserModel().getSessionKey() + "\n"
                                + "UserId --> " + AccountManager.getInstance().getUserModel().getUserId() + "\n"
                                + "SellerId --> " + AccountManager.getInstance().getUserModel().getSellerId() + "\n";
                        // Shown in a ContentDialog whose only configured button is the right-hand
                        // confirm.
                        ContentDialogParams confirmDialogParams = new ContentDialogParams();
                        confirmDialogParams.setRightTextRes(R.string.default_confirm);
                        confirmDialogParams.setContent(curSetting);
                        new ContentDialog(activity, confirmDialogParams).show();
                        break;
                    case 5:
                        Intent nativeExecuteintent = new Intent(activity, NativeExecuteActivity.class);
                        startActivity(nativeExecuteintent);
                        break;
                    case 6:
                        // Starts the live permission check through LivePermissionHelper on the
                        // host activity.
                        LivePermissionHelper helper = new LivePermissionHelper(activity);
                        helper.checkPermission();
                        break;
                    case 15:
                        GlobalConfig config = GlobalConfig.getInstance();
                        // The flag is captured as final at tap time, so the prompt text and the OK
                        // action both act on the value seen when the dialog opened.
                        final boolean pending = config.isPendingFlag();
                        ContentDialogParams params = new ContentDialogParams();
                        // A pending value of true means the list currently shows http, so the
                        // prompt offers https, and the reverse.
                        if (pending) {
                            params.setContent("确定切换成https吗");
                        } else {
                            params.setContent("确定切换成http吗");
                        }
                        params.setRightText("确定");
                        params.setLeftText("取消");
                        ConfirmDialog mConfirmDialog = new ConfirmDialog(getContext(), params) {
                            @Override
                            public void cancelClickCallBack() {
                                this.dismiss();
                            }

                            @Override
                            public void okClickCallBack() {
                                // OK inverts the captured flag, e.g. pending true becomes false
                                // and the row then reads "https".
                                if (pending) {
                                    GlobalConfig.getInstance().setPendingFlag(false);
                                } else {
                                    GlobalConfig.getInstance().setPendingFlag(true);
                                }
                                // Rebinds every row so the protocol row's detail text picks up the
                                // new flag.
                                MenuAdapter.this.notifyDataSetChanged();
                                this.dismiss();
                            }
                        };
                        mConfirmDialog.show();
                        break;
                    case 7: {
                        // Uses the tracker's top activity as the launch context instead of the
                        // fragment's host.
                        Activity activity = ActivityTracker.getInstance().getTopActivity();
                        Intent in = new Intent(activity, QRCaptureActivity.class);
                        activity.startActivity(in);
                        break;
                    }
                    case 8:
                        throw new RuntimeException("test");
                    case 9:
                        BookStoreActData bookStoreActData = new BookStoreActData();
                        bookStoreActData.setActId("10");
                        bookStoreActData.setTitle("title0");
                        BookStoreRecordActivity.openRecord(bookStoreActData);
                        break;
                    case 10:
                        BookStoreRecordManager.getInstance().clearRecords();
                        break;
                    case 11:
                        BookStoreActionActivity.openActivity("8");
                        break;
                    case 12:
                        BookStoreRecordDetailActivity.openActivityAndComment("15");
                        break;
                    case 17:
                        GuidanceDialog guidanceDialog = new GuidanceDialog(getActivity());
                        guidanceDialog.show();
                        break;
                    case 18:
                        Intent guidanceIntent = new Intent(getContext(), GuidedCoursesActivity.class);
                        startActivity(guidanceIntent);
                        break;
                    case 19:
                        Intent myCourseIntent = new Intent(getContext(), MyCourseActivity.class);
                        startActivity(myCourseIntent);
                        break;
                    case 16:
                        // Opens LogcatViewer on the host activity with the three names listed.
                        LogcatViewer.show(getActivity(),
                                new String[]{"chromium", "OkHttp", "Account"});
                        break;
                    case 21:
                        // The preference is written before the older login screen starts, so it is
                        // already stored when that screen opens.
                        PreferenceUtil.putUserString(CommonApplication.getAppContext(), "isShowMobileEntrance", "1");
                        Intent loginIntent = new Intent(getContext(), DVDLoginActivity.class);
                        startActivity(loginIntent);
                        break;
                    case 22:
                        Intent szyIntent = new Intent(getContext(), SzyMainActivity.class);
                        startActivity(szyIntent);
                        break;
                    case 23:
                        String jdUrl = "https://item.m.jd.com/product/57316804445.html?wxa_abtest=o&utm_source=iosapp&utm_medium=appshare&utm_campaign=t_335139774&utm_term=CopyURL&ad_od=share";
                        // Passes a fixed product link to TextHelper.accept.
                        TextHelper.accept(jdUrl);
                        break;
                    case 24:
                        TaobaoAuth.login();
                        break;
                    case 25:
                        // Builds an OAuth authorize request that asks for a code, uses the session
                        // key as the state value and requests the mobile view. It is then opened
                        // through TaobaoAuth in a new WebView with a plain WebViewClient.
                        String url = "https://oauth.taobao.com/authorize?"
                                + "response_type=code"
                                + "&client_id=YOUR_TAOBAO_APP_KEY"
                                + "&redirect_uri=https://callback.example/rebate/page/taobao/callback"
                                + "&state=" + AccountManager.getInstance().getUserModel().getSessionKey()
                                + "&view=wap";
                        TaobaoAuth.openAuthPage(url, getActivity(), new WebViewClient(), new WebView(getContext()));
                        break;
                    case 26:
                        String tbUrl = "https://detail.tmall.com/item.htm?id=596384253437&ali_refid=a3_420434_1006:1167400062:N:y9eS93h+1SR69oZ4YSD9HA==:d85ea53e82d83cc7175b1424e5140924&ali_trackid=1_d85ea53e82d83cc7175b1424e5140924&spm=a230r.1.1957635.46&skuId=4144837196292";
                        TaobaoAuth.openProductUrl(tbUrl);
                        break;
                    case 27:
                        TaobaoAuth.unbindTaobao();
                        break;
                    // Both fragment rows go through the host's pushFragment and do nothing when
                    // activity is null.
                    case 20:
                        DVDConfigActivity configActivity = activity;
                        if (configActivity != null) {
                            configActivity.pushFragment(DVDConfigVideoFragment.class);
                        }
                        break;
                    case 14:
                        DVDConfigActivity act = activity;
                        if (act != null) {
                            act.pushFragment(DVDConfigSslFragment.class);
                        }
                }
            }
        }
    }

    /**
     * Runs a two-step flow: pick an environment, then enter a project number. Nothing is saved
     * until the second dialog is confirmed, and a cancel at either step leaves GlobalConfig
     * untouched.
     */
    private static class EnvSwitchDialog {

        private final Context context;
        /**
         * The original values are snapshots taken at construction; saveAndRestart compares against
         * them to decide what changed.
         */
        private final int originalProject;
        private final int originalEnv;
        /**
         * These dialog references let each button listener dismiss its own dialog.
         */
        private AlertDialog envDialog;
        private AlertDialog projectDialog;

        /**
         * Starts at the current environment; the list's item listener overwrites it with the
         * tapped index.
         */
        private int selectedEnv;

        /**
         * 项目编号
         */
        private int selectedProject;

        private EditText projectInput;

        EnvSwitchDialog(Context context) {
            this.context = context;
            GlobalConfig gc = GlobalConfig.getInstance();
            originalEnv = gc.getContextType();
            originalProject = gc.getProjectNum();
            selectedEnv = originalEnv;
            selectedProject = originalProject;
        }

        void saveAndRestart() {
            // If neither value changed, nothing is saved and there is no restart.
            if (originalEnv == selectedEnv && originalProject == selectedProject) {
                return;
            }
            // The environment is written before the project. If that write fails, the method
            // returns before the project is touched. If the project write then fails, the new
            // environment is already stored.
            if (originalEnv != selectedEnv) {
                boolean success = GlobalConfig.getInstance().setContextType(selectedEnv);
                if (!success) {
                    ToastUtils.showLong("save context type error!!");
                    return;
                }
            }
            if (originalProject != selectedProject) {
                boolean success = GlobalConfig.getInstance().setProjectNum(String.valueOf(selectedProject));
                if (!success) {
                    ToastUtils.showLong("save project num error!!");
                    return;
                }
            }
            // Resets three cached LocalSettings values to "0"; this is reached only after every
            // needed write succeeded.
            LocalSettings.getInstance().setSplashAdInfo(String.valueOf(0));
            LocalSettings.getInstance().setStaticResourcesVersion(String.valueOf(0));
            LocalSettings.getInstance().setUpdateConstantsVersion(String.valueOf(0));
            // Finishes every tracked activity and then ends the process, so no open screen keeps
            // running on the old environment.
            ActivityTracker.getInstance().finishAll();
            System.exit(0);
        }

        void showProjectDialog() {

            View projectView = LayoutInflater.from(context).inflate(R.layout.layout_project_change, null);
            projectInput = ((EditText) projectView.findViewById(R.id.edt_project_change));
            // The hint shows the current project number, so the field starts empty rather than
            // prefilled.
            projectInput.setHint(String.valueOf(originalProject));
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each button first dismisses the dialog and then acts on which button was
                    // pressed.
                    if (projectDialog != null) {
                        projectDialog.dismiss();
                    }
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            if (projectInput != null) {
                                // selectedProject is passed as the default for parseIntOrDefault,
                                // so the previous choice is what that call falls back to.
                                selectedProject = StringUtilsKt.parseIntOrDefault(projectInput.getText().toString(), selectedProject);
                            }
                            // Save is attempted even if the number is unchanged, so a changed
                            // environment alone still gets saved.
                            saveAndRestart();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("")
                    .setView(projectView)
                    .setPositiveButton(ResourceUtils.getString(R.string.default_confirm), listener)
                    .setNegativeButton(ResourceUtils.getString(R.string.default_cancel), listener);
            // Built through ConfigDialogs, which may replace the title and the negative button
            // from PermissionDialogConfig.
            projectDialog = ConfigDialogs.createDialog(builder);
            projectDialog.show();
        }

        void showEnvDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            DialogInterface.OnClickListener envItemListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedEnv = which;
                }
            };
            // Preselects the row for the current context type: 0 to 3 map to the same index, and
            // any other value checks index 4 (e.g. type 7 shows row 4). selectedEnv keeps the
            // original value until a row is tapped, so confirming without a tap leaves the
            // environment unchanged.
            switch (GlobalConfig.getInstance().getContextType()) {
                case 0:
                    builder.setSingleChoiceItems(R.array.debug_env_item, 0, envItemListener);
                    break;
                case 1:
                    builder.setSingleChoiceItems(R.array.debug_env_item, 1, envItemListener);
                    break;
                case 2:
                    builder.setSingleChoiceItems(R.array.debug_env_item, 2, envItemListener);
                    break;
                case 3:
                    builder.setSingleChoiceItems(R.array.debug_env_item, 3, envItemListener);
                    break;
                default:
                    builder.setSingleChoiceItems(R.array.debug_env_item, 4, envItemListener);
            }

            // Next dismisses this dialog and opens the project prompt; cancel only dismisses,
            // discarding selectedEnv.
            DialogInterface.OnClickListener envConfirmOrCancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (envDialog != null) {
                        envDialog.dismiss();
                    }
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            showProjectDialog();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }
            };
            builder.setPositiveButton(ResourceUtils.getString(R.string.default_next), envConfirmOrCancelListener);
            builder.setNegativeButton(ResourceUtils.getString(R.string.default_cancel), envConfirmOrCancelListener);

            envDialog = ConfigDialogs.createDialog(builder);
            envDialog.show();
        }
    }
}
