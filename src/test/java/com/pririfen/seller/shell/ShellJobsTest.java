/*
 * Drives the seller app under Robolectric. Most tests start from the app's launch through the
 * shared Host, click real views, and call Host.settle to run pending work. settle returns the
 * resulting activity, so each test can check the screen shown, the fragment selected or what
 * reached the server. Server traffic is checked with request, which scans the request log under
 * target/stub-data for the last line whose path matches. One test rewrites the message list under
 * target/stub-data, and the @After method copies the original back so later tests see the sample
 * data. The last three tests skip the app's start and work on list adapters alone.
 */
package com.pririfen.seller.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.home.SearchTest;
import com.pririfen.seller.httpV3.model.idcard.IdCardDataList;
import com.pririfen.seller.support.adapter.LiveListAdapter;
import com.pririfen.seller.ui.RecyclerViewAdapter.CollectLiveRecyclerAdapter;
import com.pririfen.seller.ui.adapter.IdCardListAdapter;
import com.pririfen.seller.course.fragment.DVDCourseHomeFragment;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.global.config.DVDConfigActivity;
import com.pririfen.seller.dvdbusiness.login.inviter.DVDEditInviterActivity;
import com.pririfen.seller.index.Fragment.HomePageFragmentV2;
import com.pririfen.seller.material.MaterialFragmentV3;
import com.pririfen.seller.profile.mine.MineEditActivity;
import com.pririfen.seller.profile.mine.MineFragment;
import com.pririfen.seller.profile.notification.NotificationManager2;
import com.pririfen.seller.profile.notification.activity.MineNotificationActivity;
import com.pririfen.seller.profile.notification.activity.NotificationListActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.activity.RectanglePhotoActivity;
import com.pririfen.seller.ui.activity.SettingActivity;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the mine tab, settings and push, each from the app's start. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host and no
     * state carries over through this field.
     */
    private final Host host = new Host();

    /**
     * Starts the app with no launch data, taps the mine tab and settles so MineFragment is shown
     * before the caller looks at it. It returns the main activity, not whatever settle left on
     * top.
     */
    private MainActivity mine() {
        MainActivity main = (MainActivity) host.start((String) null);
        main.findViewById(R.id.maintab_mine).performClick();
        host.settle();
        return main;
    }

    /** The last request the stand-in got on the path (its log line), or null. */
    static String request(String path) throws Exception {
        // Every matching line overwrites found, so the last request for the path wins. Each line's
        // second space-separated field, cut at any '?', must equal path exactly: a second field of
        // /api/x?a=1 matches /api/x but not /api/x/y.
        String found = null;
        // Files.readAllLines throws if the log is absent, which is why request and its callers
        // declare Exception.
        for (String line : Files.readAllLines(new File("target/stub-data/requests.log").toPath())) {
            found = line.split(" ")[1].split("\\?")[0].equals(path) ? line : found;
        }
        return found;
    }

    @Test
    public void mineTabShowsTheAccount() {
        MainActivity main = mine();
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
        // Host.texts gathers the texts shown in the activity, and the account's display name must
        // be among them.
        assertTrue(Host.texts(main).contains("Sample Seller"));
    }

    @Test
    public void passwordLoginSignsInThroughTheAccountApi() throws Exception {
        // The main screen is started first so the login screen sits above it; once login finishes,
        // settle comes back to main.
        Activity main = host.start((String) null);
        Activity login = host.start(new Intent(main, DVDLoginActivity.class).putExtra(DVDLoginActivity.EXTRA_FRAGMENT, DVDLoginActivity.FRAG_LOGIN));
        // This click and the one on tv_login_through_pwd lead to the form with et_login_mobile and
        // et_login_password. Settling after each lets the shown views be laid out before they are
        // looked up.
        login.findViewById(R.id.tv_wx_phone).performClick();
        host.settle();
        login.findViewById(R.id.tv_login_through_pwd).performClick();
        host.settle();
        ((TextView) login.findViewById(R.id.et_login_mobile)).setText("13800000000");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("secret1");
        login.findViewById(R.id.tv_account_login).performClick();
        // A successful login finishes the login screen and leaves main on top.
        assertEquals(main, host.settle());
        assertTrue(login.isFinishing());
        // The login request must carry both typed values. The logged line is passed as the
        // assertion message, so a failure shows what was sent.
        String sent = request("/api/mg/auth/userV2/login");
        assertTrue(sent, sent.contains("mobile=13800000000") && sent.contains("password=secret1"));
    }

    @Test
    public void settingsClearsTheCacheAndLogsOut() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.iv_mine_header_setting).performClick();
        Activity setting = host.settle();
        assertTrue(String.valueOf(setting), setting instanceof SettingActivity);
        // A file in the cache directory gives the cache clearing something it can be seen to
        // delete. createNewFile returns false if the file already exists, so the assert also
        // catches a leftover.
        File cached = new File(setting.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // Clearing the cache and logging out each ask for confirmation, and confirm taps the
        // dialog's right button.
        setting.findViewById(R.id.id_clear_cache_rl).performClick();
        confirm();
        assertFalse(cached.exists());
        setting.findViewById(R.id.id_exit_app_bt).performClick();
        confirm();
        // After logout the settings screen is gone, main is back on top, and the logout request
        // must appear in the log.
        assertEquals(main, host.top());
        assertNotNull(request("/api/mg/auth/user/logout"));
    }

    @Test
    public void openedPushRunsItsCommand() {
        // The app is already running, so the push is handled over a live main screen.
        host.start((String) null);
        // The broadcast imitates a tapped push notification: the action and extra key are the push
        // library's, and the content carries an intro and the direct command from
        // LaunchTest.EDIT_INVITER.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":{\"intro\":\"New inviter\",\"direct\":\"" + LaunchTest.EDIT_INVITER + "\"}}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Running the direct command must bring DVDEditInviterActivity to the top.
        assertTrue(String.valueOf(host.top()), host.settle() instanceof DVDEditInviterActivity);
    }

    @Test
    public void openedPushWithoutIntroRunsItsCommand() {
        host.start((String) null);
        // Same broadcast as the previous test but without intro, so the command has to run without
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":{\"direct\":\"" + LaunchTest.EDIT_INVITER + "\"}}"));
        assertTrue(String.valueOf(host.top()), host.settle() instanceof DVDEditInviterActivity);
    }

    /** A push tapped while the app isn't running: its page opens over a main screen that has loaded. */
    @Test
    public void pushThatStartsTheAppOpensItsPageOverTheLoadedMainScreen() {
        // There is no host.start here: the broadcast alone must start the app, load the main
        // screen and open the push's url in BrowserActivity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":{\"intro\":\"New course\",\"url\":\"http://127.0.0.1/m/course.html\"}}"));
        Activity page = host.settle();
        assertTrue(String.valueOf(page), page instanceof BrowserActivity);
        // ActivityTracker finds the main screen under the page. Its current fragment must be the
        // home fragment, showing that it loaded.
        MainActivity main = ActivityTracker.getInstance().getActivityOfClass(MainActivity.class);
        assertTrue(String.valueOf(main.getCurrentFragment()), main.getCurrentFragment() instanceof HomePageFragmentV2);
    }

    @Test
    public void pushWithoutCommandOpensTheNotificationsOnTheMineTab() {
        MainActivity main = (MainActivity) host.start((String) null);
        // The content has only an intro, with no direct or url, so the notifications screen is
        // opened.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(main.getPackageName()).putExtra("cn.jpush.android.EXTRA", "{\"content\":{\"intro\":\"@you: hello\"}}"));
        assertTrue(String.valueOf(host.top()), host.settle() instanceof MineNotificationActivity);
        // Main switches to the profile tab underneath, and the mine_doit_red preference must read
        // "1"; the empty default makes a missing key fail.
        assertEquals(MainActivity.FRAGMENT_INDEX_PROFILE, main.getCurrentIndex());
        assertEquals("1", PreferenceUtil.getString(main, "mine_doit_red", ""));
    }

    @Test
    public void visitorTappingSettingsIsSentToLogin() {
        MainActivity main = mine();
        // An empty session key and shop url with visitor status "0" turn the account into a
        // visitor, so the settings icon must lead to DVDLoginActivity instead of settings.
        AccountManager.getInstance().getUserModel().setSessionKeyShopUrlAndVisitorStatusIgnoreChanged("", "", "0");
        main.findViewById(R.id.iv_mine_header_setting).performClick();
        assertTrue(String.valueOf(host.top()), host.settle() instanceof DVDLoginActivity);
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = (MainActivity) host.start((String) null);
        // tabs and shown are parallel arrays, so clicking tabs[i] must show shown[i]. The home tab
        // is clicked last, which also checks returning to it after the others.
        int[] tabs = {R.id.maintab_live_video, R.id.maintab_live_lesson, R.id.maintab_mine, R.id.maintab_index};
        Class<?>[] shown = {DVDCourseHomeFragment.class, MaterialFragmentV3.class, MineFragment.class, HomePageFragmentV2.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            host.settle();
            // The exact class is compared, so a subclass would fail. isVisible also requires the
            // fragment to be added and not hidden.
            assertEquals(shown[i], main.getCurrentFragment().getClass());
            assertTrue(main.getCurrentFragment().isVisible());
        }
    }

    /** Settings, my data: a new nickname saved, then a new head image uploaded and sent. */
    @Test
    public void mineEditSendsNameAndHeadImage() throws Exception {
        // Settings and then the my-data row lead to MineEditActivity, with a settle before each
        // lookup so the new screen's views can be found.
        mine().findViewById(R.id.iv_mine_header_setting).performClick();
        host.settle().findViewById(R.id.id_my_data_rl).performClick();
        Activity edit = host.settle();
        assertTrue(String.valueOf(edit), edit instanceof MineEditActivity);
        edit.findViewById(R.id.ll_mine_edit_nickname).performClick();
        host.settle();
        ((TextView) edit.findViewById(R.id.et_mine_edit_nickname)).setText("Neo");
        // Saving the typed nickname must send a user update carrying nickName=Neo.
        edit.findViewById(R.id.tv_mine_edit_save).performClick();
        host.settle();
        String sent = request("/api/mg/user/center/update");
        assertTrue(sent, sent.contains("nickName=Neo"));
        // The head row first asks in an alert dialog. Its positive button leads to a popup window
        // that holds the photo choices.
        edit.findViewById(R.id.ll_mine_edit_head).performClick();
        host.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // albumPhoto prepares a picture named head.jpg and returns its Uri, which is later handed
        // back as the album's answer.
        Uri photo = Host.albumPhoto("head.jpg");
        // Robolectric keeps the application's latest popup window. Its id_get_photo item must
        // start RectanglePhotoActivity for cropping.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_get_photo).performClick();
        Activity clip = host.settle();
        assertTrue(String.valueOf(clip), clip instanceof RectanglePhotoActivity);
        host.answerOutside(Activity.RESULT_OK, new Intent().setData(photo)); // the system's album: the photo picked
        clip.findViewById(R.id.crop_button).performClick();
        // Polls at most 100 times with 100 ms sleeps, about ten seconds, settling each round so
        // background callbacks reach the main thread. It stops as soon as the upload shows in the
        // log.
        for (int i = 0; i < 100 && request("/api/image/multi") == null; i++) { // the clip is saved in the background
            Thread.sleep(100);
            host.settle();
        }
        assertNotNull(request("/api/image/multi"));
        // request now returns the second user update. It must carry the uploaded image's address,
        // the server property plus /img/upload1.png. Uri.encode escapes ':' and '/', so the value
        // matches the encoded query.
        sent = request("/api/mg/user/center/update");
        assertTrue(sent, sent.contains("headImage=" + Uri.encode(System.getProperty("seller.server") + "/img/upload1.png")));
    }

    /** The mine tab's message icon: the server's notifications are stored, listed, and a group opens its messages. */
    @Test
    public void notificationsFromTheServerAreStoredAndListed() throws Exception {
        // The message icon opens MineNotificationActivity, which fetches the push messages.
        mine().findViewById(R.id.iv_mine_header_message).performClick();
        Activity list = host.settle();
        assertTrue(String.valueOf(list), list instanceof MineNotificationActivity);
        // The first fetch must send lastTime=0, and the logged line is the failure message.
        assertTrue(request("/api/message/pushMessageList"), request("/api/message/pushMessageList").contains("lastTime=0"));
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("New course"));
        // Both messages of the sample list are stored for the current user id.
        assertEquals(2, NotificationManager2.getInstance().queryNotifications(UserSession.getInstance().getUserId()).size());
        ((ListView) list.findViewById(R.id.lv_ptr)).getChildAt(0).performClick();
        Activity messages = host.settle();
        assertTrue(String.valueOf(messages), messages instanceof NotificationListActivity);
        assertTrue(Host.texts(messages).toString(), Host.texts(messages).containsAll(Arrays.asList("Courses", "New course")));
        // a template notice (fid 1) shows its detail
        messages.finish();
        // Finishing the messages screen must bring the list back on top before its second row is
        // clicked.
        assertEquals(list, host.settle());
        ((ListView) list.findViewById(R.id.lv_ptr)).getChildAt(1).performClick();
        // The second row opens a screen that must show the shop notices title and its text.
        Activity notices = host.settle();
        assertTrue(Host.texts(notices).toString(), Host.texts(notices).containsAll(Arrays.asList("Shop notices", "Your shop is open.")));
    }

    /** Settings, feedback: empty content only tells; written, it is sent and the screen closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        mine().findViewById(R.id.iv_mine_header_setting).performClick();
        host.settle().findViewById(R.id.id_idear_dv_rl).performClick();
        Activity feedback = host.settle();
        // right_btn2 sends. With empty content it must show a toast with the empty-content hint.
        feedback.findViewById(R.id.right_btn2).performClick();
        assertEquals(feedback.getString(R.string.app_feedback_content_empty_hint), ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_feedback_input)).setText("Faster");
        ((TextView) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        // With content and contact filled in, sending must post both fields and finish the screen.
        feedback.findViewById(R.id.right_btn2).performClick();
        host.settle();
        String sent = request("/api/app/feedback");
        assertTrue(sent, sent.contains("content=Faster") && sent.contains("contact=13800000000"));
        assertTrue(feedback.isFinishing());
    }

    /** Settings, feedback: Chinese punctuation is typed into the feedback as into any text. */
    @Test
    public void feedbackTakesChinesePunctuation() {
        mine().findViewById(R.id.iv_mine_header_setting).performClick();
        host.settle().findViewById(R.id.id_idear_dv_rl).performClick();
        TextView input = (TextView) host.settle().findViewById(R.id.et_feedback_input);
        // setText passes the text through the field's input filters, so reading it back unchanged
        // shows that none of them drops the enumeration comma or the full stop.
        input.setText("快一点、再快一点。");
        assertEquals("快一点、再快一点。", input.getText().toString());
    }

    /** The hidden debug entrance of settings, its password, then the debug row opens the debug settings. */
    @Test
    public void debugSettingsOpenFromSettings() {
        mine().findViewById(R.id.iv_mine_header_setting).performClick();
        Activity setting = host.settle();
        // The hidden entrance is tapped 21 times, i running from 0 to 20, which must be enough to
        // bring up the password dialog.
        for (int i = 0; i <= 20; i++) {
            setting.findViewById(R.id.tv_setting_debug_entrance).performClick();
        }
        // The latest dialog is the password prompt. It is cast to the support AlertDialog to reach
        // its positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_password_debug_toggle)).setText("<debug-password>");
        // Accepting the password reveals rl_debug_layout, and that row must open
        // DVDConfigActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle().findViewById(R.id.rl_debug_layout).performClick();
        assertTrue(String.valueOf(host.top()), host.settle() instanceof DVDConfigActivity);
    }

    /** The mine tab's guide shows once, after the page's data has loaded. */
    @Test
    public void mineGuideShowsOnceAfterLoading() {
        MainActivity main = mine();
        // mine() has settled after the page's data loaded, so the guide must already be the latest
        // dialog. It is identified by simple class name and must be showing.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(guide), guide != null && guide.getClass().getSimpleName().equals("MineGuideDialog") && guide.isShowing());
        guide.dismiss();
        // back on the mine tab from settings: the page loads again, the guide doesn't show again
        main.findViewById(R.id.iv_mine_header_setting).performClick();
        host.settle().finish();
        assertEquals(main, host.settle());
        // The latest dialog is still the dismissed guide, so the reload created no new dialog.
        assertEquals(guide, ShadowDialog.getLatestDialog());
        assertFalse(guide.isShowing());
    }

    /** A listed message without content is skipped; the messages after it are still stored. */
    @Test
    public void notificationsAfterOneWithoutContentAreStored() throws Exception {
        // The served message list is rebuilt from the copy under the stub.server.data directory,
        // with an empty object inserted as its first entry. sampleData restores it after the test.
        Path list = Paths.get("target/stub-data", MESSAGES_JSON);
        Files.write(list, new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.data"), MESSAGES_JSON)), "UTF-8")
                .replace("\"pushMessageList\":[", "\"pushMessageList\":[{},").getBytes("UTF-8"));
        mine().findViewById(R.id.iv_mine_header_message).performClick();
        Activity messages = host.settle();
        assertTrue(String.valueOf(messages), messages instanceof MineNotificationActivity);
        // Two stored: the empty entry is skipped, and both sample messages after it are kept.
        assertEquals(2, NotificationManager2.getInstance().queryNotifications(UserSession.getInstance().getUserId()).size());
        assertTrue(Host.texts(messages).toString(), Host.texts(messages).contains("New course"));
    }

    /** A further page of collected lives adds its rows after those shown. */
    @Test
    public void aFurtherPageOfCollectedLivesAddsItsRows() {
        // Robolectric builds and sets up a plain activity to serve as context; the app itself is
        // not started.
        LiveListAdapter adapter = new LiveListAdapter(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        adapter.setItems(new ArrayList<>(Arrays.asList(new LiveEntity(), new LiveEntity())));
        // SearchTest.rows watches the adapter. After three items are added to two, the first slot
        // must read 5 (two plus three) and the second 2, the rows already shown, where the new
        // ones begin.
        int[] rows = SearchTest.rows(adapter);
        adapter.addItems(Arrays.asList(new LiveEntity(), new LiveEntity(), new LiveEntity()));
        assertEquals(5, rows[0]);
        assertEquals(2, rows[1]);
    }

    /** A further page of collected lives, on the other collected-lives list, adds its rows after those shown. */
    @Test
    public void aFurtherPageOfCollectedLiveEntriesAddsItsRows() {
        CollectLiveRecyclerAdapter adapter = new CollectLiveRecyclerAdapter(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        adapter.setData(new ArrayList<>(Arrays.asList(new LiveEntity(), new LiveEntity())));
        int[] rows = SearchTest.rows(adapter);
        // refreshDataOnUp is this adapter's way of adding a further page, and the same counts are
        // expected as with LiveListAdapter.
        adapter.refreshDataOnUp(Arrays.asList(new LiveEntity(), new LiveEntity(), new LiveEntity()));
        assertEquals(5, rows[0]);
        assertEquals(2, rows[1]);
    }

    /** With the first ID card removed, deleting the last one reports the last card's id. */
    @Test
    public void deletingAnIdCardBelowARemovedOneReportsItsId() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<IdCardDataList> cards = new ArrayList<>();
        // Gson builds the three cards from JSON, so only their ids 1, 2 and 3 are set.
        for (String id : new String[]{"1", "2", "3"}) {
            cards.add(new Gson().fromJson("{\"id\":\"" + id + "\"}", IdCardDataList.class));
        }
        IdCardListAdapter adapter = new IdCardListAdapter(activity, cards);
        // A one-element array lets the anonymous listener hand the reported id back to the test.
        final String[] deleted = {null};
        adapter.setOnDleteClickListener(new IdCardListAdapter.onMyClickListener() {
            @Override
            public void onDelete(int position, String id) {
                deleted[0] = id;
            }

            @Override
            public void onClick(int position, String id) {
            }
        });
        // The list is attached to the activity and laid out so the layout manager creates a view
        // for each of the three rows.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layOut(list);
        // The view of the third row, card 3, is held before the first card is removed, which moves
        // that card to position 1.
        View last = list.getLayoutManager().findViewByPosition(2);
        adapter.remove(0);
        // A second layout applies the removal, so the held row takes its new place.
        layOut(list);
        // Its delete button must report id 3, the card the row shows, and not whatever sits at its
        // old position 2, which the two-card list no longer has.
        last.findViewById(R.id.rl_id_card_delete).performClick();
        assertEquals("3", deleted[0]);
    }

    /**
     * Measures with exact specs of 720 by 4000 px, then lays the view out at that size.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    @After
    public void sampleData() throws Exception {
        Files.copy(Paths.get(System.getProperty("stub.server.data"), MESSAGES_JSON), Paths.get("target/stub-data", MESSAGES_JSON), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * This relative path is resolved both under target/stub-data and under the stub.server.data
     * directory.
     */
    private static final String MESSAGES_JSON = "api/message/pushMessageList.json";

    /** Taps the right (confirm) button of the dialog on top and settles. */
    private void confirm() {
        // The right button is looked up on the latest dialog, so the confirmation dialog must
        // already be showing when this is called.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_dialog_bottom_right).performClick();
        host.settle();
    }
}
