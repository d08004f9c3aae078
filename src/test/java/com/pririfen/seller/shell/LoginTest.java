/*
 * Drives the login screens through Host by typing into fields and tapping views, then checks what
 * the stub server logged and which Activity ends on top. A test may rewrite a sample answer in
 * target/stub-data with answer(), and the @After method copies the three JSON answers back from
 * the stub.server.data directory, so the next test starts from the samples again. Sent requests
 * are read back from requests.log, as text through ShellJobsTest.request or as counts through
 * count(). Most tests reach the pages in one order: the WeChat page, then the phone page, then the
 * password page.
 */
package com.pririfen.seller.shell;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.login.DVDLoginActivity;
import com.pririfen.seller.dvdbusiness.login.DVDWxBindMobileFragment;
import com.pririfen.seller.dvdbusiness.login.inviter.DVDEditInviterFragment;
import com.pririfen.seller.httpV3.model.user.DVDInviterSend;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.service.dvdaccount.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import static com.pririfen.seller.shell.ShellJobsTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login's other paths: SMS code, register, reset password, invite code, WeChat, the kept session, refusals. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    /**
     * These paths are relative both to target/stub-data and to the stub.server.data directory;
     * sampleAnswers restores only these three, so a test that rewrites another answer must add its
     * path there.
     */
    static final String LOGIN_JSON = "api/mg/auth/userV2/login.json";
    static final String REGISTER_JSON = "api/mg/auth/user/register.json";
    static final String USER_JSON = "api/mg/user/center/getUserInfo.json";
    /**
     * Each line holds the request's fields separated by spaces; the second field is the path with
     * its query, which count() and the session test rely on.
     */
    static final Path LOG = Paths.get("target/stub-data/requests.log");
    /**
     * JUnit builds a new test object for each test method, so every test gets a Host of its own.
     */
    private final Host host = new Host();

    /** The launcher, then the login screen as the mine tab opens it for a guest: the WeChat login page. */
    private Activity login() {
        // Main is started first so that the login Intent has an Activity as its context;
        // FRAG_LOGIN in the extra picks the WeChat login page.
        Activity main = host.start((String) null);
        return host.start(new Intent(main, DVDLoginActivity.class).putExtra(DVDLoginActivity.EXTRA_FRAGMENT, DVDLoginActivity.FRAG_LOGIN));
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The settle after each click lets the next step see the page the click led to, along with any
     * server answer it waited on.
     */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void smsCodeLoginSignsIn() throws Exception {
        Activity login = login();
        assertTrue(login.findViewById(R.id.tv_wx_phone).isShown()); // the home answer offers a guest the mobile sign-in
        tap(login, R.id.tv_wx_phone);
        tap(login, R.id.tv_login_through_pwd); // to the password page and back, by the back arrow, then by its SMS link
        tap(login, R.id.iv_account_login_back);
        assertTrue(login.findViewById(R.id.iv_account_login_close_r).isShown()); // the SMS page again: a first page
        tap(login, R.id.tv_login_through_pwd);
        tap(login, R.id.tv_login_through_sms);
        assertTrue(login.findViewById(R.id.iv_account_login_close_r).isShown());
        type(login, R.id.et_account_bind_mobile_input, "13800000000");
        tap(login, R.id.tv_account_bind_mobile_send_code);
        // The logged request text doubles as the failure message, so a failed check shows what was
        // sent.
        assertTrue(request("/api/mg/auth/user/sendSms"), request("/api/mg/auth/user/sendSms").contains("13800000000"));
        type(login, R.id.et_account_bind_mobile_code_input, "1234");
        tap(login, R.id.tv_account_bind_mobile_next);
        // A successful code login finishes the login screen and leaves Main on top.
        assertTrue(login.isFinishing());
        assertTrue(String.valueOf(host.top()), host.top() instanceof MainActivity);
        String sent = request("/api/mg/auth/userV2/login");
        assertTrue(sent, sent.contains("mobile=13800000000") && sent.contains("captcha=1234"));
    }

    @Test
    public void registerSendsTheCodeAndPassword() throws Exception {
        Activity main = host.start((String) null);
        Activity reg = host.start(new Intent(main, DVDLoginActivity.class).putExtra(DVDLoginActivity.EXTRA_FRAGMENT, DVDLoginActivity.FRAG_REGISTER));
        type(reg, R.id.et_register_mobile, "13800000000");
        tap(reg, R.id.tv_register_send_captcha);
        assertTrue(request("/api/mg/auth/user/sendSms"), request("/api/mg/auth/user/sendSms").contains("13800000000"));
        type(reg, R.id.et_register_captain, "1234");
        type(reg, R.id.et_register_password, "secret1");
        type(reg, R.id.et_register_invite, "900900");
        tap(reg, R.id.btn_register);
        assertTrue(reg.isFinishing());
        String sent = request("/api/mg/auth/user/register");
        assertTrue(sent, sent.contains("captcha=1234") && sent.contains("password=secret1") && sent.contains("inviteCode=900900"));
    }

    @Test
    public void resetPasswordFromThePasswordLogin() throws Exception {
        Activity login = login();
        tap(login, R.id.tv_wx_phone);
        tap(login, R.id.tv_login_through_pwd);
        tap(login, R.id.tv_login_reset_pwd);
        type(login, R.id.et_account_reset_password_mobile_input, "13800000000");
        tap(login, R.id.tv_account_reset_password_send_code);
        type(login, R.id.et_account_reset_password_code_input, "1234");
        type(login, R.id.et_account_reset_password_input, "secret2");
        tap(login, R.id.tv_account_reset_password_next);
        assertTrue(login.isFinishing());
        String sent = request("/api/mg/auth/user/resetPassword");
        assertTrue(sent, sent.contains("mobile=13800000000") && sent.contains("captcha=1234") && sent.contains("password=secret2"));
    }

    /** An editable inviter: edit, check the new code (its shop shown; no check while the field is empty), save it; the screen shows the inviter again. */
    @Test
    public void inviteCodeIsCheckedThenSaved() throws Exception {
        // The replace needs the sample's exact text "editable":"0"; flipped to "1", the inviter
        // screen offers editing.
        answer(USER_JSON, sample(USER_JSON).replace("\"editable\":\"0\"", "\"editable\":\"1\""));
        host.start((String) null);
        AppCompatActivity inviter = (AppCompatActivity) host.start("pririfen://open?url=" + LaunchTest.EDIT_INVITER + "/");
        tap(inviter, R.id.tv_inviter_button);
        View edit = inviter.getSupportFragmentManager().findFragmentByTag(DVDEditInviterFragment.class.getName()).getView();
        // The check button stays disabled while the code field is empty, so no check can be sent.
        assertFalse(edit.findViewById(R.id.tv_inviter_mobile_check).isEnabled());
        ((TextView) edit.findViewById(R.id.et_inviter_mobile)).setText("900900");
        edit.findViewById(R.id.tv_inviter_mobile_check).performClick();
        host.settle();
        // The expected shop name must match what the check answer in the stub data holds.
        assertEquals("Shop Mentor", ((TextView) edit.findViewById(R.id.tv_inviter_add_shop_name)).getText().toString());
        edit.findViewById(R.id.tv_inviter_button).performClick();
        host.settle();
        assertTrue(request("/api/mg/auth/inviter/edit"), request("/api/mg/auth/inviter/edit").contains("inviteCode=900900"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.inviter_show), ((TextView) inviter.findViewById(R.id.tv_account_login_title)).getText().toString());
    }

    /** A request built to edit the inviter goes to the edit endpoint, not to the check. */
    @Test
    public void anEditInviterRequestGoesToTheEditEndpoint() {
        // Built with URL_SUFFIX_EDIT_INVITE, the request must report the edit suffix rather than
        // the check's.
        assertEquals("/mg/auth/inviter/edit", new DVDInviterSend(DVDInviterSend.URL_SUFFIX_EDIT_INVITE).getUrlSuffix());
    }

    /** Without the agreement ticked nothing is asked; ticked, with no WeChat app the user is told and stays. */
    @Test
    public void weChatLoginWithoutWeChatTellsTheUser() throws Exception {
        Activity login = login();
        // An empty text matches every line, so this counts all requests on the path; taken before
        // the tap, it lets the next assert prove that no request was made.
        long asked = count("/auth/create", "");
        tap(login, R.id.ll_wx_login);
        assertEquals(asked, count("/auth/create", ""));
        ((CheckBox) login.findViewById(R.id.ll_user_agreement_checkbox)).setChecked(true);
        tap(login, R.id.ll_wx_login);
        assertTrue(request("/auth/create"), request("/auth/create").contains("channelCode=WECHAT"));
        // With no WeChat app present, the create request is still sent first, and then the toast
        // tells the user.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_error_not_installed), ShadowToast.getTextOfLatestToast());
        // The login screen stays on top after the failure.
        assertEquals(login, host.top());
    }

    /** Signed in, then the process gone: the next start's first requests carry the stored session, not a guest's. */
    @Test
    public void sessionIsKeptForTheNextStart() throws Exception {
        Activity login = login();
        tap(login, R.id.tv_wx_phone);
        tap(login, R.id.tv_login_through_pwd);
        type(login, R.id.et_login_mobile, "13800000000");
        type(login, R.id.et_login_password, "secret1");
        tap(login, R.id.tv_account_login);
        // Finishing the top screen and clearing AccountManager's static instance through
        // reflection together act like a process restart: the next getInstance must build a new
        // manager from what was stored.
        host.top().finish();
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The log is snapshotted here so that later only the lines written after it are searched.
        List<String> log = Files.readAllLines(LOG);
        assertTrue(String.valueOf(new Host().start((String) null)), AccountManager.getInstance().isLoggedIn());
        // skip(log.size()) keeps only the new lines; get() throws if no new request carried
        // sess_key.
        String first = Files.readAllLines(LOG).stream().skip(log.size()).filter(l -> l.contains("sess_key=")).findFirst().get();
        // The trailing & matches the whole value, so a longer key such as sess-10010 would not
        // pass.
        assertTrue(first, first.contains("sess_key=sess-1001&"));
    }

    /** A refused password login tells the server's message and stays; registering a known mobile goes to password login. */
    @Test
    public void refusedLoginAndKnownMobile() throws Exception {
        // Code 80001 with a message in data makes the app toast that message and keep the login
        // screen open.
        answer(LOGIN_JSON, "{\"code\":80001,\"visitor_status\":3,\"sess_key\":\"sess-1001\",\"data\":{\"msg\":\"Wrong password\"}}");
        Activity login = login();
        tap(login, R.id.tv_wx_phone);
        tap(login, R.id.tv_login_through_pwd);
        type(login, R.id.et_login_mobile, "13800000000");
        type(login, R.id.et_login_password, "bad");
        tap(login, R.id.tv_account_login);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Code 80006 from register sends the user to the password login with the typed mobile
        // already filled in.
        answer(REGISTER_JSON, "{\"code\":80006,\"visitor_status\":3,\"sess_key\":\"sess-1001\",\"data\":{}}");
        Activity reg = host.start(new Intent(login, DVDLoginActivity.class).putExtra(DVDLoginActivity.EXTRA_FRAGMENT, DVDLoginActivity.FRAG_REGISTER));
        type(reg, R.id.et_register_mobile, "13800000001");
        tap(reg, R.id.btn_register);
        // The mobile typed on the register page shows up in the password login's field.
        assertEquals("13800000001", ((TextView) reg.findViewById(R.id.et_login_mobile)).getText().toString());
    }

    /** The WeChat bind-mobile page and the login left before the code's answer comes: the late answer is dropped. */
    @Test
    public void bindPageLeftBeforeTheCodeAnswers() throws Exception {
        DVDLoginActivity login = (DVDLoginActivity) login();
        // The bind-mobile page is opened directly; settling then lets its fragment attach so it
        // can be found by tag.
        login.toWxBindMobile();
        host.settle();
        View bind = login.getSupportFragmentManager().findFragmentByTag(DVDWxBindMobileFragment.class.getName()).getView();
        ((TextView) bind.findViewById(R.id.et_account_bind_mobile_input)).setText("13800000000");
        long asked = count("/api/mg/auth/user/sendSms", "");
        // the stand-in the app talks to (the runner's, outside the test's class loader) logs each request under its own
        // lock before answering it: held, the answer comes late
        Field field = ClassLoader.getSystemClassLoader().loadClass(AppRunner.class.getName()).getDeclaredField("SERVER");
        field.setAccessible(true);
        synchronized (field.get(null)) {
            bind.findViewById(R.id.tv_account_bind_mobile_send_code).performClick();
            // Two backs leave the bind page and then the login while the code request is still
            // pending.
            login.onBackPressed();
            login.onBackPressed();
            host.settle();
        }
        // Once the lock is released the server logs the request and answers it; this settle
        // delivers that late answer after the login is already destroyed.
        host.settle();
        // Exactly one code request reached the server despite the delay.
        assertEquals(asked + 1, count("/api/mg/auth/user/sendSms", ""));
        assertTrue(login.isDestroyed());
    }

    /** How many requests on the path the stand-in got, holding the text. */
    static long count(String path, String text) throws Exception {
        // Unlike StandInLog.count, this splits on every space and '?', but the second field is
        // still the path, because only index 1 and the part before the first '?' are used.
        return Files.readAllLines(LOG).stream().filter(l -> l.split(" ")[1].split("\\?")[0].equals(path) && l.contains(text)).count();
    }

    /**
     * Reads the untouched sample from the stub.server.data directory, not the target copy that
     * answer() may have rewritten.
     */
    static String sample(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.data"), path)), "UTF-8");
    }

    @After
    public void sampleAnswers() throws Exception {
        // Copying over the served files undoes any answer() from the test just run, even when that
        // test failed.
        for (String path : new String[]{LOGIN_JSON, USER_JSON, REGISTER_JSON}) {
            Files.copy(Paths.get(System.getProperty("stub.server.data"), path), Paths.get("target/stub-data", path), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Overwrites the file the server answers from; for example, LOGIN_JSON is written to
     * target/stub-data/api/mg/auth/userV2/login.json.
     */
    static void answer(String path, String json) throws Exception {
        Files.write(Paths.get("target/stub-data", path), json.getBytes("UTF-8"));
    }
}
