package com.pririfen.seller.platform;

import com.pririfen.common.dvdhttp.bean.DVDResult;
import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;
import com.pririfen.seller.AppRunner;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The account service fetches the user from the stand-in's account API and takes it into the account. */
@RunWith(AppRunner.class)
public class AccountServiceTest {
    @Test
    public void fetchUserInfoFillsTheAccount() throws Exception {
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
        assertSame(AccountManager.getInstance().getUserModel(), answer.get());
        UserModel account = AccountManager.getInstance().getUserModel();
        assertEquals("1001", account.getUserId());
        assertEquals("Sample Shop", account.getShopName());
        assertTrue(AccountManager.getInstance().isSeller());
        assertTrue(StandInLog.lastParams("/api/mg/user/center/getUserInfo") != null);
    }
}
