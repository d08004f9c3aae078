/*
 * Checks that the app starts under the project's Robolectric runner: resources resolve, the
 * manifest's Application has initialised, and the configured hosts follow the seller.server system
 * property. The config test changes process-wide state, so it restores the property and reloads
 * GlobalConfig before its last assertion, leaving other tests the setting they started with.
 */
package smoke;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.global.DVDApplication;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(AppRunner.class)
public class SmokeTest {
  @Test public void boots() {
    android.content.Context c = RuntimeEnvironment.getApplication();
    assertEquals("Seller", c.getString(com.pririfen.seller.R.string.app_name));
    // Raw numeric ids tie these checks to the current generated R values; adding or removing
    // resources can renumber them.
    assertEquals("No more", c.getString(2131755414));
    android.view.View v = android.view.LayoutInflater.from(c).inflate(2131427745, null);
    assertNotNull(v.findViewById(2131296461));
    assertEquals(5, c.getResources().getStringArray(com.pririfen.seller.R.array.cache_strs).length);
    android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    a.setTheme(2131820753);
    assertNotNull(a);
    try (java.io.InputStream in = c.getResources().openRawResource(0x7f0201d3)) { assertTrue(in.read() >= 0); } catch (java.io.IOException e) { throw new RuntimeException(e); }
  }

  /** The manifest's Application ran its initialisers and told EssentialManager the essentials are ready. */
  @Test public void appStartsWithItsEssentialsReady() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof DVDApplication);
    assertTrue(DVDApplicationContext.isInitialized());
    boolean[] told = {false};
    // told[0] is true straight after addListener only because the manager calls a listener at once
    // when the essentials are already ready.
    EssentialManager.getInstance().addListener(() -> told[0] = true);
    assertTrue(told[0]);
  }

  /** Without the server setting the hosts stay as written; with it they point at the stand-in. */
  @Test public void serverSettingPointsTheHosts() {
    // The property must be set beforehand: its old value is kept for the finally block, and
    // setProperty throws on null.
    String server = System.clearProperty("seller.server");
    try {
      GlobalConfig.getInstance().reload();
      assertEquals("https://app.pririfen.com/api", GlobalConfig.getInstance().getApiBaseUrl());
      assertEquals("https://bravetime.pririfen.com", GlobalConfig.getInstance().getBravetimeUrl());
    } finally {
      System.setProperty("seller.server", server);
    }
    GlobalConfig.getInstance().reload();
    assertEquals(server + "/api", GlobalConfig.getInstance().getApiBaseUrl());
  }
}
