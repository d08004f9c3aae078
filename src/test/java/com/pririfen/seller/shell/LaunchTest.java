package com.pririfen.seller.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.dvdbusiness.login.inviter.DVDEditInviterActivity;
import com.pririfen.seller.index.Fragment.HomePageFragmentV2;
import com.pririfen.seller.ui.activity.LaunchActivity;
import com.pririfen.seller.ui.activity.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pririfen.seller.util.update.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launch: the launcher, a link's command, a pririfen:// link, the storage permission. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
    static final String EDIT_INVITER = "pririfen://x.Account?action=editInviter";

    @Test
    public void launcherOpensMainOnItsFirstTab() {
        Activity screen = new Host().start((String) null);
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
        MainActivity main = (MainActivity) screen;
        assertEquals(MainActivity.FRAGMENT_INDEX_HOME, main.getCurrentIndex());
        assertTrue(main.getCurrentFragment() instanceof HomePageFragmentV2);
    }

    @Test
    public void linkCommandRunsOnceMainIsUp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/open?cmd=" + Uri.encode(EDIT_INVITER)))
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        Activity screen = new Host().start(intent);
        assertTrue(String.valueOf(screen), screen instanceof DVDEditInviterActivity);
    }

    @Test
    public void schemeLinkEntersThroughSchemeActivity() {
        Activity screen = new Host().start("pririfen://open?url=" + EDIT_INVITER + "/");
        assertTrue(String.valueOf(screen), screen instanceof DVDEditInviterActivity);
    }

    @Test
    public void refusedStorageClosesTheLaunch() {
        Host host = new Host();
        host.acceptPermissions = false;
        assertNull(host.start((String) null));
    }

    /** Back after a while the app asks /app/updateV2; a newer version there is offered by the update dialog when it comes back again. */
    @Test
    public void newerVersionFromUpdateV2IsOffered() throws Exception {
        Path update = Paths.get("target/stub-data/api/app/updateV2.json");
        byte[] sample = Files.readAllBytes(update);
        Files.write(update, new String(sample, "UTF-8").replace("\"majorVersion\":\"4\"", "\"majorVersion\":\"9\"").getBytes("UTF-8"));
        try {
            Host host = new Host();
            MainActivity main = (MainActivity) host.start((String) null);
            for (int i = 0; i < 2; i++) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
                host.settle();
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
                host.settle();
            }
            assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Files.write(update, sample);
        }
    }
}
