package com.pririfen.seller.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.advertisement.AdManager;
import com.pririfen.seller.advertisement.AdV2Activity;
import com.pririfen.seller.dvdbusiness.login.inviter.DVDEditInviterActivity;
import com.pririfen.seller.index.Fragment.HomePageFragmentV2;
import com.pririfen.seller.ui.activity.LaunchActivity;
import com.pririfen.seller.ui.activity.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pririfen.seller.util.update.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** A link whose url is empty opens Main. */
    @Test
    public void schemeLinkWithAnEmptyUrlOpensMain() {
        assertTrue(new Host().start("pririfen://open?url=") instanceof MainActivity);
    }

    /** A link without a url while Main is up: the second MainActivity it starts ends in onCreate, and Main stays. */
    @Test
    public void linkWithoutUrlLeavesMainUp() {
        Host host = new Host();
        Activity main = host.start((String) null);
        assertSame(main, host.start("pririfen://open"));
        assertEquals(MainActivity.FRAGMENT_INDEX_HOME, ((MainActivity) main).getCurrentIndex());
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

    /** An ad in /app/updateV2 is kept, then its image cached; the next return shows it (AdV2Activity) and a tap runs its command. */
    @Test
    public void splashAdFromUpdateV2IsShownAndOpensItsCommand() throws Exception {
        Path update = Paths.get("target/stub-data/api/app/updateV2.json");
        byte[] sample = Files.readAllBytes(update);
        try {
            Host host = new Host();
            awayAndBack(host, 2); // the list is fetched, its image asked for
            for (int i = 0; i < 50 && !cached(System.getProperty("seller.server") + "/img/course301.png"); i++) { // its image cached
                host.settle();
            }
            Activity main = host.top();
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            host.settle();
            host.settle();
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // back: the ad is asked for
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(String.valueOf(shown), shown != null && AdV2Activity.class.getName().equals(shown.getComponent().getClassName()));
            // The ad closes itself 3 s after its image shows: looked at with the clock standing, as a user sees it.
            Activity screen = Robolectric.buildActivity(AdV2Activity.class, shown).setup().get();
            View skip = screen.findViewById(R.id.rl_ad_skip_btn);
            for (int i = 0; i < 400 && skip.getVisibility() != View.VISIBLE; i++) { // the image loads
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, skip.getVisibility());
            screen.findViewById(R.id.iv_ad_bg).performClick();
            screen = host.settle();
            assertTrue(String.valueOf(screen), screen instanceof DVDEditInviterActivity);
        } finally {
            Files.write(update, sample);
        }
    }

    /** The ad kept from /app/updateV2 shows in LaunchActivity's AdFragment on the next cold start; a tap hands its command to MainActivity. */
    @Test
    public void keptAdShowsOnTheNextStartAndHandsItsCommandOn() throws Exception {
        Path update = Paths.get("target/stub-data/api/app/updateV2.json");
        byte[] sample = Files.readAllBytes(update);
        try {
            Host host = new Host();
            awayAndBack(host, 1); // the list is fetched
            for (int i = 0; i < 50 && AdManager.getInstance().findAvailableAd() == null; i++) { // its image cached
                host.settle();
            }
            for (Activity a; (a = host.top()) != null; ) {
                a.finish();
            }
            host.settle();
            Activity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            View skip = launch.findViewById(R.id.rl_ad_skip_btn);
            for (int i = 0; i < 400 && skip.getVisibility() != View.VISIBLE; i++) { // the image loads; the clock stands, so the ad stays
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            launch.findViewById(R.id.iv_ad_bg).performClick();
            Activity screen = host.settle();
            assertTrue(String.valueOf(screen), screen instanceof DVDEditInviterActivity);
        } finally {
            Files.write(update, sample);
        }
    }

    /** Whether the app's file cache holds the image (as AdManager looks for an ad's image). */
    private static boolean cached(String url) {
        java.io.File f = ImageLoader.getFileCache(RuntimeEnvironment.getApplication()).get(url);
        return f != null && f.exists();
    }

    /** Starts with an ad opening EDIT_INVITER in /app/updateV2, then sends the app away and back. */
    static void awayAndBack(Host host, int times) throws Exception {
        Path update = Paths.get("target/stub-data/api/app/updateV2.json");
        String ad = "{\"id\":\"1\",\"startTime\":\"1\",\"endTime\":\"9999999999\",\"cmd\":\"" + EDIT_INVITER
                + "\",\"imgUrl\":\"" + System.getProperty("seller.server") + "/img/course301.png\"}";
        Files.write(update, new String(Files.readAllBytes(update), "UTF-8").replace("\"version\":\"1\",\"listData\":[]", "\"version\":\"2\",\"listData\":[" + ad + "]").getBytes("UTF-8"));
        Activity screen = host.start((String) null);
        for (int i = 0; i < times; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            host.settle();
            host.settle();
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
            host.settle();
        }
    }

    /** A layer in /m/index/advert pops up over the home tab once the index is in; a tap on its image runs its command. */
    @Test
    public void popUpLayerFromIndexAdvertRunsItsCommand() throws Exception {
        Path advert = Paths.get("target/stub-data/api/m/index/advert.json");
        byte[] sample = Files.readAllBytes(advert);
        Files.write(advert, new String(sample, "UTF-8").replace("\"data\":{}", "\"data\":{\"layer\":{\"id\":\"1\",\"imageUrl\":\""
                + System.getProperty("seller.server") + "/img/course301.png\",\"command\":{\"content\":\"" + EDIT_INVITER + "\"}}}").getBytes("UTF-8"));
        try {
            Host host = new Host();
            host.start((String) null);
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) { // the ads load in the background
                host.settle();
            }
            Dialog pop = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(pop), pop != null && pop.isShowing());
            ImageView image = pop.findViewById(R.id.iv_advert_layer);
            assertTrue(image.getDrawable() instanceof BitmapDrawable);
            image.performClick();
            assertFalse(pop.isShowing());
            Activity screen = host.settle();
            assertTrue(String.valueOf(screen), screen instanceof DVDEditInviterActivity);
        } finally {
            Files.write(advert, sample);
        }
    }
}
