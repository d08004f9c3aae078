/*
 * Tests that AccountManager's user fetch fills the shared singleton account, and that a changed
 * field raises an AccountDataChangedEvent naming its key. Both tests work on
 * AccountManager.getInstance(), so account state carries over between calls. The second test edits
 * the JSON answer file on disk before fetching, and restores it in a finally block so later tests
 * read the original.
 */
package com.pririfen.seller.platform;

import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.seller.AppRunner;
import com.pririfen.service.dvdaccount.AccountDataChangedEvent;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The account service fetches the user from the stand-in's account API and takes it into the account. */
@RunWith(AppRunner.class)
public class AccountServiceTest {
    @Test
    public void fetchUserInfoFillsTheAccount() throws Exception {
        // Holds whichever callback fires, either the error result or the user model, so the wait
        // below ends on either outcome and a failure surfaces as a failed assertSame.
        AtomicReference<Object> answer = new AtomicReference<>();
        AccountManager.getInstance().fetchUserInfo(new AccountManager.UserModelCallback() {
            @Override
            public void onFailure2(DVDResult<DVDResultMsgData> errorResult) {
                answer.set(errorResult);
            }

            @Override
            public void onSuccess(DVDResult<DVDResultMsgData> successResult, UserModel data) {
                answer.set(data);
            }
        });
        Wait.until(() -> answer.get() != null);
        // The check is for the same instance, not just an equal one: the model handed to the
        // callback must be the one the manager now holds.
        assertSame(AccountManager.getInstance().getUserModel(), answer.get());
        UserModel account = AccountManager.getInstance().getUserModel();
        assertEquals("1001", account.getUserId());
        assertEquals("Sample Shop", account.getShopName());
        assertTrue(AccountManager.getInstance().isSeller());
        // A logged request on the user-info path shows the account data came from that API call.
        assertTrue(StandInLog.lastParams("/api/mg/user/center/getUserInfo") != null);
    }

    /** The bound WeChat id changed on the server: the account's listeners are told so under its key. */
    @Test
    public void aNewBoundWeixinIsToldUnderItsKey() throws Exception {
        Path answer = Paths.get("target/stub-data/api/mg/user/center/getUserInfo.json");
        String json = new String(Files.readAllBytes(answer), "UTF-8");
        // Flips mobileBindWeixin from "1" to "0" by plain text replace; if the file spells the
        // field differently nothing changes, and the wait below cannot be met.
        Files.write(answer, json.replace("\"mobileBindWeixin\":\"1\"", "\"mobileBindWeixin\":\"0\"").getBytes("UTF-8"));
        Changes changes = new Changes();
        // Registered before the fetch so that an event posted during it is not missed.
        EventBus.getDefault().register(changes);
        try {
            // With a null callback, the result is seen only through the account model and the
            // posted event.
            AccountManager.getInstance().fetchUserInfo(null);
            Wait.until(() -> "0".equals(AccountManager.getInstance().getUserModel().getMobileBindWeixin()));
            assertTrue(changes.told);
        } finally {
            EventBus.getDefault().unregister(changes);
            // Writes back the original bytes so other tests see the unedited answer.
            Files.write(answer, json.getBytes("UTF-8"));
        }
    }

    public static class Changes {
        boolean told;

        @Subscribe
        public void onEvent(AccountDataChangedEvent event) {
            // The OR-assignment keeps told true once any event names the key, even if later events
            // for other keys arrive.
            told |= event.hasChangedKey("key_mobileBindWeixin");
        }
    }
}
